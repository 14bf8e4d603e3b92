/*
 * Shows a paged list of work orders loaded from a server, beside a side panel that is revealed by
 * sliding the main layout to the left. onResume calls refreshList, which goes through initDataList
 * to loadRemoteData; that method posts a JSON request with the current pageIndex and KeyWord, and
 * workOrderCallback then hands the reply to parseResult. parseResult turns resultData into row
 * maps, appends them to the adapter, advances pageIndex and redraws the footer with the page label
 * and the page spinner. The isload flag lets only one request run at a time. Touches on both
 * layouts go to a GestureDetector: onScroll drags the layouts through rollLayout, and onRelease or
 * a tap animates them through SlideMenu.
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
import com.welvitor.app.adapter.workform.revision.kt.LevelOrderAdapter;
import com.welvitor.app.bean.base.Session;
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

/**
 * 星级服务、重大等级专门的处理界面
 * 
 */
public class LevelOrderActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private static final String TAG = LevelOrderActivity.class.getSimpleName();

	private static final String mTitleName = "星级服务工单";
	/**
	 * Pixels moved per SlideMenu step. A positive value passed to SlideMenu raises leftMargin,
	 * which moves the layouts right and closes the panel. A negative value moves them left and
	 * opens it.
	 */
	private static final int SPEED = 30;
	private Resources res;

	private Session session;
	private LevelOrderAdapter adapter;
	private ListView listView;
	private TextView tvMsg;
	private ImageView img_btn;
	private ImageView searchby_img_btn;
	private ImageView orderType_btn;
	private PopupWindow oPopWindow;
	private PopupWindow sPopWindow;
	private EditText searchView;
	private Spinner sp_index;
	private TextView tv_currPage;
	private TextView tv_orderCount;
	// 底部 加载更多
	private LinearLayout listFooter;
	private LinearLayout listFooter1;

	private JsonAjaxCallback<JSONObject> workOrderCallback;
	private AjaxCallback<JSONObject> chargeCallback;

	private Dialog mPgDialog;
	// 信息面板
	private LinearLayout linearLayoutReply;

	/**
	 * prevSelectedPos starts at -1, so the first row reported by the handler always counts as a
	 * new selection.
	 */
	private int prevSelectedPos = -1;
	private int curSelectedPos;
	String isDial = "0";

	// 用于安装点击事件
	View.OnClickListener InstallSingleOnClickListener = null;

	// 结果界面点击事件
	View.OnClickListener resultSingleOnclickListener = null;
	private GestureDetector mGestureDetector;
	/**
	 * Set by onScroll and cleared by onDown. onTouch and MyHandler call onRelease only while it is
	 * true, so the layouts snap to a rest position only after a real drag.
	 */
	private boolean bIsScrolling = false;
	/**
	 * The last horizontal scroll step, rounded, after onScroll clamps it to the distance the
	 * layouts may still travel.
	 */
	private int mScroll = 0;
	private int iLimited = 0; // -1 左边走动 0 中间位置 1 右边移动
	private RelativeLayout mainLayout;
	private LinearLayout rightLayout;
	/**
	 * Cleared by the back key when it closes the panel. The next rollLayout call then resets the
	 * selected row's arrow image and sets the flag back to true.
	 */
	private boolean bIsLeft = true;

	/**
	 * Read from each non-empty page reply, with 0 as the default. The page-jump link works only
	 * while currCount is below it.
	 */
	private long totalCount; // 记录总数量
	private int currCount; // 当前表格数量
	/**
	 * The next page to request, not the page on screen. After page N loads successfully it holds
	 * N+1. It is saved in onSaveInstanceState and restored in onCreate and onRestoreInstanceState.
	 */
	private int pageIndex = 1;
	/**
	 * Used only to work out how many pages the spinner offers. The request itself sends a fixed
	 * pageSize of 100.
	 */
	private int PAGE_SIZE = 100;
	/**
	 * Set by loadRemoteData and cleared by the ajax callbacks once the reply has been parsed.
	 * While it is set, further loadRemoteData calls return at once without sending anything.
	 */
	private boolean isload = false;
	private ImageView prevImage = null;
	private ImageView curImage = null;
	/**
	 * Counts how many times the selection moved to a different row. Once it is above 1, rollLayout
	 * also resets prevImage's arrow.
	 */
	private int clickCount = 0;
	private ImageView image;
	private String workOrderId;
	private String workOrderCode;

	private String orderCode;

	private String searchType = "nbr";
	private String searchValue = "";
	/**
	 * The filter code last passed to initDataList. Refresh, search and page jumps reuse it.
	 */
	private String KeyWord = "";
	LinearLayout searchLayout = null;
	private boolean loadMore;
	private boolean resetIndex;
	private String staffId;

	/**
	 * Collects every row appended by inputListData. onResume creates it anew, refreshList clears
	 * it, and onDestroy clears it again.
	 */
	private List<Map<String, String>> mAlllist;
	private String zjzjkType = ""; // toapkpage跳转页面区分标记
	private String username = "";
	private String jobId = "";

	/**
	 * Given to the adapter so that row events reach this activity on the UI thread.
	 */
	private MyHandler handler = new MyHandler(this);

	private View.OnClickListener optListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep it
	 * reachable. A message that arrives after the activity is gone is dropped. Only messages with
	 * what == 1 are handled: arg1 carries the row position and obj carries that row's ImageView.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<LevelOrderActivity> mActivity;

		public MyHandler(LevelOrderActivity activity) {
			mActivity = new WeakReference<LevelOrderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LevelOrderActivity activity = mActivity.get();
			if (activity != null) {
				if (msg.what == 1) {
					// One is added because listView carries searchLayout as a header view, and the
					// adapter returned by listView counts that header as position 0.
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj;
					// Only a change to a different row moves the current image into prevImage and
					// counts the click. Selecting the same row again just reloads its ids.
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						activity.clickCount = activity.clickCount + 1;
					}

					// initMenus copies the selected row's order fields into the activity. If a
					// drag was in progress, the layouts are then snapped to a rest position.
					activity.initMenus();
					if (activity.bIsScrolling) {
						activity.onRelease();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bundle.getString returns null for a missing key, so with a non-empty bundle that lacks
		// one of these keys the field becomes null instead of keeping its default "".
		Bundle data = getIntent().getExtras();
		if (data != null && !data.isEmpty()) {
			zjzjkType = data.getString("zjzjkType"); // toapkpage跳转页面区分标记
			username = data.getString("username");
			jobId = data.getString("jobId");
		}
		// The restored value is not reused as is: onResume's refreshList steps it back one to
		// reload the last page shown. For example, a saved 4 reloads page 3.
		if (savedInstanceState != null && savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex");
		} else {
			pageIndex = 1;
		}

		session = SessionManager.getInstance().getSession();

		setContentView(R.layout.xj_pnet_workform_private_query_charge);
		res = getResources();

		showSupportActionBar(mTitleName, true, true);
		// The refresh button sits in the action bar's custom view and reloads the current page.
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refreshList();
			}
		});

		staffId = mAppContext.getSession().getStaffInfo().getStaffId() + "";

		// The callbacks have to exist before any request is sent. initControls creates listView
		// and mGestureDetector, which initDataList later hands to the adapter. The first load only
		// happens in onResume, after all of this has run.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
	}

	/**
	 * 初始化底部菜单
	 */
	private void initMenus() {

		// Looks up curSelectedPos through the list's header-aware adapter, so it matches the
		// offset added in MyHandler.
		if (listView != null && listView.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			Map<String, String> map_ = (Map<String, String>) listView.getAdapter().getItem(curSelectedPos);
			Log.d(TAG, curSelectedPos + "");
			linearLayoutReply.setOnClickListener(optListener);

			workOrderId = map_.get("WorkOrderID");
			workOrderCode = map_.get("WorkOrderCode");
			orderCode = map_.get("Sonbr");
		}

	}

	/**
	 * Handles replies for chargeCallback. It hands the reply and a parser to
	 * JsonCallbackHandler.handle. The parser's failure and exception overrides only defer to the
	 * base classes, so the only added behaviour is a toast on success.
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
				Toast.makeText(LevelOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
			}
		};

		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
	}

	/**
	 * Replaces the adapter with an empty one, so the list shows only rows from the next reply
	 * instead of appending to old ones. It shows the progress dialog, creating it first if needed,
	 * and then requests the data.
	 */
	private void initDataList(String keyWord) {
		KeyWord = keyWord;
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();

		adapter = new LevelOrderAdapter(this, mAppContext, tmpList, handler, mGestureDetector, zjzjkType,
				"LevelOrderActivity");
		listView.setAdapter(adapter);

		if (mPgDialog == null) {
			mPgDialog = createPgDialog();
		}

		if (!mPgDialog.isShowing()) {
			mPgDialog.show();
		}

		loadRemoteData(keyWord);
	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		listView = (ListView) findViewById(R.id.listViewWorkOrder);

		initSearchView();
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);
		rightLayout.setVisibility(0);

		rightLayout.setOnTouchListener(this);

		mainLayout.setOnTouchListener(this);

		// The activity is both the gesture listener and the touch listener of both layouts. Long
		// press is turned off, so holding a finger still does not interrupt a drag. resizeLayout
		// must run after mainLayout and rightLayout are found.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		resizeLayout();
	}

	/**
	 * 初始化搜索框
	 */
	private void initSearchView() {
		// 点击搜索按钮事件
		searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchview, null);
		// The search row is hidden. The header still holds the page spinner, the page and count
		// labels, and the tvMsg jump link, so they scroll together with the list.
		LinearLayout search_layout = (LinearLayout) searchLayout.findViewById(R.id.search_layout);
		search_layout.setVisibility(View.GONE);
		listView.addHeaderView(searchLayout);
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		searchLayout.addView(listFooter);
		searchView = (EditText) searchLayout.findViewById(R.id.srv1);

		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout.findViewById(R.id.ordertype_btn);
		orderType_btn.setVisibility(View.GONE);

		searchby_img_btn = (ImageView) searchLayout.findViewById(R.id.searchby_img_btn);
		searchby_img_btn.setVisibility(View.GONE);
		sp_index = (Spinner) searchLayout.findViewById(R.id.sp_index);
		listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg1);
		tv_currPage = (TextView) searchLayout.findViewById(R.id.tv_currPage);
		tv_orderCount = (TextView) searchLayout.findViewById(R.id.tv_orderCount);
		listFooter1 = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		listFooter1.setVisibility(View.GONE);

		// Jumps to the page picked in the spinner, with a blank entry meaning page 1. It only acts
		// while fewer rows are shown than the server reported, for example 100 of 250. The new
		// page is appended to the rows already in the adapter. On success pageIndex becomes the
		// chosen page plus one.
		tvMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPgDialog = createPgDialog();
				// 查询出的数量与 数据库记录总数量相同时候，不重复查询
				if (currCount < totalCount && totalCount != 0) {
					// 显示正在载入进度条
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					if (sp_index.getSelectedItem().toString().equals("")) {
						pageIndex = 1;
					} else {
						pageIndex = Integer.parseInt(sp_index.getSelectedItem().toString());
					}
					loadRemoteData(KeyWord);
					showLoadingBar();
				}
			}
		});

		listView.setTextFilterEnabled(true);

		// Starts over at page 1 with the current KeyWord and clears the adapter before the
		// request. The typed text is stored in searchValue.
		img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchValue = searchView.getText().toString();
				pageIndex = 1;
				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});

		// searchview上面的搜索图标
		searchby_img_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (sPopWindow != null && sPopWindow.isShowing()) {
					Log.i(TAG, "sPopWindow is about to dismiss.");
					sPopWindow.dismiss();
				} else {
					sPopWindow.showAsDropDown(v);
				}
			}
		});

		orderType_btn.setOnClickListener(new View.OnClickListener() {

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

	/**
	 * 初始化orderby弹出框
	 */
	private void initPopupWindow() {
		// inflat popupwindow
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.orderby_list_popupwindow, null);

		initOrderByOpt(layout);

		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true);
		layout.measure(0, 0);
		// get screen width
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;

		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());

		oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);
	}

	/**
	 * Built the same way as the order-by popup, but from the search layout and with the
	 * left-aligned background.
	 */
	private void initSearchPopupWindow() {
		// inflat popupwindow
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.search_list_popupwindow_kt, null);
		initSearchByOpt(layout);

		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);
		layout.measure(0, 0);
		// get screen width
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;

		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());

		sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);
	}

	/**
	 * 为弹出窗口实现监听类
	 */

	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent.findViewById(R.id.unaccept_sel);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				pageIndex = 1; // SP_INDEX置为0
				if (checkedId == all_sel.getId()) {
					initDataList("");
				} else if (checkedId == accept_sel.getId()) {
					initDataList("2");// 已接单 服务状态为空
				} else if (checkedId == unaccept_sel.getId()) {
					initDataList("N");// 未接单 服务状态为1
				} else if (checkedId == R.id.xinzhuang_sel) {
					initDataList("3");// 心装工单
				} else if (checkedId == R.id.pingyi_sel) {
					initDataList("4");// 平移工单
				} else if (checkedId == R.id.Horder_sel) {
					initDataList("5");// H单
				} else if (checkedId == R.id.noHorder_sel) {
					initDataList("6");// 非H单
				}

				oPopWindow.dismiss();
			}
		});
	}

	/**
	 * Changing the search field clears the typed text, switches the keyboard input type, records
	 * searchType and closes the popup.
	 */
	private void initSearchByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
		final RadioButton AccNbr_rb = (RadioButton) parent.findViewById(R.id.AccNbr_rb);
		final RadioButton WorkOrderCode_rb = (RadioButton) parent.findViewById(R.id.WorkOrderCode_rb);
		final RadioButton CustName_rb = (RadioButton) parent.findViewById(R.id.CustName_rb);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId()) {
					searchView.setInputType(0x00002002);
					searchType = "nbr";

				} else if (checkedId == WorkOrderCode_rb.getId()) {
					searchView.setInputType(0x00002002);
					searchType = "conbr";

				} else if (checkedId == CustName_rb.getId()) {
					searchView.setInputType(0x00010001);
					searchType = "custname";
				}
				sPopWindow.dismiss();
			}
		});
	}

	/**
	 * 加载远程数据, 以页为单位
	 */
	private void loadRemoteData(String KeyWord) {
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");

		if (isload == false) {
			isload = true;
		} else {
			return;
		}
		loading(true);
		JSONObject json = new JSONObject();

		String url = "http://203.0.113.10:80/ZPHONE/api/client/sx/kt/optLevelOrder";
		Map<String, Object> params = null;

		try {
			json.put("staffId", session.getStaffInfo().getStaffId());
			json.put("staffName", session.getStaffInfo().getStaffName());
			json.put("optType", 1);
			json.put("KeyWord", KeyWord);
			json.put("orgId", session.getCurrentJob().getOrgId());
			json.put("pageIndex", pageIndex);
			json.put("pageSize", 100);
			params = ParamHelper.buildJSONParam(url, json);
		} catch (JSONException e) {
			e.printStackTrace();
			loading(false);
		}
		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax(url, params, JSONObject.class, workOrderCallback);
	}

	/**
	 * 跳转到H串线 页面
	 */
	public void goChangeXian(String toApkPage, String topage, final String accNbr) {

	}

	/**
	 * 跳转到变更线路 页面
	 */
	public void goChangeLine(String toApkPage, String topage, final String accNbr) {

	}

	/**
	 * Both callbacks dismiss the dialog, parse the reply, and only then clear isload. A
	 * loadRemoteData call made during parsing would therefore still be ignored.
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
	 * On failure the list and both labels are reset to zero. On success with an empty or missing
	 * resultData, the list and pageIndex stay as they are and only the footer is redrawn.
	 * Afterwards loading(false) always brings back the jump link and closes the dialog.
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
				tv_currPage.setText("当前页: 0 ");
				tv_orderCount.setText("总数: 0 ");
			};

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());

				JSONArray workOrderArr = json.optJSONArray("resultData");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				if (workOrderArr == null || len == 0) {

				} else {
					// 当前页+1
					pageIndex++;

					// This count is taken before the new rows are appended. It is taken again
					// after inputListData, so the jump check sees the final count.
					currCount = adapter.getCount();
					totalCount = json.optLong("totalCount", 0);
					setListFooter();
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);

					// Copies each server item from its lowercase keys into the camelCase keys the
					// adapter reads. Missing values become "".
					for (int i = 0; i < len; i++) {
						JSONObject itemObj = workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						map_.put("startID", itemObj.optString("startid", ""));

						map_.put("serviceName", itemObj.optString("servicename", ""));
						map_.put("localNetId", itemObj.optString("localnetid")); // 区域标识
						// 增加一个接入号
						map_.put("accNbr", itemObj.optString("accnbr", ""));// 客户号码
						map_.put("contactName", itemObj.optString("contactname", ""));// 客户姓名
						map_.put("contactPhone", itemObj.optString("contactphone", ""));// 客户电话
						map_.put("addressName", itemObj.optString("addressname", ""));// 客户地址
						map_.put("createDate", itemObj.optString("createdate", ""));// 客户申告时间
						map_.put("acceptDate", itemObj.optString("acceptdate", ""));
						map_.put("userLevel", itemObj.optString("userlevel", ""));// 星级别
						map_.put("orderSource", itemObj.optString("ordersource", ""));// 工单来源
																						// 热线/营业厅

						map_.put("comments", itemObj.optString("comments", ""));// 星级别说明
						list.add(map_);
					}

					inputListData(list);
				}
				currCount = adapter.getCount();
				setListFooter();
				resetIndex = false;
			}
		};
		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				Log.e(TAG, "5555");

				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
		loading(false);

		if (loadMore) {
			loadMore = false;
		}
		if (resetIndex == true) {
			resetIndex = false;
		}
	}

	/**
	 * A true flag hides the jump link and shows the dialog, creating it first if needed. A false
	 * flag shows the link again and dismisses the dialog.
	 */
	private void loading(boolean flag) {
		if (flag) {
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
	 * When resetIndex is set, a new adapter is built and attached first, which drops the list's
	 * cached filter state. The rows are then appended to the adapter and copied into mAlllist, and
	 * the given list is cleared.
	 */
	private void inputListData(List<Map<String, String>> list) {
		if (resetIndex == true) { // 清除listview的filter（adapter）缓存
			initAdapter();
			setListAdapter();
		}
		adapter.addFromFooter(list);

		// 把刚刚的数据记录到 mAlllist
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> listEle = list.get(i);
			mAlllist.add(listEle);
		}

		list.clear();

	}

	private void setListAdapter() {

		listView.setAdapter(adapter);
	}

	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new LevelOrderAdapter(this, mAppContext, tmpList, "LevelOrderActivity");
	}

	/**
	 * Cancelling the dialog, for example with the back key, aborts the pending work order request
	 * through workOrderCallback.
	 */
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));

		// 对话框消失时取消REST请求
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
	 * 显示"正在载入"
	 */
	private void showLoadingBar() {
		tvMsg.setVisibility(View.GONE);
	}

	/**
	 * 隐藏"正在载入"
	 */
	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);

	}

	// 收起侧滑菜单并重新加载当前页
	private void refreshList() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin != 0) {
			if (lp.leftMargin < 0) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			}
		}
		if (pageIndex > 1) {
			if (!isload) {
				--pageIndex;
			}
		} else {
			pageIndex = 1;
		}
		// 这步操作是 清空原有的list数据，当一页展示有几页的数据量时
		mAlllist.clear();
		initDataList(KeyWord);
	}

	/**
	 * When this runs, onResume calls refreshList again right after it. The isload flag is still
	 * set then, so the second call skips its step-back and its request, and the reply already on
	 * its way fills the newest adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
			// 刷新本界面
			refreshList();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A finger lift after a drag snaps the layouts into place. Every event is also passed to the
	 * gesture detector, whose result is returned.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Records where the main layout started for this gesture: iLimited is 1 when it is shifted
	 * right and -1 when the panel is partly or fully open.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		bIsScrolling = false;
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

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap toggles the panel by the full panel width. If it is open, it slides right to close;
	 * otherwise it slides left to open.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {

			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
		} else {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
		}
		return true;
	}

	/**
	 * Makes the main layout screen-wide and puts the panel just past the right edge. For example,
	 * with a 1080-pixel screen and a 300-pixel panel, the panel gets leftMargin 1080 and
	 * rightMargin -300. Sliding left by 300 then brings the main layout to -300 and the panel to
	 * 780, which shows it.
	 */
	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	/**
	 * Runs on the first start and on every return to this screen, so the list is always reloaded.
	 * mAlllist is created here before refreshList uses it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新界面显示，强制执行
		Log.e(TAG, "强制刷新");
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	};

	/**
	 * doInBackground splits the distance in params[0] into steps of |params[1]|, rounding up, and
	 * publishes each step number. onProgressUpdate runs on the UI thread and moves the layouts one
	 * full step at a time, with the remainder on the last step. For example, 100 at speed 30 gives
	 * 4 steps of 30, 30, 30 and 10.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			int times = params[0] / Math.abs(params[1]);
			if ((params[0] % Math.abs(params[1])) != 0)
				++times;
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
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;
			int leftMargin;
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

	/**
	 * 移动主界面与右侧菜单
	 * 
	 * @param margin
	 */
	private void rollLayout(int margin) {
		if (!bIsLeft) {
			if (image != null) {
				image.setImageResource(R.drawable.arrow2);
			}
			bIsLeft = true;
		}
		if (clickCount > 1) {
			prevImage.setImageResource(R.drawable.arrow2);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.leftMargin += margin;
		lp.rightMargin -= margin;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}

	/**
	 * A positive distanceX means the finger moved left. A leftward drag is limited to the panel
	 * width still hidden: with a 300 panel at leftMargin -120, a 250 step is cut to 180. It is
	 * ignored if the gesture began with the main layout shifted right. A rightward drag stops at
	 * leftMargin 0.
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;
		mScroll = Math.round(distanceX);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();

		int distance = 0;
		if (mScroll > 0) { // 左移动
			if (lp.leftMargin <= 0) {// 当前中间到右侧位置
				if (iLimited > 0) {
					return;
				}
				distance = lpRight.width - Math.abs(lp.leftMargin);
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}
			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) { // 右移动
			if (lp.leftMargin < 0) {
				distance = Math.abs(lp.leftMargin);
			}
			if (mScroll <= -distance) {
				mScroll = -distance;
			}
		}

		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}

	/**
	 * Snaps a partly open panel. If more than half of it is showing, it opens fully; otherwise it
	 * closes. For example, with a 300 panel, -200 slides 100 further left, while -100 slides 100
	 * right.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {
			if (Math.abs(lp.leftMargin) > (rightLayout.getLayoutParams().width / 2)) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	/**
	 * Back with the panel open only closes the panel and consumes the key. Clearing bIsLeft makes
	 * the next rollLayout reset the row arrow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			if (lp.leftMargin != 0) {
				if (lp.leftMargin < 0) {
					new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
					bIsLeft = false;
					return true;
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds the list from rows supplied by the caller instead of from a server load. A null or
	 * empty list leaves the list empty.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();

		adapter = new LevelOrderAdapter(this, mAppContext, tmpList, handler, mGestureDetector, zjzjkType,
				"LevelOrderActivity");
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);

		} else {
			adapter.removeAllItems();
		}
	}

	/**
	 * 保存当前页码
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Keeps the next-page number, so a recreated activity reloads the same page.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("pageIndex", pageIndex);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("pageIndex")) {
			pageIndex = savedInstanceState.getInt("pageIndex");
		} else {
			pageIndex = 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mAlllist is created in onResume, which always runs before the activity can be destroyed.
		mAlllist.clear();
	}

	/**
	 * Lists pages 1 up to totalCount / PAGE_SIZE + 1 and selects the page just loaded. For
	 * example, with totalCount 250 the spinner shows 1, 2 and 3, and with pageIndex 3 it selects
	 * index 1, which is page 2. Before any page has loaded, pageIndex is 1 and the first entry is
	 * selected.
	 */
	public void setListFooter() {
		tv_currPage.setText("当前页: " + (pageIndex - 1) + " ");
		tv_orderCount.setText("总数:" + totalCount);

		List<String> lst = new ArrayList<String>();
		for (int i = 1; i < (totalCount / PAGE_SIZE + 2); i++) {
			lst.add(i + "");
		}
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lst);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_index.setAdapter(Adapter);
		if (pageIndex - 2 >= 0) {
			sp_index.setSelection(pageIndex - 2);
		} else {
			sp_index.setSelection(0);
		}

		tvMsg.setText("跳转");
		tvMsg.setTextColor(Color.BLUE);

	}

}
