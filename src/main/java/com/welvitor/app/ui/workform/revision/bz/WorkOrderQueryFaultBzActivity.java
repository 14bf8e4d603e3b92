/*
 * Shows a paged list of fault work orders fetched from a server, with a search header, filter and
 * search-field popups, a page spinner, and a right-side action menu that slides in over the list.
 * On resume, refreshList resets the list and calls loadRemoteData, which posts the user, page,
 * filter and search values. The reply reaches parseResult, which appends the rows through
 * inputListData and redraws the page footer. A row tap arrives through MyHandler and sets
 * curSelectedPos, then initMenus decides which actions to show, and optListener either opens a
 * sub-activity or starts the CallTel dialing round trip. Touch handling (onDown, onScroll,
 * onRelease, SlideMenu, rollLayout) moves mainLayout and rightLayout by the same margin so the
 * menu stays attached to the list.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Adapter;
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
import com.welvitor.app.adapter.workform.revision.bz.PrivateWorkOrderBzListAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.kt.AppointOrderKtActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.HangupApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ReportOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderQueryFaultBzActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * Log tag used by every Log call here, including the inner classes.
	 */
	private static final String TAG = "WorkOrderQueryFaultBzActivity";

	private static final String mTitleName = "故障待办";

	private LinearLayout linearLayoutWorkOrderChangeAppoint;

	private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 242;

	private static final int OPEN_ORDER_FEEDBACK_REQUEST = 243; // 故障反馈
	private static final int OPEN_ORDER_RESERVE_REQUEST = 240; // 预约

	private LinearLayout linearLayoutWorkOrderReserve;

	public static final int OPEN_TO_SEND_REQUEST = 300;// 转派

	private static final int OPEN_ACCEPT_ORDER_REQUEST = 235;

	private static final int OPEN_REPLY_ORDER_REQUEST = 232;

	private static final int OPEN_CALL_PHONE_REQUEST = 236;

	private static final int OPEN_APPLY_PAUSE_REQUEST = 237;

	/**
	 * Row index in the ListView's adapter, which counts the search header as position 0, so it is
	 * one more than the position the row adapter reports.
	 */
	private int curSelectedPos;
	private Resources res;
	private ListView listView;
	private ImageView image;

	private PopupWindow oPopWindow, sPopWindow;

	/**
	 * Step in pixels that SlideMenu moves per progress update, and its sign gives the direction:
	 * positive moves the list right (closing the menu), negative moves it left (opening it).
	 */
	private static final int SPEED = 30;

	private AjaxCallback<JSONObject> callTelCallback;

	/**
	 * Page number sent in the next request, and parseResult raises it by one after a non-empty
	 * page, so once a page has loaded it points one past that page.
	 */
	private int pageIndex = 1;

	private static final int PAGE_SIZE = 10;

	private Dialog mPgDialog;

	private AjaxCallback<JSONObject> workOrderCallback;

	/**
	 * Set by onScroll and cleared by onDown, so onTouch and the row handler call onRelease only
	 * after a real drag.
	 */
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Drag limit taken in onDown from mainLayout's left margin: 1 blocks dragging the menu open,
	 * -1 marks the menu as partly open, 0 means no limit.
	 */
	private int iLimited = 0;
	/**
	 * When false, the next rollLayout call resets the tapped row's arrow image and sets this back
	 * to true.
	 */
	private boolean bIsLeft = true;
	/**
	 * When true, inputListData swaps in a fresh adapter before appending rows, and parseResult
	 * sets it back to false after each success.
	 */
	private boolean resetIndex = false;

	private RelativeLayout mainLayout;
	private LinearLayout rightLayout;

	private LinearLayout linearLayoutReply = null;
	private LinearLayout linearLayoutApplyPause = null;
	private LinearLayout linearLayoutCallPhone = null;
	private LinearLayout linearLayoutFeedBack = null;
	private LinearLayout zhuanpailayout = null;

	private String orderCode;
	private String wonbr;
	/**
	 * currCount is the number of rows the adapter holds and totalCount is the server's total, and
	 * the jump label loads a page only while currCount < totalCount.
	 */
	private long currCount = 0;
	private long totalCount = 0;

	/**
	 * The arrow images of the current and previous selected rows, so rollLayout can reset the old
	 * arrow once a second row has been chosen.
	 */
	private ImageView prevImage = null;
	private ImageView curImage = null;
	/**
	 * Counts changes of the selected row, so prevImage is used only after at least two selections
	 * have set it.
	 */
	private int clickCount = 0;
	private int prevSelectedPos = -1;

	private String phoneNo;

	private ImageView img_btn;
	private EditText searchView;
	private TextView tvMsg;
	private Spinner sp_index;
	private TextView tv_currPage;// 当前是第几页
	private TextView tv_orderCount;// 总共多少条工单
	private ImageView orderType_btn, searchby_img_btn;

	/**
	 * Keeps every row loaded since the last refresh. It is created in onResume, so refreshList
	 * must not run before onResume.
	 */
	private List<Map<String, String>> mAlllist;

	private LinearLayout listFooter, listFooter1;

	private LinearLayout loading;

	/**
	 * Status filter sent as "KeyWord", set by the filter popup ("" for all, "2" or "N"), and kept
	 * across page loads and searches.
	 */
	private String KeyWord = "";

	private PrivateWorkOrderBzListAdapter adapter;

	private boolean loadMore;

	/**
	 * searchType names the field that searchValue is matched against and is sent as "keyword",
	 * with searchValue sent as "keyvalue".
	 */
	private String searchType = "nbr";
	private String searchValue;
	/**
	 * Read from the launching intent, and when it equals "1", loadRemoteData sends the username
	 * and jobId extras instead of the session's user and job.
	 */
	private String zjzjkType = "";
	private String username = "";
	private String jobId = "";
	private MyHandler handler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so messages still queued after the activity is
	 * destroyed don't keep it reachable and are simply dropped.
	 */
	private static class MyHandler extends Handler {

		// 弱引用
		private final WeakReference<WorkOrderQueryFaultBzActivity> mActivity;

		public MyHandler(WorkOrderQueryFaultBzActivity activity) {
			// 初始化
			mActivity = new WeakReference<WorkOrderQueryFaultBzActivity>(
					activity);
		}

		/**
		 * Handles row events from the list adapter: message 1 carries the row position in arg1 and
		 * the row's arrow ImageView in obj.
		 */
		@Override
		public void handleMessage(Message msg) {
			WorkOrderQueryFaultBzActivity activity = mActivity.get();

			if (activity != null) {
				switch (msg.what) {
				case 1:
					// Adds one because the search header added in initSearchView takes position 0
					// in the ListView's adapter, and getItem(curSelectedPos) reads through that
					// adapter.
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj;

					// Repeated taps on the same row don't shift the current image into prevImage
					// and don't raise clickCount.
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						activity.clickCount++;
					}
					// Menu visibility is recomputed on every tap, even when the row hasn't
					// changed, because the rows themselves may have been reloaded.
					activity.initMenus();
					// A tap that ends a drag settles the half-open menu fully open or closed.
					if (activity.bIsScrolling) {
						activity.onRelease();
					}

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sets up views, callbacks and popups, but loads no data: the first request comes from
	 * onResume, which always runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// The zjzjkType, username and jobId extras are read only when the launching intent has
		// extras. Otherwise the fields keep their empty defaults and the session supplies the
		// user.
		if (bundle != null && !bundle.isEmpty()) {
			zjzjkType = bundle.getString("zjzjkType", "");
			username = bundle.getString("username");
			jobId = bundle.getString("jobId");

		}
		// Restores the page saved in onSaveInstanceState, so after recreation refreshList reloads
		// the page that was on screen.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("pageIndex")) {
			this.pageIndex = savedInstanceState.getInt("pageIndex");
		} else {
			this.pageIndex = 1;
		}
		this.setContentView(R.layout.xj_pnet_workform_private_query_bz);

		res = this.getResources();
		
		showSupportActionBar(mTitleName, true, true);
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar()
				.getCustomView().findViewById(R.id.right_btn);

		ibtnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshList();
			}
		});

		// Callbacks must exist before any load, and initControls must run before the popups,
		// because the popup listeners use searchView and the list.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
	}

	/**
	 * Closes the menu if it is open, steps pageIndex back to the page last loaded and reloads it,
	 * so a refresh stays on the same page. Example: after page 3 loads, pageIndex is 4, and a
	 * refresh sets it to 3 and requests page 3 again.
	 */
	private void refreshList() {
		// 点击刷新，展开左侧
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin != 0) {
			// A negative left margin means the menu is at least partly open, so the list slides
			// right by the full menu width to hide it.
			if (lp.leftMargin < 0) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width,
						(int) SPEED);
			}
		}
		// 获取最新数据
		if (pageIndex > 1) {
			pageIndex--;
		} else {
			pageIndex = 1;
		}
		// Clearing here and in onResume keeps mAlllist in step with the adapter, which
		// initDataList also replaces with an empty one.
		mAlllist.clear();
		initDataList(KeyWord);
	}

	/**
	 * 加载网络数据刷新列表数据
	 */
	private void initDataList(String keyWord) {
		// Stores the filter so that later searches and page jumps reuse it. The empty adapter is
		// attached before the request so stale rows vanish while it runs.
		KeyWord = keyWord;
		// 刷新时将之前的记录清除
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new PrivateWorkOrderBzListAdapter(this, mAppContext, tmpList,
				handler, mGestureDetector, zjzjkType);
		listView.setAdapter(adapter);

		// 请求接口获取装维派发工单信息，解析json返回数据
		mPgDialog = createPgDialog();
		mPgDialog.show();

		loadRemoteData(keyWord);
	}

	/**
	 * Both callbacks close the shared progress dialog before parsing. The list callback is also
	 * the one the dialog's cancel listener aborts.
	 */
	private void initAjaxCallback() {
		/*
		 * 异步回调：关闭进度框后解析json返回结果
		 */
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
			}
		};
		callTelCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseCallTelResult(url, json, status);
			}
		};
	}

	/**
	 * Runs the shared JSON result handling with three outcomes. On failure it clears the list and
	 * zeroes the footer. On success it maps each order to a string map and appends it. In every
	 * case loading(false) runs at the end and restores the jump label.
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

				// A failed page leaves no rows, so the footer is reset to page 0 and total 0.
				adapter.removeAllItems();

				tvMsg.setText("跳转");

				tv_currPage.setText("当前页: 0 ");
				tv_orderCount.setText("总数: 0 ");

			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				// A missing or empty "WorkOrderList" changes neither the page number nor the rows,
				// but the footer is still redrawn below.
				if (workOrderArr != null && len != 0) {

					// Advances pageIndex to the next page before setListFooter, which shows
					// pageIndex - 1 as the current page.
					pageIndex++;
					// Counted before the new rows are appended, and recounted after inputListData
					// below.
					currCount = adapter.getCount();
					totalCount = json.optLong("totalCount", 0);
					setListFooter();

					List<Map<String, String>> list = new ArrayList<Map<String, String>>(
							len);

					for (int i = 0; i < len; i++) {
						JSONObject itemObj = workOrderArr.getJSONObject(i);
						Map<String, String> workOrderMap = new HashMap<String, String>();
						workOrderMap.put("WorkOrderID",
								itemObj.optString("WorkOrderID", ""));
						workOrderMap.put("WorkOrderCode",
								itemObj.optString("WorkOrderCode", ""));
						workOrderMap.put("ProfType",
								itemObj.optString("ProfType", ""));
						workOrderMap.put("AccNbr",
								itemObj.optString("AccNbr", ""));
						workOrderMap.put("OrderCode",
								itemObj.optString("OrderCode", ""));
						workOrderMap.put("CustLinkPerson",
								itemObj.optString("CustLinkPerson", ""));
						workOrderMap.put("CustLinkPhone",
								itemObj.optString("CustLinkPhone", ""));
						workOrderMap.put("Address",
								itemObj.optString("Address", ""));
						workOrderMap.put("BokTime",
								itemObj.optString("BokTime", ""));
						workOrderMap.put("FaultPhenomenaComment",
								itemObj.optString("FaultPhenomenaComment", ""));
						workOrderMap.put("OrderTitle",
								itemObj.optString("OrderTitle", ""));
						workOrderMap.put("WorkOrderState",
								itemObj.optString("WorkOrderState", ""));
						workOrderMap.put("OrderState",
								itemObj.optString("OrderState", ""));
						workOrderMap.put("FirstDealTime",
								itemObj.optString("FirstDealTime", ""));
						workOrderMap.put("AlertState",
								itemObj.optString("AlertState", ""));
						workOrderMap.put("BookState",
								itemObj.optString("BookState", ""));
						workOrderMap.put("FaultKind",
								itemObj.optString("FaultKind", ""));
						workOrderMap.put("OrderID",
								itemObj.optString("OrderID", ""));
						workOrderMap.put("UrgeNum",
								itemObj.optString("UrgeNum", ""));

						list.add(workOrderMap);
					}

					inputListData(list);
				}
				// Recounts after the append, so the jump label's currCount < totalCount test sees
				// every row now in the adapter.
				currCount = adapter.getCount();
				setListFooter();
				resetIndex = false;
			}
		};

		// The shared handler decides between network failure and passing the JSON to the parser.
		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);

		// Runs after any outcome and dismisses the progress dialog, so mPgDialog must have been
		// created by this time.
		this.loading(false);
	}

	/**
	 * Wires the views and the gesture detector. The detector must exist before initDataList, which
	 * passes it to every new row adapter.
	 */
	private void initControls() {
		listView = ((ListView) findViewById(R.id.listViewWorkOrder));
		initSearchView();

		rightLayout = ((LinearLayout) findViewById(R.id.rightLayout));
		mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
		linearLayoutReply = ((LinearLayout) findViewById(R.id.linearLayoutReplyOrder));
		linearLayoutFeedBack = ((LinearLayout) findViewById(R.id.linearLayoutFeedBack));
		linearLayoutCallPhone = ((LinearLayout) findViewById(R.id.linearLayoutCallPhone));
		linearLayoutWorkOrderReserve = ((LinearLayout) findViewById(R.id.linearLayoutWorkOrderReserve));
		linearLayoutWorkOrderChangeAppoint = ((LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeAppoint));
		zhuanpailayout = ((LinearLayout) findViewById(R.id.zhuanpailayout));
		linearLayoutApplyPause = ((LinearLayout) findViewById(R.id.linearLayoutApplyPause));

		// Both panes forward touches to onTouch, so a drag on either one moves both.
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);

		// Long press is turned off so that holding still on a row doesn't swallow the scroll that
		// follows.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		// Places the menu just off the right edge of the screen, so it starts hidden.
		resizeLayout();

	}

	/**
	 * Builds the list header, which holds the search field, the filter and search popup buttons,
	 * the footer with the page spinner and counts, and the jump label.
	 */
	private void initSearchView() {
		LinearLayout searchLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.searchview, null);
		// Being a header, this view takes ListView position 0, which is why row positions are
		// shifted by one elsewhere.
		listView.addHeaderView(searchLayout);
		searchView = ((EditText) searchLayout.findViewById(R.id.srv1));

		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		// The footer is nested inside the search header, so the page controls appear above the
		// rows.
		searchLayout.addView(listFooter);

		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout
				.findViewById(R.id.ordertype_btn);
		searchby_img_btn = (ImageView) searchLayout
				.findViewById(R.id.searchby_img_btn);

		tvMsg = ((TextView) searchLayout.findViewById(R.id.tv_msg1));

		tv_currPage = ((TextView) searchLayout.findViewById(R.id.tv_currPage));
		tv_orderCount = ((TextView) searchLayout
				.findViewById(R.id.tv_orderCount));
		sp_index = ((Spinner) searchLayout.findViewById(R.id.sp_index));

		this.loading = (LinearLayout) searchLayout.findViewById(R.id.loading);

		this.listFooter1 = (LinearLayout) searchLayout
				.findViewById(R.id.list_footer);
		this.listFooter1.setVisibility(View.GONE);
		// The jump label loads the page chosen in the spinner, but only while fewer rows are
		// loaded than the server reports in total.
		tvMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPgDialog = createPgDialog();

				// totalCount is 0 before any success and after a failure, so the label does
				// nothing until a page with a total has arrived.
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					// An empty spinner entry falls back to page 1. Otherwise the entry text, for
					// example "3", becomes the page to request.
					if (sp_index.getSelectedItem().toString().equals("")) {
						pageIndex = 1;
					} else {
						pageIndex = Integer.parseInt(sp_index
								.getSelectedItem().toString());
					}
					loadRemoteData(KeyWord);
					showLoadingBar();
				}
			}
		});

		// 为ListView设置按文本过滤功能
		listView.setTextFilterEnabled(true);
		// 为图片按钮设置点击事件
		img_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search starts again from page 1, with the typed text as the value, the field
				// picked in the search popup, and the current filter.
				searchValue = searchView.getText().toString();

				pageIndex = 1;
				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});

		searchby_img_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button toggles the popup: a second tap dismisses it.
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
	 * Reads the selected row's order code and work-order id for CallTel, and sets which actions
	 * appear. Feedback, pause and call are always wired. When WorkOrderState is "N", reserve,
	 * reply and transfer are hidden. In every other state, reserve is hidden and
	 * change-appointment, reply and transfer are shown.
	 */
	protected void initMenus() {
		if (listView != null && listView.getAdapter() != null) {
			// getItem goes through the header-wrapping adapter, so curSelectedPos must already
			// include the header offset.
			Map<String, String> workOrder = (Map<String, String>) listView
					.getAdapter().getItem(curSelectedPos);
			Log.d(TAG,
					"gg==" + listView.getAdapter().getCount() + " --- "
							+ listView.getAdapter());
			Log.d(TAG, curSelectedPos + "");
			// Stored in fields because the call dialog and CallTel run later and read them from
			// there.
			orderCode = workOrder.get("OrderCode");
			wonbr = workOrder.get("WorkOrderID");

			linearLayoutFeedBack.setOnClickListener(optListener);// 故障反馈
			linearLayoutApplyPause.setOnClickListener(optListener);// 申请挂起
			linearLayoutCallPhone.setOnClickListener(optListener);
			if (workOrder != null) {
				String flag = workOrder.get("WorkOrderState");
				if (flag != null && flag.equals("N")) {
					linearLayoutWorkOrderReserve.setVisibility(View.GONE);// 预约
					linearLayoutReply.setVisibility(View.GONE);
					zhuanpailayout.setVisibility(View.GONE);// 转派
				} else {
					// 修改预约（预约）时间
					if (workOrder != null) {
						linearLayoutWorkOrderReserve.setVisibility(View.GONE);// 预约
						linearLayoutWorkOrderChangeAppoint
								.setVisibility(View.VISIBLE);
						linearLayoutWorkOrderChangeAppoint
								.setOnClickListener(optListener);// 修改预约时间
					}
					linearLayoutReply.setOnClickListener(optListener);
					linearLayoutReply.setVisibility(View.VISIBLE);
					zhuanpailayout.setOnClickListener(optListener);// 转派
					zhuanpailayout.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Shared by every menu entry. It copies the selected row's ids and position into a bundle,
	 * slides the menu closed, and then acts on the tapped entry's id.
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			Bundle bundle = new Bundle();
			Adapter adpter = listView.getAdapter();
			Map<String, String> workOrder = (Map<String, String>) adpter
					.getItem(curSelectedPos);
			bundle.putSerializable("WorkOrderID",
					workOrder.get("WorkOrderID"));
			bundle.putSerializable("WorkOrderCode",
					workOrder.get("WorkOrderCode"));
			bundle.putSerializable("OrderID", workOrder.get("OrderID"));
			// "position" uses the header-shifted index, the same one used for getItem above.
			bundle.putInt("position", curSelectedPos);
			// The slide runs after this listener returns, because progress updates are posted to
			// the main thread. bIsLeft = false below therefore reaches the first rollLayout call,
			// which resets the row arrow.
			SlideMenu menu = new SlideMenu();
			menu.execute(rightLayout.getLayoutParams().width, (int) SPEED);
			bIsLeft = false;
			// onActivityResult ignores results, so each sub-activity's effect shows through the
			// reload in onResume when this screen comes back.
			switch (v.getId()) {
			case R.id.linearLayoutReplyOrder:
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						ReplyOrderFaultBzActivity.class);
				intent.putExtras(bundle);
				String alertState = workOrder.get("AlertState");
				intent.putExtra("AlertState", alertState);
				intent.putExtra("FaultKind", workOrder.get("FaultKind"));
				startActivityForResult(intent, OPEN_REPLY_ORDER_REQUEST);
				break;

			case R.id.linearLayoutWorkOrderReserve: // 调用故障预约页面,需要传递一些参数
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						AppointOrderKtActivity.class);
				bundle.putString("OrderClass", "1SA");
				intent.putExtras(bundle);
				intent.putExtra("ContactPhone",workOrder.get("CustLinkPhone"));// 客户联系电话
				intent.putExtra("AccNbr", workOrder.get("AccNbr"));
				startActivityForResult(intent, OPEN_ORDER_RESERVE_REQUEST);
				break;

			case R.id.linearLayoutWorkOrderChangeAppoint:
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						ChangeAppointOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("BokTime", workOrder.get("BokTime"));
				intent.putExtra("OrderClass", "1SA");
				startActivityForResult(intent,
						OPEN_ORDER_CHANGEAPPOINT_REQUEST);
				break;

			case R.id.linearLayoutFeedBack: // 调用故障反馈
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						ReportOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("OrderClass", "1SA");
				startActivityForResult(intent, OPEN_ORDER_FEEDBACK_REQUEST);
				break;

			case R.id.zhuanpailayout:// 转派
				bundle.putSerializable("OrderClass", "1SA");
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						ToSendActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, OPEN_TO_SEND_REQUEST);
				break;
			case R.id.linearLayoutCallPhone:
				// The dialog pre-fills three lines: the fixed digit prefix, the order code, and
				// the customer phone. Only the last line, after any edits, is sent to CallTel.
				final String phoneNumber = workOrder.get("CustLinkPhone");
				EditText inputPhoneNum = new EditText(
						WorkOrderQueryFaultBzActivity.this);
				inputPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				inputPhoneNum.setSingleLine(false);
				inputPhoneNum.setHorizontallyScrolling(false);
				// Both branches build the same text and phoneNo whatever the session's area id is.
				if (290 == SessionManager.getInstance().getAreaId()) {
					inputPhoneNum.setText("99990000" + "\n" + orderCode + "\n"
							+ phoneNumber);
					phoneNo = "99990000" + orderCode
							+ phoneNumber;
				} else {
					inputPhoneNum.setText("99990000" + "\n" + orderCode + "\n"
							+ phoneNumber);
					phoneNo = "99990000" + orderCode
							+ phoneNumber;
				}
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						WorkOrderQueryFaultBzActivity.this);
				dialogBuilder.setMessage(R.string.confirm_phone_number);
				dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
				final EditText confirmNumber = inputPhoneNum;
				dialogBuilder.setView(confirmNumber);
				dialogBuilder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String confirmNum = confirmNumber.getText()
										.toString();
								// Line breaks and spaces are stripped only to test for empty
								// input, and the split below still reads the unstripped text.
								confirmNum = confirmNum.replaceAll("\n", "")
										.replace(" ", "");
								if ("".equals(confirmNum)) {
									Toast.makeText(
											WorkOrderQueryFaultBzActivity.this,
											R.string.input_phone_number,
											Toast.LENGTH_LONG).show();
								} else {
									dialog.dismiss();
									// The last line is taken, so a number typed onto a new last
									// line replaces the customer phone. Example: "A\nB\nC" sends
									// "C".
									String[] arr = confirmNumber.getText()
											.toString().split("\n");
									CallTel(arr[arr.length - 1]);
								}
							}
						});
				dialogBuilder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();

				break;
			case R.id.linearLayoutApplyPause:
				bundle.putSerializable("OrderClass", "1SA");
				intent = new Intent(WorkOrderQueryFaultBzActivity.this,
						HangupApplyActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, OPEN_APPLY_PAUSE_REQUEST);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on first start and on every return from a sub-activity, so the list is reloaded each
	 * time the screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "强制刷新");
		// A fresh list is created before refreshList clears it and reloads.
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	}
	
	/**
	 * Builds the status-filter popup, sized to its content. The background and outside-touch
	 * settings let a tap outside the popup dismiss it.
	 */
	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.orderby_list_popupwindow_bz,
				null);
		initOrderByOpt(layout);
		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true); // 获取焦点
		// Measuring with 0, which is the UNSPECIFIED spec, gives the content's natural size, and
		// the popup takes that size below.
		layout.measure(0, 0); // 实际测量
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int widthPixels = metric.widthPixels;

		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());

		oPopWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pop_bg));// 设置背景
		// The anchor button's listener in initSearchView shows and dismisses this popup. It must
		// exist before that button is tapped.
		oPopWindow.setOutsideTouchable(true);
	}

	private void initSearchPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.search_list_popupwindow, null);
		initSearchByOpt(layout);
		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true); // 获取焦点
		layout.measure(0, 0); // 实际测量
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int widthPixels = metric.widthPixels;
		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg_left));// 设置背景
		sPopWindow.setOutsideTouchable(true);
	}

	/**
	 * Sends the staff id, the order code and work-order id from the last row selection, and the
	 * chosen number. The reply goes through callTelCallback to parseCallTelResult, which places
	 * the call.
	 */
	private void CallTel(String callnum) {
		JSONObject json = new JSONObject();
		// If the JSON build throws, the request still goes out with this empty map as its
		// parameters.
		Map<String, Object> params = Collections.emptyMap();
		try {
			json.put("staffid", SessionManager.getInstance().getSession()
					.getStaffInfo().getStaffId());
			json.put("conbr", "");
			json.put("sonbr", orderCode);
			json.put("wonbr", wonbr);
			json.put("callNbr", callnum);

			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/CallTel/page",
				params, JSONObject.class, callTelCallback);
	}

	/**
	 * On success, dials the fixed digit prefix followed by the returned "callID" through
	 * ACTION_CALL. Errors from starting the call are caught and logged, so no dialing failure
	 * reaches the handler.
	 */
	private void parseCallTelResult(String url, JSONObject json,
			AjaxStatus status) {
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
				Log.e("returnJson", json.toString());
				try {
					// optString returns "" for a missing "callID", so the dialed number is then
					// the prefix alone.
					String callId = json.optString("callID");
					Uri localUri = Uri.parse("tel:" + "99990000" + callId);
					Log.d(TAG, "99990000" + callId);
					Intent intent = new Intent(Intent.ACTION_CALL, localUri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
	}

	/**
	 * Each choice resets to page 1 and reloads with a status filter: all sends "", accept sends
	 * "2", unaccept sends "N". The popup is then closed.
	 */
	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent
				.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent
				.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent
				.findViewById(R.id.unaccept_sel);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reset before initDataList, so the first page of the new filter is requested.
				pageIndex = 1;
				if (checkedId == all_sel.getId()) {
					initDataList("");
				} else if (checkedId == accept_sel.getId()) {
					initDataList("2");
				} else if (checkedId == unaccept_sel.getId()) {
					initDataList("N");
				}
				oPopWindow.dismiss();
			}
		});
	}

	/**
	 * Sets only the field the search matches on and clears the typed text. No request is made
	 * until the search button is pressed.
	 */
	private void initSearchByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
		final RadioButton AccNbr_rb = (RadioButton) parent
				.findViewById(R.id.AccNbr_rb);
		final RadioButton OrderTitle_rb = (RadioButton) parent
				.findViewById(R.id.OrderTitle_rb);
		OrderTitle_rb.setText("工单主题");
		final RadioButton WorkOrderCode_rb = (RadioButton) parent
				.findViewById(R.id.WorkOrderCode_rb);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId()) {
					searchType = "nbr";
				} else if (checkedId == OrderTitle_rb.getId()) {
					searchType = "ordertitle";
				} else if (checkedId == WorkOrderCode_rb.getId()) {
					// The button with id WorkOrderCode_rb sends "custname" as the search field.
					searchType = "custname";
				}
				sPopWindow.dismiss();
			}
		});
	}

	/**
	 * Appends a parsed page to the adapter and to mAlllist, then empties the list that was passed
	 * in.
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

	/**
	 * Builds an empty adapter with the same handler, detector and type that initDataList uses.
	 * setListAdapter must follow for the ListView to show it.
	 */
	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new PrivateWorkOrderBzListAdapter(this, mAppContext, tmpList,
				handler, mGestureDetector, zjzjkType);

	}

	/**
	 * Attaches the current adapter to the ListView.
	 */
	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	/*
	 * 请求远程数据
	 */
	private void loadRemoteData(String keyWord) {
		// Sends zjzjkType's user and job or the session's, plus pageIndex, the status filter, the
		// search field and value, and a page size of 10. The result goes to workOrderCallback.
		// loading(true) shows the dialog and hides the jump label until parseResult ends.
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		this.loading(true);
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		try {
			// zjzjkType defaults to "", so without intent extras the session user and current job
			// are sent.
			if (zjzjkType.equals("1")) {
				json.put("username", username);
				json.put("jobId", jobId);
			} else {
				json.put("username", SessionManager.getInstance().getUsername());
				json.put("jobId", SessionManager.getInstance()
						.getCurrentJob().getJobId());
			}
			json.put("pageIndex", pageIndex);
			json.put("KeyWord", keyWord);
			json.put("keyword", searchType);
			json.put("keyvalue", searchValue);
			json.put("pageSize", PAGE_SIZE);

			params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/private/page", json);
		} catch (JSONException e) {
			// Turns the loading state off again if the JSON can't be built.
			e.printStackTrace();
			this.loading(false);
		}
		Log.e(TAG, "提交：" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/private/page",
				params, JSONObject.class, workOrderCallback);
	}

	/**
	 * Each call builds a new progress dialog. Cancelling it aborts only the list request, even
	 * when a call request is the one running.
	 */
	private Dialog createPgDialog() {
		// 创建进度对话框
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Aborting workOrderCallback means parseResult doesn't run for the
						// cancelled request.
						workOrderCallback.abort();
						dialog.dismiss();

					}
				});
		return mPgDialog;
	}

	private void showLoadingBar() {
		this.tvMsg.setVisibility(View.GONE);
	}

	private void hideLoadingBar() {
		this.tvMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * true hides the jump label and shows the shared dialog, creating it if none exists. false
	 * restores the label and dismisses the dialog, so mPgDialog must already have been set.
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
	 * Results from the sub-activities aren't read, and the list comes back up to date through
	 * onResume.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A finger lift that ends a drag settles the menu before the event goes to the gesture
	 * detector, which drives onDown, onScroll and onSingleTapUp.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((MotionEvent.ACTION_UP == event.getAction()) && bIsScrolling) {
			onRelease();
		}

		return mGestureDetector.onTouchEvent(event);
	}

	private GestureDetector mGestureDetector;// 手势事件捕捉

	/**
	 * Starts each gesture by clearing the drag state and recording, from mainLayout's left margin,
	 * which direction onScroll may move.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		bIsScrolling = false;
		mScroll = 0;

		iLimited = 0;
		// 左外侧
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Left margin 0 means closed, negative means the menu is partly or fully open, and
		// positive sets the limit that blocks dragging it open.
		if (lp.leftMargin > 0) {
			// 不可向左拖动
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			// 不可向右拖动
			iLimited = -1;
		}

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

	/**
	 * distanceX is the previous x minus the current x, so a positive value means the finger moved
	 * left, which opens the menu.
	 */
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
	 * A tap toggles the menu: with the margin negative it closes by the full width, otherwise it
	 * starts opening at -SPEED.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Both branches slide the full menu width, so the menu ends fully open or fully closed.
		if (lp.leftMargin < 0) {
			SlideMenu menu = new SlideMenu();
			menu.execute(rightLayout.getLayoutParams().width, (int) SPEED);
		} else {
			SlideMenu menu = new SlideMenu();
			menu.execute(rightLayout.getLayoutParams().width, -(int) SPEED);
		}
		return true;
	}

	/**
	 * Shifts both panes by margin pixels, positive to the right. Each pane's right margin changes
	 * by the opposite amount, so its width stays the same and the two panes move as one.
	 */
	private void rollLayout(int margin) {
		// Resets the tapped row's arrow on the first move after a menu action has cleared bIsLeft.
		if (!bIsLeft) {
			if (image != null) image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}
		// Once two or more rows have been selected, the previous row's arrow is reset as well.
		if (clickCount > 1) {
			prevImage.setImageResource(R.drawable.arrow2);
		}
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
	 * Moves the panes by one scroll step, clamped so the menu never opens past its width or closes
	 * past zero. Example: menu width 300, left margin -250, distanceX 80 leaves room of 50, so
	 * mScroll becomes 50 and rollLayout(-50) brings the margin to -300.
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;
		mScroll = Math.round(distanceX);
		int distance = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();

		// Finger moving left: the room to open is the menu width minus how far it is already open,
		// or the positive margin itself when the margin is above zero.
		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				// 左外侧隐藏菜单时
				if (iLimited > 0) {
					return;// 限制右拉
				}
				// Room left before the menu is fully open.
				distance = lpRight.width - Math.abs(lp.leftMargin);
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}

			if (mScroll >= distance) {
				mScroll = distance;
			}

		} else if (mScroll < 0) {
			// Finger moving right: the room to close is the open distance. With the margin at 0 or
			// more that room stays 0, so mScroll is clamped to 0 and nothing moves.
			if (lp.leftMargin < 0) {
				// 右外侧隐藏右侧菜单
				distance = Math.abs(lp.leftMargin);
			}

			if (mScroll <= -distance) {
				mScroll = -distance;
			}

		}
		// A zero step skips rollLayout, which would otherwise still reset the arrow images.
		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}

	/**
	 * 松手后根据已滑出的距离，将右侧菜单完全展开或收回
	 */
	private void onRelease() {
		// Only a partly open menu is settled. More than half open slides on to fully open,
		// otherwise it slides shut. Example with width 300: margin -200 slides 100 left, margin
		// -100 slides 100 right.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			// 从右外侧滑动返回
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				SlideMenu menu = new SlideMenu();
				menu.execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -(int) SPEED);
			} else {
				SlideMenu menu = new SlideMenu();
				menu.execute(Math.abs(lp.leftMargin), (int) SPEED);
			}
		}
	}

	/**
	 * Animates a slide by splitting a total distance (params[0]) into SPEED-sized steps
	 * (params[1], signed for direction). Each step is posted as progress and applied on the main
	 * thread through rollLayout.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		/**
		 * The loop only posts progress and has no delay, so the step size controls the animation,
		 * not any timing.
		 */
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}

			// Rounds the step count up, so the last step covers the remainder. The step must be
			// nonzero. Example: 250 with step 30 gives 8 plus 1, so 9 steps.
			int times = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0) {
				++times;
			}

			for (int i = 0; i < times; ++i) {
				Integer[] values = new Integer[] { params[0], params[1], i + 1 };
				this.publishProgress(values);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}

			// distance is how far the panes will have moved after this step, and delta is what
			// remains of the total. A positive delta means a full step, otherwise only the
			// remainder is moved.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;

			int leftMargin;
			// Example: total 250, step 30, on the 9th update distance is 270 and delta is -20, so
			// the move is 30 - 20 = 10 and the nine steps add up to 250.
			if (values[1] < 0) {
				// 滚轴左移
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {
				// 滚轴右移
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			// A negative leftMargin here moves both panes left, which opens the menu.
			rollLayout(leftMargin);
		}

	}

	/**
	 * 按屏幕尺寸调整主布局和右侧菜单的位置
	 */
	private void resizeLayout() {
		// 获取屏幕的尺寸
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// 主Layout宽度为屏幕宽度
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// The list fills the screen width, so the menu just to its right stays off screen until
		// the panes shift.
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		// 滚轴始终向右隐藏
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		// Puts the menu's left edge at the right edge of the screen, with its right margin set to
		// minus its width so it keeps its full width off screen.
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	/**
	 * The back key closes an open menu instead of leaving the screen. Held-down repeats are
	 * ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			// Only a negative margin, meaning the menu is open, is handled here. Otherwise the key
			// goes to the default handling.
			if (lp.leftMargin != 0) {
				if (lp.leftMargin < 0) {
					SlideMenu menu = new SlideMenu();
					menu.execute(rightLayout.getLayoutParams().width,
							(int) SPEED);
					bIsLeft = false;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Replaces the adapter with a new one, fills it with the given rows or clears it when they are
	 * null or empty, and leaves mAlllist and the page state unchanged.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new PrivateWorkOrderBzListAdapter(this, mAppContext, tmpList,
				handler, mGestureDetector, zjzjkType);
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {

			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}

	/**
	 * Empties the row store after the base cleanup.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlllist.clear();
	}

	/**
	 * Saves only pageIndex, which onCreate reads back and refreshList steps back to the last
	 * loaded page.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("pageIndex", this.pageIndex);
	}

	/**
	 * Shows the loaded page as pageIndex - 1 with the total, rebuilds the page spinner from the
	 * total, and selects the loaded page in it. Example: with totalCount 25 the loop runs while i
	 * < 4, giving pages "1", "2" and "3", and after page 2 loads, pageIndex is 3, so index 1 ("2")
	 * is selected.
	 */
	public void setListFooter() {
		tv_currPage.setText("当前页: " + (pageIndex - 1) + " ");
		tv_orderCount.setText("总数:" + totalCount);

		List<String> lst = new ArrayList<String>();
		// The bound is integer division plus 2. totalCount 0 still gives one entry, "1".
		for (int i = 1; i < totalCount / PAGE_SIZE + 2; i++) {
			lst.add(i + "");
		}

		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lst);

		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_index.setAdapter(Adapter);

		// Spinner entries start at page 1 with index 0, so the loaded page pageIndex - 1 sits at
		// index pageIndex - 2, and index 0 is used when pageIndex is below 2.
		if (pageIndex - 2 >= 0) {
			sp_index.setSelection(pageIndex - 2);
		} else {
			sp_index.setSelection(0);
		}
		tvMsg.setText("跳转");
		tvMsg.setTextColor(Color.BLUE);
	}
}
