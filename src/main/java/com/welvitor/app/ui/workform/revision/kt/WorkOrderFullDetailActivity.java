/*
 * Shows one work order's details in four tabs (work order, product, resource and related orders)
 * beside a slide-out action menu, and sends the actions chosen there to the server. onCreate reads
 * the row map and ids from the launching intent, builds the tabs and controls, and creates the
 * shared AQuery callbacks. It then either accepts the order first (an order in state N opened from
 * KTLIST) or loads the work-order tab directly. Each detail load wires the menu that matches
 * activityFrom, posts the current OperType, and turns the "DetailInfo" reply into label/value rows
 * while marking that tab loaded. Related orders load page by page through the list footer, and a
 * REFRESH result from any sub-activity or action makes this screen finish with REFRESH. The menu
 * slides by shifting the margins of the main and menu layouts, in steps through SlideMenu or at
 * once on a fling.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.kt.WorkOrderRelaKtListAdapter;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;
import com.welvitor.app.ui.workform.revision.sa.LineChangeNewActivity;
import com.welvitor.app.ui.workform.revision.sa.PortChangeNewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合详单
 */
public class WorkOrderFullDetailActivity extends BaseActivity  implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private static final String TAG = "WorkOrderFullDetailActivity";

    /**
     * Request codes for the sub-activities started from this screen; onActivityResult never checks
     * which one came back and reacts only to a REFRESH result code.
     */
    public static final int CHANGE_IPTV_PLATFORM = 304;
    public static final int ACT_CHG_PORT = 303;
	public final static int FANKUI = 302;
	
    public final static int IPTV_BIND_MAC = 305;
    public final static int ORDER_POOL = 306;
    public final static int UPDATE_ADDRESS = 241;
    

 // 请求码
    private static final int OPEN_REPLY_ORDER_REQUEST = 232;  // 开通回单
    private static final int OPEN_CANCEL_ORDER_REQUEST = 237; // 开通撤单申请
    private static final int OPEN_WAIT_INSTALL_REQUEST = 238; // 开通等待装移机
    private static final int OPEN_ORDER_RESERVE_REQUEST = 240; // 预约
    private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 241; //变更预约
	
    /**
     * Request code used when the transfer entry starts ToSendActivity.
     */
    public final static int ACT_TO_SEND = 300;

	/**
	 * Pixels the layouts move per SlideMenu progress step; the sign of the value passed to
	 * SlideMenu gives the direction, negative moving left to open the menu and positive moving
	 * right to close it.
	 */
	private static final int SPEED = 30;

	private static final String mTitleName = "工单详情";
	private ImageButton ibtnRefresh;
	private Drawable backDrawable;
	
	private TextView tvMsg;
	private LinearLayout listFooter;
	private WorkOrderRelaKtListAdapter adapter;
	private ListView  listView;
	private AjaxCallback<JSONObject> relaWorkOrderCallback;
	private RelativeLayout mainLayout;//起主容器作用的，所有的摆在屏幕上的view的内容都要摆在里面
	private LinearLayout rightLayout;
	private GestureDetector mGestureDetector;
	
	/**
	 * Set when a fling occurs and cleared by each onDown; onTouch calls onRelease on an up event
	 * only while it is set.
	 */
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Sign of mainLayout's left margin recorded at onDown: 1 when shifted right, -1 when the menu
	 * is at least partly open, 0 at rest; a left fling that starts from a right shift is refused.
	 */
	private int iLimited = 0;
	private boolean bIsLeft = true;
	/**
	 * Shared progress dialog; several methods replace it with a new instance, and each callback
	 * dismisses whichever instance the field holds when the reply arrives.
	 */
	private Dialog mPgDialog;
	private Resources res;
	private AjaxCallback<JSONObject> chargeCallback;
	
	private LinearLayout detailInfo_workorder;
	private LinearLayout detailInfo_product;
	private LinearLayout detailInfo_resource;
	
	private LinearLayout NpMovelayout;
	private LinearLayout linearLayoutReply;
	private LinearLayout linearLayoutCancelOrder;
	private LinearLayout linearLayoutWorkOrderReserve;
	private LinearLayout linearLayoutWorkOrderChangeAppoint;
	private LinearLayout install_change_port_btn;
	private LinearLayout zhuanpailayout = null;
	private LinearLayout install_change_xian_btn;
	private LinearLayout install_dial_btn ;
	private LinearLayout linearLayout_charge;
	private LinearLayout linearLayout_returnOrder;
	private LinearLayout linearLayout_wait_charge;
	private LinearLayout iptMacLayout;
	private LinearLayout linearLayout_iptv;
	private LinearLayout robOrderLayout;
	
	private LinearLayout ktLayout_menu;		//开通菜单
	private LinearLayout chargeLayout_menu;	//收费菜单
	private LinearLayout orderPoolLayout_menu;	//工单池菜单
	private String staffId;
	
	private AjaxCallback<JSONObject> workOrderCallback;
	private AjaxCallback<JSONObject> workOrderDetailCallback;
	private AjaxCallback<JSONObject> callTelCallback;
	private String orderId;
	private String workOrderId;
	private String workOrderCode;
	private String Conbr;
	/**
	 * Detail section of the next detail request, one of WORKORDER, PRODUCT, RES or RELAORDER; the
	 * tab listener sets it and parseDetailResult reads it to pick the panel that receives the
	 * rows.
	 */
	private String OperType="WORKORDER";
	private String extState;
	/**
	 * Name of the launching screen; loadOrderData upper-cases it and compares it with
	 * CHARGEACTIVITY, KTLIST and ORDERPOOLACTIVITY to choose which menu to wire.
	 */
	private String activityFrom;
	private String isFtth;
	private String orderCode;
	private String accNbr;
	private String productCode;
	private String areaCode;
	private String contactPhone;
	/**
	 * Rows in the related-order adapter and the server's total; the footer asks for another page
	 * only while currCount < totalCount and totalCount is non-zero.
	 */
	private int currCount;
	private long totalCount;
	/**
	 * Row data the launching list passes under the extra "map"; most ids, flags and menu
	 * conditions on this screen are read from it.
	 */
	private Map<String, String> map_;
	/**
	 * Alias of map_ set in initMenus; the dial button shows a "contact phone empty" dialog while
	 * it is still null.
	 */
	private Map<String, String> dataMap;

	private boolean loadMore;
	/**
	 * 1-based page of related orders to ask for next; it advances only after a page that returned
	 * rows, so an empty page is asked for again on the next load.
	 */
	private int pageIndex=1;
	private int PAGE_SIZE=10;
	String isDial = "0";
	private String phoneNo;
	private String isYWOrder;
	/**
	 * Per-tab loaded flags: the tab listener requests a tab only while its flag is false, and the
	 * parse methods set it after filling the tab. The work-order flag starts true because onCreate
	 * loads that tab itself.
	 */
	private Boolean loadWorkorder=true;
	private Boolean loadProduct=false;
	private Boolean loadResource=false;
	private Boolean loadRela=false;
	private String isFlowZlht;
	
	private int curSelectedPos; //当前在listview的位置

	

	/**
	 * Order matters here: res must be set before createPgDialog reads a string from it, map_ must
	 * be read from the extras before initControls checks IsNPOrder, and initAjaxCallback must run
	 * before the first request passes those callback fields to AQuery.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showSupportActionBar(mTitleName, true, true);
		// The action bar's right button becomes the menu toggle; its former drawable is kept so
		// onDestroy can put it back.
		ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.right_btn);
		backDrawable = ibtnRefresh.getDrawable();
		ibtnRefresh.setImageResource(R.drawable.icon_menu);	
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
	            // A negative left margin means the menu is open, so slide right by the menu width
	            // to close it; otherwise slide left by that width to open it. Example: a 200 px
	            // menu moves 30 px in each of six steps and 20 px in the seventh.
	            if (lp.leftMargin < 0) {
	    			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
	            } else {
	            	new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
	            }
			}
		});		
		res = getResources();
		// Shown before any content is set and dismissed by whichever callback answers the first
		// request.
		mPgDialog = createPgDialog();
		mPgDialog.show();
		
		setContentView(R.layout.work_order_full_detail);
	
		createTabHost();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			workOrderId = bundle.getString("WorkOrderID");
			orderId = bundle.getString("OrderID");
			// Turns the session's staff id into a string for the request bodies.
			staffId=SessionManager.getInstance().getStaffId()+"";
			map_=(Map<String, String>) bundle.getSerializable("map");
			Log.e(TAG, "map_="+map_);
			curSelectedPos = bundle.getInt("curSelectedPos");
			extState = bundle.getString("ExtState");
			activityFrom=bundle.getString("activityFrom");
			isFtth=bundle.getString("IsFtth");
			isYWOrder = bundle.getString("isYWOrder");
			isFlowZlht = bundle.getString("IsFlowZlht");
			// Sonbr becomes orderCode, which the port-change intent and the call request send.
			orderCode = map_.get("Sonbr");
		}

		initControls();
		initAjaxCallback();
		
		// Nothing is requested when no row map was passed. An order in state N opened from KTLIST
		// is accepted first, and parseResult loads the detail only after the accept succeeds.
		if(map_!=null&&map_.size()>0)
		{
			if("N".equals(map_.get("ExtState"))&&activityFrom.equalsIgnoreCase("KTLIST"))//如果是未接单状态，则先执行接单操作
			{
				acceptWorkOrder();
			}else
			{
				loadOrderData();
			}
		}
		
	}

	/**
	 * Posts an accept request for workOrderId with the session's staff and job ids and a fixed
	 * comment; workOrderCallback hands the reply to parseResult, which loads the detail on
	 * success.
	 */
	private void acceptWorkOrder() {
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();

		try {
			json.put("QueryMethod", "acceptWorkOrderForEBiz");
			json.put("WorkOrderID", workOrderId);
			json.put("StaffId", staffId);
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("AcceptComment", "手机接单");
			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:"+json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/order/accept", params,
				JSONObject.class, workOrderCallback);
		
	}

	@Override
	protected void onDestroy() {
		// Restores the action bar button icon that onCreate replaced with the menu icon.
		ibtnRefresh.setImageDrawable(backDrawable);
		super.onDestroy();
	}

	/**
	 * Builds four tabs with inflated indicator views and lazy loading: each tab's data is
	 * requested the first time it is shown, and the loaded flags keep a later return to a tab from
	 * adding the same rows a second time.
	 */
	private void createTabHost() {
		
		TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);  
		tabHost.setup();  
		
		View view = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView)view.findViewById(R.id.tv)).setText("工单");
		View view2 = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView)view2.findViewById(R.id.tv)).setText("产品");
		View view3 = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView)view3.findViewById(R.id.tv)).setText("资源");
		View view4 = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView)view4.findViewById(R.id.tv)).setText("关联单");
		
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1")
		        .setIndicator(view)
		        .setContent(R.id.tabs1);
		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2")
				.setIndicator(view2)
				.setContent(R.id.tabs2);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3")
				.setIndicator(view3)
				.setContent(R.id.tabs3);
		TabHost.TabSpec tab4 = tabHost.newTabSpec("tab4")
		        .setIndicator(view4)
		        .setContent(R.id.tabs4);
		
	
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);
		
		//设置默认Tab
		tabHost.setCurrentTab(0);
		
		// OperType must be set before loadOrderData, which sends it and captures it for the reply.
		// The related-order tab uses the paged list request instead of the detail request.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG, tabId);
				if("tab2".equals(tabId)&&!loadProduct)
				{

					OperType="PRODUCT";
					loadOrderData();
				}else
					if("tab3".equals(tabId)&&!loadResource)
					{

						OperType="RES";
						loadOrderData();
					}
							else
								if("tab4".equals(tabId)&&!loadRela)
								{
									// initDataList builds a new empty adapter each time, so
									// returning to this tab before any related row arrived
									// restarts the list.
									OperType="RELAORDER";
									initDataList();
								}
									else
										if("tab1".equals(tabId)&&!loadWorkorder)
										{
											OperType="WORKORDER";
											loadOrderData();
										}
										
				
			}
		});
		
	}

	/**
	 * Looks up the views, wires the touch and gesture handling for the slide menu and the
	 * related-order footer, then sizes the layouts. Menu entries other than NP get their listeners
	 * later from the init*Menus methods.
	 */
	private void initControls() {
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
	
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		linearLayoutReply= (LinearLayout)findViewById(R.id.linearLayoutReplyOrder);//回单的按钮
		linearLayout_iptv = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeIPTV);
		linearLayoutCancelOrder= (LinearLayout)findViewById(R.id.linearLayoutCancelOrder);
		NpMovelayout = (LinearLayout)findViewById(R.id.NpMovelayout);
		if(map_!=null&&map_.size()>0)
		{
			 // The NP entry is shown and wired only when the row's IsNPOrder is "1"; this needs
			 // map_ to have been read from the extras already.
			 if(map_.get("IsNPOrder").equals("1")){
				 NpMovelayout.setVisibility(View.VISIBLE);
				 NpMovelayout.setOnClickListener(optListener);
			 }
		}
		linearLayoutWorkOrderReserve=(LinearLayout)findViewById(R.id.linearLayoutWorkOrderReserve);
		linearLayoutWorkOrderChangeAppoint=(LinearLayout)findViewById(R.id.linearLayoutWorkOrderChangeAppoint);
		zhuanpailayout = (LinearLayout)findViewById(R.id.zhuanpailayout);
		
		install_change_port_btn = (LinearLayout)findViewById(R.id.install_change_port_btn);
		linearLayout_charge = (LinearLayout)findViewById(R.id.linearLayoutCharge);
		linearLayout_returnOrder = (LinearLayout)findViewById(R.id.linearLayoutReturnOrder);
		linearLayout_wait_charge = (LinearLayout)findViewById(R.id.linearLayoutWaitCharge);
		robOrderLayout = (LinearLayout)findViewById(R.id.robOrder);
		
		ktLayout_menu = (LinearLayout)findViewById(R.id.ktActivity);
		chargeLayout_menu = (LinearLayout)findViewById(R.id.chargeActivit);
		orderPoolLayout_menu = (LinearLayout)findViewById(R.id.orderPoolActivity);
		
	    install_dial_btn = (LinearLayout)findViewById(R.id.install_dial_btn) ;
		install_change_xian_btn = (LinearLayout)findViewById(R.id.install_change_xian_btn);
		
		rightLayout.setVisibility(View.VISIBLE);
	
		// Both layouts send touches to this activity's onTouch, which passes them on to the
		// gesture detector.
		mainLayout.setOnTouchListener(this);
		rightLayout.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		// Long press is turned off so a finger that stays down still yields scroll and fling
		// callbacks instead of ending in a long-press event.
		mGestureDetector.setIsLongpressEnabled(false);
		
		detailInfo_workorder = (LinearLayout)findViewById(R.id.detailInfo_workorder);
		detailInfo_product = (LinearLayout)findViewById(R.id.detailInfo_product);
		detailInfo_resource = (LinearLayout)findViewById(R.id.detailInfo_resource);
		
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
		listView = (ListView)findViewById(R.id.listViewWorkOrder);  // 获取关联单的listview
		// The footer is added before any adapter is set, which older platform versions require for
		// addFooterView.
		listView.addFooterView(listFooter);
		listFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new progress dialog replaces the field on every click, but it is shown only
				// when another page remains. Example: with 23 in total and 10 per page, clicks
				// load 20 then 23 rows, after which the check fails and nothing is requested.
				mPgDialog = createPgDialog();
				if(currCount < totalCount&& totalCount!=0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					loadRelaData();
				}
			}
		});
		// Must run after the layouts are looked up; it places the menu just off the right edge of
		// the screen.
		resizeLayout();
		
	}
	 //回单、撤单、变更预约
	private View.OnClickListener optListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	
    		Bundle data=new Bundle();//添加数据，放入到新的intent里面去
    		data.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
    		data.putSerializable("OrderID", map_.get("OrderID"));
    		data.putSerializable("OrderCode", map_.get("Sonbr"));
    		data.putSerializable("vcwid", map_.get("vcwid"));
    		data.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
    		data.putSerializable("AlertState", map_.get("AlertState"));
    		data.putSerializable("AccNbr", map_.get("AccNbr"));
    		data.putInt("position", curSelectedPos);
    		data.putSerializable("IsFtth", map_.get("IsFtth"));
    		data.putSerializable("ServiceName", map_.get("ServiceName"));
    		data.putSerializable("OrderTitle", map_.get("OrderTitle"));
    		data.putSerializable("IsNPOrder",map_.get("IsNPOrder"));
    		data.putSerializable("CoNbr", map_.get("Conbr")); 
    		data.putSerializable("isYWOrder", isYWOrder);

    		// Closing the menu first leaves the screen at rest when the user comes back from the
    		// sub-activity or dialog.
    		new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;
    		
            switch (v.getId()) {
					
				case R.id.linearLayoutReplyOrder:
					Intent intent2 = new Intent(WorkOrderFullDetailActivity.this, ReplyOrderKtActivity.class);
					intent2.putExtras(data);
					startActivityForResult(intent2, OPEN_REPLY_ORDER_REQUEST);
					break;
				case R.id.linearLayoutWaitInstall:
					Intent intent11 = new Intent(WorkOrderFullDetailActivity.this, DelayOrderKtActivity.class);
					intent11.putExtras(data);
					startActivityForResult(intent11, OPEN_WAIT_INSTALL_REQUEST);
					break;
				case R.id.linearLayoutReturnOrder:
					// Confirming posts the return request through chargeSubmit; chargeResult then
					// finishes this screen with REFRESH when it succeeds.
					CustomDialog.Builder builder3 = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
					builder3.setMessage("是否确认用户不装，发起退单申请吗？");
					builder3.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												chargeSubmit("3");//用户不装
											}
										});
					
					builder3.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder3.create().show();
					break;
				case R.id.linearLayoutWaitCharge:
					CustomDialog.Builder builder1 = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
					builder1.setMessage("确认是否转入【待收费】工单?转入后该工单收费后才可以回单");
					builder1.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												chargeSubmit("1");//待收费
											}
										});
					
					builder1.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder1.create().show();
					break;
				case R.id.linearLayoutCancelOrder:
					Intent intent4 = new Intent(WorkOrderFullDetailActivity.this, CancelOrderKtActivity.class);
					intent4.putExtras(data);
					startActivityForResult(intent4, OPEN_CANCEL_ORDER_REQUEST);
					break;
				case R.id.linearLayoutWorkOrderReserve:
					Intent intent7 = new Intent(WorkOrderFullDetailActivity.this, AppointOrderKtActivity.class);
					// OrderClass is put into the shared Bundle before it is copied into the
					// intent, so this entry and the transfer entry both send the literal 10S in
					// it.
					data.putString("OrderClass", "10S");
					intent7.putExtras(data);
					// ContactPhone goes as a separate extra, and AccNbr is sent again as a plain
					// extra next to the copy inside the Bundle.
					intent7.putExtra("ContactPhone", map_.get("ContactPhone"));
					intent7.putExtra("AccNbr", map_.get("AccNbr"));
					startActivityForResult(intent7, OPEN_ORDER_RESERVE_REQUEST);
					break;
				case R.id.linearLayoutWorkOrderChangeAppoint:
					Intent intent8 = new Intent(WorkOrderFullDetailActivity.this, ChangeAppointOrderActivity.class);
					intent8.putExtras(data);
					intent8.putExtra("BokTime", map_.get("BokTime"));
					intent8.putExtra("OrderClass", "10S");
					startActivityForResult(intent8,OPEN_ORDER_CHANGEAPPOINT_REQUEST);
					break;
				case R.id.zhuanpailayout:
					data.putSerializable("OrderClass", "10S");
					Intent intent10 = new Intent(WorkOrderFullDetailActivity.this,ToSendActivity.class);
					intent10.putExtras(data);
					startActivityForResult(intent10,ACT_TO_SEND);
					break;
					
				// This entry is visible only for the product code checked in initMenus.
				case R.id.iptv_mac:
					Intent intent15 = new Intent(WorkOrderFullDetailActivity.this, IPTVBindMacActivity.class);
					intent15.putExtras(data);
					startActivityForResult(intent15,IPTV_BIND_MAC);
					break;

				case R.id.linearLayoutWorkOrderChangeIPTV:
					Intent intent9 = new Intent(WorkOrderFullDetailActivity.this, ChangeIptvActivity.class);
					data.putSerializable("activityFrom", "WorkOrderFull");
					intent9.putExtras(data);
					startActivityForResult(intent9,CHANGE_IPTV_PLATFORM);
					break;
					
				// NP activation asks for confirmation first; on confirm, two requests go out, one
				// per part of vcwid split on "-", so vcwid must contain a "-" or the second index
				// is out of range.
				case R.id.NpMovelayout:
					
					CustomDialog.Builder builder = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
				
					builder.setMessage("确认执行NP移机网元激活操作和回单吗?");
					builder.setPositiveButton(R.string.confirm,
					
					new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog, int which) {
				
					dialog.dismiss();
				
					// 按vcwid中“-”前后两段分别发送NP激活请求
					AQuery aQuery = new AQuery(WorkOrderFullDetailActivity.this);
					Map<String,Object> paramMap = new HashMap<String,Object>();
					paramMap.put("Sonbr", map_.get("Sonbr"));
					paramMap.put("woNbr", workOrderId);
					// First part of vcwid; for a value A-B this request sends A and the next one
					// sends B.
					paramMap.put("Vcwid", (map_.get("vcwid")).split("-")[0]);
					Map<String, Object> params;
					try {
						params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", paramMap);
						// The reply is ignored; the notice below appears as soon as both requests
						// are queued, without waiting for either result.
						aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>(){
							
							@Override
							public void callback(String url, JSONObject json,
									AjaxStatus status) {
							}
						});
					} catch (JSONException e) {
						// A failure while building the parameters returns before the second
						// request and the notice.
						e.printStackTrace();
						return;
					}

					AQuery aQuery1 = new AQuery(WorkOrderFullDetailActivity.this);
					Map<String,Object> paramMap1 = new HashMap<String,Object>();
					paramMap1.put("Sonbr", map_.get("Sonbr"));
					paramMap1.put("woNbr", workOrderId);
					paramMap1.put("Vcwid", (map_.get("vcwid")).split("-")[1]);
					try {
						params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", paramMap1);
						aQuery1.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>(){
							
							@Override
							public void callback(String url, JSONObject json,
									AjaxStatus status) {
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					CustomDialog.Builder builder1 = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
					builder1.setMessage("NP移机激活指令已发送。为确保用户通讯,请尽快上门施工。NP结果稍后再【开通回单详情】界面查询");
					builder1.setTitle("提示");
					builder1.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
					
					builder1.create().show();
				
					}

					});

					builder.setNegativeButton(R.string.cancel,

					new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,int which) {

					dialog.dismiss();

					}

					});

					builder.create().show();
					
					break;
				case R.id.linearLayoutCharge:
					CustomDialog.Builder builder2 = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
					builder2.setMessage("确认是否收费成功？收费成功点击【确认】按钮后在【开通待办】进行回单");
					builder2.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												chargeSubmit("2");//完成收费
											}
										});
					
					builder2.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder2.create().show();
					break;
			    // Confirming calls robOrderSubmit, whose reply goes through chargeCallback and so
			    // gets the same success and failure handling as the charge actions.
			    case R.id.robOrder:
			    	CustomDialog.Builder builder4 = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
			    	builder4.setMessage("是否确认抢这个单子?");
			    	builder4.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									robOrderSubmit();
								}
							});

			    	builder4.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

			    	builder4.create().show();
					break;
			    default:
                	break;
            }
        }
    };
	
	/**
	 * Menu setup for screens opened from CHARGEACTIVITY: hides the KT and order-pool menus, shows
	 * the charge entry, wires the charge and return entries, and copies the row's ids into fields.
	 * It runs again on every loadOrderData call.
	 */
	private void initChargeMenus() {
		ktLayout_menu.setVisibility(View.GONE);
		orderPoolLayout_menu.setVisibility(View.GONE);
		linearLayout_charge.setVisibility(View.VISIBLE);
		linearLayout_charge.setOnClickListener(optListener);
		linearLayout_returnOrder.setOnClickListener(optListener);
		
		workOrderId = map_.get("WorkOrderID");
		workOrderCode = map_.get("WorkOrderCode");
		contactPhone = map_.get("ContactPhone");
		orderId = map_.get("OrderID");
		accNbr = map_.get("AccNbr");
		productCode = map_.get("ProductCode");
		Conbr = map_.get("Conbr");
		areaCode = map_.get("AreaCode");
	}

	/**
	 * Menu setup for ORDERPOOLACTIVITY: only the grab entry is wired, and Conbr, which the grab
	 * request sends, is copied from the row along with the other ids.
	 */
	private void initOrderPool() {
		robOrderLayout.setOnClickListener(optListener);
		Conbr = map_.get("Conbr");
		ktLayout_menu.setVisibility(View.GONE);
		chargeLayout_menu.setVisibility(View.GONE);
		
		workOrderId = map_.get("WorkOrderID");
		workOrderCode = map_.get("WorkOrderCode");
		contactPhone = map_.get("ContactPhone");
		orderId = map_.get("OrderID");
		accNbr = map_.get("AccNbr");
		productCode = map_.get("ProductCode");
		Conbr = map_.get("Conbr");
		areaCode = map_.get("AreaCode");
	}

	/**
	 * Menu setup for KTLIST: wires each work-order entry to optListener, shows entries according
	 * to the row's flags, and installs the port-change, line-change and dial handlers that read
	 * the fields copied here. Like the other setups it runs again on each detail load.
	 */
	private void initMenus() {
		
		chargeLayout_menu.setVisibility(View.GONE);
		orderPoolLayout_menu.setVisibility(View.GONE);
		
		dataMap=map_;
		linearLayoutReply.setOnClickListener(optListener);
		linearLayout_iptv.setOnClickListener(optListener);
		linearLayoutCancelOrder.setOnClickListener(optListener);
		linearLayoutWorkOrderReserve.setOnClickListener(optListener);
		linearLayoutWorkOrderChangeAppoint.setOnClickListener(optListener);
		findViewById(R.id.linearLayoutWaitInstall).setOnClickListener(optListener);
		zhuanpailayout.setOnClickListener(optListener);
		linearLayout_wait_charge.setOnClickListener(optListener);
		// The wait-charge entry appears only when the caller passed isYWOrder "1"; the extra must
		// be present, since equals is called on it.
		if(isYWOrder.equals("1"))
		{
			linearLayout_wait_charge.setVisibility(View.VISIBLE);
		}
		
		workOrderId = map_.get("WorkOrderID");
		workOrderCode = map_.get("WorkOrderCode");
		contactPhone = map_.get("ContactPhone");
		orderId = map_.get("OrderID");
		accNbr = map_.get("AccNbr");
		productCode = map_.get("ProductCode");	
		Conbr=map_.get("Conbr");
		areaCode = map_.get("AreaCode");
		
		// This local value from the row, not the IsFtth extra kept in the field, decides below
		// whether the port-change or the line-change entry is shown.
		String isFtth = map_.get("IsFtth");
		// Only this product code shows the IPTV change and MAC binding entries; ProductCode must
		// be present in the row for the comparison.
		if(productCode.equals("23050100"))
		{
			LinearLayout linIptv = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeIPTV);
			linIptv.setVisibility(View.VISIBLE);
			iptMacLayout = (LinearLayout) findViewById(R.id.iptv_mac);
			iptMacLayout.setOnClickListener(optListener);
			iptMacLayout.setVisibility(View.VISIBLE);
		}
		
		
        // Port change passes the current fields, including orderCode as soNbr, and uses the same
        // request code as line change.
        install_change_port_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(WorkOrderFullDetailActivity.this, PortChangeNewActivity.class);
				intent.putExtra("AccNbr", accNbr);
				intent.putExtra("WorkOrderId", workOrderId);
				intent.putExtra("ProductCode", productCode);
				intent.putExtra("AreaCode", areaCode);
				intent.putExtra("orderId", orderId);
				intent.putExtra("Conbr", Conbr);
				intent.putExtra("soNbr", orderCode);
				startActivityForResult(intent,ACT_CHG_PORT);
				
			}
		});
        
       
        	View.OnClickListener dialListener = new View.OnClickListener(){

    			@Override
    		public void onClick(View v) {
    			isDial = "1";
    			if(dataMap!=null){
    				final EditText confirmNumber = new EditText(WorkOrderFullDetailActivity.this);
    				confirmNumber.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    				confirmNumber.setSingleLine(false);
    				confirmNumber.setHorizontallyScrolling(false);
    				
    				// Both branches prefill the same three lines: the fixed prefix, the order code
    				// and the row's contact phone.
    				if(290 == SessionManager.getInstance().getAreaId()){
    					confirmNumber.setText("55501234"+"\n"+orderCode +"\n"+dataMap.get("ContactPhone"));
    					phoneNo = "55501234"+orderCode + dataMap.get("ContactPhone");
    				}
    				else{
    					confirmNumber.setText("55501234"+"\n"+orderCode +"\n"+dataMap.get("ContactPhone"));
    					phoneNo = "55501234"+orderCode + dataMap.get("ContactPhone");
    				}
    				AlertDialog.Builder builder = new AlertDialog.Builder(WorkOrderFullDetailActivity.this); 
    				builder.setMessage(R.string.confirm_phone_number); 
    				builder.setIcon(android.R.drawable.ic_dialog_info); 
    				builder.setView(confirmNumber); 
    				builder.setPositiveButton(R.string.confirm,
    				new DialogInterface.OnClickListener() {

    	                public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
							// Newlines and spaces are removed only to test for an empty field; the
							// number sent is the last line of the text as typed. Example: a
							// prefill whose third line is 12345 calls CallTel("12345") unless the
							// user edits that line.
							String phoneNumber = confirmNumber.getText().toString().replaceAll("\n","").replace(" ", "");
							if ("".equals(phoneNumber)) {
								Toast.makeText(WorkOrderFullDetailActivity.this, R.string.input_phone_number, Toast.LENGTH_LONG).show();
							} else {
	    	            		dialog.dismiss();
	    	            		String[] tels = confirmNumber.getText().toString().split("\n");
	    	            		CallTel(tels[tels.length-1]);
							}
    				      }
    				});

    				builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    					}
    				});

    				builder.create().show();
    			}        		
    			else
    			{
                     Dialog dialog = new DialogFactory().createAlertDialog(
                			 WorkOrderFullDetailActivity.this, "提示", "联系电话为空",
                             "确定");
                     dialog.show();
    			}
    			
    		}    		
    	};
    	install_dial_btn.setOnClickListener(dialListener);

		
        // Line change sends only the account, work order, product and area, without the order ids
        // that port change adds.
        install_change_xian_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {


				Intent intent = new Intent(WorkOrderFullDetailActivity.this, LineChangeNewActivity.class);
				intent.putExtra("AccNbr", accNbr);
				intent.putExtra("WorkOrderId", workOrderId);
				intent.putExtra("ProductCode", productCode);
				intent.putExtra("AreaCode", areaCode);
				startActivityForResult(intent,ACT_CHG_PORT);
				
			}
		});
		
		linearLayoutReply.setVisibility(View.VISIBLE);
		linearLayoutCancelOrder.setVisibility(View.VISIBLE);
		zhuanpailayout.setVisibility(View.VISIBLE);
		
		// A booked order (BookState "1") swaps the reserve entry for the change-appointment entry.
		if(map_!=null&&"1".equals(map_.get("BookState"))){
			linearLayoutWorkOrderReserve.setVisibility(View.GONE);
			linearLayoutWorkOrderChangeAppoint.setVisibility(View.VISIBLE);
		}
		
		// FTTH orders get the port-change entry and all others get the line-change entry, never
		// both.
		if("1".equals(isFtth)){
			install_change_port_btn.setVisibility(View.VISIBLE);
			install_change_xian_btn.setVisibility(View.GONE);
		}else{
			install_change_port_btn.setVisibility(View.GONE);
			install_change_xian_btn.setVisibility(View.VISIBLE);
		}
	
	}
	/**
	 * Posts the staff, customer-order, order and work-order ids with the chosen number;
	 * parseCallTelResult receives a call id from the reply and dials it.
	 */
	private void CallTel(String callnum) {
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();

		try {
			json.put("staffid", staffId);  
			json.put("conbr", Conbr);
			json.put("sonbr", orderCode);
			json.put("wonbr", workOrderId);
			json.put("callNbr",callnum);
			
			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:"+json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/CallTel/page", params,
				JSONObject.class, callTelCallback);
		
	}
	public void goChangeXian(String toApkPage, String topage, String accNbr) {
		
		
	}

	public void goChangeLine(String toApkPage, String topage, String accNbr) {
		
		
	}
	
	
	/**
	 * Wires the menu for the launching screen, then requests the one detail section named by
	 * OperType. An activityFrom other than the three known names leaves every menu unwired but
	 * still loads the detail.
	 */
	private void loadOrderData() {

		if(activityFrom.toUpperCase().equals("CHARGEACTIVITY"))
		{
			initChargeMenus();
		}else
			if(activityFrom.toUpperCase().equals("KTLIST"))
			{
				initMenus();
			}
				else
					if(activityFrom.toUpperCase().equals("ORDERPOOLACTIVITY"))
					{
						initOrderPool();
					}
		
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();

		try {
			json.put("OrderID", orderId);
			json.put("OperType", OperType);
			json.put("WorkOrderID", workOrderId);

			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:"+json.toString());
		// The requested section is captured and written back into OperType before parsing, so
		// parseDetailResult fills the panel for this request even if another tab changed OperType
		// while it was in flight.
		final String reqOperType = OperType;
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/workorder/detail", params,
				JSONObject.class, new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				OperType = reqOperType;
				workOrderDetailCallback.callback(url, json, status);
			}
		});
		
	}
	
	/**
	 * Starts the related-order tab with an empty adapter and a progress dialog, then asks for the
	 * page at pageIndex.
	 */
	private void initDataList() {
		
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderRelaKtListAdapter(this,
				mAppContext, tmpList);
		listView.setAdapter(adapter);

		mPgDialog = createPgDialog();
		mPgDialog.show();
		loadRelaData();
		
	}
	/**
	 * Requests one page of related orders at pageIndex with PAGE_SIZE rows; relaWorkOrderCallback
	 * hands the reply to parseRelaResult, which appends the rows and advances the page.
	 */
	private void loadRelaData() {
		Log.d(TAG, "调用loadRelaData, 获取服务器的数据");
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		
		 try {
             json.put("OrderID", orderId);
             json.put("WorkOrderID", workOrderId);
             json.put("OperType", "RELAORDER");
             json.put("pageIndex", pageIndex);
             json.put("pageSize", PAGE_SIZE);
             json.put("QueryMethod", "selRelaWorkOrderByPage");
             
             
			params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page", json);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:"+json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page", params, JSONObject.class,
				relaWorkOrderCallback);
		

	}

	/**
	 * Posts a grab request for Conbr with the session staff's id, name and user name. The progress
	 * dialog is shown after the request is queued and dismissed by chargeCallback.
	 */
	private void robOrderSubmit() {
		Log.d(TAG, "调用loadRelaData, 获取服务器的数据");
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;

		try {
			json.put("conbr", Conbr);
			json.put("staffId", staffId);
			json.put("staffName", SessionManager.getInstance().getSession().getStaffInfo().getStaffName());
			json.put("userName", SessionManager.getInstance().getSession().getStaffInfo().getUsername());
			json.put("remark", "抢单");

			params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/robOrder", json);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		Log.e(TAG, "请求参数json:"+json.toString());

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/robOrder", params, JSONObject.class,
				chargeCallback);

		if(!mPgDialog.isShowing()) {
			mPgDialog.show();
		}
	}

	/**
	 * 收费相关操作提交，optType：1待收费，2完成收费，3用户不装
	 */
	private void chargeSubmit(String optType) {
		Log.d(TAG, "调用loadRelaData, 获取服务器的数据");
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		 try {
     json.put("conbr", Conbr);
     json.put("staffId", staffId);
     json.put("staffName", SessionManager.getInstance().getSession().getStaffInfo().getStaffName());
     json.put("userName", SessionManager.getInstance().getSession().getStaffInfo().getUsername());
     // operType carries the caller's code unchanged, and remark is always empty for these actions.
     json.put("operType", optType);
     json.put("remark", "");
     
		 params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder", json);
	} catch (JSONException e) {
		
		e.printStackTrace();
	}
		Log.e(TAG, "请求参数json:"+json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/chargeOrder", params, JSONObject.class,
				chargeCallback);
	
		// Shown only when not already visible, since mPgDialog may still be showing from an
		// earlier step.
		if(!mPgDialog.isShowing()) {
			mPgDialog.show();
		} 
		 
	}
	
	/**
	 * Creates the five callbacks that the request methods pass to AQuery. Each one hands the reply
	 * to its parse method and then dismisses the progress dialog if it is showing; this method
	 * must run before any request reads these fields.
	 */
	private void initAjaxCallback() {
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);
				if(mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		}; 
		
		relaWorkOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseRelaResult(url, json, status);
				if(mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
		
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseDetailResult(url, json, status);
				if(mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
		
		callTelCallback= new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseCallTelResult(url, json, status);
				if(mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
		
		chargeCallback= new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				chargeResult(url, json, status);
				if(mPgDialog.isShowing()) {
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
	 * Any sub-activity that returns REFRESH makes this screen pass REFRESH on and close, whatever
	 * the request code; other results leave the screen open with its data as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
			setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
			this.finish();
		}
	}
	/**
	 * Handles replies to the charge and grab requests through JsonCallbackHandler and
	 * JsonResultParser. Success shows a notice whose confirm button sets REFRESH and finishes the
	 * screen.
	 */
	private void chargeResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(
				WorkOrderFullDetailActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				CustomDialog.Builder builder = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
				builder.setMessage("操作成功");
				builder.setTitle("提示");
				builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							WorkOrderFullDetailActivity.this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
							dialog.dismiss();
							WorkOrderFullDetailActivity.this.finish();
						}
					});

				builder.create().show();
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// Result code 1008 shows its message in a dialog that, like success, finishes with
				// REFRESH on confirm; any other failure code only shows a toast and keeps the
				// screen open.
				if(resultCode == 1008){
					CustomDialog.Builder builder = new CustomDialog.Builder(WorkOrderFullDetailActivity.this);
					builder.setMessage(resultMsg);
					builder.setTitle("提示");
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							WorkOrderFullDetailActivity.this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
							dialog.dismiss();
							WorkOrderFullDetailActivity.this.finish();
						}
					});
					
					builder.create().show();
				}
				else{
					Toast.makeText(WorkOrderFullDetailActivity.this, "哎呀。出错了 提示:" + resultMsg,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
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
	 * On success builds a tel: URI from the fixed prefix and the returned callID and starts
	 * ACTION_CALL, which needs the CALL_PHONE permission; an error while starting the call is
	 * caught and only logged.
	 */
	private void parseCallTelResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(
				WorkOrderFullDetailActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				try{
					String callId = json.optString("callID");
					
					Uri localUri = Uri.parse("tel:"+"55501234"+callId);
					Log.d(TAG,"55501234"+callId);
					Intent call = new Intent(Intent.ACTION_CALL,localUri); 
					call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					WorkOrderFullDetailActivity.this.startActivity(call);
					
				}catch(Exception e1){
					e1.printStackTrace();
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
		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
		
	}
	
	/**
	 * Turns the first element of workorderDetail into label/value rows in the panel that matches
	 * OperType, then sets that tab's loaded flag. A missing or empty array returns without setting
	 * the flag, so the tab is asked for again the next time it is selected.
	 */
	private void parseDetailResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(
				WorkOrderFullDetailActivity.this) {
			@SuppressLint("NewApi")
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				try{
					if (mPgDialog != null && mPgDialog.isShowing()) {
						mPgDialog.dismiss();
					}
					
					JSONArray orderArr = json.optJSONArray("workorderDetail");
					int len = orderArr == null ? 0 : orderArr.length();
					
					if(orderArr == null || len == 0) { 
						return; 
					} 
					
					
					 JSONObject itemObj = (JSONObject)orderArr.get(0);
		if("WORKORDER".equals(OperType)){
			String strDetl = itemObj.optString("DetailInfo", "");
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
			android.widget.LinearLayout.LayoutParams tx_params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
			// DetailInfo marks entry breaks with the two characters backslash and n, not a real
			// newline; they become ~ and the text is split there, so a ~ inside a value also
			// starts a new row.
			strDetl = strDetl.replace("\\n", "~");
			String[] strs = strDetl.split("~");
			for (int i = 0; i < strs.length; i++) 
			{
				String str = strs[i];
				String strcontxt;
				String strlabel;
		    // A full-width colon after position 1 splits label from value; otherwise the ASCII
		    // colon is used. With no colon at all indexOf gives -1, so the value is the whole
		    // entry and the label is empty. Example: "Name：Li" gives label Name and value Li.
		    if (str.indexOf("：") > 1) {
				 strcontxt = str.substring(str.indexOf("：") + 1);
				 strlabel = str.substring(0, str.indexOf("："));
			} else {
				 strcontxt = str.substring(str.indexOf(":") + 1);
				 strlabel = str.substring(0, Math.max(str.indexOf(":"), 0));
			}
				LinearLayout lin_row = new LinearLayout(WorkOrderFullDetailActivity.this);
				lin_row.setLayoutParams(params);// 布局参数进行布局管理
				lin_row.setOrientation(LinearLayout.HORIZONTAL);
				TextView tx_label = new TextView(WorkOrderFullDetailActivity.this);
				// setWidth takes pixels, so labels are 170 px wide at any screen density; an ASCII
				// colon is appended to each label.
				tx_label.setWidth(170);
				tx_label.setLayoutParams(tx_params);
				tx_label.setText(strlabel + ":");
				TextView tx_context = new TextView(WorkOrderFullDetailActivity.this);
				tx_context.setLayoutParams(tx_params);
				tx_context.setTextColor(Color.parseColor("#1E90FF"));
				tx_context.setText(strcontxt);
				tx_context.setTextIsSelectable(true);// 设置文字可以复制粘贴
				lin_row.addView(tx_label);
				lin_row.addView(tx_context);
				detailInfo_workorder.addView(lin_row);
			}
			// Marking the tab loaded keeps a later switch back to it from requesting and appending
			// the same rows again.
			loadWorkorder=true;
		}
		else
			if("PRODUCT".equals(OperType)){
				String strDetl = itemObj.optString("DetailInfo", "");
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
				android.widget.LinearLayout.LayoutParams tx_params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
				strDetl = strDetl.replace("\\n", "~");
				String[] strs = strDetl.split("~");
				for (int i = 0; i < strs.length; i++) 
				{
					String str = strs[i];
					String strcontxt;
					String strlabel;
			    if (str.indexOf("：") > 1) {
					 strcontxt = str.substring(str.indexOf("：") + 1);
					 strlabel = str.substring(0, str.indexOf("："));
				} else {
					 strcontxt = str.substring(str.indexOf(":") + 1);
					 strlabel = str.substring(0, Math.max(str.indexOf(":"), 0));
				}
					LinearLayout lin_row = new LinearLayout(WorkOrderFullDetailActivity.this);
					lin_row.setLayoutParams(params);// 布局参数进行布局管理
					lin_row.setOrientation(LinearLayout.HORIZONTAL);
					TextView tx_label = new TextView(WorkOrderFullDetailActivity.this);
					
					tx_label.setLayoutParams(tx_params);
					tx_label.setWidth(170);
					tx_label.setText(strlabel + ":");
					TextView tx_context = new TextView(WorkOrderFullDetailActivity.this);
					tx_context.setLayoutParams(tx_params);
					tx_context.setTextColor(Color.parseColor("#1E90FF"));
					tx_context.setText(strcontxt);
					tx_context.setTextIsSelectable(true);// 设置文字可以复制粘贴
					lin_row.addView(tx_label);
					lin_row.addView(tx_context);
					detailInfo_product.addView(lin_row);
				}
				loadProduct=true;
			}
			else
				if("RES".equals(OperType)){
					String strDetl = itemObj.optString("DetailInfo", "");
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
					android.widget.LinearLayout.LayoutParams tx_params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 取得线性布局管理器的参数
					strDetl = strDetl.replace("\\n", "~");
					String[] strs = strDetl.split("~");
					for (int i = 0; i < strs.length; i++) 
					{
						String str = strs[i];
						String strcontxt;
						String strlabel;
				    if (str.indexOf("：") > 1) {
						 strcontxt = str.substring(str.indexOf("：") + 1);
						 strlabel = str.substring(0, str.indexOf("："));
					} else {
						 strcontxt = str.substring(str.indexOf(":") + 1);
						 strlabel = str.substring(0, Math.max(str.indexOf(":"), 0));
					}
						LinearLayout lin_row = new LinearLayout(WorkOrderFullDetailActivity.this);
						lin_row.setLayoutParams(params);// 布局参数进行布局管理
						lin_row.setOrientation(LinearLayout.HORIZONTAL);
						TextView tx_label = new TextView(WorkOrderFullDetailActivity.this);
						
						tx_label.setLayoutParams(tx_params);
						tx_label.setWidth(170);
						tx_label.setText(strlabel + ":");
						TextView tx_context = new TextView(WorkOrderFullDetailActivity.this);
						tx_context.setLayoutParams(tx_params);
						tx_context.setTextColor(Color.parseColor("#1E90FF"));
						tx_context.setText(strcontxt);
						tx_context.setTextIsSelectable(true);//设置文字可以复制粘贴
						lin_row.addView(tx_label);
						lin_row.addView(tx_context);
						detailInfo_resource.addView(lin_row);
					}
					loadResource=true;
				}else
					if("RELAORDER".equals(OperType)){
					
						loadRela=true;
					}
					
				} catch (Exception e1) {
					e1.printStackTrace(); 
				}
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				// The dialog is dismissed before the base failure handling so it does not stay
				// over any message that handling shows.
				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onException(Exception ex) {
				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				super.onException(ex);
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
	
	
	
	
	
	
	private int count(String str) {
		Pattern pattern = Pattern
				.compile("[[\\d\\w\\s,.|:;><=&%$#\\-*@]{1}]{1}");
		Matcher match = pattern.matcher(str);
		int count = 0;
		while (match.find()) {
			count = count + 1;
		}
		return count;
	}
	/**
	 * Handles the accept reply; only a successful accept loads the detail, so after a failed
	 * accept the tabs stay empty.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(
				WorkOrderFullDetailActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				loadOrderData();
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);

	}
	/**
	 * Appends one page of related orders to the adapter and updates the footer's count text.
	 */
	private void parseRelaResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(
				mAppContext) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				
                // Dismissed before the rows are built so the dialog is gone even when the page is
                // empty.
                if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				
				if(workOrderArr != null && len != 0) { 
				List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);
				
				for (int i = 0; i < len; i++) {
					JSONObject itemObj = (JSONObject) workOrderArr.getJSONObject(i);
					// Each row copies its fields with empty-string defaults, storing Sonbr under
					// OrderCode; this local map_ hides the field of the same name.
					Map<String, String> map_ = new HashMap<String, String>(); 
					map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
					map_.put("OrderCode", itemObj.optString("Sonbr", ""));
					map_.put("ServiceName", itemObj.optString("ServiceName", ""));
					map_.put("AccNbr", itemObj.optString("AccNbr", ""));
					map_.put("CustName", itemObj.optString("CustName", ""));
					map_.put("OrderID", itemObj.optString("OrderID", ""));
					map_.put("ContactPhone", itemObj.optString("ContactPhone", ""));
					map_.put("LanId", itemObj.optString("LanId", ""));
					map_.put("Address", itemObj.optString("Address", ""));
					map_.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));
					map_.put("BokTime", itemObj.optString("BokTime", ""));
					map_.put("ExtState", itemObj.optString("ExtState", ""));
					map_.put("CreateDate", itemObj.optString("CreateDate", ""));
					map_.put("AlertState", itemObj.optString("AlertState", ""));
					map_.put("BookState", itemObj.optString("BookState", ""));
					map_.put("IsFtth", itemObj.optString("IsFtth", ""));
					map_.put("IsFlowZlht", itemObj.optString("IsFlowZlht", ""));
					map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
					list.add(map_);
				}
				// 用获取到的数据给listview进行赋值
				inputListData(list);
				loadRela=true;
				// pageIndex advances only after a page that returned rows.
				pageIndex++;
				}
		         //将currCount 给具体显示赋值
				currCount = adapter.getCount();
				totalCount = json.optLong("totalCount", 0L);
				tvMsg.setText("当前("+currCount+"/"+totalCount+") 更多");
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				super.onFailure(resultCode, resultMsg);
				// A failure removes every row loaded so far, not only the requested page, and
				// resets the footer text.
				adapter.removeAllItems();
				tvMsg.setText("更多");
			}

			@Override
			protected void onException(Exception ex) {
				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				super.onException(ex);
			}
		};
		new JsonCallbackHandler(this) {
		}.handle(url, json, status, parser);
		
		if(loadMore){
			loadMore = false;
		}
	}
	private void inputListData(List<Map<String, String>> list) {
		// New rows go after those already in the adapter, so pages stay in request order.
		adapter.addFromFooter(list);
	}
	
	/**
	 * Builds a loading dialog with the shared loading text; res must already be set. Cancelling
	 * only dismisses the dialog, so a pending request still completes and its callback still runs.
	 */
	private Dialog createPgDialog() {
		Dialog dialog = new DialogFactory().createProgressDialog(
        		WorkOrderFullDetailActivity.this, res.getString(R.string.loading_and_wait));
		 
		 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss(); 
			}
		});
		 
		 return dialog;
	}
	
	/**
	 * Moves the layouts by params[0] pixels in steps of params[1], whose sign gives the direction.
	 * doInBackground only counts the steps and publishes one progress update per step; the margins
	 * change in onProgressUpdate on the UI thread.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			
			// The step count is the distance divided by the step size, rounded up. Example: 200 /
			// 30 is 6 with remainder 20, so 7 steps; a distance of 0 gives no steps and no
			// movement.
			int times = params[0]/Math.abs(params[1]);	
			if(params[0]%Math.abs(params[1]) != 0) {
				times = times + 1; 
			}
			for(int i=0;i<times;i++) {
				publishProgress(params[0], params[1], i+1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}
			
			int leftMargin; 
			// distance is how far the layouts will have moved after this step; while delta stays
			// positive a full step is taken. The step that reaches or passes the target moves only
			// the rest: for 200 by 30, step 7 has delta -10 and moves 30 - 10 = 20, making 200 in
			// all.
			int distance = Math.abs(values[1])*values[2];
			int delta = values[0] - distance;
			if(values[1] < 0) {
				if(delta > 0) {
					leftMargin = values[1];
				}
				else {
					leftMargin = -(Math.abs(values[1])-Math.abs(delta));
				}
			}
			else {
				if(delta > 0) {
					leftMargin = values[1];
				}
				else {
					leftMargin = Math.abs(values[1])-Math.abs(delta);
				}				
			}
			
			// Each update shifts both layouts by this step through rollLayout.
			rollLayout(leftMargin);
		}

	}
	
    /**
     * Checks the up event before the detector sees it, so onRelease acts on a flag set earlier in
     * the same gesture; the detector's return value becomes this listener's result.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("onTouch", "onTouch");
        if(MotionEvent.ACTION_UP==event.getAction()) {
            if (bIsScrolling) {
                onRelease();
            }
        }              
        
        return mGestureDetector.onTouchEvent(event);
    }
    
    /**
     * Starts a gesture: clears the scroll state and records which side mainLayout is shifted to;
     * returning true lets the detector go on to report flings for this gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.e("onDown", "onDown");
        
        bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if( lp.leftMargin > 0 ) {
			iLimited = 1;
		} 
		else if( lp.leftMargin < 0 ) {
			iLimited = -1;
		}
        
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        
        Log.e("onSingleTapUp", "onSingleTapUp");

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    /**
     * Moves the layouts at once, with no animation. A left swipe over 100 px at more than 50 px/s
     * opens the menu fully or brings a right-shifted layout back to 0; a right swipe closes an
     * open menu. Example: a 200 px menu at -80 gives distance 120, and rollLayout(-120) reaches
     * -200.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    	bIsScrolling = true;
    	
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        
        int distance = 0;
        if(e1.getX()-e2.getX() > 100 && Math.abs(velocityX) > 50) {
        	Log.e("onFling", "左滑");
            if(lp.leftMargin <= 0) {
            	if(iLimited > 0) {
            		return false;
            	}
            	distance = lpRight.width - Math.abs(lp.leftMargin);
            }
            else if (lp.leftMargin > 0) {
                distance = lp.leftMargin;
            }
        }
        else if (e2.getX()-e1.getX() > 100 && Math.abs(velocityX) > 50) {
        	Log.e("onFling", "右滑");
            if(lp.leftMargin < 0) {
                distance = - Math.abs(lp.leftMargin);
            }    
        }
        else {
        	return false;
        }
		
        rollLayout(-distance);
        
        return true;
    }

    /**
     * Each touch is dispatched to the views as usual and then also fed to the gesture detector, so
     * swipes work over child views that consume touches; the detector's result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        
        super.dispatchTouchEvent(ev);
        
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        Log.e("onKeyDown", "onKeyDown");
        
        // With the menu open (negative margin) the first back press only slides it closed;
        // otherwise back behaves as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            if(lp.leftMargin != 0) {
                if( lp.leftMargin < 0 ) {
                    new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
                    bIsLeft = false;
                    return true;
                }
            }
            
        }
 
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shifts both layouts by margin pixels together so the menu stays attached to the right edge
     * of the main layout; positive moves right. Left and right margins change in opposite
     * directions so each layout keeps its width.
     */
    private void rollLayout(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.leftMargin += margin;
        lp.rightMargin -= margin;
        mainLayout.setLayoutParams(lp);  
        
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        lp1.leftMargin += margin;
        lp1.rightMargin -= margin;
        rightLayout.setLayoutParams(lp1);  
    }
    
    private void onScroll(float distanceX) {
        bIsScrolling = true;
		mScroll = Math.round(distanceX);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();

		int distance = 0; 
		if(mScroll > 0) {
			//左滑 
			if( lp.leftMargin <= 0 ) {
				if(iLimited > 0) {
					return; 
				}
				distance = lpRight.width - Math.abs(lp.leftMargin);
			}
			else if( lp.leftMargin > 0 ) {
				//如果在正数位置向左滑动
				distance = lp.leftMargin;
			}			
			// 如果滑动的路线大于显示区域left至屏幕的距离
			if (mScroll >= distance) {
				//强制设Scroll为内容区域
				mScroll = distance;				
			}
		} 
		else if (mScroll < 0) {
			//右滑	
			if( lp.leftMargin < 0 ) {
				distance = Math.abs(lp.leftMargin);
			}
			if(mScroll <= -distance) {
				mScroll = - distance; 
			}
		}
		
        if(mScroll != 0) {
            rollLayout(-mScroll);
        }
       
    }
    
    /**
     * Settles a partly open menu: past half its width it slides the rest of the way open,
     * otherwise it slides back closed. Example: with a 200 px menu at -120 it opens 80 more; at
     * -60 it closes by 60.
     */
    private void onRelease() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        
        if (lp.leftMargin < 0) {
            if(Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width/2) {
            	new SlideMenu().execute(rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -SPEED);
            }
            else {
            	new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
            }
        }
    }
    
    /**
     * Pins mainLayout to the screen width and parks the menu just off the right edge (left margin
     * = screen width, right margin = -menu width), so shifting both layouts left by the menu width
     * reveals the menu.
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

}
