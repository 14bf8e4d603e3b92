/*
 * Shows a paged list of work orders awaiting charge, fetched from the server 20 rows at a time and
 * appended to a WorkOrderChargeAdapter under a search header. The header holds a search box, two
 * popup radio menus (an order filter code and a search field type), and a page spinner with a jump
 * link. Tapping a row makes the adapter post a message to MyHandler, which records the selection
 * and arms the charge button; confirming the dialog posts operType "2" for that row's Conbr.
 * Horizontal drags on mainLayout slide it left to reveal rightLayout, animated by SlideMenu. The
 * isload flag keeps list and charge requests from overlapping until a callback clears it.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.Context;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class WorkOrderChargeActivity extends BaseActivity implements
		OnGestureListener, OnTouchListener {

	private static final String TAG = WorkOrderChargeActivity.class
			.getSimpleName();
	/**
	 * Pixels moved per SlideMenu step; a 300-pixel slide takes 10 steps.
	 */
	private static final int SPEED = 30;
	private String staffId;
	private JsonAjaxCallback<JSONObject> workOrderCallback;
	private WorkOrderChargeAdapter adapter;
	/**
	 * Every row appended by inputListData; created in onResume and cleared on refresh and destroy,
	 * so it must exist before refreshList runs.
	 */
	private List<Map<String, String>> mAlllist; // 整个的
	private GestureDetector mGestureDetector;

	private ListView listView;
	private LinearLayout listFooter;
	private LinearLayout listFooter1;

	private PopupWindow oPopWindow;
	private PopupWindow sPopWindow;

	private LinearLayout rightLayout;
	private RelativeLayout mainLayout;

	/**
	 * Position in the header-wrapped ListView adapter, so it is the adapter row index plus 1 (see
	 * MyHandler).
	 */
	private int curSelectedPos;
	private int prevSelectedPos = -1;

	private final static String mTitleName = "开通待收费";
	private TextView tvMsg;
	private TextView tv_currPage;
	private TextView tv_orderCount;
	String isDial = "0";
	View.OnClickListener InstallSingleOnClickListener = null;
	View.OnClickListener resultSingleOnclickListener = null;

	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Set in onDown from the sign of mainLayout's left margin at the start of a gesture; onScroll
	 * reads it to block some drags.
	 */
	private int iLimited = 0; // -1: limited on right 1: limited on left

	private boolean bIsLeft = true;
	private ImageView image;

	/**
	 * Number of the next page to request; parseResult advances it after each non-empty page, so
	 * the page on screen is pageIndex - 1.
	 */
	private int pageIndex = 1;
	private int PAGE_SIZE = 20;
	// 判断是不是正在加载
	private boolean isload = false;
	private boolean loadMore;
	/**
	 * When true, inputListData builds a fresh adapter before appending; parseResult and its
	 * callers reset it to false.
	 */
	private boolean resetIndex;
	private ImageView prevImage = null;
	private ImageView curImage = null;
	/**
	 * Counts changes of selected row; once above 1, rollLayout resets the previous row's arrow
	 * image.
	 */
	private int clickCount = 0;

	private int currCount;
	private long totalCount;
	// 选中的拨号单子
	private String workOrderId;
	private String workOrderCode;
	private String orderCode;
	private ImageView img_btn;
	private ImageView orderType_btn;
	private ImageView searchby_img_btn;
	private EditText searchView;
	private Spinner sp_index;
	/**
	 * Sent as "keyword" in list requests; initSearchByOpt sets it to "nbr", "conbr" or "custname".
	 */
	private String searchType = "nbr";
	private String searchValue = "";
	/**
	 * Order filter code from the last loadRemoteData call, reused by refresh, search and page
	 * jumps.
	 */
	private String KeyWord = "";
	private Resources res;
	private Dialog mPgDialog;

	/**
	 * Receives row-selection messages from the adapter.
	 */
	private MyHandler handler = new MyHandler(this);
	LinearLayout searchLayout = null;
	private LinearLayout linearLayoutReply;// 回复工单
	/**
	 * When "1", list requests use the username and jobId from the intent extras instead of the
	 * session's.
	 */
	private String zjzjkType="";
	private String  username="";
	private String  jobId="";
	
	
	private AjaxCallback<JSONObject> chargeCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null&&!bundle.isEmpty()){
			zjzjkType =bundle.getString("zjzjkType", "");
			username=bundle.getString("username");
			jobId=bundle.getString("jobId");
			
		}
		// pageIndex is restored here, but onResume calls refreshList, which adjusts it again
		// before the first request.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex");
		} else
			pageIndex = 1;

		setContentView(R.layout.xj_pnet_workform_private_query_charge);

		res = getResources();
		showSupportActionBar(mTitleName, true , true);
		
		
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar()
				.getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 
				refreshList();
			}
		});

		// Appending "" turns the staff id into a String for the charge request.
		staffId = mAppContext.getSession().getStaffInfo().getStaffId() + "";

		// initAjaxCallback must run before any request is sent, and initControls creates listView,
		// the search header and mGestureDetector, which the popups and later adapters depend on.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
	}

	/**
	 * Reads the selected row's map and arms the charge button; does nothing until an adapter is
	 * set.
	 */
	private void initMenus() { 
		if (listView != null && listView.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			Map<String, String> map_ = (Map<String, String>) listView.getAdapter()
					.getItem(
							curSelectedPos); 
			Log.d(TAG, "" + curSelectedPos);
			// The charge button gets its listener only here, so it responds only after a row has
			// been selected.
			linearLayoutReply.setOnClickListener(optListener);
			
			workOrderId = map_.get("WorkOrderID");
			workOrderCode = map_.get("WorkOrderCode");
			orderCode = map_.get("Sonbr");
		}
	}

	
	
	/**
	 * 收费结果解析
	 * 
	 * @param url
	 * @param json
	 * @param status
	 */
	private void parseChargeResult(String url, JSONObject json, AjaxStatus status) {
		// Only success is handled here, with a toast; failures and exceptions fall through to the
		// base parser.
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// 异常处理，不用做什么事
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Toast.makeText(WorkOrderChargeActivity.this, "操作成功",
						Toast.LENGTH_LONG).show(); 
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};
		// JsonCallbackHandler receives the raw response together with the parser; this activity
		// adds no failure handling of its own.
		handler.handle(url, json, status, parser);
	}

	/**
	 * 初始工单列表
	 * 
	 * @param values
	 */
	private void initDataList(String values) {
		// Each call starts from a new empty adapter, so rows of a previous filter are dropped
		// before the new page arrives.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();

		adapter = new WorkOrderChargeAdapter(WorkOrderChargeActivity.this,
				mAppContext, tmpList, handler, mGestureDetector,zjzjkType,"CHARGEACTIVITY");
		listView.setAdapter(adapter);

		// The progress dialog is reused if it already exists and is shown only when not already
		// visible.
		if (mPgDialog == null)
			mPgDialog = createPgDialog();
		if (!mPgDialog.isShowing())
			mPgDialog.show();

		loadRemoteData(values);
	}

	private void initControls() {
		listFooter = (LinearLayout) LayoutInflater
				.from(WorkOrderChargeActivity.this).inflate(
						R.layout.list_footer, null);
		listView = (ListView) findViewById(R.id.listViewWorkOrder);
		initSearchView();
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutChargeOrder); 
		rightLayout.setVisibility(View.VISIBLE);

		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);

		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		resizeLayout();
	}

	/**
	 * Handles taps on the charge button, asking for confirmation before anything is sent.
	 */
	private OnClickListener optListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) { 
			case R.id.linearLayoutChargeOrder: 
				CustomDialog.Builder builder = new CustomDialog.Builder(WorkOrderChargeActivity.this);
				builder.setMessage("确认是否已从用户处收费成功!");
				builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This toast appears before the server replies; the server's result is
						// reported separately by parseChargeResult.
						Toast.makeText(WorkOrderChargeActivity.this, "收费成功", Toast.LENGTH_LONG).show();
						submit("2");
					}
				});
				builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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

	// 提交接口
		private void submit(String flag) {
			loading(true);
			if (!isload) {
				isload = true;
				JSONObject json = new JSONObject();
				Map<String, Object> params = null;
				try {
					// The Conbr is read from the currently selected row through the header-wrapped
					// adapter.
					json.put("conbr", ((Map<String, String>) listView.getAdapter().getItem(curSelectedPos)).get("Conbr"));
					json.put("staffId", staffId);
					json.put("staffName", SessionManager.getInstance().getStaffName());
					json.put("userName", SessionManager.getInstance().getUsername());
					json.put("operType", flag);
					json.put("remark", "");
					params = ParamHelper
							.buildJSONParam(
									"http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder",
									json);
				} catch (JSONException e) {
					e.printStackTrace();
					loading(false);
				}
				Log.e(TAG, "请求参数json:" + json.toString());

				aQuery.ajax(
						"http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder",
						params, JSONObject.class, chargeCallback);
			}
		}
	
	
	
	// 搜索功能在listview的头部，那么我们在这里加入控件 listFooter
	private void initSearchView() {
		// The search controls live in a ListView header view, so they scroll with the list instead
		// of staying fixed.
		searchLayout = (LinearLayout) LayoutInflater.from(
				WorkOrderChargeActivity.this).inflate(R.layout.searchview, null);
		listView.addHeaderView(searchLayout); // 使搜索框始终在listview的上部
		listFooter = (LinearLayout) LayoutInflater
				.from(WorkOrderChargeActivity.this).inflate(
						R.layout.list_footer, null);
		searchLayout.addView(listFooter);
		searchView = (EditText) searchLayout.findViewById(R.id.srv1);
		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout.findViewById(R.id.ordertype_btn);
		searchby_img_btn = (ImageView) searchLayout
				.findViewById(R.id.searchby_img_btn);
		sp_index = (Spinner) searchLayout.findViewById(R.id.sp_index);
		// Both listFooter and listFooter1 end up as the view with id list_footer inside the
		// header, which is then hidden.
		listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg1);
		tv_currPage = (TextView)searchLayout.findViewById(R.id.tv_currPage);
		tv_orderCount = (TextView)searchLayout.findViewById(R.id.tv_orderCount);
		listFooter1 = (LinearLayout) searchLayout
				.findViewById(R.id.list_footer);
		listFooter1.setVisibility(View.GONE);
		// set listener

		tvMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPgDialog = createPgDialog();
				// Jumps only while more rows exist than are loaded; e.g. 20 loaded of 45 lets the
				// link fetch the page chosen in the spinner.
				if ((currCount < totalCount && totalCount != 0)) {// 加载更多
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG,
							"list_footer clicked. loadRemoteData request.");
					// An empty spinner entry falls back to page 1.
					if (sp_index.getSelectedItem().toString().equals("")){
						pageIndex = 1;
					}else{
					pageIndex = Integer.parseInt(sp_index.getSelectedItem()
							.toString());
					}
					// Rows of the fetched page are appended to what is already shown, because
					// parseResult adds to the existing adapter.
					loadRemoteData(KeyWord);
					showLoadingBar();
				}
			}

		});
		// set listener end
		listView.setTextFilterEnabled(true);
		// Starts a new search: takes the typed value, clears the rows and reloads from page 1
		// under the current filter code.
		img_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchValue = searchView.getText().toString();
				pageIndex = 1;
				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});

		searchby_img_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the search-type popup: a second tap closes it.
				if (sPopWindow != null && sPopWindow.isShowing()) {
					Log.i(TAG, "sPopWindow is about to dismiss.");
					sPopWindow.dismiss();
				} else {

					// PopWindow显示的位置
					sPopWindow.showAsDropDown(v); // 在v的左下角显示PoPwindow
				}
			}
		});

		orderType_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (oPopWindow != null && oPopWindow.isShowing()) {
					Log.i(TAG, "oPopWindow is about to dismiss.");
					oPopWindow.dismiss();
				} else {
					oPopWindow.showAsDropDown(v);
				}
			}
		});

	}

	// 初始点隐藏界面
	private void initPopupWindow() {
		// measure(0, 0) passes unspecified size specs, so the popup is sized to its content's
		// natural width and height.
		View layout = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.orderby_list_popupwindow, null);
		initOrderByOpt(layout);
		// 新建一个popoupWindows
		oPopWindow = new PopupWindow(layout);

		oPopWindow.setFocusable(true);
		layout.measure(0, 0);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		oPopWindow.setWidth(layout.getMeasuredWidth());// 设置POPOUPWINDOW的简单大小
		oPopWindow.setHeight(layout.getMeasuredHeight());
		oPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);// 设置非PopUpWindow区域是否可触摸
	}

	private void initSearchPopupWindow() {
		View layout = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.search_list_popupwindow_kt, null);
		initSearchByOpt(layout);
		// 新建一个popoupWindows
		sPopWindow = new PopupWindow(layout);

		sPopWindow.setFocusable(true);
		layout.measure(0, 0);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		sPopWindow.setWidth(layout.getMeasuredWidth());// 设置POPOUPWINDOW的简单大小
		sPopWindow.setHeight(layout.getMeasuredHeight());
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);// 设置非PopUpWindow区域是否可触摸
	}

	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent
				.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent
				.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent
				.findViewById(R.id.unaccept_sel);
		// Each radio button maps to a filter code passed as KeyWord; for example unaccept_sel
		// sends "N" and all_sel sends an empty code.
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Paging restarts at 1 before the filtered list is reloaded.
				pageIndex = 1;
				if (checkedId == all_sel.getId())
					initDataList("");
				else if (checkedId == accept_sel.getId()) {
					initDataList("2");
				} else if (checkedId == unaccept_sel.getId()) {
					initDataList("N");
				}else if(checkedId == R.id.xinzhuang_sel){
					initDataList("3");
				}
				else if(checkedId == R.id.pingyi_sel){
					initDataList("4");
				}
				else if(checkedId == R.id.Horder_sel){
					initDataList("5");
				}
				else if(checkedId == R.id.noHorder_sel){
					initDataList("6");
				}
				oPopWindow.dismiss();
			}
		});
	}

	private void initSearchByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
		final RadioButton AccNbr_rb = (RadioButton) parent
				.findViewById(R.id.AccNbr_rb);
		final RadioButton WorkOrderCode_rb = (RadioButton) parent
				.findViewById(R.id.WorkOrderCode_rb);
		final RadioButton CustName_rb = (RadioButton) parent
				.findViewById(R.id.CustName_rb);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The search text is cleared because the input type changes with the chosen field.
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);// 数字键盘
					searchType = "nbr";
				} else if (checkedId == WorkOrderCode_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					searchType = "conbr";
				} else if (checkedId == CustName_rb.getId()) {
					searchView.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
					searchType = "custname";
				}
				sPopWindow.dismiss();
			}

		});
	}
	
	/**
	 * Requests one page of orders awaiting charge (isWaitCharge "1"); the result arrives in
	 * workOrderCallback.
	 */
	private void loadRemoteData(final String KeyWord) {
		// KeyWord is stored before the isload guard, so even a skipped request updates the filter
		// used by later refreshes.
		this.KeyWord = KeyWord;
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据"); 
		loading(true);
		if (!isload) {
			isload = true;
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				if (zjzjkType
						.equals("1")) {
					json.put("username", username);
					json.put("jobId", jobId);
				}else{
					json.put("username",
							SessionManager.getInstance().getUsername());
					json.put("jobId", SessionManager.getInstance()
							.getCurrentJob().getJobId());
				}
				json.put("KeyWord", KeyWord);
				json.put("keyword", searchType);
				json.put("keyvalue", searchValue);
				json.put("pageIndex", pageIndex);
				json.put("pageSize", PAGE_SIZE); 
				json.put("isWaitCharge", "1"); 
				// A random integer from 0 to 99 is added to every request.
				json.put("ran", (int) (Math.random() * 100));
				params = ParamHelper
						.buildJSONParam(
								"http://203.0.113.10:80/ZPHONE/api/client/xj/kt/private/page",
								json);
			} catch (JSONException e) {
				e.printStackTrace();
				loading(false);
			}
			Log.e(TAG, "请求参数json:" + json.toString());

			aQuery.ajax(
					"http://203.0.113.10:80/ZPHONE/api/client/xj/kt/private/page",
					params, JSONObject.class, workOrderCallback);
		}
	}

 

	public void goChangeXian(String toApkPage, String topage, String accNbr) { 
	}

	public void goChangeLine(String toApkPage, String topage, String accNbr) { 
	}

	/**
	 * Both callbacks close the progress dialog and parse first, and only then clear isload so the
	 * next request may be sent.
	 */
	private void initAjaxCallback() { 
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
				isload = false;
			}
		};
		chargeCallback = new JsonAjaxCallback<JSONObject>() {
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
	 * Parses one page of orders into maps and appends them, then updates the page counter, totals
	 * and spinner.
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
				// A failed load empties the list and shows zero for page and total.
				adapter.removeAllItems();
				tvMsg.setText("跳转");
				tv_currPage.setText("当前页: "+0+" ");
				tv_orderCount.setText("总数: "+0+" ");
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr != null ? workOrderArr.length() : 0;
				if (workOrderArr != null && len != 0) {
					// Example: the first page of 20 rows with totalCount 45 moves pageIndex from 1
					// to 2, so the footer shows page 1.
					pageIndex = pageIndex + 1;
					// currCount is taken before the append here and recomputed after it below, so
					// the footer reflects the new rows.
					currCount = adapter.getCount();
					totalCount = json.optLong("totalCount",0);
					setListFooter();
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(
							len);
					for (int i = 0; i < len; i++) {
						JSONObject itemObj = workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
						map_.put("Sonbr", itemObj.optString("Sonbr", ""));
						map_.put("Conbr", itemObj.optString("Conbr", ""));
						map_.put("ServiceName",
								itemObj.optString("ServiceName", ""));
						map_.put("AccNbr", itemObj.optString("AccNbr", ""));
						map_.put("CustName", itemObj.optString("CustName", ""));
						map_.put("OrderID", itemObj.optString("OrderID", ""));
						map_.put("ContactPhone",
								itemObj.optString("ContactPhone", ""));
						map_.put("AreaCode", itemObj.optString("AreaCode", ""));
						map_.put("Address", itemObj.optString("Address", ""));
						map_.put("WorkOrderType",
								itemObj.optString("WorkOrderType", ""));
						map_.put("BokTime", itemObj.optString("BokTime", ""));
						map_.put("ExtState", itemObj.optString("ExtState", ""));
						map_.put("CreateDate",
								itemObj.optString("CreateDate", ""));
						map_.put("AlertState",
								itemObj.optString("AlertState", ""));
						map_.put("BookState", itemObj.optString("BookState", ""));
						map_.put("IsFtth", itemObj.optString("IsFtth", ""));
						// Some map keys differ from the JSON keys (isYWOrder from IsYwOrder, vcwid
						// from Vcwid), and ProductCode is stored under both ProductCode and
						// ProdCode; readers use the map keys.
						map_.put("isYWOrder", itemObj.optString("IsYwOrder", ""));
						map_.put("OrderTitle", itemObj.optString("OrderTitle", ""));
						map_.put("IsNPOrder",
								itemObj.optString("IsNPOrder", ""));
						map_.put("vcwid", itemObj.optString("Vcwid", ""));
						map_.put("ProductCode",
								itemObj.optString("ProductCode", ""));
						
						map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
						map_.put("ProdCode", itemObj.optString("ProductCode", ""));
						list.add(map_);
					}
					inputListData(list);
				}
				currCount = adapter.getCount();
				setListFooter();
				resetIndex = false;
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				Log.e(TAG, "5555");
				super.onFailure(url, json, status);
			}
		};
		handler.handle(url, json, status, parser);
		// Runs after the handler whatever the outcome, hiding the dialog and showing the jump link
		// again.
		loading(false);
		if (loadMore) {
			loadMore = false;
		}
		if (resetIndex) {
			resetIndex = false;
		}
	}

	/**
	 * Showing hides the jump link and displays the progress dialog; hiding needs mPgDialog, which
	 * an earlier loading(true) creates.
	 */
	private void loading(boolean isLoading) {
		if (isLoading) {
			showLoadingBar();
			if (mPgDialog == null) {
				mPgDialog = createPgDialog();
			}
			mPgDialog.show();
		} else {
			hideLoadingBar();
			mPgDialog.dismiss();
		}
	}

	/**
	 * 追加刷新数据
	 */
	private void inputListData(List<Map<String, String>> list) {
		if (resetIndex) {
			initAdapter();
			setListAdapter();
		}
		adapter.addFromFooter(list);
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> listEle = list.get(i);
			mAlllist.add(listEle);
		}
		list.clear();
	}

	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	/**
	 * Builds the adapter without the handler and gesture detector used elsewhere.
	 */
	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderChargeAdapter(WorkOrderChargeActivity.this,
				mAppContext, tmpList,"CHARGEACTIVITY");
	}

	/**
	 * Cancelling the dialog aborts only the list request held in workOrderCallback, not a charge
	 * request.
	 */
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(
				WorkOrderChargeActivity.this, res
						.getString(R.string.loading_and_wait));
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
	 * The jump link is hidden while loading and shown again when loading ends.
	 */
	private void showLoadingBar() {
		tvMsg.setVisibility(View.GONE);
	}

	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新当前页及第一页列表
	 */
	private void refreshList() {
		// 1.收起菜单，回到列表第一项，加载更新数据显示
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// A negative left margin means mainLayout is slid left and the menu is showing.
		if (lp.leftMargin != 0) {
			if (lp.leftMargin < 0) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width,
						SPEED);
			}
		}
		// pageIndex already points past the last loaded page, so stepping back reloads it; e.g.
		// after page 1 it goes 2 to 1. It is left unchanged while a request is running.
		if (pageIndex > 1) {  
			if (!isload)
				pageIndex--;
		} else {
			pageIndex = 1; 
		} 
		mAlllist.clear();
		initDataList(KeyWord);	 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the started screen returns REFRESH.
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH) {
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * GestureDetector reports no release event, so ACTION_UP after a drag calls onRelease to snap
	 * the menu open or shut.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (bIsScrolling) {
				onRelease();
			}
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Records which way mainLayout is already offset when a new gesture starts and resets the
	 * scroll state.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			iLimited = -1;
		}

		// Returning true consumes the down event, so the touch listener keeps receiving the rest
		// of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		onScroll(distanceX);

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap toggles the menu: if open, slides back by the full panel width with +SPEED; otherwise
	 * opens it with -SPEED.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
		} else {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
		}

		return true;
	}

	/**
	 * Makes mainLayout one screen wide and places rightLayout just off the right edge; on a
	 * 1080-pixel screen its left margin becomes 1080.
	 */
	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);

		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	/**
	 * A new mAlllist is created before refreshList, which clears it; the first load of the
	 * activity happens here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "强制刷新");
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	}

	/**
	 * Snaps a partial drag: past half the panel width it finishes opening, otherwise it closes.
	 * With a 300-pixel panel, margin -200 opens the last 100 with -SPEED, and -100 closes the 100
	 * with +SPEED.
	 */
	private void onRelease() {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			if (Math.abs(lp.leftMargin) > (rightLayout.getLayoutParams().width / 2))
				new SlideMenu()
						.execute(rightLayout.getLayoutParams().width
								- Math.abs(lp.leftMargin), -SPEED);
			else
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
		}
	}

	/**
	 * distanceX is positive when the finger moves left; the move is clamped so the menu neither
	 * opens beyond its width nor closes past zero.
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;
		mScroll = Math.round(distanceX);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		int distance = 0;

		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				if (iLimited > 0) {
					return;
				}
				// Room left to open; e.g. panel 300 and margin -250 give 50, so a drag of 80 is
				// cut to 50 and the margin ends at -300.
				distance = lpRight.width - Math.abs(lp.leftMargin);
			} else {
				if (lp.leftMargin > 0)
					distance = lp.leftMargin;
			}

			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else {
			if (mScroll < 0) {
				if (lp.leftMargin < 0) {
					distance = Math.abs(lp.leftMargin);
				}
				// A rightward drag may close at most the current offset, keeping the margin from
				// going above zero.
				if (mScroll <= -distance) {
					mScroll = -distance;
				}
			}
		}

		if (mScroll == 0) {
			return;
		}

		rollLayout(-mScroll);
	}

	/**
	 * Moves both layouts by the same amount so rightLayout stays against mainLayout's right edge,
	 * and resets arrow images of the current and previous rows.
	 */
	private void rollLayout(int margin) {
		if (!bIsLeft) {
			if (image != null)
				image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}

		if (clickCount > 1)
			prevImage.setImageResource(R.drawable.arrow2);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.leftMargin += margin;
		lp.rightMargin -= margin;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}

	/**
	 * Back first closes an open menu and consumes the key; otherwise it acts normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (lp.leftMargin != 0) {
				if (lp.leftMargin < 0) {
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width, SPEED);
					bIsLeft = false;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds the adapter and fills it with the given rows, or leaves it empty when there are
	 * none.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderChargeAdapter(WorkOrderChargeActivity.this,
				mAppContext, tmpList, handler, mGestureDetector,zjzjkType,"CHARGEACTIVITY");
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
	 * activity reachable.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WorkOrderChargeActivity> mActivity;

		public MyHandler(WorkOrderChargeActivity activity) {
			mActivity = new WeakReference<WorkOrderChargeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			WorkOrderChargeActivity activity = mActivity.get();

			if (activity != null) {
				// Message 1 is a row selection: arg1 is the adapter row and obj that row's arrow
				// image.
				if (msg.what == 1) {
					// Adds 1 to skip the search header row in the wrapped ListView adapter.
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj;

					// Selection history and clickCount change only when a different row is chosen.
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						activity.clickCount++;
					}

					activity.initMenus();
					if (activity.bIsScrolling) {
						activity.onRelease();
					}
				}
			}
		}
	}

	/**
	 * Slides by params[0] pixels in signed steps of params[1]; the background thread only
	 * publishes steps, and the UI thread moves the layouts in onProgressUpdate.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}

			// Step count is rounded up; e.g. 100 pixels at 30 gives 3 remainder 10, so 4 steps.
			int times = params[0] / Math.abs(params[1]);
			if ((params[0] % Math.abs(params[1])) != 0)
				times++;

			for (int i = 0; i < times; ++i) {
				publishProgress(params[0], params[1], i + 1);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}

			// Every step moves the full step except the last, which moves the remainder; for 100
			// at 30, step 4 gives distance 120, delta -20 and a move of 10, totalling 100.
			int distance = Math.abs(values[1]) * (values[2]);
			int delta = values[0] - distance;
			int leftMargin = 0;
			if (values[1] < 0) {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			rollLayout(leftMargin);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves pageIndex so onCreate and onRestoreInstanceState can bring it back.
		outState.putInt("pageIndex", pageIndex);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex");
		} else
			pageIndex = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlllist.clear();
	}

	/**
	 * 分页
	 */
	public void setListFooter() {
		tv_currPage.setText("当前页: "+(pageIndex-1) + " ");
		tv_orderCount.setText("总数:"+ totalCount);
		List<String> lst = new ArrayList<String>();
		// Offers pages 1 to totalCount / PAGE_SIZE + 1; with 45 orders that is 1, 2 and 3.
		for (int i = 1; i < totalCount / PAGE_SIZE + 2; i++) {
			lst.add(i + "");
		}

		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lst);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_index.setAdapter(Adapter);
		// pageIndex has already moved past the loaded page, so index pageIndex - 2 selects the
		// page just shown.
		if (pageIndex - 2 >= 0) {
			sp_index.setSelection(pageIndex - 2);
		} else {
			sp_index.setSelection(0);
		}
		tvMsg.setText("跳转");
		tvMsg.setTextColor(Color.BLUE);
	}
}
