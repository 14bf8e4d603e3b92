/*
 * Shows one work order's details across four tabs (工单, 产品, 资源, 关联单) and offers a right-hand
 * slide-in menu for replying to the order or transferring it. onCreate reads the row map passed in
 * the intent; if its ExtState is "N" the order is first accepted on the server, and on success the
 * detail is loaded, otherwise the detail is loaded at once. Detail requests send the shared
 * OperType field, and parseDetailResult uses it to decide which tab's text to fill and which
 * loaded flag to set, so each tab fetches only once. The related-order tab pages through results
 * with pageIndex and a 【更多】 footer. The menu is moved by shifting the margins of the main and menu
 * layouts together, either in one jump from a fling or in SPEED-sized steps published by
 * SlideMenu.
 */
package com.welvitor.app.ui.workform.revision.kt.ktcj;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.kt.WorkOrderRelaKtListAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 拆机单详情
 *
 */
public class WorkOrderCJDetailActivity extends BaseActivity implements
		OnGestureListener, OnTouchListener {

	private static final String TAG = "WorkOrderCJDetailActivity";

	private static final String mTitleName = "拆机单详情";
	/**
	 * Row data passed in the intent under "map"; initMenus copies its fields into the single-value
	 * fields below, and the option menu reads it again when building extras for the next screen.
	 */
	private Map<String, String>           map_;

	private String accNbr;// 电话号码
	private String contactPhone;// 联系电话
	private String productCode; // 业务类型
	private String workOrderId;// 工单标识
	private String workOrderCode;// 工单标识编码
	private String orderCode;// 订单编码
	private String extState;// 工单环节状态
	private String orderId; 
	private String staffId;
	private String areaCode;

	private ListView listView;
	private TextView detailInfo_workorder, detailInfo_product,
			detailInfo_resource;
	private WorkOrderRelaKtListAdapter adapter;
	private Dialog mPgDialog;
	private Resources res;

	/**
	 * Number of rows the adapter holds after the last related-order page; the footer compares it
	 * with totalCount to decide whether another page exists.
	 */
	private int currCount;// 当前的记录 数量
	private long totalCount; // 服务器返回总的数量值
	
	private LinearLayout zhuanpailayout;

	private AjaxCallback<JSONObject> relaWorkOrderCallback,
			workOrderDetailCallback,
			workOrderCallback;
	
	private LinearLayout linearLayoutReply;//回复工单
	private Map<String, String> dataMap;     //工单信息

	/**
	 * Set by the footer click and cleared again after each related-order response is handled.
	 */
	private boolean loadMore; // 是否是点击【更多】的请求

	// 右侧菜单区域
	private LinearLayout rightLayout;

	// 滑动处理区域
	private RelativeLayout mainLayout;

	private GestureDetector mGestureDetector;

	// 菜单是否处于滚动状态
	private boolean bIsScrolling = false;

	private TextView tvMsg;// 显示更多
	private ImageButton ibtnRefresh;
	/**
	 * Pixels moved per SlideMenu step; its sign passed to SlideMenu picks the direction (negative
	 * opens the menu, positive closes it).
	 */
	private static final int SPEED = 30;
	private int mScroll = 0;
	/**
	 * Sign of the main layout's left margin captured in onDown (1 = shifted right, -1 = menu open,
	 * 0 = closed); a left fling or scroll is ignored when it is positive.
	 */
	private int iLimited = 0;
	private boolean bIsLeft = true;
	private Drawable backDrawable;// 右侧按钮原始图标
	private int curSelectedPos;// 当前选定的列表项
	/**
	 * Request code used when launching the transfer screen.
	 */
	public static final int A = 300;
	private LinearLayout listFooter;
	/**
	 * Request code for the reply screen; onActivityResult only looks at the result code, so both
	 * request codes are handled alike.
	 */
	private static final int OPEN_REPLY_ORDER_REQUEST = 232;

	
	String isDial = "0";

	/**
	 * Per-tab "already loaded" flags; the tab listener refetches only while a flag is false, and
	 * the response parsers set them true when data arrives. The work-order tab starts true because
	 * onCreate loads it directly.
	 */
	private Boolean loadWorkorder = true,loadProduct= false,
			loadResource= false,loadRela= false;

	/**
	 * Which detail section the next request asks for; it is also read by parseDetailResult to
	 * decide which TextView to fill.
	 */
	private String OperType = "WORKORDER";
	/**
	 * 1-based page of related orders to fetch next; advanced only when a page returns at least one
	 * row.
	 */
	private int pageIndex = 1;
	private int PAGE_SIZE = 10;
	private String isFtth;
	private String isFlowZlht;//流程模板

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showSupportActionBar(mTitleName, true, true);
		// Reuses the action bar's right button as the menu toggle; its original drawable is kept
		// so onDestroy can put it back.
		ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.right_btn);

		this.backDrawable = ibtnRefresh.getDrawable();
		ibtnRefresh.setImageResource(R.drawable.icon_menu);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutParams l = (LayoutParams) mainLayout.getLayoutParams();
				// A negative left margin means the menu is at least partly open, so a positive
				// step closes it; otherwise a negative step opens it by the full menu width.
				if (l.leftMargin < 0) {
					new SlideMenu().execute(rightLayout.getLayoutParams().width,
							SPEED);
				} else {
					new SlideMenu().execute(rightLayout.getLayoutParams().width,
							-SPEED);
				}
			}
		});

		res = getResources();
		// The progress dialog is shown before the layout is set and is dismissed by whichever
		// response callback arrives first.
		mPgDialog = createPgDialog();
		mPgDialog.show();

		setContentView(R.layout.work_order_full_detail_cj);

		createTabHost();// 创建标签页

		initControls();

		// 点击列表时传来的参数
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			workOrderId = bundle.getString("WorkOrderID");
			orderId = bundle.getString("OrderID");
			staffId = SessionManager.getInstance().getStaffId() + "";

			map_ = (Map<String, String>) bundle.getSerializable("map");
			Log.e(TAG, "map_=" + map_);
			curSelectedPos = bundle.getInt("curSelectedPos");

			extState = bundle.getString("ExtState");
		    isFtth=bundle.getString("IsFtth");
			isFlowZlht =bundle.getString("IsFlowZlht");//流程模板

			// Must run before any request below, since acceptWorkOrder and loadOrderData pass
			// these callback fields to aQuery.
			initAjaxCallback();

			if (map_ != null && map_.size() > 0) {

				
				// "N" marks an order not yet taken; acceptance runs first and its success path
				// calls loadOrderData, so the detail is loaded in either branch.
				if ("N".equals(map_.get("ExtState"))) { // 未接单，要调用接单接口
					acceptWorkOrder();
				} else {
					loadOrderData();
				}
			}

		}

	}
	
	/**
	 * 接单
	 */
	private void acceptWorkOrder() {
		JSONObject json = new JSONObject();
		// If building the JSON throws, params stays an empty map and the request is still sent.
		Map<String, Object> params = Collections.emptyMap();
		try {
			json.put("QueryMethod", "acceptWorkOrderForEBiz");
			json.put("WorkOrderID", workOrderId);
			json.put("StaffId", staffId);
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("AcceptComment", "手机接单");

			params = ParamHelper.buildJSONParam(json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/order/accept", params, JSONObject.class,
				workOrderCallback);
	}

	@Override
	protected void onDestroy() {
		// Puts back the button icon captured in onCreate before it was replaced by the menu icon.
		ibtnRefresh.setImageDrawable(backDrawable);
		super.onDestroy();
	}

	private void createTabHost() {
		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// 创建一个按钮
		View view1 = this.getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView title1 = (TextView) view1.findViewById(R.id.tv);

		title1.setText("工单");

		View view2 = this.getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView title2 = (TextView) view2.findViewById(R.id.tv);

		title2.setText("产品");

		View view3 = this.getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView title3 = (TextView) view3.findViewById(R.id.tv);
		title3.setText("资源");

		View view4 = this.getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView title4 = (TextView) view4.findViewById(R.id.tv);
		title4.setText("关联单");

		TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator(view1)
				.setContent(R.id.tabs1);
		TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator(view2)
				.setContent(R.id.tabs2);
		TabSpec tab3 = tabHost.newTabSpec("tab3").setIndicator(view3)
				.setContent(R.id.tabs3);
		TabSpec tab4 = tabHost.newTabSpec("tab4").setIndicator(view4)
				.setContent(R.id.tabs4);

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);

		tabHost.setCurrentTab(0);// 默认显示第一个tab的内容

		// 切换时的监听
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG, tabId);
				
				// Each tab triggers a fetch only the first time it is opened (its loaded flag is
				// still false); the first three share loadOrderData and differ only in OperType,
				// while the related-order tab uses its own paged request.
				if ("tab2".equals(tabId) && ! loadProduct ) {
					OperType = "PRODUCT";
					loadOrderData();
				} 
				else if ("tab3".equals(tabId) && ! loadResource ) {
					OperType = "RES";
					loadOrderData();
				} 
				else if ("tab4".equals(tabId) && ! loadRela ) {
					OperType = "RELAORDER";
					
					// Creates a fresh empty adapter, then requests the page at the current
					// pageIndex.
					initDataList();
				} 
				else 
				{
					if ("tab1".equals(tabId) && ! loadWorkorder ) {
						OperType = "WORKORDER";
						loadOrderData();
					}
				}

			}

		});
	}

	/**
	 * Shared handler for the two menu entries: it packs the current order's identifiers into a
	 * bundle, slides the menu shut, then starts the reply or transfer screen for a result.
	 * OrderCode is taken from the map's "Sonbr" entry.
	 */
	private OnClickListener optListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Bundle bd1 = new Bundle();

			bd1.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
			bd1.putSerializable("OrderID", map_.get("OrderID"));
			bd1.putSerializable("OrderCode", map_.get("Sonbr"));
			bd1.putSerializable("AlertState", map_.get("AlertState"));
			bd1.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
			bd1.putInt("position", curSelectedPos);

			int iShift = rightLayout.getLayoutParams().width;
			// A positive step over the full menu width closes the menu before the next screen
			// opens.
			new SlideMenu().execute(iShift, SPEED);
			bIsLeft = false;

			switch (arg0.getId()) {

			// 回复工单
			case R.id.linearLayoutReplyOrder:
				Intent openReplyPage = new Intent(WorkOrderCJDetailActivity.this,
						ReplyOrderKtActivity.class);
				openReplyPage.putExtras(bd1);

				startActivityForResult(openReplyPage, OPEN_REPLY_ORDER_REQUEST);	
				break;
				
            // 转派
			case R.id.zhuanpailayout:
				bd1.putSerializable("OrderClass", "10S");
				Intent toSendActivity = new Intent(WorkOrderCJDetailActivity.this,
						ToSendActivity.class);
				toSendActivity.putExtras(bd1);
				startActivityForResult(toSendActivity, A);// 转派
				break;

			}

		}
	};

	private void initControls() {
		rightLayout = ((LinearLayout) findViewById(R.id.rightLayout));
		mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
		
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder); //回复工单
		zhuanpailayout = (LinearLayout) findViewById(R.id.zhuanpailayout);
		

		// Both the menu and the main area route touches to onTouch, which feeds the gesture
		// detector used for flings.
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		detailInfo_workorder = (TextView) findViewById(R.id.detailInfo_workorder);
		detailInfo_product = (TextView) findViewById(R.id.detailInfo_product);
		detailInfo_resource = (TextView) findViewById(R.id.detailInfo_resource);

		// 底部【更多】设置
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);

		listView = (ListView) findViewById(R.id.listViewWorkOrder);
		// The footer is added before any adapter is set; its click loads the next related-order
		// page.
		listView.addFooterView(listFooter);
		listFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPgDialog = createPgDialog();

				// Only requests another page while fewer rows are shown than the server's total,
				// e.g. currCount 10 of totalCount 25 fetches page 2; with totalCount 0 nothing is
				// sent.
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG,
							"list_footer clicked. loadRemoteData request.");

					loadRelaData();
				}
			}
		});

		// Places the menu just past the right screen edge so it starts hidden.
		resizeLayout();
	}

	private void initMenus() {

		// Called before every detail request, so the menu listeners are rebound and the order
		// fields refreshed from map_ each time; map_ must be non-null here.
		dataMap = map_;
		
		linearLayoutReply.setOnClickListener(optListener); 
		zhuanpailayout.setOnClickListener(optListener); 
		
		
		workOrderId = map_.get("WorkOrderID");
		workOrderCode = map_.get("WorkOrderCode");
		orderCode = map_.get("OrderCode");
		contactPhone  =map_.get("ContactPhone");
		orderId = map_.get("OrderID");
		accNbr = map_.get("AccNbr");
		productCode = map_.get("ProductCode");
		areaCode = map_.get("AreaCode");
				 
		zhuanpailayout.setVisibility(View.VISIBLE);
		
		linearLayoutReply.setVisibility(View.VISIBLE);

	}
	
	public void goChangeXian(String toApkPage,String topage,String accNbr){
   	}
       public void goChangeLine(String toApkPage,String topage,String accNbr){
       }
	
	
	private void loadOrderData() {
		 
		// Fills the order fields and enables the menu before the request, so workOrderId and
		// orderId hold the map's values when the JSON is built.
		initMenus();
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();
		try {
			json.put("OrderID", orderId);
			json.put("OperType", OperType);
			json.put("WorkOrderID", workOrderId);      //工单ID
			params = ParamHelper.buildJSONParam(json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.e(TAG, "请求参数json:" + json.toString());
		// Captures the section asked for now; the user may switch tabs before the reply arrives
		// and change OperType.
		final String reqOperType = OperType;
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/workorder/detail", params, JSONObject.class,
				new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Restores the requested section before parsing, so the reply fills the tab it was
				// asked for rather than the tab now selected.
				OperType = reqOperType;
				workOrderDetailCallback.callback(url, json, status);
			}
		});

	}

	/**
	 * 加载关联单数据
	 */
	private void initDataList() {
		// Starting with an empty list means the related-order tab is rebuilt from scratch; rows
		// are appended later through addFromFooter.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderRelaKtListAdapter(WorkOrderCJDetailActivity.this,
				mAppContext, tmpList);
		listView.setAdapter(adapter);
		mPgDialog = createPgDialog();
		mPgDialog.show();
		loadRelaData();
	}

	/**
	 * 加载服务器数据
	 */
	private void loadRelaData() {
		Log.d(TAG, "调用loadRelaData, 获取服务器的数据");

		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		try {
			json.put("OrderID", orderId);
			json.put("WorkOrderID", workOrderId);      //工单ID
			json.put("OperType", "RELAORDER");

			// Paging values: page pageIndex of PAGE_SIZE (10) rows; e.g. the third request asks
			// for rows 21–30 on the server side.
			json.put("pageIndex", pageIndex);
			json.put("pageSize", PAGE_SIZE);

			json.put("QueryMethod", "selRelaWorkOrderByPage");

			params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e(TAG, "请求参数json:" + json.toString());

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page", params,
				JSONObject.class, relaWorkOrderCallback);
	}

	private void initAjaxCallback() {

		// Acceptance response: on success parseResult reloads the detail; in every case the
		// progress dialog is closed if still showing.
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};

		// 关联单列表数据
		relaWorkOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseRelaResult(url, json, status); // 解析关联单
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};

		// 工单详情
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseDetailResult(url, json, status); // 解析工单详情
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Any child returning REFRESH (reply or transfer done) passes REFRESH on to this screen's
	 * caller and closes it; other results leave the screen as is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 回复工单后，反馈信息
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH) {
			setResult(BaseConstants.ActivityCallbackOpt.REFRESH);
			finish();
			return;
		}

	}

	private void parseDetailResult(final String url, final JSONObject json,
			final AjaxStatus status) {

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
					// Only the first element of "workorderDetail" is read; a missing or empty
					// array changes nothing and leaves the tab's flag false so the next visit
					// retries.
					JSONArray orderArr = json.optJSONArray("workorderDetail");

					int len = orderArr != null ? orderArr.length() : 0;

					if (orderArr != null && len != 0) {

						JSONObject itemObj = (JSONObject) orderArr.get(0);

						// 工单信息
						if ("WORKORDER".equals(OperType)) {
							detailInfo_workorder
									.setText(itemObj.optString("DetailInfo", "").replace("\\n", "\n"));
							loadWorkorder = true;
						} else if ("PRODUCT".equals(OperType)) {
							detailInfo_product.setText(itemObj.optString("DetailInfo", "").replace("\\n", "\n"));
							loadProduct = true;
						} else if ("RES".equals(OperType)) {
							detailInfo_resource.setText(itemObj.optString("DetailInfo", "").replace("\\n", "\n"));
							loadResource = true;
						} else if ("RELAORDER".equals(OperType)) {
							// The related-order section has no text view; only its flag is set.
							loadRela = true;
						}

					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		};

		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};

		handler.handle(url, json, status, parser);
	}

	private void parseResult(final String url, final JSONObject json,
			final AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {

				// Acceptance succeeded, so the detail is fetched with the current OperType, which
				// is "WORKORDER" at this point.
				loadOrderData();// 重新加载当前工单的信息
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
		};

		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}

	/**
	 * 关联工单
	 */
	private void parseRelaResult(final String url, final JSONObject json,
			final AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");

				int len = workOrderArr != null ? workOrderArr.length() : 0;

				if (workOrderArr != null && len != 0) {
					JSONObject itemObj;
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(
							len);

					for (int i = 0; i < len; i++) {
						itemObj = workOrderArr.getJSONObject(i);

						// Each related row is copied into a fresh map with every missing key
						// defaulting to "", so the adapter never sees null values.
						Map<String, String> map_ = new HashMap<String, String>();
						map_.put("WorkOrderID",
								itemObj.optString("WorkOrderID", ""));
						map_.put("OrderCode",
								itemObj.optString("OrderCode", ""));
						map_.put("ServiceName",
								itemObj.optString("ServiceName", ""));
						map_.put("AccNbr", itemObj.optString("AccNbr", ""));
						map_.put("CustName", itemObj.optString("CustName", ""));
						map_.put("OrderID", itemObj.optString("OrderID", ""));
						map_.put("ContactPhone",
								itemObj.optString("ContactPhone", ""));
						map_.put("LanId", itemObj.optString("LanId", ""));
						map_.put("Address", itemObj.optString("Address", ""));

						map_.put("WorkOrderType",
								itemObj.optString("WorkOrderType", ""));
						map_.put("BokTime", itemObj.optString("BokTime", "")); // 预约时间
						map_.put("ExtState", itemObj.optString("ExtState", ""));
						map_.put("CreateDate",
								itemObj.optString("CreateDate", ""));
						map_.put("AlertState",
								itemObj.optString("AlertState", ""));
						map_.put("BookState", itemObj.optString("BookState", ""));
						map_.put("IsFtth", itemObj.optString("IsFtth", ""));
						map_.put("IsFlowZlht", itemObj.optString("IsFlowZlht", ""));
						map_.put("WorkOrderCode",
								itemObj.optString("WorkOrderCode", ""));

						list.add(map_);
					}

					// Rows are appended to the adapter, and pageIndex moves on only after a
					// non-empty page, so an empty page is asked for again on the next click.
					inputListData(list);
					loadRela = true;
					pageIndex++;
				}

				// Counter shown in the footer, e.g. after two pages of 10 with a total of 25 it
				// reads "当前(20/25) 更多".
				currCount = adapter.getCount();
				totalCount = json.optLong("totalCount", 0);
				tvMsg.setText("当前(" + currCount + "/" + totalCount + ") " + "更多");
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// On a server failure the list is emptied and the footer shows only "更多".
				adapter.removeAllItems();// 清空数据
				tvMsg.setText("更多");
			}
		};

		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};

		handler.handle(url, json, status, parser);

		// Clears the footer flag after every related-order response, whether or not the parser
		// succeeded.
		if (loadMore) {
			loadMore = false;
		}
	}

	/**
	 * 添加从footer里获取的数据
	 * */
	private void inputListData(List<Map<String, String>> list) {
		adapter.addFromFooter(list);
	}

	/**
	 * Builds a progress dialog with the loading string; cancelling it only dismisses it and does
	 * not stop the pending request.
	 */
	private Dialog createPgDialog() {
		Dialog dialog = new DialogFactory().createProgressDialog(
				WorkOrderCJDetailActivity.this,
				res.getString(R.string.loading_and_wait));

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	// gesture = ============================================

	/**
	 * 分步移动布局：参数为总距离和每步距离（带方向）
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}

			// Steps needed = total distance / step size, rounded up; e.g. 200 px at 30 px gives 6
			// full steps plus one for the remainder = 7.
			int count = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0) {
				count++;
			}

			// Each step is published to the UI thread as (total, signed step, step number), since
			// layout params must be changed there.
			for (int i = 0; i < count; i++) {
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}

			// iDestMargin is the distance still left after this step; while positive a full step
			// is moved, otherwise only the remainder. For 200 px at -30 the 7th step has iDis 210,
			// iDestMargin -10, so it moves -(30-10) = -20, giving 6×30+20 = 200 in all.
			int iDis = Math.abs(values[1]) * values[2];
			int iDestMargin = values[0] - iDis;

			int iMargin = 0;
			if (values[1] < 0) {
				if (iDestMargin > 0) {
					iMargin = values[1];
				} else {
					iMargin = -(Math.abs(values[1]) - Math.abs(iDestMargin));
				}

			} else {
				if (iDestMargin > 0) {
					iMargin = values[1];
				} else {
					iMargin = Math.abs(values[1]) - Math.abs(iDestMargin);
				}

			}

			rollLayout(iMargin);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Finishing a drag that marked bIsScrolling lets onRelease snap the menu fully open or
		// shut.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (bIsScrolling) {
				onRelease();
			}
		}

		// The detector's result decides whether this view consumes the event.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Resets per-gesture state and records the margin's sign at touch-down for the left-swipe
		// limit in onFling.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;

		LayoutParams lpMain = (LayoutParams) mainLayout.getLayoutParams();
		if (lpMain.leftMargin > 0) {
			iLimited = 1;
		} else if (lpMain.leftMargin < 0) {
			iLimited = -1;
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling moves the menu in one jump instead of in SlideMenu steps.
		bIsScrolling = true;
		int iLen = 0;
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		LayoutParams lpRight = (LayoutParams) rightLayout.getLayoutParams();

		// A left swipe needs more than 100 px horizontal travel and more than 50 px/s horizontal
		// speed; the right swipe below uses the same thresholds.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 50) {
			Log.e("onFling", "左滑");

			if (lp.leftMargin > 0) {
				iLen = lp.leftMargin;
			} else if (lp.leftMargin <= 0) {
				if (iLimited > 0) {
					return false;
				}

				// Distance still needed to show the whole menu, e.g. menu width 300 with margin
				// -100 gives 200, and rollLayout(-200) completes the opening.
				iLen = lpRight.width - Math.abs(lp.leftMargin);
			}

		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 50) {
			Log.e("onFling", "右滑");

			// A right swipe only closes an open menu: rollLayout gets +|leftMargin|, bringing the
			// margin back to 0; with the menu closed iLen stays 0 and nothing moves.
			if (lp.leftMargin < 0) {
				iLen = -Math.abs(lp.leftMargin);
			}

		} else {
			return false;
		}

		rollLayout(-iLen);

		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views get the event first, then the activity-level detector also sees it so flings work
		// anywhere on screen; the detector's result is returned.
		super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时先收起右侧菜单
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
			// When the menu is open a closing slide is started; the key is still passed to the
			// default handling afterwards.
			if (lp.leftMargin != 0 && lp.leftMargin < 0) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width,
						SPEED);
				bIsLeft = false;
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void rollLayout(int leftMargin) {
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		// Both layouts move by the same delta; adding to leftMargin and subtracting from
		// rightMargin keeps each width unchanged. E.g. with a 1080 px screen and 300 px menu,
		// rollLayout(-300) puts the main area at -300 and the menu at 780, fully visible.
		lp.leftMargin += leftMargin;
		lp.rightMargin -= leftMargin;
		mainLayout.setLayoutParams(lp);

		LayoutParams lpRight = (LayoutParams) rightLayout.getLayoutParams();
		lpRight.leftMargin += leftMargin;
		lpRight.rightMargin -= leftMargin;
		rightLayout.setLayoutParams(lpRight);
	}

	/**
	 * Converts a drag distance into a margin shift: positive values open the menu, negative values
	 * close it, each limited so the menu cannot move past fully open or fully closed.
	 */
	private void onScroll(float fScroll) {
		bIsScrolling = true;
		mScroll = Math.round(fScroll);
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();

		LayoutParams lpRight = (LayoutParams) rightLayout.getLayoutParams();

		if (mScroll > 0) {
			int iLen = 0;
			if (lp.leftMargin > 0) {
				iLen = lp.leftMargin;
			} else if (lp.leftMargin <= 0) {
				if (iLimited > 0) {
					return;
				}

				iLen = lpRight.width - Math.abs(lp.leftMargin);
			}

			// Clamps an opening drag to the distance still hidden, e.g. 250 px asked with 200 px
			// left becomes 200.
			if (mScroll >= iLen) {
				mScroll = iLen;
			}
		} else if (mScroll < 0) {
			int iLen = 0;
			if (lp.leftMargin < 0) {
				iLen = Math.abs(lp.leftMargin);
			}

			// Clamps a closing drag to the current offset so the main area never shifts right of
			// 0.
			if (mScroll <= -iLen) {
				mScroll = -iLen;
			}
		}

		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}

	private void onRelease() {
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();

		// Snap rule on release: open by more than half the menu width finishes opening the
		// remaining width, otherwise it slides back by the current offset; e.g. width 300 at -180
		// opens the last 120 px, at -120 closes 120 px.
		if (lp.leftMargin < 0) {
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		// The main area is fixed to the screen width so shifting its margin slides it partly
		// off-screen instead of shrinking it.
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		LayoutParams rlp = (LayoutParams) rightLayout.getLayoutParams();

		// The menu starts just past the right edge (e.g. screen 1080, menu 300 spans 1080–1380),
		// so a shift of minus its width brings it fully into view.
		rlp.leftMargin = dm.widthPixels;
		rlp.rightMargin = -rlp.width;
		rightLayout.setLayoutParams(rlp);
		Log.d(TAG, "right l.margin = " + rlp.leftMargin);
	}


}
