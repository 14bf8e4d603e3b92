/*
 * Shows one fault work order's details in three tabs (work order, product, resource) and offers
 * order actions in a slide-out right-hand menu. onCreate reads the order map from the intent
 * extras, builds the tabs and controls, then either accepts the order first when its state is "N"
 * (reloading on success) or loads the detail directly. Every detail load sends the same request
 * with a different OperType, shows a progress dialog that workOrderDetailCallback dismisses, and
 * parseDetailResult turns the DetailInfo text into label/value rows in the matching tab. Menu
 * actions start child activities for result, and any child answering REFRESH closes this screen
 * with REFRESH too. The menu opens and closes by shifting the margins of mainLayout and
 * rightLayout together, in steps through SlideMenu or in one jump on a fling.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welvitor.app.ui.workform.revision.kt.AppointOrderKtActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.HangupApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ReportOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the gesture and touch listener interfaces itself so that touches on both layouts and
 * on the whole window feed the one mGestureDetector, whose callbacks move the menu.
 */
public class WorkOrderDetailFaultBzActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{
	private static String TAG = WorkOrderDetailFaultBzActivity.class.getName();

	private static final String mTitleName = "故障工单详情";

	private static final int OPEN_REPLY_ORDER_REQUEST = 232; // 回复工单

	private static final int OPEN_ORDER_FEEDBACK_REQUEST = 243; // 反馈工单

	private static final int OPEN_CALL_PHONE_REQUEST = 236; // 拨打电话
    private static final int OPEN_ACCEPT_ORDER_REQUEST = 235; // 接单
    private static final int OPEN_ORDER_RESERVE_REQUEST = 240; // 立即预约
	private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 242; // 改约
	private static final int OPEN_APPLY_PAUSE_REQUEST = 237; // 申请挂起

	/**
	 * Pixel size of one SlideMenu step; a positive step moves the layouts right (closing the
	 * menu), a negative step moves them left (opening it). With a 300px menu, a full open or close
	 * takes 300 / 30 = 10 steps.
	 */
	private static final int SPEED = 30;

	public static final int CHANGE_IPTV_PLATFORM = 304;
	//转派
	public static final int A = 300;

	// 改密
	public static final int CHANGE_IPTV_PWD = 304;

	/**
	 * Replaced by a new dialog on every loadOrderData call, so the callbacks always dismiss the
	 * most recently created one.
	 */
	private Dialog mPgDialog;

	private String workOrderId;
	private String flag;
	private String bookState;
	/**
	 * Chooses which section the detail request asks for and, read again when the response arrives,
	 * which tab container parseDetailResult fills. The tab listener sets it just before calling
	 * loadOrderData.
	 */
	private String OperType="WORKORDER";

	private LinearLayout linearLayoutReply = null;

	private LinearLayout linearLayoutCallPhone = null;
	private LinearLayout linearLayoutFeedBack = null;

	private LinearLayout zhuanpailayout = null;

	private LinearLayout iptvChagePF = null;

	private LinearLayout iptvChagePwd = null;


	private Context context;
	private Resources res;
	private ImageButton ibtnRefresh;

	private AjaxCallback<JSONObject> workOrderDetailCallback;
	private AjaxCallback<JSONObject> workOrderCallback;
	private AjaxCallback<JSONObject> callTelCallback;

	/**
	 * Forwarded unchanged to every child activity as "position".
	 */
	private int curSelectedPos;

	private Map<String, String> dataMap;
	private ListView listView;


	/**
	 * Order fields taken from the "map" extra; initControls reads FaultKind from it and every menu
	 * action copies ids and contact data out of it.
	 */
	private Map<String, String> map_;

	private LinearLayout linearLayoutWorkOrderReserve;
	private LinearLayout linearLayoutWorkOrderChangeAppoint;
	/**
	 * The right button's original icon, saved before it is swapped for the menu icon so onDestroy
	 * can put it back.
	 */
	private Drawable backDrawable;
	/**
	 * 三个tab div
	 */
	private LinearLayout detailInfo_workorder;
	private LinearLayout detailInfo_product;
	private LinearLayout detailInfo_resource;

