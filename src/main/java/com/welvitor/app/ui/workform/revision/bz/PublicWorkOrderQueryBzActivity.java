/*
 * Shows a paged list of public fault work orders fetched from a server, with a panel of actions
 * that slides in beside the list and a search box that filters the rows already loaded. onCreate
 * builds the controls and popups and requests page 1 through loadRemoteData. parseResult turns
 * each JSON reply into row maps and either replaces the adapter's rows or appends to them,
 * depending on loadMore, then updates the footer count. Row events from the adapter arrive through
 * MyHandler and record the selected row. Drags on the list and panel shift both layouts' margins
 * together, SlideMenu animates the rest of the slide, and the panel buttons open follow-up screens
 * for the selected row. The flags pageIndex, isLoading and loadMore coordinate the requests.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.bz.WorkOrderBzListAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.publiccontrol.ReportOrderActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicWorkOrderQueryBzActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, SearchView.OnQueryTextListener {

	private static final String TAG = "PublicWorkOrderQueryBzActivity";
	private static final String mTitleName = "故障待办(公有)";
	/**
	 * Pixels moved per animation step by SlideMenu; positive steps move the main layout right
	 * (closing the panel), negative steps move it left (opening it).
	 */
	private static final int SPEED = 30;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult refreshes the list only for
	 * the reply and accept codes.
	 */
	private static final int OPEN_REPLY_ORDER_REQUEST = 232;
	public static final int OPEN_REPORT_ORDER_REQUEST = 233;
	private static final int OPEN_ACCEPT_ORDER_REQUEST = 235;
	private static final int OPEN_CALL_PHONE_REQUEST = 236;
	private static final int OPEN_ORDER_RESERVE_REQUEST = 240;
	private static final int OPEN_ORDER_CHANGEAPPOINT_REQUEST = 242;
	private static final int OPEN_ORDER_FEEDBACK_REQUEST = 243;

	/**
	 * Rows requested per page; sent as pageSize with every request.
	 */
	private static final int PAGE_SIZE = 10;
	private ListView listView;
	/**
	 * Every row loaded so far across pages, kept apart from the adapter so search filtering can
	 * rebuild the list from it.
	 */
	private List<Map<String, String>> mAlllist;
	private LinearLayout listFooter;
	private ImageView image;
	private LinearLayout loading;
	private RelativeLayout mainLayout;
	private LinearLayout rightLayout;
	private TextView tvMsg;
	private WorkOrderBzListAdapter adapter;
	private GestureDetector mGestureDetector;
	/**
	 * List position of the selected row, already shifted by one for the search header so it can
	 * index listView.getAdapter() directly.
	 */
	private int curSelectedPos;
	/**
	 * One-based page number sent to the server; parseResult increments it only after a non-empty
	 * page, so an empty reply leaves the next request on the same page.
	 */
	private int pageIndex = 1; // start index of point
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	/**
	 * Records which side the main layout was on when the current gesture began: 1 if shifted
	 * right, -1 if shifted left, 0 if in place; onScroll uses 1 to stop a left drag.
	 */
	private int iLimited = 0;
	/**
	 * Cleared when the panel is closed from a button or the back key, so that the next rollLayout
	 * resets the selected row's arrow image once and sets it again.
	 */
	private boolean bIsLeft = true;
	/**
	 * Set only by a footer click; tells inputListData to append to the current adapter instead of
	 * replacing it. parseResult clears it after every reply.
	 */
	private boolean loadMore;
	/**
	 * Guards loadRemoteData so that a second request is dropped while one is in flight; cleared in
	 * parseResult.
	 */
	private boolean isLoading = false;
	private boolean resetIndex = false;
	private LinearLayout linearLayoutAccept = null;
	private LinearLayout linearLayoutReply = null;
	private LinearLayout linearLayoutCallPhone = null;
	private LinearLayout linearLayoutFeedBack = null;
	private LinearLayout linearLayoutWorkOrderReserve;
	private LinearLayout linearLayoutWorkOrderChangeAppoint;
	private AjaxCallback<JSONObject> workOrderCallback;
	/**
	 * Rows currently shown, capped at totalCount; the footer click loads more only while this is
	 * below totalCount.
	 */
	private long currCount = 0; // the count of current list
	private long totalCount = 0; // the count of total list

	private String KeyWord; // 搜索关键字

	private ImageView img_btn; // 排序按钮
	private ImageView orderType_btn; // 订单类型
	private ImageView searchby_img_btn; // 搜索类型按钮
	private PopupWindow oPopWindow;
	private PopupWindow sPopWindow;
	private SearchView searchView;

	private Resources res;
	private Dialog mPgDialog;
	private String searchType = "AccNbr";

	private ImageView prevImage = null;
	private ImageView curImage = null;
	/**
	 * Counts how many times the selected row has changed; once it exceeds 1 there is a previous
	 * arrow image for rollLayout to reset.
	 */
	private int clickCount = 0;
	private int prevSelectedPos = -1;

	/** Handle events from the adapter  **/
	private MyHandler handler = new MyHandler(this);

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity reachable; messages whose activity is gone are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<PublicWorkOrderQueryBzActivity> mActivity;

		public MyHandler(PublicWorkOrderQueryBzActivity activity) {
			mActivity = new WeakReference<PublicWorkOrderQueryBzActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PublicWorkOrderQueryBzActivity activity = mActivity.get();
			if (activity != null) {
				// The adapter sends what 1 with the row position in arg1 and the row's ImageView
				// in obj. Adding 1 skips the search header at list position 0, so an adapter row 0
				// becomes list position 1.
				if (msg.what == 1) {
					// update selected position
					activity.curSelectedPos = msg.arg1 + 1;
					activity.image = (ImageView) msg.obj;
					// Previous and current images rotate only when a different row is picked;
					// tapping the same row again leaves clickCount unchanged.
					if (activity.prevSelectedPos != activity.curSelectedPos) {
						activity.prevSelectedPos = activity.curSelectedPos;
						activity.prevImage = activity.curImage;
						activity.curImage = activity.image;
						activity.clickCount++;
					}
					// A row event that arrives during a drag finishes the slide, so the panel
					// settles open or closed.
					if (activity.bIsScrolling) {
						activity.onRelease();
					}
				}
			}
		}
	}

	/**
	 * option button listener.
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle data = new Bundle();
			// Indexes the wrapped adapter that ListView returns once header and footer views are
			// added, which is why curSelectedPos includes the header offset.
			Map<String, String> map_ = (Map<String, String>) listView.getAdapter().getItem(curSelectedPos);
			if (map_ == null) {
				return;
			}
			data.putSerializable("WorkOrderID", map_.get("WorkOrderID"));
			data.putSerializable("WorkOrderCode", map_.get("WorkOrderCode"));
			// Closes the panel by sliding the main layout right by the panel's full width before
			// the next screen opens.
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			bIsLeft = false;
			switch (v.getId()) {
				case R.id.linearLayoutWorkOrderReserve:
					Intent reserveIntent =
							new Intent(PublicWorkOrderQueryBzActivity.this, ReplyOrderFaultBzActivity.class);
					reserveIntent.putExtras(data);
					startActivityForResult(reserveIntent, OPEN_ORDER_RESERVE_REQUEST);
					break;
				case R.id.linearLayoutAcceptOrder:
					Intent acceptIntent = new Intent(PublicWorkOrderQueryBzActivity.this, AcceptOrderFaultBzActivity.class);
					acceptIntent.putExtras(data);
					startActivityForResult(acceptIntent, OPEN_ACCEPT_ORDER_REQUEST);
					break;
				case R.id.linearLayoutFeedBack:
					Intent feedbackIntent = new Intent(PublicWorkOrderQueryBzActivity.this, ReportOrderActivity.class);
					feedbackIntent.putExtras(data);
					// Fixed order class value that ReportOrderActivity receives with the order
					// ids.
					feedbackIntent.putExtra("OrderClass", "1SA");
					startActivityForResult(feedbackIntent, OPEN_REPORT_ORDER_REQUEST);
					break;
				case R.id.linearLayoutCallPhone:
					// ACTION_CALL dials the row's ContactTel directly rather than opening the
					// dialer.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String phoneNumber = map_.get("ContactTel");
					callIntent.setData(Uri.parse("tel:" + phoneNumber));
					startActivityForResult(callIntent, OPEN_CALL_PHONE_REQUEST);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_pnet_workform_public_query_bz);
		res = getResources();

		showSupportActionBar(mTitleName, true, true);
		// The action bar's right button reloads from page 1 with the current keyword.
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});

		// Order matters: the callback must exist before the first request, and initControls
		// creates the gesture detector that initDataList passes to the adapter.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
		initDataList(KeyWord);
	}

	// 初始化list数据
	private void initDataList(String KeyWord) {

		// Bind to data adapter.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		// Shows an empty adapter while the first page loads; inputListData replaces it when the
		// rows arrive.
		adapter = new WorkOrderBzListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
		listView.setAdapter(adapter);
		mPgDialog = createPgDialog();
		mPgDialog.show();
		loadRemoteData(KeyWord);
	}

	private void initAjaxCallback() {
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);
				// The callback always dismisses the progress dialog, whether parsing succeeded or
				// failed.
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// On a server-reported failure the list is emptied and the footer loses its count.
				adapter.removeAllItems();
				tvMsg.setText("更多");
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				// A missing WorkOrderList is treated like an empty one: no rows are added and
				// pageIndex stays put, but the counts below are still refreshed.
				int len = null != workOrderArr ? workOrderArr.length() : 0;
				if (null != workOrderArr && 0 != len) {

					pageIndex++;
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);
					for (int i = 0; i < len; i++) {
						JSONObject itemObj = workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						// Every field defaults to an empty string, so adapter and search code
						// never see a missing key.
						map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
						map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
						map_.put("ProfType", itemObj.optString("ProfType", ""));
						map_.put("AccNbr", itemObj.optString("AccNbr", ""));
						map_.put("FaultPhenomenaComment", itemObj.optString("FaultPhenomenaComment", ""));
						map_.put("OrderTitle", itemObj.optString("OrderTitle", ""));
						map_.put("FirstDealTime", itemObj.optString("FirstDealTime", ""));
						map_.put("ContactName", itemObj.optString("ContactName", ""));
						map_.put("ContactTel", itemObj.optString("ContactTel", ""));
						map_.put("AlertState", itemObj.optString("AlertState", ""));
						list.add(map_);
					}
					inputListData(list);
				}

				// Example: after three pages of 10 with totalCount 23, the adapter holds 30 rows,
				// so currCount is capped to 23 and the footer shows 23/23.
				currCount = adapter.getCount();
				totalCount = json.optLong("totalCount", 0);
				if (currCount > totalCount) {
					currCount = totalCount;
				}

				tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
			}
		};

		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);

		// Runs after every reply, success or not: releases the request guard, hides the footer
		// spinner and the dialog, and clears the one-shot flags.
		setLodingStatus(false);
		loading(false);
		if (loadMore) {
			loadMore = false;
		}

		if (resetIndex) {
			resetIndex = false;
		}
	}

	/**
	 * Initialize all controls.
	 */
	private void initControls() {
		listView = (ListView) findViewById(R.id.listViewWorkOrder);

		// 增加底部footer, 必须在setAdapter之前进行.
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
		loading = (LinearLayout) listFooter.findViewById(R.id.loading);
		listView.addFooterView(listFooter);

		initSearchView();// 初始化搜索view

		// 设置列表底部显示部分的事件监听器
		listFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A fresh dialog is created on every click, but it is shown only when more rows
				// exist; for example 10 of 23 loaded requests the next page, while 23 of 23 or a
				// total of 0 does nothing.
				mPgDialog = createPgDialog();

				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					loadRemoteData(KeyWord);
					// Hides the footer text while the next page loads; parseResult shows it again.
					showLoadingBar();
				}
			}
		});

		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		linearLayoutAccept = (LinearLayout) findViewById(R.id.linearLayoutAcceptOrder);
		linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);
		linearLayoutCallPhone = (LinearLayout) findViewById(R.id.linearLayoutCallPhone);
		linearLayoutWorkOrderReserve = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderReserve);
		linearLayoutWorkOrderChangeAppoint = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderChangeAppoint);

		// Both layouts feed the same touch handler, so a drag on the list or on the open panel
		// moves them together.
		rightLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);

		linearLayoutCallPhone.setOnClickListener(optListener);
		linearLayoutAccept.setOnClickListener(optListener);
		linearLayoutReply.setOnClickListener(optListener);
		linearLayoutWorkOrderReserve.setOnClickListener(optListener);

		// These options are hidden, so the panel shows only accept and call; they still have
		// listeners.
		linearLayoutReply.setVisibility(View.GONE);
		linearLayoutWorkOrderChangeAppoint.setVisibility(View.GONE);
		linearLayoutWorkOrderReserve.setVisibility(View.GONE);

		// Long press is disabled so a held finger keeps producing scroll events for the slide.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		// Must run after mainLayout and rightLayout are found, since it sets their widths and
		// parks the panel off screen.
		resizeLayout();
	}

	// 初始化PopupWindow;
	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.orderby_list_popupwindow, null);

		initOrderByOpt(layout);
		// 创建一个PopuWidow对象
		oPopWindow = new PopupWindow(layout);

		// Focusable plus outside-touchable lets a touch outside the popup dismiss it.
		oPopWindow.setFocusable(true);

		// 测量View的宽高
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// 通过View的宽高来设置窗口的宽高
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// The popup is sized to its measured content; the screen width read above is not used.
		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());

		oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);
	}

	private void initSearchPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.search_list_popupwindow, null);

		initSearchByOpt(layout);

		// 创建一个PopuWidow对象
		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);

		// 测量View的宽高
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// 通过View的宽高来设置窗口的宽高
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());

		sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);

	}

	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
		final RadioButton all_sel = (RadioButton) parent.findViewById(R.id.all_sel);
		final RadioButton accept_sel = (RadioButton) parent.findViewById(R.id.accept_sel);
		final RadioButton unaccept_sel = (RadioButton) parent.findViewById(R.id.unaccept_sel);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any new filter restarts at page 1; initDataList replaces the adapter and stores
				// the chosen value as KeyWord, so later pages and refreshes keep using it.
				pageIndex = 1; // start index of point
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

	private void initSearchByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
		final RadioButton AccNbr_rb = (RadioButton) parent.findViewById(R.id.AccNbr_rb);
		final RadioButton OrderTitle_rb = (RadioButton) parent.findViewById(R.id.OrderTitle_rb);
		final RadioButton WorkOrderCode_rb = (RadioButton) parent.findViewById(R.id.WorkOrderCode_rb);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the query first keeps the old text from being filtered under the newly
				// chosen field.
				searchView.setQuery("", false);
				if (checkedId == AccNbr_rb.getId()) {
					// The three radio buttons map in order to entries 0, 1 and 2 of
					// searchTypeValue_Bz; searchType is passed to searchItem as the field to
					// match.
					searchType = getResources().getStringArray(R.array.searchTypeValue_Bz)[0];

				} else if (checkedId == OrderTitle_rb.getId()) {
					searchType = getResources().getStringArray(R.array.searchTypeValue_Bz)[1];

				} else if (checkedId == WorkOrderCode_rb.getId()) {
					searchType = getResources().getStringArray(R.array.searchTypeValue_Bz)[2];

				}
				sPopWindow.dismiss();
			}
		});
	}

	/**
	 * Initialize list items from the given array. And bind the data to window.
	 * 
	 * @param list
	 */
	private void inputListData(List<Map<String, String>> list) {

		// For a first page or a refresh, a new adapter replaces the old one, so earlier rows
		// vanish; for a footer load the rows are appended to the existing adapter.
		if (!loadMore) {
			initAdapter();
			setListAdapter();
		}

		adapter.addFromFooter(list);
		// mAlllist is rebuilt under the same rule, so it always mirrors the rows fetched since the
		// last reset.
		if (!loadMore || mAlllist == null) {
			mAlllist = new ArrayList<Map<String, String>>();
		}
		mAlllist.addAll(list);
	}

	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderBzListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
	}

	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	private void initSearchView() {
		// 增加头部搜索栏, 必须在setAdapter之前进行.
		LinearLayout searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchview, null);

		// The header makes list position 0 the search bar, which is why row positions from the
		// adapter are shifted by one.
		listView.addHeaderView(searchLayout);

		// srv1 in the shared searchview layout is an EditText (the other lists' cast): an ABS SearchView takes its place
		View srv1 = searchLayout.findViewById(R.id.srv1);
		LinearLayout searchRow = (LinearLayout) srv1.getParent();
		// The SearchView is created with a Sherlock theme wrapper and inserted at srv1's index
		// with srv1's layout params, so it takes the same place in the row.
		searchRow.addView(searchView = new SearchView(new android.view.ContextThemeWrapper(this, R.style.Theme_Sherlock_Light)), searchRow.indexOfChild(srv1), srv1.getLayoutParams());
		searchRow.removeView(srv1);
		img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
		orderType_btn = (ImageView) searchLayout.findViewById(R.id.ordertype_btn);
		searchby_img_btn = (ImageView) searchLayout.findViewById(R.id.searchby_img_btn);

		listView.setTextFilterEnabled(true);

		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);// 设置键盘是否带搜索按钮
		searchView.setIconifiedByDefault(false);// 设置搜索框是否闭合
		searchView.setQueryHint("请输入查询内容");// 设置搜索框填充的字符串

		// 按钮点击事件
		img_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort button and the order type button toggle the same popup: a second tap
				// closes it.
				if (oPopWindow != null && oPopWindow.isShowing()) {
					Log.i(TAG, "oPopWindow is about to dismiss.");
					oPopWindow.dismiss();
				} else {
					oPopWindow.showAsDropDown(v);
				}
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
	 *  搜索接口
	 *  Access the remote URL to get the data.
	 *  
	 * @param KeyWord  搜索条件
	 */

	private void loadRemoteData(String KeyWord) {
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		// Stored even when the request is dropped, so the next footer click or refresh uses this
		// keyword.
		this.KeyWord = KeyWord;
		if (!isLoading) {
			setLodingStatus(true);
			loading(true);

			Map<String, Object> params = null;
			JSONObject json = new JSONObject();
			try {
				// 登录人工号
				json.put("username", SessionManager.getInstance().getUsername());
				// 登录人岗位
				json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
				// 搜索关键字
				json.put("KeyWord", KeyWord);
				// pageIndex is sent as it is now; it advances only in parseResult after a
				// non-empty page arrives.
				json.put("pageIndex", pageIndex);
				json.put("pageSize", PAGE_SIZE);
				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/public/page", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/public/page", params, JSONObject.class, workOrderCallback);
		}
	}

	private Dialog createPgDialog() {
		Dialog mPgDialog = (new DialogFactory()).createProgressDialog(this, res.getString(R.string.loading_and_wait));

		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the pending request, so its callback will not fill
				// the list.
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});

		return mPgDialog;
	}

	/**
	 * Synchronized only on the write; reads of isLoading in loadRemoteData are not.
	 */
	private synchronized void setLodingStatus(boolean flag) {
		isLoading = flag;
	}

	private void showLoadingBar() {
		tvMsg.setVisibility(View.GONE);
	}

	private void hideLoadingBar() {
		tvMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * Pairs the footer spinner with the modal dialog; a dialog is created on demand if none exists
	 * yet.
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
	 * Refresh list by first page.
	 */
	private void refreshList() {
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// Only a left-shifted main layout (panel open) is slid back before reloading.
		if (lp.leftMargin != 0) {
			if (lp.leftMargin < 0) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
			}
		}

		// resetIndex is set here and cleared in parseResult; loadMore stays false, so the reply
		// replaces the list rather than appending.
		resetIndex = true;

		pageIndex = 1;

		loadRemoteData(KeyWord);
	}

	// ///////Dispathch activity result to target activity////////////////////////
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only reply and accept results with REFRESH reload the list; other request codes fall
		// through to the base class.
		if (OPEN_REPLY_ORDER_REQUEST == requestCode) {
			if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH) {
				refreshList();
			}
		} else if (OPEN_ACCEPT_ORDER_REQUEST == requestCode) {
			if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH) {
				refreshList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// finish the slide when the finger is lifted during a scroll
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	////////// Override methods from GestureDetector.OnGestureListener////////////////////////

	public boolean onDown(MotionEvent e) {
		// Resets the drag state at the start of every gesture; returning true lets the detector go
		// on reporting scroll and tap events.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			iLimited = -1;
		}
		return true;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	/**
	 * distanceX is the last x minus the current x, so a positive value means the finger moved
	 * left.
	 */
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		onScroll(distanceX);
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// A tap toggles the panel: it closes it by sliding right if open, otherwise opens it by
		// sliding left the panel's full width.
		if (lp.leftMargin < 0) {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, SPEED);
		} else {
			new SlideMenu().execute(rightLayout.getLayoutParams().width, -SPEED);
		}
		return true;
	}

	private void rollLayout(int margin) {
		if (!bIsLeft) {
			if (image != null) image.setImageResource(R.drawable.arrow2);
			bIsLeft = true;
		}
		// Once a second row has been selected, the previous row's arrow is reset so only the
		// current row can show a changed icon.
		if (clickCount > 1) {
			prevImage.setImageResource(R.drawable.arrow2);
		}
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// Both layouts shift by the same amount with opposite margin changes, so their widths stay
		// fixed while they slide as one strip.
		lp.leftMargin = (lp.leftMargin + margin);
		lp.rightMargin = (lp.rightMargin - margin);
		mainLayout.setLayoutParams(lp);

		android.widget.RelativeLayout.LayoutParams lp1 =
				(android.widget.RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = (lp1.leftMargin + margin);
		lp1.rightMargin = (lp1.rightMargin - margin);
		rightLayout.setLayoutParams(lp1);
	}

	private void onScroll(float px) {
		bIsScrolling = true;
		mScroll = Math.round(px);
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		int distance = 0;
		RelativeLayout.LayoutParams lpRight =
				(android.widget.RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		// Left drag: the move is clamped to the room left to open the panel, or to the room back
		// to zero if the main layout is shifted right. Example: panel width 200, leftMargin -150,
		// drag 80 gives distance 50, so mScroll becomes 50 and leftMargin ends at -200.
		if (mScroll > 0) // 左滑
		{
			if (lp.leftMargin <= 0) {
				// If the gesture began with the main layout shifted right, a left drag does
				// nothing.
				if (iLimited > 0) {
					return;
				}
				distance = (lpRight.width - Math.abs(lp.leftMargin));
			} else if (lp.leftMargin > 0) {
				distance = lp.leftMargin;
			}

			if (mScroll >= distance) {
				mScroll = distance;
			}
		} else if (mScroll < 0) // 右滑
		{
			// Right drag: limited to the current left shift so leftMargin never passes 0; with
			// leftMargin already 0, distance stays 0 and the drag is clamped to no movement.
			if (lp.leftMargin < 0) {
				distance = Math.abs(lp.leftMargin);
			}

			if (mScroll <= -distance) {
				mScroll = -distance;
			}
		}

		if (mScroll != 0) {
			// Negated because a positive scroll (finger moving left) must lower leftMargin.
			rollLayout(-mScroll);
		}
	}

	private void onRelease() {
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {
			// Snaps to the nearer end. Example: panel width 200 and leftMargin -120 is past half,
			// so it slides the remaining 80 left to -200; leftMargin -60 slides 60 right back to
			// 0.
			if (Math.abs(lp.leftMargin) > (rightLayout.getLayoutParams().width / 2)) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	/**
	 * 设置选项View宽度
	 */
	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// The main layout takes the full screen width and the panel is placed just past its right
		// edge, hidden until the main layout's left margin goes negative.
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		android.widget.RelativeLayout.LayoutParams lp1 =
				(android.widget.RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);

		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			// Back while the panel is open closes it and consumes the key; otherwise default back
			// handling runs.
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

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 滑动渐变效果
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			// Steps needed to cover the distance, rounded up. Example: distance 100 at step 30
			// gives 3 full steps plus a remainder, so 4 steps.
			int num = (params[0] / Math.abs(params[1]));
			if ((params[0] % Math.abs(params[1])) != 0) {
				num++;
			}
			for (int i = 0; i < num; i++) {
				// Each step is posted to the UI thread with the distance, the signed step and the
				// one-based step number, since rollLayout changes views.
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}
			// left is what would remain after this step; when it goes to zero or below, the step
			// is cut so the total moves exactly the distance. Example: 100 at step 30 moves 30,
			// 30, 30 then 10; with step -30 it moves -30, -30, -30 then -10.
			int left = values[0] - Math.abs(values[1]) * values[2];
			int margin = 0;
			if (values[1] < 0) {
				if (left > 0) {
					margin = values[1];
				} else {
					margin = -(Math.abs(values[1]) - Math.abs(left));
				}
			} else {
				if (left > 0) {
					margin = values[1];
				} else {
					margin = Math.abs(values[1]) - Math.abs(left);
				}
			}
			rollLayout(margin);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering runs only on rows already loaded, with no request to the server; before any
		// rows arrive the list is left as it is.
		if (mAlllist != null && mAlllist.size() > 0) {
			List<Map<String, String>> obj = searchItem(mAlllist, searchType, newText);

			Log.e("PublicWorkOrderQueryBzActivity", "===" + obj.toString());
			updateLayout(obj);// 更新列表数据
		}
		searchView.requestFocus();// 获得焦点
		
		return false;
	}

	public void updateLayout(List<Map<String, String>> obj) {
		// Each filter pass builds a new adapter, so the shown rows are exactly the match result;
		// an empty result leaves an empty list, and the footer count is not updated.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new WorkOrderBzListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}
}
