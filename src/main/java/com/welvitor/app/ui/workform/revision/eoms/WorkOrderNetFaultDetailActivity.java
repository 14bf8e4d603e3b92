/*
 * Shows one fault work order's details, taken from the "map" extra of the launching intent, on a
 * first tab, and fetches the dispatch log text over HTTP the first time the second tab is chosen.
 * A menu panel, rightLayout, sits just past the right screen edge. It slides in and out because
 * every move shifts the margins of both mainLayout and rightLayout together. The action-bar
 * button, horizontal flings, the back key and SlideMenu's stepped animation all drive these moves.
 * The menu's reply and annotation entries open other activities for a result, and a REFRESH result
 * is passed back to this screen's caller, which then closes.
 */
package com.welvitor.app.ui.workform.revision.eoms;

import android.app.Dialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单详细信息
 * 
 */
public class WorkOrderNetFaultDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private final static String mTitleName = "故障详情";
	private static String TAG = WorkOrderNetFaultDetailActivity.class.getName();
	private TextView send_tv;
	private TextView send_depart_tv;
	private TextView send_time_tv;
	private TextView fault_alarm_tv;
	private TextView fault_limit_tv;
	private TextView faultkind_tv;
	private TextView ordergrade_tv;
	private TextView faultsource_tv;
	private TextView busitype_tv;//业务类型
	private TextView faultgrade_tv;
	private TextView fault_desc_tv;
	private TextView happentime_tv;//发生时间
	private TextView isimportant_tv;
	private TextView sitecode_tv;
	private TextView area_tv;//地市代码
	private TextView fault_arrive_time_tv;
	private TextView detailInfo_product;
	private GestureDetector mGestureDetector;
	private ImageButton ibtnRefresh;
	private RelativeLayout mainLayout;
	private LinearLayout rightLayout;
	private LinearLayout linearLayoutReply = null;// 回复工单
	private LinearLayout linearLayoutWorkOrderPz = null;// 工单批注
	/**
	 * Pixels moved per animation step. A positive value slides the content right, which closes the
	 * menu; a negative value slides it left, which opens it.
	 */
	private static final int SPEED = 30;
	/**
	 * Read from the extras and forwarded unchanged as "position" to the reply and annotation
	 * screens.
	 */
	private int curSelectedPos;
	/**
	 * Set by onFling and cleared by onDown. On ACTION_UP, onTouch calls onRelease only when it is
	 * set, so a plain tap never snaps the menu.
	 */
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Sign of mainLayout's leftMargin when a gesture starts: 1 if shifted right, -1 if shifted
	 * left (menu at least partly open), 0 at rest. onFling ignores a left fling when it is
	 * positive.
	 */
	private int iLimited = 0;
	private boolean bIsLeft = true;
	private Map<String, String> dataMap;
	/**
	 * The order's fields as strings. initMenus, loadOrderData and optListener call get on it with
	 * no null check, so they rely on the extras having supplied it.
	 */
	private Map<String, String> map_;// 基本信息map
	private Resources res;
	private Context context;
	private Dialog mPgDialog;

	private AjaxCallback<JSONObject> workOrderDetailCallback;
	private AjaxCallback<JSONObject> workOrderCallback;
	/**
	 * onActivityResult ignores requestCode, so these codes only label the launches.
	 */
	public static final int OPEN_REPLY_ORDER_REQUEST = 0xE8;
	public static final int OPEN_ORDER_PZ_REQUEST = 0xF1;// 批注
	private String workOrderId;

	private String flag;
	private String bookState;

	private Boolean loadWorkorder = true;
	/**
	 * Becomes true only after a response with a non-empty log. Until then, every switch to tab2
	 * sends the request again.
	 */
	private Boolean loadProduct = false;// 是否加载过产品信息
	private String OperType = "WORKORDER";
	/**
	 * The action-bar button's icon before it is swapped for the menu icon; onDestroy puts it back.
	 */
	private Drawable backDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_workorder_fault_detail_net);
		context = this;
		showSupportActionBar(mTitleName, true, true);

		// The action bar's right button becomes the menu toggle.
		ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.right_btn);
		backDrawable = ibtnRefresh.getDrawable();
		ibtnRefresh.setImageResource(R.drawable.icon_menu);
		ibtnRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
						.getLayoutParams();
				// A negative leftMargin means the content is shifted left and the menu shows, so
				// the whole menu width is rolled back right to close it.
				if (lp.leftMargin < 0) {
					new SlideMenu()
							.execute(rightLayout.getLayoutParams().width, SPEED);
				} else {
					// 初始菜单按钮
					initMenus();
					// Entry visibility is set from the current order status before the menu opens.
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width, -SPEED);
				}
			}
		});

		res = getResources();
		createTabHost();

		// Must run before fillOrderInfo, which writes into the views looked up here.
		initControls();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// Unchecked cast; the extra must be a serializable map of string keys to string
			// values.
			map_ = (Map<String, String>) bundle.getSerializable("map");
			Log.e(TAG, "map_=" + map_);
			curSelectedPos = bundle.getInt("curSelectedPos");
			// 填写基础信息
			fillOrderInfo();
		}
		// Sets the callback that loadOrderData and the progress dialog's cancel listener use. Tab
		// changes only come from the user after onCreate, so the callback exists before any
		// request.
		initAjaxCallback();
	}

	/**
	 * Builds two tabs, "tab1" for the order fields and "tab2" for the dispatch log, and loads the
	 * log lazily on the first switch to tab2.
	 */
	private void createTabHost() {
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		View tab1 = getLayoutInflater().inflate(R.layout.tab_button, null);
		TextView tv1 = (TextView) tab1.findViewById(R.id.tv);
		tv1.setText("工单详情");
		View tab2 = getLayoutInflater().inflate(R.layout.tab_button, null);
		TextView tv2 = (TextView) tab2.findViewById(R.id.tv);
		tv2.setText("派发日志");
		View tab3 = getLayoutInflater().inflate(R.layout.tab_button, null);
		TextView tv3 = (TextView) tab3.findViewById(R.id.tv);

		TabSpec tab1Spec = tabHost.newTabSpec("tab1").setIndicator(tab1)
				.setContent(R.id.tabs1);
		TabSpec tab2Spec = tabHost.newTabSpec("tab2").setIndicator(tab2)
				.setContent(R.id.tabs2);

		tabHost.addTab(tab1Spec);
		tabHost.addTab(tab2Spec);

		tabHost.setCurrentTab(0);

		// 选项卡切换监听事件
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG, tabId);
				// The request goes out only while loadProduct is false, so a successful load is
				// not repeated.
				if ("tab2".equals(tabId) && !loadProduct) {
					
					loadOrderData();
				}
			}

		});
	}

	/**
	 * Needs setContentView to have run. It ends with resizeLayout, which places the menu off the
	 * right edge.
	 */
	private void initControls() {
		send_tv=(TextView) findViewById(R.id.send_tv);
		send_depart_tv = (TextView) findViewById(R.id.send_depart_tv);
		send_time_tv =(TextView) findViewById(R.id.send_time_tv);
		busitype_tv =(TextView) findViewById(R.id.busitype_tv);
		faultkind_tv =(TextView) findViewById(R.id.faultkind_tv);
		faultgrade_tv =(TextView) findViewById(R.id.faultgrade_tv);
		fault_desc_tv = (TextView) findViewById(R.id.fault_desc_tv);
		faultsource_tv = (TextView) findViewById(R.id.faultsource_tv);
		happentime_tv =(TextView) findViewById(R.id.happentime_tv);
		fault_alarm_tv = (TextView) findViewById(R.id.fault_alarm_tv);
		fault_limit_tv = (TextView) findViewById(R.id.fault_limit_tv);
		ordergrade_tv =(TextView) findViewById(R.id.ordergrade_tv);
		isimportant_tv =(TextView) findViewById(R.id.isimportant_tv);
		sitecode_tv = (TextView) findViewById(R.id.sitecode_tv);
	    area_tv= (TextView) findViewById(R.id.area_tv);
		fault_arrive_time_tv =(TextView) findViewById(R.id.fault_arrive_time_tv);
		
		detailInfo_product = (TextView) findViewById(R.id.detailInfo_product);

		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);
		linearLayoutWorkOrderPz = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderPz);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		// The activity is the listener. Long press is turned off so a held finger does not end the
		// gesture as a long press.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		resizeLayout();
	}

	/**
	 * 填写工单基础信息
	 */
	private void fillOrderInfo() {

		// With a null or empty map the views keep their layout text; otherwise each missing key
		// shows as an empty string.
		if (map_ != null && map_.size() > 0) {
			send_tv.setText(map_.get("port_person_id") == null ? "" : map_
					.get("port_person_id").toString());
			send_depart_tv
					.setText(map_.get("port_depart_id") == null ? "" : map_
							.get("port_depart_id").toString());
			send_time_tv.setText(map_.get("port_time") == null ? "" : map_
					.get("port_time").toString());
			busitype_tv
			.setText(map_.get("business_type") == null ? "" : map_.get(
					"business_type").toString());
			faultkind_tv.setText(map_.get("fault_type") == null ? "" : map_
					.get("fault_type").toString());
			faultgrade_tv.setText(map_.get("fault_level") == null ? "" : map_
					.get("fault_level").toString());
			fault_desc_tv.setText(map_.get("fault_describe") == null ? ""
					: map_.get("fault_describe").toString());
			faultsource_tv.setText(map_.get("fault_origin") == null ? "" : map_
					.get("fault_origin").toString());
			happentime_tv.setText(map_.get("fault_time") == null ? "" : map_
					.get("fault_time").toString());
			fault_alarm_tv.setText(map_.get("alarm_type") == null ? "" : map_
					.get("alarm_type").toString());
			fault_limit_tv.setText(map_.get("order_limit") == null ? "" : map_
					.get("order_limit").toString());
			ordergrade_tv.setText(map_.get("order_level") == null ? "" : map_
					.get("order_level").toString());
			isimportant_tv.setText(map_.get("is_important") == null ? "" : map_
					.get("is_important").toString());
			sitecode_tv.setText(map_.get("site_code") == null ? "" : map_
					.get("site_code").toString());
		    area_tv.setText(map_.get("area_id") == null ? "" : map_
					.get("area_id").toString());
			fault_arrive_time_tv.setText(map_.get("arrive_time") == null ? "" : map_
					.get("arrive_time").toString());	
		}
	}



	// 初始化 订单操作菜单事件
	protected void initMenus() {
		dataMap = map_;
		// The reply and annotation entries are shown and clickable only when order_status equals
		// "0000"; for any other status both are hidden.
		if ("0000".equals(map_.get("order_status"))) {
			linearLayoutReply.setOnClickListener(optListener);
			linearLayoutReply.setVisibility(View.VISIBLE);
			linearLayoutWorkOrderPz.setVisibility(View.VISIBLE);
			linearLayoutWorkOrderPz.setOnClickListener(optListener);
		} else {
			linearLayoutReply.setVisibility(View.GONE);
			linearLayoutWorkOrderPz.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the order_code in a JSON body built by ParamHelper and shows a cancellable progress
	 * dialog. The reply arrives in workOrderDetailCallback, which writes the log into
	 * detailInfo_product.
	 */
	private void loadOrderData() {

		JSONObject json = new JSONObject();
		try {
			json.put("order_code", map_.get("order_code"));

			Map<String, Object> params = ParamHelper
					.buildJSONParam(
							"http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder/detail",
							json);
			mPgDialog = createPgDialog();
			mPgDialog.show();
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder/detail",
					params, JSONObject.class, workOrderDetailCallback);

		} catch (Exception ex) {
			// Any exception while building or sending the request shows a generic error alert.
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
			mPgDialog.dismiss();
		}

	}

	private void initAjaxCallback() {

		// The dialog is dismissed before parsing, so it closes whether or not the response is
		// usable.
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject json, AjaxStatus status) {

				// 对话框消失
				mPgDialog.dismiss();
				parseDetailResult(url, json, status);
			}
		};

	}

	/**
	 * Passes the raw response and its status to JsonCallbackHandler together with a parser; the
	 * parser's onSuccess fills the log text.
	 */
	private void parseDetailResult(String url, JSONObject json,
			AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			// 解析接口返回json
			@Override
			protected void onSuccess(JSONObject json) throws Exception {

				// json数据解析规则
				JSONArray orderArr = json.optJSONArray("workorderDetail");
				// A missing workorderDetail array counts as length 0 and leaves the text and
				// loadProduct unchanged.
				int len = orderArr == null ? 0 : orderArr.length();
				Log.e(TAG, "" + orderArr);
				if (orderArr != null && len != 0) {
					// Only the first array element is used.
					JSONObject itemObj = (JSONObject) orderArr.get(0);
					// Turns the two characters backslash and n into real line breaks, so "a\\nb"
					// shows on two lines; a missing OperInfoXml shows as an empty string.
					detailInfo_product.setText(itemObj.optString("OperInfoXml","")
									.replace("\\n", "\n"));
					loadProduct = true;
				}

			}
		};

		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	/**
	 * 返回对话框
	 */
	private Dialog createPgDialog() {
		// Cancelling the dialog, for example with back, aborts the pending detail request as well
		// as closing the dialog.
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderDetailCallback.abort();
				dialog.dismiss();
			}

		});
		return mPgDialog;
	}

	/**
	 * 调用接单接口
	 */
	@SuppressWarnings("unchecked")
	private void acceptWorkOrder() {

		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();
		try {
			json.put("StaffId", SessionManager.getInstance().getStaffInfo()
					.getStaffId());
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("WorkOrderID", workOrderId);
			json.put("AcceptComment", "手机接单");
			params = ParamHelper
					.buildJSONParam(
							"http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept",
							json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax(
				"http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept",
				params, JSONObject.class, workOrderCallback);
	}

	/**
	 * Copies the order code, the two eoms ids and the position into a bundle and starts closing
	 * the menu. The clicked view's id then chooses which screen to open.
	 */
	private OnClickListener optListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("OrderCode", map_.get("order_code")); // 工单号
			bundle.putSerializable("eoms_user_id", map_.get("eoms_user_id"));
			bundle.putSerializable("eoms_flow_id", map_.get("eoms_flow_id"));
			bundle.putInt("position", curSelectedPos);
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;

			switch (v.getId()) {
			// 回复工单
			case R.id.linearLayoutReplyOrder:
				Intent passIntent = new Intent(
						WorkOrderNetFaultDetailActivity.this,
						ReplyOrderNetFaultActivity.class);
				passIntent.putExtras(bundle);
				startActivityForResult(passIntent, OPEN_REPLY_ORDER_REQUEST);

				break;

			// 工单批注
			case R.id.linearLayoutWorkOrderPz:
				Intent intent = new Intent(
						WorkOrderNetFaultDetailActivity.this,
						PostNetFaultActivity.class);
				// Only the annotation screen also gets a "title".
				bundle.putString("title", "批注");
				intent.putExtras(bundle);
				startActivityForResult(intent, OPEN_ORDER_PZ_REQUEST);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		ibtnRefresh.setImageDrawable(backDrawable);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A REFRESH result from either child screen is passed to this screen's caller and this
		// screen finishes; any other result is ignored.
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
			setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
			finish();
		}
	}

	/**
	 * 触摸事件处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger lift after a fling, onRelease snaps a partly shown menu fully open or closed.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (bIsScrolling) {
				onRelease();
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Resets per-gesture state and records which way the content is offset at touch-down.
		// Returning true marks the down as handled, so the later events of the gesture keep
		// arriving.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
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

	/**
	 * Counts as a fling only with more than 100 px of horizontal travel and more than 50 px/s
	 * horizontal speed. The move is applied at once through rollLayout, with no animation.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		bIsScrolling = true;
		RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (LayoutParams) rightLayout
				.getLayoutParams();
		int distance = 0;
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 50) {
			Log.e("onFling", "左滑");
			// iLimited > 0 means the gesture began with the content shifted right, so a left fling
			// is refused.
			if (lp.leftMargin <= 0) {
				if (iLimited > 0) {
					return false;
				}
				// Moves the rest of the way open. With menu width 300 and leftMargin -120,
				// distance is 180 and rollLayout(-180) leaves leftMargin at -300.
				distance = lpRight.width - Math.abs(lp.leftMargin);
				// 初始菜单按钮
				initMenus();
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 50) {
			Log.e("onFling", "右滑");
			if (lp.leftMargin < 0) {
				// Closes fully. With leftMargin -120, distance is -120 and rollLayout(120) brings
				// it to 0.
				distance = -Math.abs(lp.leftMargin);
			}
		} else {
			return false;
		}
		rollLayout(-distance);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸动作在整个屏幕，这个很重要，很重要，要不然OnFling事件是不能被调用到的
		super.dispatchTouchEvent(ev);
		// Child views still get the event through super, but the value returned is the detector's,
		// not theirs.
		return mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
					.getLayoutParams();
			// Back starts closing an open menu. super.onKeyDown still runs afterwards, so default
			// back handling follows in the same press.
			if (lp.leftMargin != 0) {
				if (lp.leftMargin < 0) {
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width, SPEED);
					bIsLeft = false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves content and menu by the same amount so the menu stays against the content's right
	 * edge. Adding to leftMargin and subtracting from rightMargin keeps each width, and a positive
	 * margin moves both right.
	 */
	private void rollLayout(int margin) {
		// 内容
		RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
				.getLayoutParams();
		lp.leftMargin += margin;
		lp.rightMargin -= margin;
		mainLayout.setLayoutParams(lp);
		// 菜单
		RelativeLayout.LayoutParams lp1 = (LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}

	private void onRelease() {
		RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			// More than half the menu showing opens the rest; otherwise it closes. With width 300,
			// leftMargin -200 slides 100 more left; leftMargin -100 slides 100 back right.
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	/**
	 * 布局大小重置
	 */
	private void resizeLayout() {
		// Content is set to the full screen width and the menu starts at that left margin, just
		// off screen. On a 1080 px screen with a 300 px menu this gives leftMargin 1080 and
		// rightMargin -300.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 内容
		RelativeLayout.LayoutParams lp = (LayoutParams) mainLayout
				.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);
		// 菜单
		RelativeLayout.LayoutParams lp1 = (LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	/**
	 * 菜单
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// A wrong count is only logged; params[0] and params[1] are still read.
			if (params.length != 2)
				Log.e(TAG, "error, params must have 2!");
			// Step count is the distance divided by the step size, rounded up: 100 with speed 30
			// gives 3 remainder 10, so 4 steps.
			int times = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0)
				times++;
			for (int i = 0; i < times; i++) {
				// Each step sends (distance, speed, step number) to onProgressUpdate on the UI
				// thread. The loop has no delay between steps.
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3)
				Log.e(TAG, "error, values must have 3!");
			// values[0] 总长度
			// values[1] 速度
			// scrolled 已滑动距离
			int scrolled = values[2] * Math.abs(values[1]);
			// Distance still to go after this step. While it is positive a full step is taken;
			// otherwise the last step is shortened. For 100 at 30, step 4 has scrolled 120 and
			// margin -20, so iMargin is 30 - 20 = 10 and the total is 100.
			int margin = values[0] - scrolled;
			int iMargin = 0;
			if (values[1] < 0) {
				if (margin > 0) {
					iMargin = values[1];
				} else {
					// The same shortening for a negative speed, giving a final step of -10 in the
					// example above.
					iMargin = -(Math.abs(values[1]) - Math.abs(margin));
				}
			} else {
				if (margin > 0) {
					iMargin = values[1];
				} else {
					iMargin = Math.abs(values[1]) - Math.abs(margin);
				}
			}
			rollLayout(iMargin);
		}

	}
}