	/**
	 * slide menu
	 */
	private LinearLayout rightLayout;
	private RelativeLayout mainLayout;
	private boolean bIsScrolling = false; // 手势滚动是否结束
	private int mScroll = 0; // scroll distance of the current step
	private int iLimited = 0; // -1 means left slide limit; 1 means right slide limit
	private boolean bIsLeft = true;
	/**
	 * 分别监听divde是否加载
	 *
	 */
	private Boolean loadWorkorder=true;
	private Boolean loadProduct=false;
	private Boolean loadResource=false;
	//手机号码
	private String phoneNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_fault_detail_bz);

		context = this;
		showSupportActionBar(mTitleName, true,true);
		//menu
		ibtnRefresh = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		backDrawable = ibtnRefresh.getDrawable();
		// The action bar's right button becomes the menu toggle.
		ibtnRefresh.setImageResource(R.drawable.icon_menu);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
				// A negative left margin means mainLayout is shifted left, i.e. the menu is open,
				// so a full-width positive slide closes it; otherwise a full-width negative slide
				// opens it.
				if(lp.leftMargin < 0){
					new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
				}else{
					new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
				}
			}
		});
		res = getResources();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			map_ = (Map<String, String>) bundle.getSerializable("map");
		}


		/**
		 * 创建div tabhost
		 */
		createTabHost();//tab

		// Must run after map_ is read from the extras, since initControls looks up FaultKind in
		// it.
		initControls();
		// Must run before the requests below, because they pass these callback fields to
		// aQuery.ajax.
		initAjaxCallback();

		if (bundle != null) {
			workOrderId = bundle.getString("WorkOrderID");
			Log.e(TAG, "map_=" + map_);
			curSelectedPos = bundle.getInt("curSelectedPos");
			flag = bundle.getString("WorkOrderState");
			bookState=bundle.getString("BookState");
			if (map_ != null && map_.size() > 0) {

				//如果为  未接单状态调用未接单查询的接口  反之调用正常的接口
				if ("N".equals(map_.get("WorkOrderState"))) {
					// The accept response goes to workOrderCallback, whose success path calls
					// loadOrderData, so the detail is shown only after the order is accepted.
					this.acceptWorkOrder();
				} else {
					loadOrderData();
				}

			}
		}
	}

	/**
	 * Three tabs share one indicator layout and differ only in label text and content id (tabs1 to
	 * tabs3). The change listener loads a tab's section only the first time it is shown.
	 */
	private void createTabHost() {
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		View indicator1 = getLayoutInflater().inflate(
				R.layout.tab_button, null);
		((TextView) indicator1.findViewById(R.id.tv)).setText("工单");

		View indicator2 = getLayoutInflater().inflate(
				R.layout.tab_button, null);
		((TextView) indicator2.findViewById(R.id.tv)).setText("产品");

		View indicator3 = getLayoutInflater().inflate(
				R.layout.tab_button, null);
		((TextView) indicator3.findViewById(R.id.tv)).setText("资源");

		getLayoutInflater().inflate(
				R.layout.tab_button, null);

		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator(indicator1)
				.setContent(R.id.tabs1);

		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator(indicator2)
				.setContent(R.id.tabs2);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3").setIndicator(indicator3)
				.setContent(R.id.tabs3);
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
            	Log.e(TAG, tabId);
            	if ("tab2".equals(tabId)&&!loadProduct) {
            		OperType="PRODUCT";
            		loadOrderData();
            	}else if ("tab3".equals(tabId)&&!loadResource) {
            		OperType="RES";
            		loadOrderData();
            	}else if ("tab1".equals(tabId)&&!loadWorkorder) {
            		OperType="WORKORDER";
            		loadOrderData();
            	}

            }
        });
	}
	/**
	 * Looks up the three detail containers, the two slide layouts and the menu entries, then
	 * attaches the slide handling and sizes the layouts for the screen.
	 */
	private void initControls() {
		detailInfo_workorder = (LinearLayout) findViewById(R.id.detailInfo_workorder);
		detailInfo_product   = (LinearLayout) findViewById(R.id.detailInfo_product);
		detailInfo_resource  = (LinearLayout) findViewById(R.id.detailInfo_resource);
		/**
		 * slide menu
		 */
		rightLayout = (LinearLayout)findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);

		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);

		linearLayoutFeedBack = (LinearLayout) findViewById(R.id.linearLayoutFeedBack);
		linearLayoutCallPhone = (LinearLayout) findViewById(R.id.linearLayoutCallPhone);
		linearLayoutWorkOrderReserve = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderReserve);
		linearLayoutWorkOrderChangeAppoint = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeAppoint);
        //添加iptv产品更换的和iptv改密选项
        zhuanpailayout = (LinearLayout) findViewById(R.id.zhuanpailayout);
		rightLayout.setVisibility(View.VISIBLE);
		// Only orders whose FaultKind equals "100004" get the two IPTV entries shown and wired to
		// optListener; for other orders those two fields remain null.
		if("100004".equals(map_.get("FaultKind"))){
			iptvChagePF = (LinearLayout) findViewById(R.id.iptvChagePF);
			iptvChagePF.setVisibility(View.VISIBLE);
			iptvChagePF.setOnClickListener(optListener);
			iptvChagePwd = (LinearLayout) findViewById(R.id.iptvChagePwd);
			iptvChagePwd.setVisibility(View.VISIBLE);
			iptvChagePwd.setOnClickListener(optListener);
		}

		/**
		 * slide menu
		 */
		 rightLayout.setOnTouchListener(this);
         mainLayout.setOnTouchListener(this);
         mGestureDetector = new GestureDetector(this);
         // Long press is turned off so a finger held still does not end the gesture before a fling
         // can be detected.
         mGestureDetector.setIsLongpressEnabled(false);
         resizeLayout();
	}

	/**
	 * Called at the start of every loadOrderData, so until the first load starts (for instance
	 * while an accept request is pending) the menu entries have no click listeners. It shows
	 * change-appointment, reply and transfer, and hides the reserve entry.
	 */
	protected void initMenus(){
	    dataMap = map_;

		linearLayoutFeedBack.setOnClickListener(optListener);
		linearLayoutCallPhone.setOnClickListener(optListener);
		Log.d(TAG, flag+";"+bookState);
		linearLayoutWorkOrderChangeAppoint.setVisibility(View.VISIBLE);
		linearLayoutWorkOrderChangeAppoint.setOnClickListener(optListener);
		linearLayoutWorkOrderReserve.setVisibility(View.GONE);
		linearLayoutReply.setOnClickListener(optListener);
		linearLayoutReply.setVisibility(View.VISIBLE);
        zhuanpailayout.setVisibility(View.VISIBLE);
        zhuanpailayout.setOnClickListener(optListener);
        findViewById(R.id.linearLayoutApplyPause).setOnClickListener(optListener);
	}

    /**
     * Builds a JSON body holding WorkOrderID and the current OperType, wraps it with the detail
     * URL through ParamHelper, opens a fresh progress dialog and sends the request; the answer
     * reaches parseDetailResult through workOrderDetailCallback.
     */
    private void loadOrderData(){
		initMenus();

		JSONObject json = new JSONObject();
        Map<String, Object> params = null;
        try {
            json.put("WorkOrderID", workOrderId);
            json.put("OperType", OperType);
            params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/private/detail", json);

            mPgDialog = createPgDialog();
            mPgDialog.show();
            Log.e(TAG, "请求参数json:"+json.toString());
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/private/detail", params, JSONObject.class,
            		workOrderDetailCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
            mPgDialog.dismiss();
        }
	}

	private void initAjaxCallback(){
		// Dismisses the loading dialog before parsing, so it closes whatever the result turns out
		// to be.
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                mPgDialog.dismiss();
                parseDetailResult(url, json, status);
            }
        };

		workOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);
				// accepting an order does not open a progress dialog, so it may not exist yet
				if(mPgDialog != null && mPgDialog.isShowing()){
					mPgDialog.dismiss();
				}
			}
		};
			// Handles the answer to CallTel; on success parseCallTelResult starts the phone call.
			callTelCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				parseCallTelResult(url, json, status);
				if(mPgDialog.isShowing()){
					mPgDialog.dismiss();
				}
			}
		};

	}

	/**
	 * Every entry shares one bundle of WorkOrderID, WorkOrderCode, OrderID and position, which
	 * each case extends with its own extras before starting its child activity for result.
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			Intent intent1;
			Intent zhuanIntent;
			Bundle bundle = new Bundle();
			bundle.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
			bundle.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
			bundle.putSerializable("OrderID", map_.get("OrderID"));
			bundle.putInt("position", curSelectedPos);
			// Each click also starts a full-width rightward slide, so the menu closes whichever
			// entry was tapped.
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;


			switch (v.getId()) {
				case R.id.linearLayoutReplyOrder: // 回复工单
					intent = new Intent(WorkOrderDetailFaultBzActivity.this,
							ReplyOrderFaultBzActivity.class);
					intent.putExtras(bundle);
					String AlertState =map_.get("AlertState");
					intent.putExtra("AlertState",AlertState);
					// The reply screen also gets AlertState and FaultKind from the order map.
					intent.putExtra("FaultKind",(String)map_.get("FaultKind"));
					startActivityForResult(intent, OPEN_REPLY_ORDER_REQUEST);
					break;
				//产品变更
				case R.id.iptvChagePF:
					Intent intents = new Intent(WorkOrderDetailFaultBzActivity.this,
							ChangeIptvActivity.class);
					// Both IPTV entries open the same ChangeIptvActivity and differ only in the
					// activityType extra and the request code.
					bundle.putSerializable("activityType", "pfChange");
					bundle.putSerializable("AccNbr", map_.get("AccNbr"));
					intents.putExtras(bundle);
					startActivityForResult(intents,CHANGE_IPTV_PLATFORM);
					break;
				case R.id.iptvChagePwd:
					Intent intents1 = new Intent(WorkOrderDetailFaultBzActivity.this,
							ChangeIptvActivity.class);
					bundle.putSerializable("activityType", "pwdChange");
					bundle.putSerializable("AccNbr", map_.get("AccNbr"));
					intents1.putExtras(bundle);
					startActivityForResult(intents1,CHANGE_IPTV_PWD);
					break;

				case R.id.linearLayoutApplyPause: // 申请挂起
					bundle.putSerializable("OrderClass", "1SA");
					intent1 = new Intent(WorkOrderDetailFaultBzActivity.this,
						HangupApplyActivity.class);
					intent1.putExtras(bundle);
					startActivityForResult(intent1, OPEN_APPLY_PAUSE_REQUEST);
					break;
				// Shows an editable, multi-line phone field prefilled with three lines (a fixed
				// prefix, OrderCode and CustLinkPhone) and asks the user to confirm the number.
				case R.id.linearLayoutCallPhone:
					String sonbr = map_.get("OrderCode");
					String phone = map_.get("CustLinkPhone");
					final EditText confirmNumber = new EditText(WorkOrderDetailFaultBzActivity.this);
					confirmNumber.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					confirmNumber.setSingleLine(false);
					confirmNumber.setHorizontallyScrolling(false);

					if (290 == SessionManager.getInstance().getAreaId())  {
						confirmNumber.setText("12345678"+"\n"+sonbr+"\n"+phone);
					    phoneNo="12345678"+sonbr+phone;
					} else {
						confirmNumber.setText("12345678"+"\n"+sonbr+"\n"+phone);
						phoneNo="12345678"+sonbr+phone;
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(WorkOrderDetailFaultBzActivity.this);
					builder.setMessage(R.string.confirm_phone_number);
					builder.setIcon(android.R.drawable.ic_dialog_info).setView(confirmNumber);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Newlines and spaces are removed here only to test whether anything
							// was entered; an empty field shows a toast and places no call.
							String inputPhoneNum = confirmNumber.getText().toString().replaceAll("\n", "").replace(" ", "");
							if ("".equals(inputPhoneNum)) {
								Toast.makeText(
										WorkOrderDetailFaultBzActivity.this,
										R.string.input_phone_number,
										Toast.LENGTH_LONG).show();
							} else {
								dialog.dismiss();
								// The number sent is the last line of the edited text: "P\nS\nC"
								// sends "C", and because split drops trailing empty strings,
								// "A\nB\n" sends "B". If the user reduces the text to a single
								// line, that whole line is sent.
								CallTel(confirmNumber.getText().toString().split("\n")[confirmNumber.getText().toString().split("\n").length - 1]);

							}
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;

				case R.id.linearLayoutFeedBack: // 反馈工单
					intent = new Intent(WorkOrderDetailFaultBzActivity.this,
							ReportOrderActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("OrderClass", "1SA");
					startActivityForResult(intent, OPEN_ORDER_FEEDBACK_REQUEST);
					break;
				// Also passes the current booking time (BokTime) so the change screen can show it.
				case R.id.linearLayoutWorkOrderChangeAppoint: // 改约工单
					intent = new Intent(WorkOrderDetailFaultBzActivity.this,
							ChangeAppointOrderActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("BokTime", map_.get("BokTime"));
					intent.putExtra("OrderClass", "1SA");
					startActivityForResult(intent,
							OPEN_ORDER_CHANGEAPPOINT_REQUEST);
					break;
				case R.id.linearLayoutWorkOrderReserve:// 立即预约
					intent = new Intent(WorkOrderDetailFaultBzActivity.this,
							AppointOrderKtActivity.class);
					bundle.putString("OrderClass","1SA");
					intent.putExtras(bundle);
					intent.putExtra("ContactPhone", map_.get("CustLinkPhone"));
					intent.putExtra("AccNbr", map_.get("AccNbr"));

					startActivityForResult(intent, OPEN_ORDER_RESERVE_REQUEST);
					break;
               // Uses request code A; onActivityResult does not look at request codes, so this
               // makes no difference to how the result is handled.
               case R.id.zhuanpailayout: // 转派
                    bundle.putSerializable("OrderClass", "1SA");
					zhuanIntent = new Intent(WorkOrderDetailFaultBzActivity.this,
                            ToSendActivity.class);
                    zhuanIntent.putExtras(bundle);
					startActivityForResult(zhuanIntent, A);
					break;
			}
		}

	};


	/**
	 * Sends the staff id, OrderCode as sonbr, WorkOrderID as wonbr and the chosen number as
	 * callNbr, with conbr left empty. If building the parameters throws, the request still goes
	 * out with the empty map set just above.
	 */
	private void CallTel(String callnum) {
		JSONObject json = new JSONObject();
		Map<String, Object> params = java.util.Collections.emptyMap();
		try {
			json.put("staffid", SessionManager.getInstance().getSession().getStaffInfo().getStaffId());
			json.put("conbr", "");
			json.put("sonbr", map_.get("OrderCode"));
			json.put("wonbr", map_.get("WorkOrderID"));
			json.put("callNbr",callnum);
			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//请求参数
		Log.e(TAG, "请求参数json:" + json.toString());

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/CallTel/page", params,
				JSONObject.class, callTelCallback);
	}
	/**
	 * On success, reads callID from the response, prefixes the same fixed digits used in the call
	 * dialog and starts an ACTION_CALL intent with a tel: URI, which places the call straight away
	 * and needs the CALL_PHONE permission. Failure and exception handling fall back to
	 * JsonResultParser's own behaviour.
	 */
	private void parseCallTelResult(String url, JSONObject json, AjaxStatus status){
		JsonResultParser resultFiller = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				try {
					String callId = json.optString("callID");
					Uri localUri = Uri.parse("tel:"+"12345678" + callId);//拨号号码
					Log.d(TAG, "12345678" + callId);
					Intent localIntent = new Intent("android.intent.action.CALL", localUri);
					// Adds FLAG_ACTIVITY_NEW_TASK so the dialer starts in its own task.
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(localIntent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
							}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}
		};

		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};

		callbackHandler.handle(url, json, status, resultFiller);


	}
	/**
	 * Handles the accept response: on success the detail for the current OperType (WORKORDER at
	 * startup) is loaded.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status){
		JsonResultParser resultFiller = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				loadOrderData();
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
		};

		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, resultFiller);
	}

	/**
	 * Expects a "workorderDetail" array and uses only its first element's DetailInfo. That text
	 * separates entries with the two-character sequence backslash-n rather than real newlines, and
	 * each entry is "label：value" or "label:value". Rows are appended to the container for the
	 * current OperType without clearing it first, and the section's load flag is set afterwards.
	 */
	private void parseDetailResult(String url, JSONObject json, AjaxStatus status){
		JsonResultParser resultFiller = new JsonResultParser(this) {

			@SuppressLint("NewApi")
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				//获取工单详情
				JSONArray orderArr = json.optJSONArray("workorderDetail");
				int len = orderArr.length();
				Log.e(TAG, ""+orderArr.toString());
				if(orderArr!=null&&len!=0){
					JSONObject itemObj=(JSONObject) orderArr.get(0);
					if ("WORKORDER".equals(OperType)) {
						String strDetl = itemObj.optString("DetailInfo", "");
						//自定义换行结构处理
						strDetl=strDetl.replace(":\\n", ":").replace("：\\n", ":");
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams tx_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						//根据自定义标签~分割字符串
						String [] strs=strDetl.replace("\\n", "~").split("~");
						for (int i = 0; i < strs.length; i++) {
							String str=strs[i];
							String strcontxt="";
							String strlabel="";
							// A full-width colon is used only at index 2 or later; otherwise the
							// ASCII colon decides. "Phone：123" gives label "Phone", value "123".
							// With no colon at all, the value is the whole entry (substring from
							// 0) and the label is empty, producing the row ":" plus the text.
							if(str.indexOf("：")>1){
								strcontxt=str.substring(str.indexOf("：")+1);
								strlabel=str.substring(0, str.indexOf("："));
							}else{
								strcontxt=str.substring(str.indexOf(":")+1);
								strlabel=str.substring(0, Math.max(str.indexOf(":"), 0));
							}

							LinearLayout lin_row = new LinearLayout(WorkOrderDetailFaultBzActivity.this);
							lin_row.setLayoutParams(params);
							lin_row.setOrientation(LinearLayout.HORIZONTAL);

							TextView tx_label = new TextView(WorkOrderDetailFaultBzActivity.this);
							// The label column has a fixed width of 170 pixels, so values line up
							// regardless of label length.
							tx_label.setWidth(170);
							tx_label.setLayoutParams(tx_params);
							tx_label.setText(strlabel+":");


							TextView tx_context = new TextView(WorkOrderDetailFaultBzActivity.this);
							tx_context.setLayoutParams(tx_params);
							// Value text is drawn in blue and is selectable, so the user can copy
							// it.
							tx_context.setTextColor(Color.parseColor("#1E90FF"));
							tx_context.setTextIsSelectable(true);
							tx_context.setText(strcontxt);

							lin_row.addView(tx_label);
							lin_row.addView(tx_context);
							detailInfo_workorder.addView(lin_row);
						}
						loadWorkorder=true;
					}else if ("PRODUCT".equals(OperType)) {
						String strDetl = itemObj.optString("DetailInfo", "");
						//自定义换行结构处理
						strDetl=strDetl.replace(":\\n", ":").replace("：\\n", ":");
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams tx_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						//根据自定义标签~分割字符串
						String [] strs=strDetl.replace("\\n", "~").split("~");
						for (int i = 0; i < strs.length; i++) {
							String str=strs[i];
							String strcontxt="";
							String strlabel="";
							if(str.indexOf("：")>1){
								strcontxt=str.substring(str.indexOf("：")+1);
								strlabel=str.substring(0, str.indexOf("："));
							}else{
								strcontxt=str.substring(str.indexOf(":")+1);
								strlabel=str.substring(0, Math.max(str.indexOf(":"), 0));
							}

							LinearLayout lin_row = new LinearLayout(WorkOrderDetailFaultBzActivity.this);
							lin_row.setLayoutParams(params);
							lin_row.setOrientation(LinearLayout.HORIZONTAL);

							TextView tx_label = new TextView(WorkOrderDetailFaultBzActivity.this);
							tx_label.setWidth(170);
							tx_label.setLayoutParams(tx_params);
							tx_label.setText(strlabel+":");

							TextView tx_context = new TextView(WorkOrderDetailFaultBzActivity.this);
							tx_context.setLayoutParams(tx_params);
							tx_context.setTextIsSelectable(true);
							tx_context.setTextColor(Color.parseColor("#1E90FF"));
							tx_context.setText(strcontxt);

							lin_row.addView(tx_label);
							lin_row.addView(tx_context);
							detailInfo_product.addView(lin_row);
						}
						loadProduct=true;
					}else if ("RES".equals(OperType)) {
						String strDetl = itemObj.optString("DetailInfo", "");
						//自定义换行结构处理
						strDetl=strDetl.replace(":\\n", ":").replace("：\\n", ":");
						// Adds a separator after the 机线信息 heading, so the heading becomes its own
						// row with an empty value and the entries that follow it start on new
						// rows.
						strDetl=strDetl.replace("机线信息：","机线信息："+"\\n").replace("机线信息:","机线信息:"+"\\n");
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams tx_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						//根据自定义标签~分割字符串
						String [] strs=strDetl.replace("\\n", "~").split("~");
						for (int i = 0; i < strs.length; i++) {
							String str=strs[i];
							String strcontxt="";
							String strlabel="";
							if(str.indexOf("：")>1){
								strcontxt=str.substring(str.indexOf("：")+1);
								strlabel=str.substring(0, str.indexOf("："));
							}else{
								strcontxt=str.substring(str.indexOf(":")+1);
								strlabel=str.substring(0, Math.max(str.indexOf(":"), 0));
							}

							LinearLayout lin_row = new LinearLayout(WorkOrderDetailFaultBzActivity.this);
							lin_row.setLayoutParams(params);
							lin_row.setOrientation(LinearLayout.HORIZONTAL);

							TextView tx_label = new TextView(WorkOrderDetailFaultBzActivity.this);
							tx_label.setWidth(170);
							tx_label.setLayoutParams(tx_params);
							tx_label.setText(strlabel+":");

							TextView tx_context = new TextView(WorkOrderDetailFaultBzActivity.this);
							tx_context.setLayoutParams(tx_params);
							tx_context.setTextIsSelectable(true);
							tx_context.setTextColor(Color.parseColor("#1E90FF"));
							tx_context.setText(strcontxt);

							lin_row.addView(tx_label);
							lin_row.addView(tx_context);
							detailInfo_resource.addView(lin_row);
						}
						loadResource=true;
					}
				}
			}


		};

		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, resultFiller);
	}

	/**
	 * The dialog's cancel listener aborts only the detail request in workOrderDetailCallback, then
	 * closes the dialog.
	 */
	private Dialog createPgDialog() {
		DialogFactory dFactory = new DialogFactory();
		Dialog mPgDialog = dFactory.createProgressDialog(
				WorkOrderDetailFaultBzActivity.this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderDetailCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}


	/**
	 * Sends the staff id, job id, WorkOrderID and a fixed accept comment to the accept endpoint;
	 * the answer goes through workOrderCallback to parseResult.
	 */
	private void acceptWorkOrder() {
		JSONObject json = new JSONObject();
		Map<String, Object> params = java.util.Collections.emptyMap();
		try {
			json.put("StaffId", SessionManager.getInstance().getStaffInfo()
					.getStaffId());
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("WorkOrderID", workOrderId);
			json.put("AcceptComment", "手机接单");
			params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept", json);  // 接单接口

		} catch (Exception e) {
			e.printStackTrace();
		}

		//请求参数
		Log.e(TAG, "请求参数json:" + json.toString());

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept", params,
				JSONObject.class, workOrderCallback);

	}

	@Override
	protected void onDestroy(){
		// Puts back the right button's original icon saved in onCreate.
		ibtnRefresh.setImageDrawable(backDrawable);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The request code is ignored: any child that returns REFRESH makes this screen return
		// REFRESH and finish, so the caller can reload. Any other result leaves the screen as it
		// is.
		if(resultCode==BaseConstants.ActivityCallbackOpt.REFRESH){
			setResult(BaseConstants.ActivityCallbackOpt.REFRESH);
			finish();
		}
	}


	/**
	 *												加入左右滑动
	 */
	private GestureDetector mGestureDetector;
	/**
	 * params[0] is the total distance in pixels and params[1] the signed step. The background
	 * method only counts the steps and publishes one progress value per step; the actual moving
	 * happens on the UI thread in onProgressUpdate.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			// Ceiling division: a distance of 100 with a step of 30 gives 3 full steps plus 1
			// extra, so 4 updates.
			int times = params[0] / Math.abs(params[1]);
			int extra = (0 == (params[0] % Math.abs(params[1]))) ? 0 : 1;
			times += extra;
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
			int leftMargin = 0;
			// values[2] is the 1-based step index. Every step moves by the full step except the
			// one that passes the total, which moves only the remainder, because rollLayout adds
			// each value to the current margins. Tracing 100 with step -30: steps 1 to 3 each move
			// -30, and step 4 has distance 120, delta -20, so it moves -(30 - 20) = -10, giving
			// -100 in total.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;
			if (values[1] < 0) { // left slide
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else { // right slide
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
	public boolean onTouch(View v, MotionEvent event) {
		// When a fling has been seen and the finger lifts, onRelease snaps the menu fully open or
		// fully closed.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (bIsScrolling) {
				onRelease();
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each gesture starts from a clean state. iLimited records which side is already shifted,
		// so that in onFling a left swipe is refused while the main layout is shifted right.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		if(lp.leftMargin > 0){
			iLimited = 1;
		}else if(lp.leftMargin < 0){
			iLimited = -1;
		}
		// Returning true claims the gesture, so the detector keeps receiving its later events and
		// can report a fling.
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
		// Scroll movement is consumed here but does not move the layouts; only flings and the
		// release snap do.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * A fling counts only if it moves more than 100 pixels horizontally at over 50 pixels per
	 * second. A left fling with the margin at 0 and a 300px menu gives distance 300 and
	 * rollLayout(-300), opening the menu in one jump. A right fling with the margin at -300 gives
	 * distance -300 and rollLayout(300), closing it. A right fling with no leftward shift moves
	 * nothing but still returns true.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		bIsScrolling = true;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();

		int distance = 0;
		if ((e1.getX() - e2.getX() > 100) && Math.abs(velocityX) > 50) {
			Log.e("onFling", "左滑");
			if(lp.leftMargin <= 0){
				if(iLimited > 0){
					return false;
				}
				distance = lpRight.width - Math.abs(lp.leftMargin);
			}else if(lp.leftMargin > 0){
				distance = lp.leftMargin;
			}
		} else if ((e2.getX() - e1.getX() > 100) && Math.abs(velocityX) > 50) {
			Log.e("onFling", "右滑");
			if(lp.leftMargin < 0){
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
		// Lets the children handle every event first, then also hands it to the gesture detector,
		// so flings are noticed over any view, lists included.
		super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu open, the first Back press slides it closed and is consumed; in any other
		// state Back behaves normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
			if (lp.leftMargin != 0) {
				if(lp.leftMargin < 0) {
					new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
					bIsLeft = false;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves both layouts by the same amount. The right margin changes by the opposite amount, so
	 * each layout's width stays the same while it shifts; a negative value moves them left.
	 */
	private void rollLayout(int margin) {
		// left and right margin of main layout
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		lp.leftMargin = lp.leftMargin + margin;
		lp.rightMargin = lp.rightMargin - margin;
		mainLayout.setLayoutParams(lp);

		// left and right margin of right layout
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
		lp1.leftMargin = lp1.leftMargin + margin;
		lp1.rightMargin = lp1.rightMargin - margin;
		rightLayout.setLayoutParams(lp1);
	}

	private void onScroll(float distanceX) {
		bIsScrolling = true;
		mScroll = Math.round(distanceX);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();

		int distance = 0;
		if (mScroll > 0) { // left
			if(lp.leftMargin <= 0){
				if(iLimited > 0){
					return;
				}
				distance = lpRight.width - Math.abs(lp.leftMargin);
			}else if(lp.leftMargin > 0){
				distance = lp.leftMargin;
			}
			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) { // right
			if(lp.leftMargin < 0){
				distance = Math.abs(lp.leftMargin);
			}
			if (mScroll <= -distance) {
				mScroll = -distance;
			}
		}

		if(mScroll != 0){
			rollLayout(-mScroll);
		}
	}

	/**
	 * Snaps to the nearer end. With a 300px menu and a margin of -200, 200 is more than 150, so
	 * the remaining 100 pixels slide left and the menu opens fully. With -100, 100 pixels slide
	 * right back to 0.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		if(lp.leftMargin < 0){
			if (Math.abs(lp.leftMargin) > (rightLayout.getLayoutParams().width / 2)) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	/**
	 * Gives mainLayout the full screen width and parks rightLayout just past the right edge. With
	 * a 1080px screen and a 300px menu, the menu spans 1080 to 1380; shifting both by -300 brings
	 * it to 780 to 1080.
	 */
	private void resizeLayout() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		// set rightLayout's margins to let it stay right side of the screen
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}
}
