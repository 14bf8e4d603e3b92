/*
 * Shows a paged list of work orders fetched from a remote page endpoint, with a search header,
 * filter and search-field popups, a page-jump spinner, and a menu layout that slides in from the
 * right beside the main layout. onResume creates the row store and calls refreshList, which builds
 * a fresh adapter through initDataList and calls loadRemoteData; workOrderCallback then runs
 * parseResult, which turns each JSON row into a string map, appends it and updates the page
 * labels. Row taps arrive through MyHandler, which records the selected position and image and
 * calls initMenus so the charge button acts on that row; confirming it posts a charge request
 * through submit. The isload flag shared by loadRemoteData and submit lets one request out at a
 * time and is cleared only in the two callbacks. Drags and taps move both layouts together through
 * rollLayout, either directly from onScroll or in steps from SlideMenu.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.kt.WorkOrderChargeAdapter;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPoolActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private static final int SPEED = 30;
	private static final String TAG = OrderPoolActivity.class.getSimpleName();
	private  static final String mTitleName = "共享池工单";
	/**
	 * A ListView position that counts the search header as row 0: MyHandler stores the adapter
	 * position plus 1, and initMenus and submit read it back through listView.getAdapter(), whose
	 * header-wrapping adapter skips the header.
	 */
	private int curSelectedPos = 0;
	private WorkOrderChargeAdapter adapter;
	private Dialog mPgDialog;
	private ListView listView;
	private TextView tvMsg;
	private TextView tv_currPage;
	private TextView tv_orderCount;
	private JsonAjaxCallback<JSONObject> workOrderCallback;
	private AjaxCallback<JSONObject> chargeCallback;
	private LinearLayout linearLayoutReply;//收费按钮对象
	private String workOrderId;
	private String workOrderCode;
	private RelativeLayout mainLayout = null;//主内容层
	private LinearLayout rightLayout = null;//侧滑菜单层
	private String orderCode;//sonbr
	/**
	 * Starts at -1 so the first tap always differs from it and is counted as a new selection in
	 * MyHandler.
	 */
	private int prevSelectedPos = -1;//点击 list 中某个 item 时，其之前的 item
	private GestureDetector mGestureDetector;
	String isDial = "0";
	View.OnClickListener InstallSingleOnClickListener = null;
	View.OnClickListener resultSingleOnclickListener = null;
	private boolean bIsScrolling = false;//标识当前状态是否正处于滚动(on scroll, up)状态
	private int mScroll = 0;//当前左(+)、右侧(-)移动x轴距离
	/**
	 * 1 when the gesture began with the main layout shifted right, -1 when shifted left, 0 at
	 * rest; onScroll refuses leftward drags while it is 1.
	 */
	private int iLimited = 0;//标识按下时主内容层的偏移方向
	private boolean bIsLeft = true;//回退键时标识当前完全显示哪侧, true: left(initial), false: right
	/**
	 * Holds the next page to request, not the page on screen: parseResult increments it after each
	 * non-empty page, so once page 1 has loaded it is 2 and setListFooter shows pageIndex - 1.
	 */
	private int pageIndex = 1;// 记录当前页
	private int PAGE_SIZE = 20;
	private String staffId;
	/**
	 * True while a list or charge request is in flight; loadRemoteData and submit send nothing
	 * while it is set, and only the two callbacks in initAjaxCallback clear it.
	 */
	private boolean isload = false;
	private MyHandler handler = new MyHandler(this);
	private ImageView image = null;//此处的image是用来传参的载体
	/**
	 * 如果当前点击的image与以前的不相等，则将prevImage = curImage, 然后curImage = image
	 */
	private ImageView prevImage = null;//prev image selected
	private ImageView curImage = null;//current image selected
	/**
	 * Counts selection changes only, not raw taps; rollLayout uses it to know that prevImage has
	 * been filled.
	 */
	private int clickCount = 0;//the total number of clicks
	/**
	 * One of "nbr", "conbr" or "custname", set by the search popup and sent as the "keyword"
	 * field, while the typed text goes as "keyvalue".
	 */
	private String searchType = "nbr";
	private String searchValue = "";
	private String KeyWord = ""; // 共享池查询传参KeyWord
	LinearLayout searchLayout = null;//searchview, 作为header加入到listView
	private PopupWindow oPopWindow;//弹出窗口-orderby
	private PopupWindow sPopWindow;//弹出窗口-searchby
	private ImageView orderType_btn;//按钮-弹出orderby下拉框
	private ImageView searchby_img_btn;//按钮-弹出searchby下拉框
	private ImageView img_btn;//按钮-点击提交搜索
	private EditText searchView;
	private LinearLayout listFooter;
	private LinearLayout listFooter1;
	private Spinner sp_index;

	private long totalCount; // 工单总数
	private int currCount; // 当前显示工单数量
	private boolean loadMore;
	/**
	 * When true, inputListData swaps in a new empty adapter before appending, so the rows of a
	 * jumped-to page replace those shown instead of following them.
	 */
	private boolean resetIndex;//reset index to which page if there is need to
	/**
	 * Created in onResume, not onCreate; refreshList and onDestroy clear it, so they rely on
	 * onResume having run first.
	 */
	private List<Map<String, String>> mAlllist;
	private String zjzjkType = "";
	private String username = "";
	private String jobId = "";
	private Resources res;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = this.getIntent().getExtras();
		if (data != null && !data.isEmpty()) {
			// zjzjkType "1" makes loadRemoteData send this passed username and jobId instead of
			// the session's own.
			zjzjkType = data.getString("zjzjkType", "");
			username = data.getString("username");
			jobId = data.getString("jobId");
		}
		// onSaveInstanceState stores pageIndex - 1 and this adds 1 back, so the value survives
		// unchanged: 3 is saved as 2 and restored as 3.
		if (savedInstanceState != null && savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex") + 1;
		} else {
			pageIndex = 1;
		}
		// 设置内容区域
		setContentView(R.layout.xj_pnet_workform_private_query_charge);
		res = getResources();
		showSupportActionBar(mTitleName, true, true);
		ImageButton ibtnRefresh = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});

		staffId = mAppContext.getSession().getStaffInfo().getStaffId() + "";

		// 数据请求完成后的回调
		initAjaxCallback();
		initControls();
		//初始化弹出窗口
		initPopupWindow();
		//searchview初始化弹出窗口
		initSearchPopupWindow();
	}

	/**
	 * Copies the ids of the row at curSelectedPos and wires the charge button to optListener;
	 * until a list adapter exists the button has no listener.
	 */
	private void initMenus() {
		if (listView != null && listView.getAdapter() != null) {
			// 点击某条明细item后，接收菜单操作的item
			Map<String, String> map_ = (Map<String, String>)listView.getAdapter().getItem(curSelectedPos);
			Log.d(TAG, "" + curSelectedPos);
			linearLayoutReply.setOnClickListener(optListener);
			workOrderId = map_.get("WorkOrderID");
			workOrderCode = map_.get("WorkOrderCode");
			orderCode = map_.get("Sonbr");
		}
	}

	/**
	 * Hands the response and a parser to JsonCallbackHandler.handle; every override except
	 * onSuccess only calls super, and onSuccess shows a toast.
	 */
	private void parseChargeResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(OrderPoolActivity.this, "操作成功", 1).show();
			}
		};

		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};

		handler.handle(url, json, status, parser);
	}

	/**
	 * Starts a fresh, empty adapter and requests a page with the given filter code. The code is
	 * also kept in the KeyWord field for later requests.
	 */
	private void initDataList(String keyWord){
		KeyWord = keyWord;
		List<Map<String, String>> tmpList = new ArrayList<Map<String,String>>();
		// This constructor receives handler and mGestureDetector, so row taps reach MyHandler; the
		// adapter built in initAdapter is given neither.
		adapter = new WorkOrderChargeAdapter(this, mAppContext, tmpList, handler, mGestureDetector, zjzjkType, "OrderPoolActivity");
		listView.setAdapter(adapter);//此listview就是显示主界面的
		// The dialog is created lazily and reused; loadRemoteData then calls loading(true), which
		// shows it again if it is not already visible.
		if (mPgDialog == null) {
			mPgDialog = createPgDialog();
		}
		if (!mPgDialog.isShowing()) {
			mPgDialog.show();
		}
		loadRemoteData(keyWord);
	}
	private void initControls() {
		//footer 带菊花的footer
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		listView = (ListView) findViewById(R.id.listViewWorkOrder);

		initSearchView();

		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		linearLayoutReply = (LinearLayout)findViewById(R.id.linearLayoutChargeOrder);
		rightLayout.setVisibility(View.VISIBLE);//显示侧滑菜单层

		// Both layouts share this listener, so a drag that starts on either of them moves both.
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);



		// The activity itself is the OnGestureListener; with long press disabled, holding a finger
		// still before dragging does not stop scroll events from being reported.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		//重新调整左右layout的宽widthPixels
		resizeLayout();
	}
	/**
	 * 提交收费操作, 将操作类型operType传给后台
	 * @param optType
	 */
	private void submit(String optType) {
		loading(true);
		if (!isload) {
			isload = true;
			// 将数据提交
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				json.put("conbr", ((Map<String, String>) listView.getAdapter().getItem(curSelectedPos)).get("Conbr"));
				json.put("staffId", staffId);
				json.put("staffName", SessionManager.getInstance().getStaffName());
				json.put("userName", SessionManager.getInstance().getUsername());
				json.put("operType", optType);
				json.put("remark", "");
				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder", json);
			} catch (JSONException e) {
				e.printStackTrace();
				loading(false);
			}

			Log.e(TAG, "请求参数json:" +json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder", params, JSONObject.class, this.chargeCallback);
		}
	}
	private void initSearchView() {
		searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchview, null);

		// The header is added before initDataList sets any adapter, so it sits at position 0 and
		// every data row is one position later, which is why MyHandler adds 1.
		listView.addHeaderView(searchLayout);
		/*添加listFooter*/
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		searchLayout.addView(listFooter);
		searchView = (EditText)searchLayout.findViewById(R.id.srv1);
		img_btn = (ImageView)searchLayout.findViewById(R.id.img_btn);//提交搜索
		orderType_btn = (ImageView)searchLayout.findViewById(R.id.ordertype_btn);//弹出orderby下拉框
		searchby_img_btn = (ImageView)searchLayout.findViewById(R.id.searchby_img_btn);//弹出searchby下拉框
			// 分页下拉框设置
			sp_index = (Spinner) searchLayout.findViewById(R.id.sp_index);

		//searchLayout中的list_footer
		listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);

		tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg1);
		tv_currPage = (TextView) searchLayout.findViewById(R.id.tv_currPage);
		tv_orderCount = (TextView) searchLayout.findViewById(R.id.tv_orderCount);
		listFooter1 = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		listFooter1.setVisibility(View.GONE);

		// Page jump: acts only while fewer rows are shown than totalCount. With totalCount 45 and
		// PAGE_SIZE 20 the spinner offers 1 to 3; picking "3" sets pageIndex 3 and resetIndex, so
		// page 3's five rows replace the list.
		tvMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog replaces the stored one on each click rather than reusing it.
				mPgDialog = createPgDialog();
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					resetIndex = true; // the chosen page replaces the rows shown
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					// A blank spinner entry is treated as page 1.
					if (sp_index.getSelectedItem().toString().equals("")) {
						pageIndex = 1;
					} else {
						pageIndex = Integer.parseInt(sp_index.getSelectedItem()
								.toString());
					}
					loadRemoteData(KeyWord);

					showLoadingBar();
				}
			}
		});

		listView.setTextFilterEnabled(true);
		//点击搜索
		img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchValue = searchView.getText().toString();
				pageIndex=1;

				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});
		//点击searchby_img_btn
		searchby_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button toggles the popup: it closes it when open and opens it under the
				// button otherwise.
				if (sPopWindow != null && sPopWindow.isShowing()) {
					Log.i(TAG, "sPopWindow is about to dismiss.");
					sPopWindow.dismiss();
				}else{
					sPopWindow.showAsDropDown(v);
				}
			}
		});

		//点击orderType_btn
		orderType_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (oPopWindow != null && oPopWindow.isShowing()) {
					Log.i(TAG, "oPopWindow is about to dismiss.");
					oPopWindow.dismiss();//关闭下拉框
				}else{
					oPopWindow.showAsDropDown(v);//弹出下拉框
				}

			}
		});


	}

	private void initPopupWindow(){
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.orderby_list_popupwindow, null);

		initOrderByOpt(layout);

		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true);
		// Measuring with UNSPECIFIED gives the layout's natural content size, which the next lines
		// copy into the popup's width and height.
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());
		oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));//设置popupWindow的背景
		oPopWindow.setOutsideTouchable(true);//点击外面的区域,如果焦点不在popupwindow上,popupwindow会消失，这里必须要设置了背景才会有效
	}

	private void initSearchPopupWindow(){

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.search_list_popupwindow_kt, null);

		initSearchByOpt(layout);

		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));//设置popupWindow的背景
		sPopWindow.setOutsideTouchable(true);//点击外面的区域,如果焦点不在popupwindow上,popupwindow会消失，这里必须要设置了背景才会有效

	}

	/**
	 * Each radio button maps to a filter code passed to initDataList, which stores it in KeyWord;
	 * the first three are matched through their looked-up buttons and the rest through R.id
	 * constants.
	 */
	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup)parent.findViewById(R.id.orderby_rg);

		final RadioButton all_sel = (RadioButton)parent.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton)parent.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton)parent.findViewById(R.id.unaccept_sel);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new filter always starts from page 1.
				pageIndex = 1;
				//调用方法更新当前listview中的内容
				if (checkedId == all_sel.getId()) {
					initDataList("");
				} else if (checkedId == accept_sel.getId()) {
					initDataList("2");
				} else if (checkedId == unaccept_sel.getId()) {
					initDataList("N");
				}else if (checkedId == R.id.xinzhuang_sel){
					initDataList("3");
				}else if (checkedId == R.id.pingyi_sel){
					initDataList("4");
				}else if (checkedId == R.id.Horder_sel){
					initDataList("5");
				}else if (checkedId == R.id.noHorder_sel){
					initDataList("6");
				}
				oPopWindow.dismiss();
			}
		});

	}

	/**
	 * Changing the search field clears the typed text and switches the keyboard type: numeric for
	 * "nbr" and "conbr", plain text for "custname". searchValue itself changes only when the
	 * search button is pressed.
	 */
	private void initSearchByOpt(View parent) {
		RadioGroup groups = (RadioGroup)parent.findViewById(R.id.search_rg);

		final RadioButton AccNbr_rb = (RadioButton)parent.findViewById(R.id.AccNbr_rb);
		final RadioButton WorkOrderCode_rb = (RadioButton)parent.findViewById(R.id.WorkOrderCode_rb);
		final RadioButton CustName_rb = (RadioButton)parent.findViewById(R.id.CustName_rb);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					searchType = "nbr";
				} else if (checkedId == WorkOrderCode_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					searchType = "conbr";
				} else if (checkedId == CustName_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
					searchType = "custname";
				}
				//选择后关闭弹出窗口
				sPopWindow.dismiss();
			}
		});
	}
	/**
	 * The parameter shadows the KeyWord field; callers pass the field or a fresh filter code.
	 * loading(true) runs before the isload check, so the progress dialog is shown even when no
	 * request is sent.
	 */
	private void loadRemoteData(String KeyWord) {
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		loading(true);

		if (!isload) {
			isload = true;
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				// zjzjkType "1" sends the identity passed in the intent extras; any other value
				// uses the logged-in session's username and current job.
				if (zjzjkType.equals("1")) {
					json.put("username", username);
					json.put("jobId", jobId);
				} else {
					json.put("username", SessionManager.getInstance().getUsername());
					json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
				}
				json.put("KeyWord", KeyWord);
				json.put("keyword", searchType);
				json.put("keyvalue", searchValue);
				// pageIndex here is the page being fetched; parseResult moves it forward only if
				// that page returns rows.
				json.put("pageIndex", pageIndex);
				json.put("pageSize", PAGE_SIZE);
				json.put("isWaitCharge", "1"); // 1: 待收费工单
				json.put("ran", 20);
				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/public/page", json);
			} catch (JSONException e) {
				e.printStackTrace();
				loading(false);
			}

			Log.e(TAG, "请求参数json:" +json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/public/page", params, JSONObject.class, this.workOrderCallback);
		}
	}

	/**
	 * Only the charge button's id is handled; confirming the dialog calls submit("2"), and
	 * cancelling just closes the dialog.
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.linearLayoutChargeOrder:
					CustomDialog.Builder builder = new CustomDialog.Builder(OrderPoolActivity.this);
					builder.setMessage("确认是否已从用户处收费成功!");
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// This toast is shown when the user confirms, before the request is
							// sent or answered; parseChargeResult shows its own toast on success.
							Toast.makeText(
									OrderPoolActivity.this,
									"收费成功",
									Toast.LENGTH_LONG).show();
							submit("2");
						}
					});

					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});

					builder.create().show();
					break;
				default:
					break;
			}

		}
	};
	public void goChangeXian(String toApkPage, String topage, String accNbr){};
	public void goChangeLine(String toApkPage, String topage, String accNbr){};
	/**
	 * Both callbacks close the progress dialog, parse the reply, and only then clear isload so the
	 * next loadRemoteData or submit can go out.
	 */
	private void initAjaxCallback() {
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
				isload = false;
			}

		};
		// The field is typed as AjaxCallback but holds a JsonAjaxCallback, the same kind used for
		// the list request.
		chargeCallback = new JsonAjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseChargeResult(url, json, status);
				isload = false;
			}
		};
	}

	/**
	 * Maps a list response into rows. On failure the list is emptied and the labels are reset to
	 * zero; on success a non-empty page is appended and pageIndex advances. An empty page leaves
	 * the rows and pageIndex as they were and only refreshes the footer.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				adapter.removeAllItems();
				tvMsg.setText("跳转");
				tv_currPage.setText("当前页: " + 0 + " ");
				tv_orderCount.setText("总数: " + 0 + " ");
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				final int len = workOrderArr == null ? 0 : workOrderArr.length();
				if (workOrderArr != null && len != 0) {
					// Example: requesting page 2 with 20 rows returned leaves pageIndex at 3,
					// which setListFooter shows as "2".
					++pageIndex; // 当前页数
					// This footer update runs before the new rows are added; the second update
					// after the loop shows the final count.
					currCount = adapter.getCount(); // 当前显示的工单数
					totalCount = json.optLong("totalCount", 0); // 工单总数
					setListFooter();
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);
					for (int i = 0; i < len; i++) {
						JSONObject itemObj = (JSONObject) workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
						map_.put("Sonbr", itemObj.optString("Sonbr", ""));
						map_.put("Conbr", itemObj.optString("Conbr", ""));
						map_.put("ServiceName", itemObj.optString("ServiceName", ""));
						map_.put("AccNbr", itemObj.optString("AccNbr", ""));
						map_.put("CustName", itemObj.optString("CustName", ""));
						map_.put("OrderID", itemObj.optString("OrderID", ""));
						map_.put("ContactPhone", itemObj.optString("ContactPhone",""));
						map_.put("AreaCode", itemObj.optString("AreaCode", ""));
						map_.put("Address", itemObj.optString("Address", ""));
						map_.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));
						map_.put("BokTime", itemObj.optString("BokTime", ""));
						map_.put("ExtState", itemObj.optString("ExtState", ""));
						map_.put("CreateDate", itemObj.optString("CreateDate", ""));
						map_.put("AlertState", itemObj.optString("AlertState",""));
						map_.put("BookState", itemObj.optString("BookState", ""));
						map_.put("IsFtth", itemObj.optString("IsFtth", ""));
						// Some keys are renamed for the adapter: "IsYwOrder" becomes "isYWOrder"
						// and "Vcwid" becomes "vcwid", and ProductCode is stored under both
						// "ProductCode" and "ProdCode".
						map_.put("isYWOrder", itemObj.optString("IsYwOrder", ""));
						map_.put("OrderTitle", itemObj.optString("OrderTitle", ""));
						map_.put("IsNPOrder", itemObj.optString("IsNPOrder", ""));
						map_.put("vcwid", itemObj.optString("Vcwid", ""));
						map_.put("ProductCode", itemObj.optString("ProductCode", ""));
						map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
						map_.put("ProdCode", itemObj.optString("ProductCode", ""));
						list.add(map_);
					}
					inputListData(list);
				}
				// Runs for empty pages too, so currCount and the spinner always match what the
				// adapter holds.
				currCount = adapter.getCount(); // 当前显示的工单数
				setListFooter();
				resetIndex = false;//make sure reset index is false
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				Log.e(TAG, "5555");
				super.onFailure(url, json, status);
			}
		};
		handler.handle(url, json, status, parser);
		// Hides the dialog and shows the jump link again after the parser has run, on success and
		// on failure alike.
		loading(false);

		// 重置加载更多状态
		if (loadMore) {
			loadMore = false;
		}
		if(resetIndex){
			resetIndex = false;
		}
	}

	/**
	 * true shows the progress dialog, creating it if needed, and hides the jump link; false does
	 * the reverse. The false branch uses mPgDialog directly, so it depends on an earlier
	 * loading(true).
	 */
	private void loading(boolean flag) {
		if (flag) {
			// 加载
			showLoadingBar();
			if (mPgDialog == null) {
				mPgDialog = createPgDialog();
			}
			mPgDialog.show();
		} else {
			// 隐藏刷新框
			hideLoadingBar();
			mPgDialog.dismiss();
		}
	}

	/**
	 * With resetIndex set, a new empty adapter is installed first so the page replaces the shown
	 * rows; each row is also added to mAlllist.
	 */
	private void inputListData(List<Map<String, String>> list) {
		if(resetIndex){
			// 初始化一个空列表到Adapter
			initAdapter();
			setListAdapter();
		}
		adapter.addFromFooter(list);//追加到列表尾部
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> listEle = list.get(i);
			mAlllist.add(listEle);
		}
		list.clear();
	}

	/**
	 * 设置Adapter
	 */

	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	/**
	 * Unlike initDataList and updateLayout, this adapter gets no handler or gesture detector.
	 */
	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderChargeAdapter(this, mAppContext, tmpList, "OrderPoolActivity");
	}

	/**
	 * Cancelling the dialog aborts workOrderCallback, the list request only.
	 */
	private Dialog createPgDialog() {
		DialogFactory dialogFactory = new DialogFactory();
		Dialog mPgDialog = dialogFactory.createProgressDialog(this,res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * The jump link is hidden while a request runs, so it cannot be clicked again until
	 * hideLoadingBar shows it.
	 */
	private void showLoadingBar() {
		tvMsg.setVisibility(View.GONE);
	}
	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);
	}



	/**
	 * 刷新列表
	 */
	private void refreshList() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// A negative left margin on the main layout means the menu is at least partly showing.
		if (lp.leftMargin != 0
				&& lp.leftMargin < 0) { // 侧滑菜单显示时先收回
			new SlideMenu().execute(rightLayout.getLayoutParams().width, 30); // 平滑显示全部
		}
		if (pageIndex > 1) {
			--pageIndex; // 减1页: currPage--
		} else {
			pageIndex = 1;
		}

		mAlllist.clear();
		initDataList(KeyWord);
	}


	/**
	 * A REFRESH result code reloads the list; onResume also refreshes it when the activity comes
	 * back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回刷新标识时刷新列表
		if(resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
			refreshList();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}
	/*
	 * 触摸处理
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/*
	 * 触摸按下时初始化滚动标识bIsScrolling, 使侧滑菜单跟随手势移动
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		bIsScrolling = false; // 初始设置为未滚动状态
		mScroll = 0;
		iLimited = 0;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			iLimited = -1;
		}

		return true;
	}

	/**
	 * Flings are not handled here; a drag that ends is snapped by onRelease instead.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		onScroll(distanceX); // 调用接口平滑滚动
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/*
	 * 单击处理: 切换显示模式
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, 30); // 平滑显示全部
		} else {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, -30); // 平滑显示侧滑菜单
		}

		return true;
	}

	/*
	 * 调整布局宽度
	 */
	private void resizeLayout() {
		// 获取手机分辨率, 初始化主内容层与侧滑菜单层的位置
		DisplayMetrics dm = getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;// right layout要跟到main layout后面
		lp1.rightMargin = -lp1.width;//所以得把right layout的位置先往后移动一个屏幕的宽度
		rightLayout.setLayoutParams(lp1);

		Log.d(TAG, "right l.margin = " + lp1.leftMargin);

	}

	/**
	 * mAlllist is recreated here before refreshList clears it, and the list is reloaded every time
	 * the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 处理中切换到其他Activity返回后强制刷新
		Log.e(TAG, "强制刷新");
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();

	}


	/**
	 * Snaps a partly open menu using half its width as the threshold. Example: with a 300-pixel
	 * menu, a margin of -170 exceeds 150, so it slides another 130 left to open fully; at -100 it
	 * slides 100 right to close.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) { // 侧滑菜单部分显示
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) { // 超过一半则完全显示侧滑菜单
				new SlideMenu().execute(rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -30);
			} else {					// 否则收回侧滑菜单
				new SlideMenu().execute(Math.abs(lp.leftMargin), 30);
			}
		}
	}

	/**
	 * Moves the layouts by params[0] pixels in steps of params[1], whose sign gives the direction;
	 * steps are published through publishProgress, so rollLayout runs on the UI thread.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			// A wrong argument count is only logged; the code below still reads params[0] and
			// params[1].
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}

			// The step count rounds up: 130 pixels at 30 per step gives 4 with a remainder of 10,
			// so 5 steps.
			int times = params[0] / Math.abs(params[1]);
			if ((params[0] % Math.abs(params[1])) != 0) {
				++times;
			}

			for (int i = 0; i < times; ++i) {
				publishProgress(params[0], params[1], (i + 1));
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}

			int distance = Math.abs(values[1]) * values[2]; // 计算滚动距离
			// delta is what remains after step i; it drops to zero or below only on the last step,
			// which then moves just the rest. Example: 130 at -30 gives -30 for steps 1 to 4
			// (delta 100, 70, 40, 10) and -(30 - 20) = -10 at step 5, 130 in total.
			int delta = values[0] - distance; // 最后一步超出时修正
			int leftMargin;
			if (values[1] < 0) { // 左移
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else { // 右移
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			rollLayout(leftMargin);
		}
	}



	/*
	 * 滚动处理; distanceX > 0 表示左移(size增加); distanceX < 0 表示右移(size减小)
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;// 置为滚动态
		// mScroll holds the drag since the previous scroll event. Positive means the finger moved
		// left, because GestureDetector reports the previous X minus the current X.
		mScroll = Math.round(distanceX);

		//判断划动范围是否在包含在菜单栏范围的最大值之内
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		int distance = 0;
		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				// A leftward drag is refused for the whole gesture if it began with the main
				// layout shifted right.
				if (iLimited > 0)
					return;
				distance = lpRight.width - Math.abs(lp.leftMargin);
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}
			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) {
			// With the menu closed, distance stays 0, so a rightward drag is clamped to 0 and
			// nothing moves.
			if (lp.leftMargin < 0) {
				distance = Math.abs(lp.leftMargin);
			}
			if (mScroll <= -distance) {
				mScroll = -distance;
			}
		}
		//判断完成

		if (mScroll != 0) {
			// Negated because content moving left needs a smaller left margin.
			rollLayout(-mScroll);
		}
	}

	/**
	 * Shifts both layouts by the same signed amount, keeping the menu beside the main layout's
	 * right edge; before that it restores arrow images left marked by an earlier selection or by
	 * the back key.
	 */
	private void rollLayout(int margin) {
		// 处理当退出工单详情后，该selected==false, 打开
		if(!bIsLeft) {
			if (image != null) image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}

		// 从第二次划动手势开始，处理当响应下一个工单的点击事件后，当前划动的响应前工单的箭头变回没有被选中的状态
		if(clickCount > 1) {
			// prevImage and image may be duplicated, but it is not big matter
			prevImage.setImageResource(R.drawable.arrow2);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.leftMargin += margin;// 主内容层跟随移动
		lp.rightMargin -= margin;// 右边距随之反向调整
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}


	/**
	 * The first back press with the menu open slides it closed and marks bIsLeft false; the event
	 * is passed to super in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			if(lp.leftMargin == 0) {
			} else if (lp.leftMargin < 0) { // 侧滑菜单显示中
				new SlideMenu().execute(rightLayout.getLayoutParams().width, 30); // 平滑显示全部
				bIsLeft = false;//back 键退出侧滑菜单状态
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用给定数据刷新当前listview中的内容
	 * @param obj
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderChargeAdapter(this, mAppContext, tmpList, handler, mGestureDetector, zjzjkType,"OrderPoolActivity");
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//有数据时追加, 否则清空列表
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saves the page last loaded; onCreate and onRestoreInstanceState add 1 back.
		savedInstanceState.putInt("pageIndex", pageIndex - 1);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null && savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex") + 1;
		} else {
			pageIndex = 1;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlllist.clear();
	}

	/**
	 * Writes the page and total labels and rebuilds the jump spinner with entries 1 to totalCount
	 * / PAGE_SIZE + 1. Example: totalCount 45 gives 45 / 20 = 2, so 1, 2 and 3; totalCount 40 also
	 * gives 1, 2 and 3.
	 */
	public void setListFooter() {
		tv_currPage.setText("当前页: " + (pageIndex-1) + " ");
		tv_orderCount.setText("总数:" + totalCount);

		List<String> lst = new ArrayList<String>();
		for (int i=1; i<(totalCount/PAGE_SIZE+2); ++i) {
			lst.add(new String(i+""));
		}
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lst);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_index.setAdapter(Adapter);
		// Selects the page last loaded: pageIndex 3 selects index 1, which is "2"; before any page
		// has loaded, index 0 is used.
		if(pageIndex-2>=0){
			sp_index.setSelection(pageIndex-2);
		}
		else{
			sp_index.setSelection(0);
		}

		tvMsg.setText("跳转");//id: tv_msg1
		tvMsg.setTextColor(Color.BLUE);
	}


	//Handler使用弱引用避免Handler泄露
	//泄露的原因:内部类持有外部类,使得外部类不会被垃圾回收
	private static class MyHandler extends Handler {
		private final WeakReference<OrderPoolActivity> mActivity;

		public MyHandler(OrderPoolActivity activity) {
			mActivity = new WeakReference<OrderPoolActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final OrderPoolActivity activity = mActivity.get();
			if (activity != null) {
				if (msg.what == 1) {
					// Adds 1 for the search header row so the position can be used with the
					// ListView's header-wrapping adapter.
					activity.curSelectedPos = msg.arg1 + 1;// 点击的item位置, 加上header占的1位
					activity.image = (ImageView)msg.obj;
					// 点击的item变化时更新prev/cur
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						++activity.clickCount;
					}

					activity.initMenus();

					// 点击完成后，复原侧滑菜单
					if (activity.bIsScrolling) {
						activity.onRelease();
					}
				}
			}
		}
	}
}
