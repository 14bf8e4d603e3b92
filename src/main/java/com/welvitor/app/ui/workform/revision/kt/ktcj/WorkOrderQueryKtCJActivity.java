/*
 * Shows a paged list of work orders loaded from a server as JSON. The list has a search header,
 * two popups that pick a filter code and a search field, and a side menu that slides in from the
 * right. When a row's control is tapped, the list adapter posts a message to MyHandler, which
 * records the row and binds the menu actions through initMenus; each action opens another activity
 * and reloads the list if it returns a refresh result. Requests leave through loadRemoteData and
 * come back to parseResult via the shared workOrderCallback, while pageIndex, currCount and
 * totalCount track paging. Drags and taps move both layouts through onScroll, onRelease, SlideMenu
 * and rollLayout.
 */
package com.welvitor.app.ui.workform.revision.kt.ktcj;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.ktcj.WorkOrderKtCJListAdapter;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.kt.AppointOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.CancelOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.DelayOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通待办拆
 * 
 */
public class WorkOrderQueryKtCJActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private static final String mTitleName = "开通待办拆";
	
	private static final String TAG = WorkOrderQueryKtCJActivity.class.getSimpleName();

	public static final int A = 0x12c;
	/**
	 * Request code passed to startActivityForResult when the transfer action opens ToSendActivity.
	 */
	public static final int FANKUI = 0x12e;
	public static final int ACT_CHG_PORT = 0x12f;

	// step of the side menu slide animation, in pixels
	private static final int SPEED = 30;

	private ListView listView;
	private WorkOrderKtCJListAdapter adapter;
	private Resources res;
	private Dialog mPgDialog;
	private CustomDialog.Builder mPgDialogOper;
	private LinearLayout loading;
	private TextView tvMsg;
	private LinearLayout listFooter;
	private boolean loadMore;

	/**
	 * Position in the ListView, which counts the search header at position 0, so the first data
	 * row is 1.
	 */
	private int curSelectedPos;
	/**
	 * Starts at -1 so the first row message from the adapter always counts as a new selection in
	 * MyHandler.
	 */
	private int prevSelectedPos = -1;

	private LinearLayout linearLayoutReply;
	private LinearLayout zhuanpailayout = null;
	private LinearLayout rightLayout;
	private RelativeLayout mainLayout;

	private static final int OPEN_REPLY_ORDER_REQUEST = 232;	
	private static final int OPEN_CANCEL_ORDER_REQUEST = 237;

	private static final int OPEN_WAIT_INSTALL_REQUEST = 238;
	private static final int OPEN_ORDER_RESERVE_REQUEST = 240;		
	private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 241;
	
	private static final int ACCEPT_REQUEST = 231;

	private Map dataMap;

	private String workOrderId;
	private String orderId;
	private String orderCode;
	private String workOrderCode;
	private String productCode;
	private String contactPhone;
	private String areaCode;
	private String extState;
	private String staffId;
	private String accNbr;

	/**
	 * Every row loaded since the last refresh, in arrival order; onResume creates it before
	 * refreshList clears it.
	 */
	private List<Map<String, String>> mAlllist;

	/**
	 * The one callback shared by every list request, so cancelling the progress dialog can abort
	 * whichever request is in flight.
	 */
	private JsonAjaxCallback<JSONObject> workOrderCallback;

	String isDial = "0";
	View.OnClickListener InstallSingleOnClickListener = null;
	View.OnClickListener resultSingleOnclickListener = null;
	private GestureDetector mGestureDetector;
	/**
	 * Set by onScroll during a drag and cleared by onDown, so onTouch and MyHandler know a
	 * finger-up must settle the menu.
	 */
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Sign of the main layout's left margin at touch down: 1 if shifted right, -1 if the menu is
	 * partly open, 0 if closed; onScroll refuses to open further when it is 1.
	 */
	private int iLimited = 0;
	private boolean bIsLeft = true;

	private boolean resetIndex;
	private int pageIndex = 1; // 请求分页参数为页码，从1开始
	private int PAGE_SIZE = 10; // 每页请求的数据条数
	private PopupWindow oPopWindow;
	private PopupWindow sPopWindow;
	private ImageView image;
	private ImageView prevImage = null;
	private ImageView curImage = null;
	private ImageView img_btn;
	private ImageView orderType_btn;
	private ImageView searchby_img_btn;
	/**
	 * Counts selection changes; once above 1, prevImage has been filled from an earlier curImage
	 * and rollLayout may reset its arrow.
	 */
	private int clickCount = 0;

	private String searchType = "nbr";
	private String KeyWord = "";
	private EditText searchView;
	private String seachValue;
	/**
	 * Total row count reported by the server; it keeps its old value when a page comes back empty.
	 */
	private long totalCount;

	private int currCount;

	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_pnet_workform_private_query_cj);
		res = getResources();
		showSupportActionBar(mTitleName, true, true);
		// The action bar's right button reloads from page 1 with the current filter code.
		final ImageButton ibtnRefresh = (ImageButton) this.getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				refreshList();
			}
		});

		staffId = mAppContext.getSession().getStaffInfo().getStaffId() + "";

		// The callback must exist before any request, and the popups before their buttons are
		// tapped; the first load happens in onResume, not here.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
	}

	private void initMenus() {
		if (listView != null && listView.getAdapter() != null) {
			// The ListView's adapter includes the header view, so curSelectedPos (already shifted
			// by one in MyHandler) maps to the right data row.
			Map<String, String> map_ = (Map<String, String>) listView
					.getAdapter().getItem(curSelectedPos);
			Log.d(TAG, "" + curSelectedPos);
			dataMap = map_;
			linearLayoutReply.setOnClickListener(optListener);
			zhuanpailayout.setOnClickListener(optListener);
			for (int id : new int[] {R.id.linearLayoutCancelOrder, R.id.linearLayoutWorkOrderReserve, R.id.linearLayoutWorkOrderChangeAppoint, R.id.linearLayoutWaitInstall}) findViewById(id).setOnClickListener(optListener);
			
			workOrderId = map_.get("WorkOrderID");
			workOrderCode = map_.get("WorkOrderCode");
			orderCode = map_.get("OrderCode");
			productCode = map_.get("ProductCode");
			areaCode = map_.get("AreaCode");
			contactPhone = map_.get("ContactPhone");
			orderId = map_.get("OrderID");
			accNbr = map_.get("AccNbr");
			extState = map_.get("ExtState");
			
			// Rows whose ExtState is "N" get no reply or transfer option; any other value,
			// including the empty default, shows both.
			if("N".equals(extState))
			{
				linearLayoutReply.setVisibility(View.GONE);
				zhuanpailayout.setVisibility(View.GONE);
			}
			else
			{
			    zhuanpailayout.setVisibility(View.VISIBLE);
				linearLayoutReply.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initDataList(String keyWord) 
	{
		// Stores the filter code so later footer clicks, searches and refreshes reuse it.
		KeyWord = keyWord;
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		// A fresh empty adapter replaces the old one, dropping all shown rows; the handler and
		// gesture detector passed here let rows report taps and drags back to this activity.
		adapter = new WorkOrderKtCJListAdapter(this, mAppContext, tmpList, handler,mGestureDetector);
		listView.setAdapter(adapter);
		mPgDialog = createPgDialog();
		mPgDialog.show();
		loadRemoteData(keyWord);
	}

	private void initControls() {
		listView = (ListView) findViewById(R.id.listViewWorkOrder);
		initSearchView();
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);
		zhuanpailayout = (LinearLayout) findViewById(R.id.zhuanpailayout);

		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		// Long press is off, so press-and-hold never interrupts a drag of the side menu.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		resizeLayout();
	}

	private void initSearchView() {
		LinearLayout searchLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.searchview, null);
		// The search box, status text and load-more footer all live in this header, which is why
		// list positions are offset by one.
		listView.addHeaderView(searchLayout);
		searchView = (EditText) searchLayout.findViewById(R.id.srv1);
		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout
				.findViewById(R.id.ordertype_btn);
		searchby_img_btn = (ImageView) searchLayout
				.findViewById(R.id.searchby_img_btn);
		tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg);
		loading = (LinearLayout) searchLayout.findViewById(R.id.loading);
		listFooter = (LinearLayout) searchLayout
				.findViewById(R.id.list_footer);
		listFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPgDialog = createPgDialog();
				// Loads the next page only while fewer rows are shown than the server total, e.g.
				// 20 of 35 loads, 35 of 35 or a total of 0 does nothing.
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG,
							"list_footer clicked. loadRemoteData request.");
					loadRemoteData(KeyWord);
					showLoadingBar();
				}
			}
		});
		listView.setTextFilterEnabled(true);
		img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is captured only on this button; editing the box alone changes
				// nothing until it is pressed.
				seachValue = searchView.getText().toString();
				pageIndex = 1;
				// Clears the rows in place and restarts at page 1, keeping the current filter code
				// and search field.
				adapter.removeAllItems();
				loadRemoteData(KeyWord);
			}
		});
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
	 * initPopupWindow.
	 */
	private void initPopupWindow() {
		final View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.orderby_list_popupwindow, null);
		initOrderByOpt(layout);
		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true);

		// A measure spec of 0 is UNSPECIFIED, so the popup takes the natural size of its content.
		layout.measure(0, 0);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());
		oPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);
	}

	/**
	 * initSearchPopupWindow.
	 */
	private void initSearchPopupWindow() {
		final View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search_list_popupwindow_kt, null);
		initSearchByOpt(layout);
		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);

		layout.measure(0, 0);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);
	}

	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent
				.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent
				.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent
				.findViewById(R.id.unaccept_sel);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any new filter restarts paging; each radio button sends a fixed filter code,
				// with the first sending an empty one.
				pageIndex = 1;
				if (checkedId == all_sel.getId()) {
					initDataList("");
				} else if (checkedId == accept_sel.getId()) {
					initDataList("2");
				} else if (checkedId == unaccept_sel.getId()) {
					initDataList("N");
				} else if (checkedId == R.id.xinzhuang_sel) {
					initDataList("3");
				} else if (checkedId == R.id.pingyi_sel) {
					initDataList("4");
				} else if (checkedId == R.id.Horder_sel) {
					initDataList("5");
				} else if (checkedId == R.id.noHorder_sel) {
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
		final RadioButton con_br = (RadioButton) parent
				.findViewById(R.id.CustName_rb);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the search field clears the typed text but does not reload; the new
				// field is sent with the next request.
				searchView.setText("");
				if (checkedId == AccNbr_rb.getId()) {
					searchType = "nbr";
				} else if (checkedId == WorkOrderCode_rb.getId()) {
					searchType = "conbr";
				} else if (checkedId == con_br.getId()) {
					searchType = "custname";
				}
				sPopWindow.dismiss();
			}
		});
	}

	private void loadRemoteData(String keyWord) 
	{
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		// Shows the progress dialog and hides the status text until parseResult calls
		// loading(false).
		loading(true);
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		try {
			json.put("username", SessionManager.getInstance().getUsername());
			json.put("jobId", SessionManager.getInstance().getCurrentJob()
					.getJobId());
			// KeyWord carries the filter code, while keyword and keyvalue carry the search field
			// and the last searched text.
			json.put("KeyWord", keyWord);
			json.put("keyword", searchType);
			json.put("keyvalue", seachValue);
			json.put("DealAction", "CJ");
			// pageIndex is 1-based and is advanced only after a non-empty page arrives, so
			// repeating a failed request asks for the same page.
			json.put("pageIndex", pageIndex);
			json.put("pageSize", PAGE_SIZE);
			String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/private/page";
			params = ParamHelper.buildJSONParam(url, json);
		} catch (JSONException e) {
			e.printStackTrace();
			loading(false);
		}
		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/private/page", params, JSONObject.class,
				workOrderCallback);
	}

	public void goChangeXian(String toApkPage, String topage, String accNbr) {

	}

	public void goChangeLine(String toApkPage, String topage, String accNbr) {

	}

	private void initAjaxCallback() {
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Dismisses the dialog before parsing so that a failure message shown while
				// parsing is not covered by it.
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
			}
		};
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) 
	{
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
				// On a server failure the list is emptied and the status text loses its count.
				adapter.removeAllItems();
				tvMsg.setText("更多");
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception 
			{
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				// A missing array is treated as an empty page: no rows are added and pageIndex
				// stays the same.
				int len = workOrderArr != null ? workOrderArr.length() : 0;
				if (workOrderArr != null && len != 0) {
					pageIndex++;
					// currCount here is the count before appending; the line after the loop
					// recomputes it, e.g. 10 shown plus 10 new with total 35 displays 20/35.
					currCount = adapter.getCount();
					totalCount = json.optLong("totalCount", 0);
					String _msg = "当前(" + currCount + "/" + totalCount + ") 更多";
					tvMsg.setText(_msg);
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(
							len);
					Map<String, String> map_;
					JSONObject itemObj;
					for (int i = 0; i < len; i++) 
					{
						itemObj = workOrderArr.getJSONObject(i);
						map_ = new HashMap<String, String>();
						map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
						// Every field defaults to an empty string, so later map lookups for these
						// keys never return null for parsed rows.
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
						map_.put("IsNPOrder", itemObj.optString("IsNPOrder", ""));
						// The row key is lower-case vcwid although the JSON field is Vcwid;
						// readers of these maps must use the lower-case key.
						map_.put("vcwid", itemObj.optString("Vcwid", ""));
						map_.put("ProductCode", itemObj.optString("ProductCode", ""));
						map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
						list.add(map_);
					}
					inputListData(list);
				}
				currCount = adapter.getCount();
				String _msg = "当前(" + currCount + "/" + totalCount + ") 更多";
				tvMsg.setText(_msg);
				resetIndex = false;
			}
		};
		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
		loading(false);
		if (loadMore) {
			loadMore = false;
		}
		if (resetIndex) {
			resetIndex = false;
		}
	}

	private void loading(boolean flag) {
		if (flag) {
			showLoadingBar();
			// Builds the dialog lazily so the first request still has one to show.
			if (mPgDialog == null) {
				mPgDialog = createPgDialog();
			}
			mPgDialog.show();
		} else {
			hideLoadingBar();
			mPgDialog.dismiss();
		}
	}

	private void inputListData(List<Map<String, String>> list) 
	{
		// Only when resetIndex is set is the adapter rebuilt before appending; otherwise new rows
		// go after the existing ones.
		if (resetIndex) {
			initAdapter();
			setListAdapter();
		}
		adapter.addFromFooter(list);
		for (int i = 0; i < list.size(); i++) 
		{
			Map<String, String> listEle = list.get(i);
			// Copies each row into mAlllist before clearing the list passed in, so the adapter is
			// given its rows before that list is emptied.
			mAlllist.add(listEle);
		}
		list.clear();
	}

	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		// This adapter is built without the handler and gesture detector, so its rows cannot
		// report taps to MyHandler.
		adapter = new WorkOrderKtCJListAdapter(this, mAppContext, tmpList);
	}

	private Dialog createPgDialog() {
		Dialog mPgDialog = (new DialogFactory()).createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog also aborts the pending request, so parseResult is not run
				// for it.
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	private void showLoadingBar() {
		tvMsg.setVisibility(View.GONE);
	}

	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener optListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the row again from the list rather than from the fields set in initMenus;
			// OrderCode is filled from the row's Sonbr value.
			Bundle data = new Bundle();
			Map<String, String> map_ = (Map<String, String>) listView
					.getAdapter().getItem(curSelectedPos);
			Log.d(TAG, map_.toString());
			data.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
			data.putSerializable("OrderID", map_.get("OrderID"));
			data.putSerializable("OrderCode", map_.get("Sonbr"));
			data.putSerializable("AlertState", map_.get("AlertState"));
			data.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
			data.putInt("position", curSelectedPos);
			// Slides the menu closed by its full width before the chosen activity opens.
			new SlideMenu()
					.execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;
			switch (v.getId()) {
			case R.id.linearLayoutReplyOrder:
				Intent intent2 = new Intent(WorkOrderQueryKtCJActivity.this,ReplyOrderKtActivity.class);

				intent2.putExtras(data);
				
				startActivityForResult(intent2, OPEN_REPLY_ORDER_REQUEST);
				break;
			case R.id.linearLayoutWaitInstall:// 延期
				Intent intent11 = new Intent(WorkOrderQueryKtCJActivity.this,
						DelayOrderKtActivity.class);
				intent11.putExtras(data);
				startActivityForResult(intent11, OPEN_WAIT_INSTALL_REQUEST);
				break;
			case R.id.linearLayoutWorkOrderReserve:
				Intent intent7 = new Intent(WorkOrderQueryKtCJActivity.this,
						AppointOrderKtActivity.class);
				intent7.putExtras(data);
				
				intent7.putExtra("ContactPhone", map_.get("ContactPhone"));
				intent7.putExtra("AccNbr", map_.get("AccNbr"));
				
				startActivityForResult(intent7, OPEN_ORDER_RESERVE_REQUEST);
				break;
			case R.id.linearLayoutWorkOrderChangeAppoint:
				Intent intent8 = new Intent(WorkOrderQueryKtCJActivity.this,
						ChangeAppointApplyActivity.class);
				intent8.putExtras(data);
				
				intent8.putExtra("BokTime", map_.get("BokTime"));
				intent8.putExtra("OrderClass", "10S");
				
				startActivityForResult(intent8,
						OPEN_ORDER_CHANGEAPPOINT_REQUEST);
				break;
			case R.id.zhuanpailayout:
				data.putSerializable("OrderClass", "10S");
				Intent intent10 = new Intent(WorkOrderQueryKtCJActivity.this,
						ToSendActivity.class);
				intent10.putExtras(data);
				startActivityForResult(intent10, A);
				break;
			case R.id.linearLayoutCancelOrder:
				Intent intent4 = new Intent(WorkOrderQueryKtCJActivity.this,CancelOrderKtActivity.class);
				intent4.putExtras(data);
				startActivityForResult(intent4, OPEN_CANCEL_ORDER_REQUEST);
				break;
			default:
				break;
			}
		}
	};

	private void refreshList() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// Closes the side menu first if it is open (negative margin), then reloads from page 1.
		if (lp.leftMargin == 0) {
		} else if (lp.leftMargin < 0) {
			new SlideMenu().execute(rightLayout.getLayoutParams().width,
					SPEED);
		}
		pageIndex = 1;
		mAlllist.clear();
		initDataList(KeyWord);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Any child activity that reports REFRESH reloads the list, whatever the request code was.
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) 
		{
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Action 1 is ACTION_UP; if the finger lifts mid-drag, the menu snaps open or shut before
		// the event reaches the detector.
		if (1 == event.getAction() && bIsScrolling) {
			onRelease();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Records which side the main layout is shifted to, so the following scroll events know
		// their limits.
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			iLimited = -1;
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		// Returns false so the touch is not reported as consumed by the scroll.
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// A tap toggles the menu: if it is open it slides right by the full menu width, otherwise
		// it slides left to open.
		if (lp.leftMargin < 0) {
			new SlideMenu().execute(rightLayout.getLayoutParams().width,
					SPEED);
		} else {
			new SlideMenu().execute(rightLayout.getLayoutParams().width,
					-SPEED);
		}
		return true;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.e(TAG, "强制刷新");
		// Rebuilt on each resume because refreshList clears this list and onCreate never creates
		// it.
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlllist.clear();
	}

	private void resizeLayout() 
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// The main layout is fixed to the screen width, and the menu starts just beyond the right
		// edge with its right margin equal to minus its width, so it is hidden until rolled in.
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			// Past half the menu width it finishes opening, otherwise it closes; e.g. width 300
			// and margin -200 slides the remaining 100 left, margin -100 slides 100 right.
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	private void onScroll(float distanceX) {
		bIsScrolling = true;
		// GestureDetector reports distanceX as previous minus current, so a positive value means
		// the finger moved left, which opens the menu.
		mScroll = Math.round(distanceX);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		int distance = 0;
		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				if (iLimited > 0)
					return;
				// A leftward drag is capped at the part of the menu still hidden: with width 300
				// and margin -250, a drag of 80 becomes 50, ending at -300.
				distance = lpRight.width - Math.abs(lp.leftMargin);
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}
			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) {
			// A rightward drag is capped at the current opening; with the menu closed the distance
			// stays 0 and the layout does not move.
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

	private void rollLayout(int margin) {
		// Any movement restores the arrow on the selected row, and, after more than one selection,
		// on the previous row too.
		if (!bIsLeft) {
			if (image != null)
				image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}
		if (clickCount > 1) {
			prevImage.setImageResource(R.drawable.arrow2);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Both layouts shift by the same amount, so the menu stays attached to the right edge of
		// the main layout; a negative margin opens it.
		lp.leftMargin += margin;
		lp.rightMargin -= margin;
		mainLayout.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin += margin;
		lp1.rightMargin -= margin;
		rightLayout.setLayoutParams(lp1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			// Back closes an open menu and consumes the key; with the menu closed the key goes to
			// the normal handling.
			if (lp.leftMargin == 0) {
			} else if (lp.leftMargin < 0) {
				new SlideMenu().execute(
						rightLayout.getLayoutParams().width, SPEED);
				bIsLeft = false;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2)
				Log.e(TAG, "error, params must have 2!");
			// Params are the total distance and a signed step; the step count rounds up, e.g. 100
			// with step 30 gives 4 steps.
			int times = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0)
				times++;
			for (int i = 0; i < times; ++i) {
				// All progress updates are queued at once from the background thread; their pace
				// comes from the UI thread, not from any delay here.
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3)
				Log.e(TAG, "error, values must have 3!");
			int distance = Math.abs(values[1]) * values[2];
			// Full steps move by the signed step while distance remains; the last step moves only
			// the rest, e.g. 100 with step 30 gives 30, 30, 30, then 30 - 20 = 10.
			int delta = values[0] - distance;
			int leftMargin;
			if (values[1] < 0) {
				if (delta > 0)
					leftMargin = values[1];
				else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {
				if (delta > 0)
					leftMargin = values[1];
				else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			rollLayout(leftMargin);
		}
	}

	/**
	 * Replaces the adapter with a new one that has no handler, then shows the given rows or an
	 * empty list when the rows are null or empty.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderKtCJListAdapter(this, mAppContext, tmpList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}

	public class DialogListItemAdapter extends BaseAdapter {

		private Context mContext;
		private List<Map<Integer, String>> mList;
		private LayoutInflater mInflater;
		/**
		 * -1 means no row is chosen; only the row at this position shows its radio button checked.
		 */
		private int selectedPosition = -1;

		public DialogListItemAdapter(Context context, AppContext appContext,
				List<Map<Integer, String>> list) {
			mContext = context;
			// If the list passed in is null, mList stays unset, so setList must supply a list
			// before the adapter is shown.
			if (list != null) {
				mList = list;
			}
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int i = position;

			Map<Integer, String> item = (Map<Integer, String>) mList
					.get(position);
			ViewHolder viewHolder;
			// A recycled view is reused only if its id matches tree_ListView01; otherwise a new
			// row is inflated with its click listeners.
			if (convertView == null
					|| convertView.getId() != R.id.tree_ListView01) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dialog_list, null);
				viewHolder.icon = (RadioButton) convertView
						.findViewById(R.id.is_choose);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.is_text);
				viewHolder.title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(TAG, "Click:" + i);
						DialogListItemAdapter.this.setSelectedPosition(i);
						adapter.notifyDataSetChanged();
					}
				});
				viewHolder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(TAG, "Click:" + i);
						DialogListItemAdapter.this.setSelectedPosition(i);
						adapter.notifyDataSetChanged();
					}
				});
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Items are maps keyed by row position, so each row's text is stored under its own
			// index.
			viewHolder.title.setText(item.get(position));
			if (selectedPosition == i) {
				viewHolder.icon.setChecked(true);
			} else {
				viewHolder.icon.setChecked(false);
			}
			convertView.setTag(viewHolder);

			return convertView;
		}

		public List<Map<Integer, String>> getList() {
			return mList;
		}

		public void setList(List<Map<Integer, String>> list) {
			mList = list;
		}

		public synchronized void addFromFooter(List<Map<Integer, String>> list) {
			// Despite the name, this replaces the whole contents rather than appending.
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}

		class ViewHolder {
			RadioButton icon;
			TextView title;
		}

	}

	private static class MyHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding a finished activity; messages
		 * arriving after it is collected are dropped.
		 */
		private final WeakReference<WorkOrderQueryKtCJActivity> mActivity;

		public MyHandler(WorkOrderQueryKtCJActivity activity) {
			mActivity = new WeakReference<WorkOrderQueryKtCJActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WorkOrderQueryKtCJActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case 1: {
					// The adapter reports data-row positions, and adding 1 skips the search
					// header, e.g. the first row (arg1 0) becomes list position 1.
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj;
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						++activity.clickCount;
					}
					activity.initMenus();
					// A selection made mid-drag settles the menu fully open or closed.
					if(activity.bIsScrolling){
					   activity.onRelease();
					}

					break;
				}
				default:
					break;
				}
			}
		}
	};

}
