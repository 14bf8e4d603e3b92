/*
 * Shows a paged list of work orders fetched from a server and lets the user filter them by status
 * and search them by number, order code or customer name. Each request posts the current filter,
 * search type, search text and page number, and the JSON reply is turned into maps that are
 * appended to a FinishOrderKtListAdapter. Paging lives in pageIndex, currCount and totalCount,
 * which are shared by the footer, the search button and the status filter. onResume must run
 * before any load finishes, because it creates mAlllist and then starts the first reload through
 * refreshList and initDataList. A progress dialog covers each request, and cancelling that dialog
 * aborts the request.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.kt.FinishOrderKtListAdapter;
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

public class FinishOrderQueryKtActivity extends BaseActivity {

	private static final String TAG = FinishOrderQueryKtActivity.class.getSimpleName();
	private EditText searchView;
	
	private ListView listView;
	private RelativeLayout mainLayout;
	private static final String mTitleName = "开通已回单";
	private Resources res;
	private Map dataMap;
	private JsonAjaxCallback<JSONObject> workOrderCallback;
	private Dialog mPgDialog;
	private FinishOrderKtListAdapter adapter;
	private CustomDialog.Builder mPgDialogOper;
	private GestureDetector mGestureDetector;
	//  当前背景焦点
	private int curSelectedPos;
	//  之前选定的背景焦点
	private int prevSelectedPos = -1;
	String isDial = "0";
	View.OnClickListener InstallSingleOnClickListener = null;
	View.OnClickListener resultSingleOnclickListener = null;
	private boolean bIsScrolling = false;
	private int mScroll = 0;
	private int iLimited = 0;
	private boolean bIsLeft = true;
	private static final int SPEED = 30;
	private boolean resetIndex;
	/**
	 * One-based number of the next page to request; it is reset to 1 on every new query and moved
	 * forward only when a reply holds at least one row.
	 */
	private int pageIndex = 1;
	private int PAGE_SIZE = 10;
	/**
	 * Total row count reported by the server; an empty reply leaves the previous value in place.
	 */
	private long totalCount;
	private boolean loadMore;
	/**
	 * Number of rows the adapter held after the last reply, compared with totalCount to decide
	 * whether the footer may load more.
	 */
	private int currCount;
	private ImageView image;
	private ImageView prevImage = null;
	private ImageView curImage = null;
	private int clickCount = 0;
	/**
	 * Running copy of every row received since the last refresh; it is created in onResume, so it
	 * must exist before inputListData or refreshList runs.
	 */
	private List<Map<String, String>> mAlllist;
	private ImageView orderType_btn, searchby_img_btn, img_btn;
	private PopupWindow oPopWindow, sPopWindow;
	private TextView tvMsg;
	private LinearLayout loading, listFooter;
	private String staffId;
	private String searchValue;
	private String searchType = "nbr"; //nbr 号码、 conbr 订单号、 custname 客户名称
	/**
	 * Status filter sent as "KeyWord"; it starts as "Finish" and is replaced by the filter popup's
	 * choice.
	 */
	private String KeyWord = "";
	private String areaCode;
	private String contactPhone; //用户联系电话
	private String productCode;
	private String workOrderId;
	private String extState;
	private String orderCode;
	private String workOrderCode;
	private String accNbr; // 用户号码
	private String orderId;
	/**
	 * The handler holds the activity only weakly, so queued messages do not keep a finished
	 * activity alive.
	 */
	private MyHandler handler = new MyHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workform_finish_query_kt);
		res = getResources();
		showSupportActionBar(mTitleName, true, true);
		
		// The refresh button reloads page 1 with the current status filter and clears the
		// collected rows.
		ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshList();
				
			}
		});
				
		// The staff id is stored as text by concatenating it onto an empty string.
		staffId = "" + mAppContext.getSession().getStaffInfo().getStaffId();
		// The callback is built before any control can start a request, because loadRemoteData
		// passes workOrderCallback straight to the ajax call.
		initAjaxCallback();
		initControls();
		initPopupWindow();
		initSearchPopupWindow();
		KeyWord = "Finish";
	}
	
	/**
	 * Starts a fresh query for one status filter by binding a new, empty adapter and then loading
	 * the first page behind the progress dialog; callers reset pageIndex beforehand.
	 */
	private void initDataList(String keyWord) {
		KeyWord = keyWord;
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		//设置自定义的adapter
		adapter = new FinishOrderKtListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);

		// 获取ListView并且设置其Adapter  
		listView.setAdapter(adapter);
		
		// 显示进度等待框
		if (mPgDialog == null) {
			mPgDialog = createPgDialog();
		}
		if (!mPgDialog.isShowing())
			mPgDialog.show();
		// The current searchValue and searchType are sent along with this filter, so an earlier
		// search keeps narrowing the new status list.
		loadRemoteData(keyWord);
	}
	
	private void initControls() {
		listView = (ListView) findViewById(R.id.listViewWorkOrder);
		initSearchView();
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
	}
	
	//搜索框视图
	private void initSearchView() {
		LinearLayout searchLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.searchview, null);
		// The search bar is a list header, so it takes ListView position 0 and scrolls with the
		// rows.
		listView.addHeaderView(searchLayout);
		searchView=(EditText) searchLayout.findViewById(R.id.srv1);
        img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
        orderType_btn = (ImageView) searchLayout.findViewById(R.id.ordertype_btn);
        searchby_img_btn = (ImageView) searchLayout.findViewById(R.id.searchby_img_btn);
        tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg);
        loading = (LinearLayout) searchLayout.findViewById(R.id.loading);
        listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
		listFooter.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPgDialog = createPgDialog();
				// More rows are requested only while fewer are shown than the server reported; for
				// example, with 25 in total the clicks at 10/25 and 20/25 load pages 2 and 3,
				// while a click at 25/25, or before any total is known, does nothing.
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show();
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					loadRemoteData(KeyWord);	
					showLoadingBar();					
				}				
			}
		});
		listView.setTextFilterEnabled(true);
		img_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new search reads the text box, restarts at page 1 and empties the current
				// rows, but keeps the status filter in KeyWord.
				searchValue = searchView.getText().toString();
				pageIndex = 1;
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
	
	//单据状态筛选popupWindow
	private void initPopupWindow() {
		View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.orderby_list_popupwindow_finish, null);
		initOrderByOpt(layout);
		
		oPopWindow = new PopupWindow(layout);
		oPopWindow.setFocusable(true);
		
		// Measuring with UNSPECIFIED lets the popup take exactly the size of its content, which is
		// then set as its width and height.
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		oPopWindow.setWidth(layout.getMeasuredWidth());
		oPopWindow.setHeight(layout.getMeasuredHeight());
		
		// The background is set together with outside-touchable so that a tap outside the popup
		// closes it.
		oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		oPopWindow.setOutsideTouchable(true);
	}
	//搜索条件popupWindow
	private void initSearchPopupWindow() {
		View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_list_popupwindow_kt, null);
		initSearchByOpt(layout);
		
		sPopWindow = new PopupWindow(layout);
		sPopWindow.setFocusable(true);
		
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		sPopWindow.setWidth(layout.getMeasuredWidth());
		sPopWindow.setHeight(layout.getMeasuredHeight());
		
		sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));
		sPopWindow.setOutsideTouchable(true);
	}
	private void initOrderByOpt(View parent) {
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
        RadioButton all_finish = (RadioButton) parent.findViewById(R.id.all_finish);        
        RadioButton all_cancel = (RadioButton) parent.findViewById(R.id.all_cancel);
        // The cancel option is hidden, so only the finish and numbered filters can be picked.
        all_cancel.setVisibility(View.GONE);
        groups.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each choice maps a radio id to the filter value sent as "KeyWord":
						// "Finish", "Cancel" or "3" to "6". Any other id reloads nothing but still
						// closes the popup.
						pageIndex = 1;
						if (checkedId == all_finish.getId()) {
							initDataList("Finish");
						} else if (checkedId == all_cancel.getId()) {
							initDataList("Cancel");
                        } else if (checkedId == R.id.xinzhuang_sel) {
							initDataList("3");
                        } else if (checkedId == R.id.pingyi_sel){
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
		// 配置查询选项
		RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
        RadioButton AccNbr_rb = (RadioButton) parent.findViewById(R.id.AccNbr_rb);
        RadioButton WorkOrderCode_rb = (RadioButton) parent.findViewById(R.id.WorkOrderCode_rb);
        RadioButton CustName_rb = (RadioButton) parent.findViewById(R.id.CustName_rb);
        
        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Changing the search field clears the typed text and sets the value
							// sent as "keyword", but it does not reload the list.
							searchView.setText("");
							if (checkedId == AccNbr_rb.getId()) {
								searchType = "nbr";
							} else if (checkedId == WorkOrderCode_rb.getId()) {
								searchType = "conbr";
							} else if (checkedId == CustName_rb.getId()) {
								searchType = "custname";
							}
							sPopWindow.dismiss();
						}
                });
	}
	
	/**
	 * Posts one page request: "KeyWord" carries the status filter, "keyword" the search field,
	 * "keyvalue" the search text, plus pageIndex and the fixed page size of 10. The reply reaches
	 * workOrderCallback.
	 */
	private void loadRemoteData(String keyword) {
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		// loading(true) shows the progress dialog before the request goes out; parseResult hides
		// it again with loading(false).
		loading(true);
		Map<String, Object> params = null;
		JSONObject json = new JSONObject();
		try {
			json.put("username", SessionManager.getInstance().getUsername());
			json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
			json.put("KeyWord", keyword);
			json.put("keyword", searchType);
			json.put("keyvalue", searchValue);
			json.put("pageIndex", pageIndex);
			json.put("pageSize", PAGE_SIZE);
			params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/finish/page", json);
		} catch (JSONException e) {
			e.printStackTrace();
			loading(false);
		}
		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/finish/page", params, JSONObject.class, workOrderCallback);
	}
	
	public void goChangeXian(String toApkPage, String topage, String accNbr) {
		
	}
	
	public void goChangeLine(String toApkPage, String topage, String accNbr) {
		
	}
	
	private void initAjaxCallback() {
		// The callback closes the progress dialog first and then hands the reply to parseResult.
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {	
			public void callback(String url, JSONObject json, AjaxStatus status) {				
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);				
			}		
		};
	}

	/**
	 * JsonCallbackHandler checks the transport status and, where it applies, hands the reply to
	 * the parser, whose onSuccess or onFailure updates the list. After that, the loading state is
	 * cleared and the loadMore and resetIndex flags are set back to false, whatever the outcome.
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
				// A failed reply empties the visible list and shows only the "more" label.
				adapter.removeAllItems();
				tvMsg.setText("更多");
			}
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				
				JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				// A reply without rows changes neither pageIndex nor totalCount; only the count
				// label is refreshed below.
				if (null != workOrderArr && len > 0) {
					// The page number is advanced before the rows are added, so the next footer
					// click asks for the following page. For example, page 1 with 10 rows sets
					// pageIndex to 2 and the label to 10/25 when the total is 25.
					pageIndex ++;
					currCount   = adapter.getCount();
					totalCount = json.optLong("totalCount", 0);
					tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
					List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);	
					for(int i = 0 ; i<len;i++){
						JSONObject itemObj    = workOrderArr.getJSONObject(i);
						Map<String, String> map_ = new HashMap<String, String>();
						// Every row is copied into a map with the same fixed keys, and a missing
						// field becomes an empty string, so the adapter can always read each key.
						map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
						map_.put("Sonbr", itemObj.optString("Sonbr", ""));
						map_.put("Conbr", itemObj.optString("Conbr", ""));	
						map_.put("ServiceName", itemObj.optString("ServiceName", ""));	
						map_.put("AccNbr", itemObj.optString("AccNbr",""));	
						map_.put("CustName", itemObj.optString("CustName", ""));
						map_.put("OrderID", itemObj.optString("OrderID", ""));
						map_.put("ContactPhone", itemObj.optString("ContactPhone", ""));
						map_.put("AreaCode", itemObj.optString("AreaCode", ""));
						map_.put("Address", itemObj.optString("Address", ""));
						map_.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));
						//预约时间
						map_.put("BokTime", itemObj.optString("BokTime", ""));
						map_.put("ExtState", itemObj.optString("ExtState", ""));
						map_.put("CreateDate", itemObj.optString("CreateDate", ""));
						map_.put("AlertState", itemObj.optString("AlertState", ""));
						map_.put("BookState", itemObj.optString("BookState", ""));
						map_.put("IsFtth", itemObj.optString("IsFtth", ""));
						map_.put("ProductCode", itemObj.optString("ProductCode", ""));
						map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
						
						list.add(map_);
					}
					inputListData(list);
				}
				
				// The count is read again after inputListData has appended the page, so the label
				// shows the new number of rows rather than the count taken before the append.
				currCount = adapter.getCount();
				tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
				resetIndex = false;
			}
		};
		
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);			
			}	
		}; 
		
		handler.handle(url, json, status, parser);
		loading(false);
		if (loadMore) loadMore = false;
		if (resetIndex) resetIndex = false;
	}

	/**
	 * Despite its name, showLoadingBar hides the count label while a request runs, and
	 * hideLoadingBar shows it again afterwards.
	 */
	private void loading(boolean flag) {
		if (flag == true) {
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
	
	private void inputListData(List<Map<String, String>> list) {
		// When resetIndex is set, a new adapter is created without the handler or gesture detector
		// and bound in place of the current one before the rows are appended.
		if (resetIndex) {
			initAdapter();
			setListAdapter();
		}
		adapter.addFromFooter(list);
		for (int i = 0; i < list.size(); i ++) {
			Map<String, String> listEle = list.get(i);
			mAlllist.add(listEle);
		}
		// The page list is emptied only after its rows have been added to the adapter and copied
		// into mAlllist.
		list.clear();
	}
	
	/*
	 * ListView重新绑定Adapter
	 */
	private void setListAdapter() {
		listView.setAdapter(adapter);
	}
	
	private void initAdapter() {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new FinishOrderKtListAdapter(FinishOrderQueryKtActivity.this, mAppContext, tmpList);
	}
		
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the pending request on workOrderCallback, so that
				// reply never reaches parseResult.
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
	
	/*
	 * 清空列表并重新加载
	 */
	private void refreshList() {
		// Resetting to page 1 and clearing mAlllist before initDataList keeps the new first page
		// from being mixed with older rows.
		pageIndex = 1;
		mAlllist.clear();
		initDataList(KeyWord);
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only the REFRESH result code causes a reload; any other result leaves the list as it is.
        if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
        	refreshList();
        }
        super.onActivityResult(requestCode, resultCode, data);  
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "强制刷新");
		// Each resume replaces mAlllist and reloads page 1, so returning to the screen always
		// shows fresh data.
		mAlllist = new ArrayList<Map<String, String>>();
		refreshList();
	}
	
	/**
	 * Replaces the adapter with one that holds exactly the given rows; a null or empty list leaves
	 * it empty.
	 */
	public void updateLayout(List<Map<String, String>> obj) {
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		//设置自定义的adapter
		adapter = new FinishOrderKtListAdapter(FinishOrderQueryKtActivity.this, mAppContext, tmpList, handler, mGestureDetector);

		// 获取ListView并且设置其Adapter  
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (obj != null && obj.size() > 0) {
			adapter.addFromFooter(obj);
		} else {
			adapter.removeAllItems();
		}
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<FinishOrderQueryKtActivity> mActivity;
		public MyHandler(FinishOrderQueryKtActivity activity) {
			mActivity = new WeakReference<FinishOrderQueryKtActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final FinishOrderQueryKtActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// The adapter index is shifted by one, which matches the ListView position where
				// the search header takes position 0. A message for the position already selected
				// changes nothing, while a new position moves the current image to prevImage and
				// counts the click.
				activity.curSelectedPos = msg.arg1 + 1;
				activity.image = (ImageView) msg.obj;
                if (activity.prevSelectedPos != activity.curSelectedPos) {
					activity.prevSelectedPos = activity.curSelectedPos;
					activity.prevImage = activity.curImage;
					activity.curImage = activity.image;
					++(activity.clickCount);
				}
				break;
			default:
				;
			}
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// mAlllist is cleared when the activity is destroyed; it was created in onResume.
		mAlllist.clear();
	}
	
}
