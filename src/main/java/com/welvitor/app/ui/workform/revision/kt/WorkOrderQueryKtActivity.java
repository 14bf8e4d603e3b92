/*
 * Shows a paged list of open work orders fetched from a server, with a panel of actions for the
 * selected order that slides in from the right edge. onResume always calls refreshList, which
 * calls initDataList; that builds an empty adapter and calls loadRemoteData, which posts the
 * filter, search and page fields. workOrderCallback hands the reply to parseResult, which turns
 * WorkOrderList into string maps, appends them and updates the page spinner and counts. A row tap
 * arrives through MyHandler, which records the position and calls initMenus to bind every action
 * button to that row and choose which buttons show. Touches on both layouts go to a
 * GestureDetector; onScroll drags the layouts by changing their margins, and SlideMenu animates
 * the snap to fully open or closed.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.welvitor.app.adapter.workform.revision.kt.WorkOrderKtListAdapter;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderQueryKtActivity extends BaseActivity implements
		GestureDetector.OnGestureListener , View.OnTouchListener
{
	/**
	 * Used only as the log tag.
	 */
	private static final String TAG = WorkOrderQueryKtActivity.class.getSimpleName();
	
	private final static String mTitleName = "开通待办";
	/**
	 * Request code used when the transfer action starts ToSendActivity.
	 */
	public static final int A = 300;
	public static final int FANKUI = 302;	
	/**
	 * Request code shared by the port-change and line-change screens; onActivityResult ignores
	 * request codes and reacts only to the result code.
	 */
	public static final int ACT_CHG_PORT = 303;	
	/**
	 * When true, the next inputListData call replaces the adapter with a fresh empty one before
	 * appending; parseResult sets it back to false after every response.
	 */
	private boolean resetIndex;

	/**
	 * Row map of the order picked in initMenus; the dial listener reads Sonbr and ContactPhone
	 * from it.
	 */
	private Map dataMap;
	
	private String workOrderId;

	private GestureDetector mGestureDetector;

	private ListView listView;

	private String username, jobId;

	private WorkOrderKtListAdapter adapter;

	private LinearLayout rightLayout;

	private RelativeLayout mainLayout;

	private LinearLayout install_change_port_btn;

	private LinearLayout install_change_xian_btn;

	/**
	 * ListView position that includes the search header row, so it is the adapter position plus
	 * one (set in MyHandler); it is always read through listView.getAdapter(), which counts the
	 * header.
	 */
	private int curSelectedPos;

	private String orderCode, productCode, areaCode, contactPhone, orderId, workOrderCode,accNbr;

	/**
	 * Starts at -1 so the first selection always counts as a change in MyHandler.
	 */
	private int prevSelectedPos = -1;

	private LinearLayout zhuanpailayout = null;
	
	private LinearLayout linearLayoutCancelOrder;

	private LinearLayout linearLayoutWorkOrderChangeAppoint;

	private LinearLayout install_dial_btn;

	private LinearLayout linearLayoutWorkOrderReserve;

	private LinearLayout linearLayoutReply; // 回复
	
	private String phoneNo;

	private CustomDialog.Builder mPgDialogOper;

	String isDial = "0";

	View.OnClickListener InstallSingleOnClickListener = null;

	View.OnClickListener resultSingleOnclickListener = null;

	private Dialog mPgDialog;

	/**
	 * Set by onScroll and cleared by onDown; ACTION_UP and MyHandler check it to decide whether
	 * the panel must snap through onRelease.
	 */
	private boolean bIsScrolling = false;

	/**
	 * Last horizontal scroll delta in pixels, rounded and then clamped by onScroll so the panel
	 * cannot be dragged past fully open or fully closed.
	 */
	private int mScroll = 0;

	// -1 for right, 1 for left and 0 for no limit.
	private int iLimited = 0;

	/**
	 * When false, the next rollLayout resets the selected row's arrow image and sets this back to
	 * true.
	 */
	private boolean bIsLeft = true;

	/**
	 * Arrow ImageView of the selected row, delivered as msg.obj to MyHandler.
	 */
	private ImageView image;

	/**
	 * Pixels per SlideMenu step; the sign gives the direction, positive moving the main layout
	 * right (closing the panel) and negative moving it left (opening it).
	 */
	private static final int SPEED = 30;

	/**
	 * 1-based page the next request asks for; parseResult adds one after each non-empty page, so
	 * after page n loads it holds n+1, which is why setListFooter shows pageIndex - 1.
	 */
	private int pageIndex = 1;

	/**
	 * Rows per request; also divides totalCount to size the page spinner.
	 */
	private int PAGE_SIZE = 20;

	/**
	 * True from sending a list request until its callback runs; loadRemoteData sends nothing while
	 * it is set.
	 */
	private boolean isload = false;

	private JsonAjaxCallback<JSONObject> workOrderCallback;

	private AjaxCallback<JSONObject> callTelCallback;

	private ImageView img_btn;

	private ImageView orderType_btn;

	private ImageView searchby_img_btn;

	private LinearLayout listFooter;

	private LinearLayout listFooter1;

	private EditText searchView;

	private Spinner sp_index;

	/**
	 * Total order count reported by the server, 0 when the reply has no totalCount.
	 */
	private long totalCount;

	/**
	 * Rows in the adapter after the last reply; with totalCount it decides whether the jump link
	 * loads anything.
	 */
	private int currCount;

	private TextView tvMsg;

	private LinearLayout loading;

	private TextView tv_currPage;

	private TextView tv_orderCount;

	private Resources res;

	/**
	 * Collects every appended row map; created in onResume and emptied by refreshList and
	 * onDestroy.
	 */
	private List<Map<String, String>> mAlllist;

	private boolean loadMore;

	private PopupWindow oPopWindow;

	private PopupWindow sPopWindow;

	/**
	 * Arrow views of the previously and currently selected rows; once two distinct rows have been
	 * picked, rollLayout resets prevImage's arrow.
	 */
	private ImageView prevImage = null;

	private ImageView curImage = null;

	/**
	 * Counts changes of selection; it exceeds 1 only after prevImage has been given a row's image.
	 */
	private int clickCount = 0;

	/**
	 * Sent as "keyword"; one of nbr, conbr or custname, chosen in the search popup.
	 */
	private String searchType = "nbr";

	/**
	 * Sent as "keyvalue"; read from the search box only when the search button is pressed, so
	 * typing alone changes nothing.
	 */
	private String searchValue = "";

	/**
	 * Status or type filter from the order-by popup, sent as "KeyWord"; empty requests every
	 * order.
	 */
	private String KeyWord = "";

	/**
	 * Intent extra; "1" makes loadRemoteData send the username and jobId passed in the intent
	 * instead of the session's.
	 */
	private String zjzjkType = "";

	// SearchView ---------------------------
	LinearLayout searchLayout = null;
	
	/**
	 * Given to every adapter built with six arguments, so row taps come back here as messages.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Reads optional extras, restores the page index and builds the views and popups; no data is
	 * loaded here because onResume runs next and always calls refreshList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle data = getIntent().getExtras();
		if (data != null && !data.isEmpty())
		{
			zjzjkType = data.getString("zjzjkType", "");
			username = data.getString("username");
			jobId = data.getString("jobId");
		}
		
		// The page index survives recreation, and refreshList then steps it back one page before
		// reloading.
		if (null != savedInstanceState && savedInstanceState.containsKey("pageIndex"))
		{
			pageIndex = savedInstanceState.getInt("pageIndex");
		}
		else
		{
			pageIndex = 1;
		}

		setContentView(R.layout.xj_pnet_workform_private_query_kt);
		res = getResources();
		showSupportActionBar(mTitleName, true,true);
		// Refresh button in the custom action bar reloads the current page.
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{	
			refreshList();
		}
	});
		// staffId must be set before CallTel runs, since it goes into the call request.
		staffId = ""
				+ mAppContext.getSession().getStaffInfo()
						.getStaffId();
		// init ajax callback listener
		initAjaxCallback();
		
		// Must run before onResume, because loading, footer and list code all use the views looked
		// up here.
		initControls();

		// 初始化pw
		initPopupWindow();
		// 初始化SpW
		initSearchPopupWindow();
	}

	private void initMenus()
	{
		// Does nothing until the list has an adapter; called from MyHandler after each row tap.
		if(listView!=null&&listView.getAdapter()!=null)
		{
		// curSelectedPos already includes the header offset, which the header-aware adapter
		// returned by the ListView expects.
		Map<String, String> map_ = (Map<String, String>) listView.getAdapter()
				.getItem(curSelectedPos); // get selection item
		Log.d(TAG, curSelectedPos + ""); 
		dataMap = map_;
		linearLayoutReply.setOnClickListener(optListener);
		linearLayoutCancelOrder.setOnClickListener(optListener);
		zhuanpailayout.setOnClickListener(optListener);
		linearLayoutWorkOrderReserve.setOnClickListener(optListener);
		linearLayoutWorkOrderChangeAppoint.setOnClickListener(optListener);
		findViewById(R.id.linearLayoutWaitInstall).setOnClickListener(optListener);
		// These cached fields feed the port-change and line-change intents and the CallTel
		// request.
		workOrderId = map_.get("WorkOrderID");
		workOrderCode = map_.get("WorkOrderCode");
		orderCode = map_.get("Sonbr");
		productCode = map_.get("ProductCode");
		areaCode = map_.get("AreaCode");
		contactPhone = map_.get("ContactPhone");
		orderId = map_.get("OrderID");
		accNbr=map_.get("AccNbr");
		extState = map_.get("ExtState");
		String isFtth = map_.get("IsFtth");
		// 端口调整listener
		install_change_port_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Passes the selected order's identifiers; the reply comes back with ACT_CHG_PORT
				// and is refreshed only if the result code is REFRESH.
				Intent intent = new Intent(WorkOrderQueryKtActivity.this,
						PortChangeNewActivity.class);
				intent.putExtra("AccNbr",accNbr);
				intent.putExtra("WorkOrderId",workOrderId);
				intent.putExtra("ProductCode",productCode);
				intent.putExtra("AreaCode",areaCode);
				intent.putExtra("orderId",orderId).putExtra("Conbr",map_.get("Conbr")).putExtra("soNbr",orderCode);
				startActivityForResult(intent, ACT_CHG_PORT);
			}
		});
		// Lets the user confirm or edit the number before calling: the box holds the fixed prefix,
		// the order number and the contact phone on separate lines, and only the last line is
		// passed to CallTel.
		View.OnClickListener dialListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDial = "1";//点击联系电话
				if (dataMap != null) {
					String sonbr=dataMap.get("Sonbr")+"";
					final EditText confirmNumber = new EditText(WorkOrderQueryKtActivity.this);
					// Phone input with multi-line enabled so the three parts stay on their own
					// lines.
					confirmNumber.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_TEXT_FLAG_MULTI_LINE);	//允许录入多行
					confirmNumber.setSingleLine(false);	//允许录入多行
					confirmNumber.setHorizontallyScrolling(false);	//允许录入多行				
					if(290L==SessionManager.getInstance().getAreaId()){
						Log.i(TAG, "欢迎您："+SessionManager.getInstance().getAreaId());
						confirmNumber.setText("55500000"+"\n"+sonbr+"\n"+ dataMap.get("ContactPhone"));
						phoneNo="55500000"+sonbr+dataMap.get("ContactPhone");
						
					}else{
						confirmNumber.setText("55500000"+"\n"+sonbr+"\n"+ dataMap.get("ContactPhone"));
						phoneNo="55500000"+sonbr+dataMap.get("ContactPhone");
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(WorkOrderQueryKtActivity.this);
					builder.setMessage(R.string.confirm_phone_number);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setView(confirmNumber);
					builder.setPositiveButton(R.string.confirm, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {	
								// Newlines and spaces are stripped only to test whether the box is
								// empty.
								String phoneNumber=confirmNumber.getText().toString()
										.replaceAll("\n", "").replace(" ", "");
								if("".equals(phoneNumber)){
									Toast.makeText(WorkOrderQueryKtActivity.this,R.string.input_phone_number,Toast.LENGTH_LONG).show();
								}else{
									dialog.dismiss();
									// For text "55500000\nS1\n1380000" the last line, "1380000",
									// is the number sent; if the user deletes the lines, whatever
									// line is last is sent.
									String[] tels = confirmNumber.getText().toString().split("\n");
									CallTel(tels[tels.length-1]);		
								}
							}
						}
					);	
					builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}
					);
					builder.create().show();
				} else {
					// Shown when no row has been selected yet.
					new DialogFactory().createAlertDialog(
							WorkOrderQueryKtActivity.this, "提示", "联系电话为空",
							"确定").show();
				}

			
			}
		};
		// 拨号调整listener
		install_dial_btn.setOnClickListener(dialListener);

		// 改线调整listener
		install_change_xian_btn
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(
								WorkOrderQueryKtActivity.this,
								LineChangeNewActivity.class);
						intent.putExtra("AccNbr",accNbr);
						intent.putExtra("WorkOrderId",workOrderId);
						intent.putExtra("ProductCode",productCode);
						intent.putExtra("AreaCode",areaCode);
						startActivityForResult(intent, ACT_CHG_PORT);

					}
				});
	
		// ExtState "N" hides every action except dial and the delay request
		// (linearLayoutWaitInstall), which this method never hides.
		if("N".equals(extState))
		{
			linearLayoutReply.setVisibility(View.GONE);
			linearLayoutWorkOrderChangeAppoint.setVisibility(View.GONE);
			linearLayoutWorkOrderReserve.setVisibility(View.GONE);
			install_change_port_btn.setVisibility(View.GONE);
			install_change_xian_btn.setVisibility(View.GONE);
			linearLayoutCancelOrder.setVisibility(View.GONE);
			zhuanpailayout.setVisibility(View.GONE);
		}
		else
		{
			zhuanpailayout.setVisibility(View.VISIBLE);
			linearLayoutReply.setVisibility(View.VISIBLE);
			linearLayoutCancelOrder.setVisibility(View.VISIBLE);//开通待办取消按钮
			// BookState "1" hides the reserve button and keeps change-appointment; any other value
			// shows both.
			if (map_ != null && "1".equals(map_.get("BookState")))
			{
				linearLayoutWorkOrderReserve.setVisibility(View.GONE);
				linearLayoutWorkOrderChangeAppoint.setVisibility(View.VISIBLE);
			}
			else
			{
				linearLayoutWorkOrderReserve.setVisibility(View.VISIBLE);
				linearLayoutWorkOrderChangeAppoint.setVisibility(View.VISIBLE);
			}
			
			// 是ftth显示改线调整，否则显示端口调整
			if (!"1".equals(isFtth))
			{
				install_change_port_btn.setVisibility(View.GONE);
				install_change_xian_btn.setVisibility(View.VISIBLE);
			}
			else
			{
				install_change_port_btn.setVisibility(View.VISIBLE);
				install_change_xian_btn.setVisibility(View.GONE);
			}
		}
		}
	}
// 联系电话呼叫
private void CallTel(String callnum) {
		
		
		// Sends staff id, work order code, order number, work order id and the chosen number; if
		// building params fails, params stays an empty map and the request is still sent.
		JSONObject json = new JSONObject();
		Map<String, Object> params = Collections.emptyMap();
		
		try {
			
			json.put("staffid", staffId);
			
			json.put("conbr", workOrderCode);
			
			json.put("sonbr", orderCode);
			
			json.put("wonbr", workOrderId);
			
			json.put("callNbr", callnum);
			
			params = ParamHelper
					.buildJSONParam(json);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.e(TAG, "请求参数json:"+json.toString());
		
		// The reply goes to callTelCallback, which passes it to parseCallTelResult.
		aQuery.ajax("http://203.0.113.182:80/ZPHONE/api/client/sx/kt/CallTel/page", params,
				JSONObject.class,callTelCallback);
	}

	private void parseCallTelResult(String url, JSONObject json, AjaxStatus status) {
		
		// On success reads callID and places the call; failure and exception handling is left to
		// the base parser.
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
					String callId =json.optString("callID");
					// The number dialled is the fixed prefix followed by callID; a missing callID
					// gives an empty string, so only the prefix is dialled.
					Uri localUri = Uri.parse("tel:"+"55500000"+callId);
					Log.d(TAG, "55500000"+callId);
					Intent call=new Intent("android.intent.action.CALL",localUri);
					
					// Starts the call in a new task.
					call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(call);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}

		};

		JsonCallbackHandler jsonCallbackHandler = new JsonCallbackHandler(
				this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};

		// JsonCallbackHandler checks the reply and calls the parser's onSuccess, onFailure or
		// onException.
		jsonCallbackHandler.handle(url, json, status, parser);
	}
	
	/**
	 * 初始化数据属性
	 */
	private void initDataList(String keyWord)
	{
		// Stores the filter so later page jumps and searches reuse it, swaps in an empty adapter
		// (dropping all shown rows), shows the progress dialog and requests the page in pageIndex.
		KeyWord = keyWord;
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		// Six-argument constructor passes mHandler and the gesture detector so row taps reach
		// MyHandler; initAdapter's three-argument form does not.
		adapter = new WorkOrderKtListAdapter(
				this, mAppContext, tmpList,mHandler,mGestureDetector,zjzjkType);

		listView.setAdapter(adapter);		
		// The dialog is created lazily and reused; loading(true) inside loadRemoteData also shows
		// it.
		if (mPgDialog == null) {
			mPgDialog = this.createPgDialog();
		}
		if (!mPgDialog.isShowing()) {
			mPgDialog.show();
		} 
		loadRemoteData(keyWord);
	
	}

	private void initControls()
	{
		// listFooter is inflated here and then replaced in initSearchView.
		LayoutInflater inflater = LayoutInflater.from(this);
		listFooter = (LinearLayout) inflater
				.inflate(R.layout.list_footer, null);
		// listView must be found before initSearchView, which adds the header row to it.
		listView = (ListView) findViewById(R.id.listViewWorkOrder);
		// 初始化SearchView
		initSearchView();

		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder); // 回复
		linearLayoutCancelOrder = (LinearLayout) findViewById(R.id.linearLayoutCancelOrder);

		linearLayoutWorkOrderChangeAppoint = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeAppoint);
		linearLayoutWorkOrderReserve = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderReserve);

		install_change_port_btn = (LinearLayout) findViewById(R.id.install_change_port_btn);
		install_dial_btn = (LinearLayout) findViewById(R.id.install_dial_btn);
		install_change_xian_btn = (LinearLayout) findViewById(R.id.install_change_xian_btn);
		zhuanpailayout = (LinearLayout) findViewById(R.id.zhuanpailayout);

		rightLayout.setVisibility(View.VISIBLE);		

		// Both layouts route their touches to onTouch and then to the gesture detector.
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		// Long press is disabled because after a long press the detector stops reporting scrolls,
		// which would break dragging the panel.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		// Places the action panel just past the right screen edge before any drag.
		resizeLayout();
	}

	/**
	 * 初始化searchView
	 */
	private void initSearchView()
	{
		// The search bar is the ListView's first row, which shifts every order row's position by
		// one.
		searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.searchview, null);
		listView.addHeaderView(searchLayout);

		LayoutInflater inflater = LayoutInflater.from(this);
		listFooter = (LinearLayout) inflater
				.inflate(R.layout.list_footer, null);
		// The footer is appended inside the header, and listFooter is then re-pointed to the view
		// found by the list_footer id.
		searchLayout.addView(listFooter);

		searchView = (EditText) searchLayout.findViewById(R.id.srv1);
		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout
				.findViewById(R.id.ordertype_btn);
		searchby_img_btn = (ImageView) searchLayout
				.findViewById(R.id.searchby_img_btn);
		sp_index = (Spinner) searchLayout.findViewById(R.id.sp_index);
		loading = (LinearLayout) searchLayout.findViewById(R.id.loading);
		listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg1);
		tv_currPage = (TextView) searchLayout.findViewById(R.id.tv_currPage);
		tv_orderCount = (TextView) searchLayout
				.findViewById(R.id.tv_orderCount);
		// Looked up by the same id as listFooter and hidden at start.
		listFooter1 = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		listFooter1.setVisibility(View.GONE);
		tvMsg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Makes a new progress dialog on every tap of the jump link.
				mPgDialog = createPgDialog();
				// Loads only when the server reported a total and fewer rows are shown; for
				// totalCount 45 and currCount 20 it loads, for 0 or 45 of 45 nothing happens.
				if (currCount < totalCount && totalCount != 0)
				{
					// get data from internet load more data
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					if (sp_index.getSelectedItem().toString().equals(""))
					{
						pageIndex = 1;
					}
					else
					{
						// The spinner holds 1-based page numbers as text, so "3" requests page 3.
						pageIndex = Integer.parseInt(sp_index.getSelectedItem()
								.toString());
					}
					loadRemoteData(KeyWord);
					showLoadingBar();
				}
			}
		});

		listView.setTextFilterEnabled(true);
		// 搜索按钮click event
		img_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Captures the search text, restarts at page 1 and clears rows before requesting,
				// keeping the current status filter.
				searchValue = searchView.getText().toString();
				pageIndex = 1;
				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});

		// 搜索方式 click event
		searchby_img_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles the search-type popup; sPopWindow is created in onCreate before any tap.
				if (sPopWindow != null && sPopWindow.isShowing())
				{
					Log.i(TAG, "sPopWindow is about to dismiss.");
					sPopWindow.dismiss();
				}
				else
				{
					sPopWindow.showAsDropDown(v);
				}
			}
		});
		// 按条件搜索 click event
		orderType_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (oPopWindow != null && oPopWindow.isShowing())
				{
					Log.i(TAG, "oPopWindow is about to dismiss.");
					oPopWindow.dismiss();
				}
				else
				{
					oPopWindow.showAsDropDown(v);
				}

			}
		});
	}

	/**
	 * 按条件搜索弹出框
	 */
	private void initPopupWindow()
	{
		// Focusable, outside-touchable and given a background, so a tap outside the window
		// dismisses it.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.orderby_list_popupwindow, null);
		initOrderByOpt(layout);
		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true);
		// Measured unconstrained so the window is sized exactly to its content.
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// We need to get the instance of the window manager
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());
		oPopWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);

	}

	/**
	 * 搜索内容条件弹出框
	 */
	private void initSearchPopupWindow()
	{
		// Same set-up as initPopupWindow, with the left-pointing background.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.search_list_popupwindow_kt, null);
		initSearchByOpt(layout);
		
		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// We need to get the instance of the window manager
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);
	}

	private void initOrderByOpt(View parent)
	{
		// Each radio choice maps to a filter code sent as KeyWord: all sends "", accept_sel "2",
		// unaccept_sel "N", and the four type choices "3" to "6".
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent
				.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent
				.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent
				.findViewById(R.id.unaccept_sel);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// A new filter always starts at page 1; initDataList then clears the list and
				// reloads.
				pageIndex = 1;
				if (checkedId == all_sel.getId())// 所有
				{
					initDataList("");
				}
				else if (checkedId == accept_sel.getId())// 已受理
				{
					initDataList("2");
				}
				else if (checkedId == unaccept_sel.getId())// 未受理
				{
					initDataList("N");
				}
				else if (checkedId == R.id.xinzhuang_sel)// 新装
				{
					initDataList("3");
				}
				else if (checkedId == R.id.pingyi_sel)// 平移
				{
					initDataList("4");
				}
				else if (checkedId == R.id.Horder_sel)// H指令带宽
				{
					initDataList("5");
				}
				else if (checkedId == R.id.noHorder_sel)// 非H指令带宽
				{
					initDataList("6");
				}
				// The popup closes after any choice, even an unmatched id.
				oPopWindow.dismiss();

			}
		});

	}

	private void initSearchByOpt(View parent)
	{
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
		final RadioButton AccNbr_rb = (RadioButton) parent
				.findViewById(R.id.AccNbr_rb);
		final RadioButton WorkOrderCode_rb = (RadioButton) parent
				.findViewById(R.id.WorkOrderCode_rb);
		final RadioButton CustName_rb = (RadioButton) parent
				.findViewById(R.id.CustName_rb);

		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Clears the box and sets the keyboard type for the chosen field: numbers for nbr
				// and conbr, text for custname; nothing is loaded until the search button is
				// pressed.
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId())// 用户帐号
				{
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					searchType = "nbr";
				}
				else if (checkedId == WorkOrderCode_rb.getId())// 工单编号
				{
					searchView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					searchType = "conbr";
				}
				else if (checkedId == CustName_rb.getId())// 客户名称
				{
					searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
					searchType = "custname";
				}

				sPopWindow.dismiss();

			}
		});

	}

	/**
	 * The parameter shadows the KeyWord field; initDataList stores the field before calling this.
	 */
	private void loadRemoteData(String KeyWord)
	{
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		// Runs even when a request is already in flight; that request's callback dismisses the
		// dialog.
		loading(true);
		if (!isload)
		{
			isload = true;
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try
			{
				// zjzjkType "1" sends the identity passed in the intent, otherwise the logged-in
				// session's username and current job.
				if (zjzjkType.equals("1"))
				{
					json.put("username", username);
					json.put("jobId", jobId);
				}
				else
				{
					json.put("username", SessionManager.getInstance().getUsername());
					json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
				}
				json.put("KeyWord", KeyWord);
				json.put("keyword", searchType);
				json.put("keyvalue", searchValue);
				json.put("pageIndex", pageIndex);
				json.put("pageSize", PAGE_SIZE);
				json.put("isWaitCharge", "0");
				// Random value from 0 to 99, so repeated requests for the same page carry
				// different bodies.
				json.put("ran", (int) (Math.random() * 100));
				params = ParamHelper.buildJSONParam("http://203.0.113.182:80/ZPHONE/api/client/xj/kt/private/page", json);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				loading(false);
			}
			Log.e(TAG, "请求参数json:" + json.toString());
			// The reply goes to workOrderCallback, which calls parseResult and then clears isload.
			aQuery.ajax("http://203.0.113.182:80/ZPHONE/api/client/xj/kt/private/page", params, JSONObject.class, workOrderCallback);
		}
	}

	public void goChangeXian(String toApkPage, String topage, String accNbr)
	{

	}

	public void goChangeLine(String toApkPage, String topage, String accNbr)
	{

	}

	private void initAjaxCallback()
	{
		// Both callbacks dismiss the shared progress dialog before parsing and clear isload
		// afterwards.
		workOrderCallback = new JsonAjaxCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				if (mPgDialog.isShowing())
				{
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
				isload = false;
			}
		};

		// The call callback also clears isload, which the list request uses as its in-flight
		// guard.
		this.callTelCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing())
				{
					mPgDialog.dismiss();
				}
				parseCallTelResult(url, json, status);
				isload = false;
			}
			
			
		};
	}

	private void parseResult(String url, JSONObject json,AjaxStatus status)
	{
		// onSuccess appends a non-empty page, advancing pageIndex and refreshing the counts; an
		// empty or missing WorkOrderList leaves pageIndex unchanged and only refreshes the counts;
		// onFailure clears the rows and shows zero for page and total.
		JsonResultParser parser = new JsonResultParser(mAppContext)
		{
			@Override
			protected void onException(Exception ex)
			{
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg)
			{				
				super.onFailure(resultCode, resultMsg);
				adapter.removeAllItems();
				tvMsg.setText("跳转");
				tv_currPage.setText("当前页: " + 0 + " ");
				tv_orderCount.setText("总数: " + 0 + " ");
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception
			{
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				if (workOrderArr != null && len != 0)
				{
					// Advanced only when rows arrived, so asking past the last page repeats the
					// same index next time.
					pageIndex++;
					// Count taken before appending; it is taken again after the loop once the new
					// rows are in.
					currCount = adapter.getCount();
					totalCount = json.optLong("totalCount", 0);
						
					setListFooter();
					
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(
							len);
					for (int i = 0; i < len; i++)
					{
						JSONObject itemObj = workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						// Every field defaults to "", so these keys never map to null; "vcwid" is
						// read from "Vcwid", and ProductCode is also stored as ProdCode.
						map_.put("WorkOrderID",
								itemObj.optString("WorkOrderID", ""));
						map_.put("Sonbr", itemObj.optString("Sonbr", ""));
						map_.put("Conbr", itemObj.optString("Conbr", ""));
						map_.put("ServiceName", itemObj.optString("ServiceName", ""));
						map_.put("AccNbr", itemObj.optString("AccNbr", ""));
						map_.put("CustName", itemObj.optString("CustName", ""));
						map_.put("OrderID", itemObj.optString("OrderID", ""));
						map_.put("ContactPhone", itemObj.optString("ContactPhone", ""));
						map_.put("AreaCode", itemObj.optString("AreaCode", ""));
						map_.put("Address", itemObj.optString("Address", ""));
						map_.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));
						map_.put("BokTime", itemObj.optString("BokTime", ""));
						map_.put("ExtState", itemObj.optString("ExtState", ""));
						map_.put("CreateDate", itemObj.optString("CreateDate", ""));
						map_.put("AlertState", itemObj.optString("AlertState", ""));
						map_.put("BookState", itemObj.optString("BookState", ""));
						map_.put("IsFtth", itemObj.optString("IsFtth", ""));
						map_.put("isRobOrder", itemObj.optString("isRobOrder", ""));
						map_.put("OrderTitle", itemObj.optString("OrderTitle", ""));
						map_.put("IsNPOrder", itemObj.optString("IsNPOrder", ""));
						map_.put("vcwid", itemObj.optString("Vcwid", ""));
						map_.put("ProductCode", itemObj.optString("ProductCode", ""));
						map_.put("IsYwOrder", itemObj.optString("IsYwOrder", ""));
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
		JsonCallbackHandler jsonCallbackHandler = new JsonCallbackHandler(this)
		{
			@Override
			protected void onFailure(String url, JSONObject json,AjaxStatus status)
			{
				Log.e(TAG, "5555");
				super.onFailure(url, json, status);
			}
		};

		// After the reply is handled, loading always ends and the loadMore and resetIndex flags
		// are cleared whatever the outcome.
		jsonCallbackHandler.handle(url, json, status, parser);
		loading(false);
		if (loadMore)
		{
			loadMore = false;
		}
		if (resetIndex)
		{
			resetIndex = false;
		}
	}

	/**
	 * 加载框显示和进度条显示
	 * @param flag  true, 显示加载框和加载进度条
	 * 				false 取消加载框和进度条
	 */
	private void loading(boolean flag) {
		// true hides the jump link and shows the progress dialog, creating it if needed; false
		// restores the link and dismisses the dialog.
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
	 * 处理下一页返回的数据
	 * @param list
	 */
	private void inputListData(List<Map<String, String>> list) {
		// When resetIndex is set, the rows are added to a new adapter built without the handler,
		// and that adapter is installed on the list.
		if (resetIndex) { // 重置status数据后将adapter置空,并从头加载
			initAdapter();
			setListAdapter();
		}
		// 增加数据结果集
		adapter.addFromFooter(list);
		// Each map is also recorded in mAlllist, then the caller's list is emptied.
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> listEle = list.get(i);
			mAlllist.add(listEle);
		}

		list.clear();
	}

	/**
	 * 将工单加载到ListView视图上
	 */
	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		// Three-argument constructor: this adapter gets neither mHandler nor the gesture detector.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderKtListAdapter(
				this, mAppContext,
				tmpList);
	}

	/**
	 * 创建加载对话框
	 * @return
	 */
	private Dialog createPgDialog() {
		// Cancelling the dialog aborts only workOrderCallback; a pending call request keeps
		// running.
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	private void showLoadingBar() {
		// The jump link is hidden while a request runs so it cannot be tapped twice.
		tvMsg.setVisibility(View.GONE);
	}

	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新页面数据
	 */
	private void refreshList()
	{
		// Closes the panel if it is open, steps pageIndex back so the page shown last is requested
		// again, and reloads from an empty list.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Only a negative margin means the panel is open; it then slides back by its full width.
		if (lp.leftMargin != 0)
		{
			if (lp.leftMargin < 0)
			{
				new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			}
		}
		
		// 判断refreshList的pageIndex是否大于1
		if (pageIndex > 1)
		{
			if (!isload)
				pageIndex = pageIndex-1;
		}else{
			pageIndex = 1;
		}

		// 将mAlllist置空
		mAlllist.clear();
		initDataList(KeyWord);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen returning the REFRESH result reloads the list, whatever its request code.
		if(resultCode == (BaseConstants.ActivityCallbackOpt.REFRESH.intValue())){
			refreshList();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/* Gesture detection */
	@Override
	public boolean onDown(MotionEvent paramMotionEvent)
	{
		// Each gesture starts fresh; iLimited records which side the main layout was shifted to
		// when the finger went down, and onScroll uses it.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();

		if (lp.leftMargin > 0)
		{
			iLimited = 1;
		}
		else if (lp.leftMargin < 0)
		{
			iLimited = -1;
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent)
	{
	}
	
	/**
	 * Forwards only the horizontal distance, which is positive when the finger moves left; false
	 * lets the event go on to the views.
	 */
	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float distanceX, float paramFloat2)
	{
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent)
	{
	}

	/**
	 * A tap on either layout toggles the panel: if open, it slides closed by its full width with
	 * +SPEED, otherwise it slides open with -SPEED.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent)
	{
		// Single Click
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// expanded
		if (lp.leftMargin < 0)
		{
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
		}
		else
		{
			new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
		}

		return true;
	}


	/**
	 * When a drag ends, onRelease snaps the panel before the event reaches the detector.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		// Do scroll end event process.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (bIsScrolling)
			{
				onRelease();
			}
		}

		// Pass all touch event to the gesture detector.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * The main layout is made exactly one screen wide, and the panel starts with its left edge at
	 * the screen's right edge, held there by a negative right margin equal to its own width.
	 */
	private void resizeLayout()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -(lp1.width);
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	@Override
	protected void onResume()
	{
		// Reloads every time the screen becomes visible, including after each child screen
		// returns; mAlllist is recreated here before refreshList clears it.
		super.onResume();
		Log.e(TAG, "强制刷新");
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	}

	// Async task to scroll the layout by margin change.
	public class SlideMenu extends AsyncTask<Integer, Integer, Void>
	{
		/**
		 * params[0] is the distance in pixels and params[1] the signed step; the number of steps
		 * is rounded up, so 250 at step 30 gives 8 plus 1 for the remainder 10, making 9.
		 */
		@Override
		protected Void doInBackground(Integer... params)
		{
			if (params.length != 2)
			{
				Log.e(TAG, "error, params must have 2!");
			}
			int times = params[0] / Math.abs(params[1]);

			if (params[0] % Math.abs(params[1]) != 0)
			{
				times = times + 1;
			}

			for (int i = 0; i < times; ++i)
			{
				// Each progress update carries the distance, the step and the 1-based step number;
				// the margins are changed on the UI thread in onProgressUpdate.
				publishProgress(params[0], params[1], i + 1);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			if (values.length != 3)
			{
				Log.e(TAG, "error, values must have 3!");
			}

			// Every step moves the full step size except the last, which moves what remains: for
			// 250 at step 30, step 9 gives delta 250 - 270 = -20, so it moves 30 - 20 = 10, for a
			// total of 8 × 30 + 10 = 250.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;

			int leftMargin = 0;
			if (values[1] < 0)
			{
				if (delta > 0)
				{
					leftMargin = values[1];
				}
				else
				{
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			}
			else
			{
				if (delta > 0)
				{
					leftMargin = values[1];
				}
				else
				{
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			
			rollLayout(leftMargin);
		}
	}

	private void onScroll(float distanceX)
	{
		// A positive scroll (finger moving left) opens the panel and is clamped to its unrevealed
		// width; a negative one closes it and is clamped to the open amount.
		bIsScrolling = true;
		mScroll = Math.round(distanceX);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();

		if (mScroll > 0)
		{
			int distance = 0;
			if (lp.leftMargin <= 0)
			{
				// A leftward drag is refused when the gesture began with the main layout shifted
				// right.
				if (iLimited > 0)
				{
					return;
				}
				// With a panel width of 300 and leftMargin -100, at most 200 more can open, so a
				// scroll of 250 becomes 200 and leftMargin ends at -300.
				distance = lpRight.width - Math.abs(lp.leftMargin);
			}
			else if (lp.leftMargin > 0)
			{
				distance = lp.leftMargin;
			}

			if (mScroll >= distance)
			{
				mScroll = distance;
			}
		}
		else if (mScroll < 0)
		{
			int distance = 0;
			if (lp.leftMargin < 0)
			{
				// With the panel closed (leftMargin 0) the distance stays 0, so a rightward drag
				// does not move anything.
				distance = Math.abs(lp.leftMargin);
			}

			if (mScroll <= -distance)
			{
				mScroll = -distance;
			}
		}

		if (mScroll != 0)
		{
			rollLayout(-mScroll);
		}
	}
	
	private void rollLayout(int margin) {
		
		// Any movement restores the arrow images of the selected and previously selected rows.
		if (!bIsLeft && image != null)
		{
			image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}
		if (clickCount > 1)
		{
			prevImage.setImageResource(R.drawable.arrow2);
		}
	
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Both layouts shift by the same amount so the panel stays attached to the main layout's
		// right edge.
		lp.leftMargin += margin;
		lp.rightMargin -= margin;
		mainLayout.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}

	private void onRelease()
	{
		// Need to make scroll up or scroll down.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// On release, a panel more than half open finishes opening with the remaining distance;
		// otherwise it closes. With width 300 and leftMargin -200, it opens the last 100.
		if (lp.leftMargin < 0)
		{
			if (Math.abs(lp.leftMargin) > (rightLayout.getLayoutParams().width / 2))
			{
				new SlideMenu().execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -SPEED);
			}
			else
			{
				// Scroll down
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back while the panel is open closes the panel and consumes the key instead of leaving
		// the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();

			if (lp.leftMargin != 0)
			{
				if (lp.leftMargin < 0)
				{
					new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
					bIsLeft = false;
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Swaps in a new adapter built with the handler and fills it with the given rows, or leaves it
	 * empty when the list is null or empty.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderKtListAdapter(
				this, mAppContext, tmpList,mHandler,mGestureDetector,zjzjkType);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		// Saved so onCreate or onRestoreInstanceState can put back the page position.
		savedInstanceState.putInt("pageIndex",pageIndex);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		  super.onRestoreInstanceState(savedInstanceState);  
		  if (null != savedInstanceState && savedInstanceState.containsKey("pageIndex"))
		  {
			  pageIndex = savedInstanceState.getInt("pageIndex");
		  }
		  else
		  {
			  pageIndex = 1;
		  }
		  
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mAlllist.clear();
	}


	/**
	 * 设置当前页和总页数显示
	 */
	public void setListFooter() {
		// The spinner lists pages 1 to totalCount / PAGE_SIZE + 1; for totalCount 45 that is 1, 2
		// and 3, and with pageIndex 3 it selects index 1, which is page 2, the page last loaded.
		tv_currPage.setText("当前页: " + (pageIndex - 1) + " ");
		tv_orderCount.setText("总数:" + totalCount);
		// 生成动态数组，加入数据
		List<String> lst = new ArrayList<String>();
		for (int i = 1; i < (((totalCount) / PAGE_SIZE) + 2); i++)
		{
			lst.add(i + "");
		}

		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lst);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_index.setAdapter(Adapter);
		if (pageIndex - 2 >= 0)
			sp_index.setSelection(pageIndex - 2);
		else
			sp_index.setSelection(0);

		tvMsg.setText("跳转");
		tvMsg.setTextColor(Color.BLUE);
	}
	
	/**
	 * Collects the selected row's identifiers into a bundle, closes the panel, then opens the
	 * screen for the tapped action with its request code.
	 */
	private View.OnClickListener optListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Bundle data = new Bundle();
			// curSelectedPos is read at tap time, so the row is the one most recently picked
			// through MyHandler.
			Map<String, String> map_ = (Map<String, String>) listView.getAdapter().getItem(curSelectedPos); // get selection item
			Log.d(TAG, map_.toString());
			data.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
			data.putSerializable("OrderID", map_.get("OrderID"));
			data.putSerializable("OrderCode", map_.get("Sonbr"));
			data.putSerializable("AlertState", map_.get("AlertState"));
			data.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
			data.putInt("position", curSelectedPos);
			data.putString("vcwid", map_.get("vcwid"));
			// 是不是ftth的工单
			data.putSerializable("IsFtth", map_.get("IsFtth"));
			// The panel slides closed before the next screen opens.
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;
			switch (v.getId()) {
			case R.id.linearLayoutReplyOrder: {
				// 回复
				Intent intent3 = new Intent(
						WorkOrderQueryKtActivity.this,
						ReplyOrderKtActivity.class);
				intent3.putExtras(data);
				startActivityForResult(intent3,WorkOrderQueryKtActivity.OPEN_REPLY_ORDER_REQUEST);
				break;
			}
			case R.id.linearLayoutWaitInstall: {
				// 延单申请
				Intent intent11 = new Intent(
						WorkOrderQueryKtActivity.this,
						DelayOrderKtActivity.class);
				intent11.putExtras(data);
				startActivityForResult(intent11,WorkOrderQueryKtActivity.OPEN_WAIT_INSTALL_REQUEST);
				break;
			}
			case R.id.linearLayoutWorkOrderReserve: {
				// 预约
				Intent intent7 = new Intent(
						WorkOrderQueryKtActivity.this,
						AppointOrderKtActivity.class);
				data.putString("OrderClass","10S");
				intent7.putExtras(data);
				
				intent7.putExtra("ContactPhone", map_.get("ContactPhone"));
				intent7.putExtra("AccNbr", map_.get("AccNbr"));
				startActivityForResult(intent7,WorkOrderQueryKtActivity.OPEN_ORDER_RESERVE_REQUEST);
				break;
			}
			case R.id.linearLayoutWorkOrderChangeAppoint: {
				// 工单改约
				Intent intent8 = new Intent(
						WorkOrderQueryKtActivity.this,
						ChangeAppointOrderActivity.class);
				intent8.putExtras(data);
				intent8.putExtra("BokTime", map_.get("BokTime"));
				intent8.putExtra("OrderClass","10S");
				
				startActivityForResult(intent8,WorkOrderQueryKtActivity.OPEN_ORDER_CHANGEAPPOINT_REQUEST);
				break;
			}
			// The transfer screen gets OrderClass "10S" in the bundle and returns with request
			// code A.
			case R.id.zhuanpailayout:
				data.putSerializable("OrderClass", "10S");
				Intent intent10 = new Intent( WorkOrderQueryKtActivity.this,
					ToSendActivity.class);							
				intent10.putExtras(data);
				startActivityForResult(intent10, A);
			break;
			 
			case R.id.linearLayoutCancelOrder: {
				// 取消单申请
				Intent intent4 = new Intent(WorkOrderQueryKtActivity.this, CancelOrderKtActivity.class);
				intent4.putExtras(data);
				startActivityForResult(intent4, OPEN_CANCEL_ORDER_REQUEST);
				break;
			}
			default:
				break;
			}
		}
	};
	private String extState;
	/**
	 * Request codes for the action screens; onActivityResult checks only the result code.
	 */
	private static final int OPEN_CANCEL_ORDER_REQUEST = 237;// 取消单申请
	private static final int ACCEPT_REQUEST = 231;// 受理
	private static final int OPEN_REPLY_ORDER_REQUEST = 232;// 回复
	private static final int OPEN_ORDER_RESERVE_REQUEST = 240;
	private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 241;// 工单改约
	private static final int OPEN_WAIT_INSTALL_REQUEST = 238;// 延单申请
	/**
	 * Filled from the session in onCreate and sent by CallTel.
	 */
	private String staffId;
	/**
	 * Receives row taps from the adapter; holding the activity through a WeakReference means a
	 * pending message does not keep a destroyed screen in memory, and such messages are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WorkOrderQueryKtActivity> mActivity;
		public MyHandler(WorkOrderQueryKtActivity activity) {
			mActivity = new WeakReference<WorkOrderQueryKtActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WorkOrderQueryKtActivity activity = mActivity.get();
			if (activity != null) {
				// Message 1 carries the adapter position in arg1 and the row's arrow ImageView in
				// obj; one is added to the position for the search header.
				if (msg.what == 1) {

					// Get the item position and image view instance.
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj; // image is fixed as
															// member variable of
															// the activity.

					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;

						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;

						activity.clickCount += 1;
					}

	
					// Rebinds the action buttons to the new row before any snapping.
					activity.initMenus();
					
					// A tap that arrives in the middle of a drag also snaps the panel to open or
					// closed.
					if (activity.bIsScrolling)
					{
						activity.onRelease();
					}

				}
			}
		}
	}
}
