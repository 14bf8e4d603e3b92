/*
 * Shows a paged list of work orders from a JSON endpoint, with a search box and two popup menus in
 * the list header. onCreate only wires controls and the response callback; onResume creates
 * mAlllist and calls refreshList, which puts in a new empty adapter and requests page 1 through
 * loadRemoteData. Responses go through workOrderCallback to parseResult, which turns a non-empty
 * page into string maps, appends them to the adapter and mAlllist, and advances pageIndex. The
 * header footer asks for further pages while fewer rows are loaded than the server's total, and a
 * progress dialog covers each request; cancelling it aborts the pending call.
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
import android.view.WindowManager;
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

/**
 * Activity listing work orders of the type held in KeyWord, filtered by the search type and value
 * typed into the header.
 */
public class CancelOrderQueryKtActivity extends BaseActivity {

    private static final String mTitleName = "开通待装查询";
    private static final String TAG = CancelOrderQueryKtActivity.class.getSimpleName();
    private static final int SPEED = 30;
    private ListView listView;
    private LinearLayout loading;
    private LinearLayout listFooter;
    private TextView tvMsg;
    private EditText searchView;
    private ImageView img_btn;
    private ImageView orderType_btn;
    private ImageView searchby_img_btn;
    private String searchValue;
    private FinishOrderKtListAdapter adapter;

    private JsonAjaxCallback<JSONObject> workOrderCallback;
    /**
     * Row count of the adapter when the last response was parsed, compared with totalCount to
     * decide whether the footer may request another page.
     */
    private int currCount;
    /**
     * Taken from "totalCount" of the last non-empty page; stays 0 until one arrives, which keeps
     * the footer from requesting more.
     */
    private long totalCount;

    /**
     * Every row appended since the last refresh; created in onResume, emptied by refreshList and
     * onDestroy, so it must exist before refreshList first runs.
     */
    private List<Map<String, String>> mAlllist;
    /**
     * Set by the footer click and cleared once its response has been handled.
     */
    private boolean loadMore;
    private boolean resetIndex;
    private int curSelectedPos;
    /**
     * Starts at -1 so the first selection message from the adapter always counts as a change of
     * position.
     */
    private int prevSelectedPos = -1;

    private PopupWindow sPopWindow;
    private PopupWindow oPopWindow;

    String isDial = "0";
    private String accNbr;
    private String orderId;
    private String extState;
    private String staffId;
    private String areaCode;
    private String productCode;
    private String orderCode;
    private String workOrderId;
    private String workOrderCode;
    private String contactPhone;

    View.OnClickListener InstallSingleOnClickListener = null;
    View.OnClickListener resultSingleOnclickListener = null;
    private ImageView image;

    private RelativeLayout mainLayout;

    private boolean bIsScrolling = false;

    private int mScroll = 0;

    private int iLimited = 0;

    private boolean bIsLeft = true;

    /**
     * One-based; raised by one only when a page comes back with rows, and set back to 1 by
     * refresh, search and the order popup.
     */
    private int pageIndex = 1;// 请求第几页数据

    private int PAGE_SIZE = 10;// 每页数据个数

    private ImageView prevImage = null;
    private ImageView curImage = null;

    private Map dataMap;
    private int clickCount = 0;

    private GestureDetector mGestureDetector;

    /**
     * Sent as "keyword"; the search popup sets it to "nbr", "conbr" or "custname".
     */
    private String searchType = "nbr";
    /**
     * Sent as "KeyWord" by refresh, search and footer requests; the order popup passes its own
     * literal to initDataList without storing it here.
     */
    private String KeyWord = "Cancel";

    private Dialog mPgDialog;
    private CustomDialog.Builder mPgDialogOper;

    private Resources res;

    /**
     * Set when onActivityResult has already reloaded, so the onResume that follows does not reload
     * again.
     */
    private boolean skipResumeRefresh;

    /**
     * Receives selection messages from the adapter; it holds the activity only weakly.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workform_finish_query_kt);
        res = getResources();
        showSupportActionBar(mTitleName, true, true);
        // The refresh button lives in the custom action bar view and reloads from page 1.
        ImageButton ibtnRefresh = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
        ibtnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshList();
                
            }
        });
        // Concatenation with "" turns the staff id into a string.
        staffId = "" + mAppContext.getSession().getStaffInfo().getStaffId();
        // The callback must exist before any request, and initControls must run before the popups
        // because their listeners touch searchView; no data is fetched here, as onResume performs
        // the first load.
        initAjaxCallback();
        initControls();
        initPopupWindow();
        initSearchPopupWindow();
    }

    /**
     * Replaces the adapter with an empty one, shows the progress dialog if it is not already
     * showing, then requests the current page for the given list type.
     */
    private void initDataList(String str) {
        List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        adapter = new FinishOrderKtListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
        listView.setAdapter(adapter);
        if (mPgDialog == null) {
            mPgDialog = createPgDialog();
        }
        if (!mPgDialog.isShowing()) {
            mPgDialog.show();
        }
        loadRemoteData(str);
    }

    private void initControls() {
        listView = (ListView)findViewById(R.id.listViewWorkOrder);
        initSearchView();
        mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
    }

    @SuppressWarnings("deprecation")
    private void initSearchView() {
        LinearLayout searchLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.searchview, null);
        // Search box, buttons, message text and footer sit in a header view so they scroll with
        // the list; the header is added before any adapter is set.
        listView.addHeaderView(searchLayout);
        searchView = (EditText)searchLayout.findViewById(R.id.srv1);
        img_btn = (ImageView)searchLayout.findViewById(R.id.img_btn);
        orderType_btn = (ImageView)searchLayout.findViewById(R.id.ordertype_btn);
        searchby_img_btn = (ImageView)searchLayout.findViewById(R.id.searchby_img_btn);
        tvMsg = (TextView)searchLayout.findViewById(R.id.tv_msg);
        loading = (LinearLayout)searchLayout.findViewById(R.id.loading);
        listFooter = (LinearLayout)searchLayout.findViewById(R.id.list_footer);
        listFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is made on each click, replacing the field's previous one.
                mPgDialog = createPgDialog();
                // Example: with 10 rows loaded and totalCount 25 the next page is requested; with
                // totalCount 0, before any non-empty page, nothing happens.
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
                // Searching reads the typed value, restarts at page 1 and empties the adapter
                // before requesting.
                searchValue = searchView.getText().toString();
                pageIndex = 1;
                adapter.removeAllItems();
                loadRemoteData(KeyWord);
            }
        });

        searchby_img_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button toggles its popup: a second tap dismisses it.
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

    private void initPopupWindow() {
        View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.orderby_list_popupwindow_cancel, null);
        initOrderByOpt(layout); // init popwindow widget
        oPopWindow = new PopupWindow(layout);
        oPopWindow.setFocusable(true);
        // Measuring with zero specs (unspecified) gives the content's natural size, which becomes
        // the popup's width and height.
        layout.measure(0, 0);
        WindowManager mWindowManager = getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        int Width = metric.widthPixels; // 屏幕宽度（像素）

        oPopWindow.setWidth(layout.getMeasuredWidth());
        oPopWindow.setHeight(layout.getMeasuredHeight());
        // Focusable, with a background and outside touches enabled, so tapping outside dismisses
        // the popup.
        oPopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.pop_bg));
        oPopWindow.setOutsideTouchable(true);
    }

    private void initSearchPopupWindow() {
        View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_list_popupwindow_kt, null);
        initSearchByOpt(layout); // init popwindow widget
        sPopWindow = new PopupWindow(layout);
        sPopWindow.setFocusable(true);
        layout.measure(0, 0);
        WindowManager mWindowManager = getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        int Width = metric.widthPixels; // 屏幕宽度（像素）

        sPopWindow.setWidth(layout.getMeasuredWidth());
        sPopWindow.setHeight(layout.getMeasuredHeight());
        sPopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.pop_bg_left));
        sPopWindow.setOutsideTouchable(true);
    }


    private void initOrderByOpt(View parent) {
        RadioGroup groups = (RadioGroup)parent.findViewById(R.id.orderby_rg);
        final RadioButton all_finish = (RadioButton)parent.findViewById(R.id.all_finish);
        // The "finish" option is hidden, so only the cancel option can be picked from this menu.
        all_finish.setVisibility(View.GONE);
        final RadioButton all_cancel = (RadioButton)parent.findViewById(R.id.all_cancel);
        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking an option restarts at page 1 and rebuilds the list for that type, then
                // closes the menu.
                pageIndex = 1;
                if (checkedId == all_finish.getId()) {
                    initDataList("Finish");
                } else if (checkedId == all_cancel.getId()) {
                    initDataList("Cancel");
                }
                oPopWindow.dismiss();
            }
        });
    }

    private void initSearchByOpt(View parent) {
        RadioGroup groups = (RadioGroup)parent.findViewById(R.id.search_rg);
        final RadioButton AccNbr_rb = (RadioButton)parent.findViewById(R.id.AccNbr_rb);
        final RadioButton WorkOrderCode_rb = (RadioButton)parent.findViewById(R.id.WorkOrderCode_rb);
        final RadioButton CustName_rb = (RadioButton)parent.findViewById(R.id.CustName_rb);
        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old text is cleared because it belonged to the previous search type;
                // searchValue itself changes only when the search button is pressed.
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
     * 加载远程服务器的数据
     */
    private void loadRemoteData(String keyword) {
        Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
        // Shows the progress dialog and hides the message text until parseResult calls
        // loading(false).
        loading(true);

        String userName = SessionManager.getInstance().getUsername();

        JSONObject json = new JSONObject();
        Map<String, Object> params = null;
        try {
            json.put("username", userName);
            json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
            // Two keys differing only in case: "keyword" carries the search type, "KeyWord" the
            // list type.
            json.put("keyword", searchType);// 搜索类型
            json.put("KeyWord", keyword);
            json.put("keyvalue", searchValue);// 搜索值
            // Pages are one-based with PAGE_SIZE rows requested per page.
            json.put("pageIndex", pageIndex);
            json.put("pageSize", PAGE_SIZE);
            params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/finish/page", json);
        } catch (JSONException e) {
            e.printStackTrace();
            loading(false);
        }
        Log.e(TAG, "请求参数json:" + json.toString());
        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/finish/page", params, JSONObject.class, this.workOrderCallback);
    }

    public void goChangeXian(String toApkPage, String topage, String accNbr) {

    }

    public void goChangeLine(String toApkPage, String topage, String accNbr) {

    }

    private void initAjaxCallback() {
        // The dialog is dismissed before parsing, whatever the outcome of the request.
        this.workOrderCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                parseResult(url, json, status);
            }
        };
    }

    /**
     * The handle call below is given the parser; its overrides here are what this activity adds to
     * the list on failure and success.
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
                // On a failed result the list is emptied and the message reset to just "更多".
                adapter.removeAllItems();
                tvMsg.setText("更多");
            }

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("返回数据", json.toString());
                JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
                // A missing array counts as zero rows, so an empty page leaves pageIndex,
                // totalCount and the adapter as they were.
                int len = workOrderArr == null ? 0 : workOrderArr.length();
                if (workOrderArr != null && len > 0) {
                    pageIndex++;
                    // Read before this page is appended, so the text first shows the earlier
                    // count; lines after the append rewrite it. Example: 10 rows shown, 10 arrive,
                    // totalCount 25: "当前(10/25) 更多" becomes "当前(20/25) 更多".
                    currCount = adapter.getCount();
                    totalCount = json.optLong("totalCount", 0);
                    tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);
                    for (int i = 0; i < len; ++i) {
                        JSONObject itemObj = workOrderArr.getJSONObject(i);
                        Map<String, String> row = new HashMap<String, String>();
                        // Missing fields become empty strings, so every row holds all of these
                        // keys.
                        row.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));// 工单ID
                        row.put("Sonbr", itemObj.optString("Sonbr", ""));
                        row.put("Conbr", itemObj.optString("Conbr", ""));
                        row.put("ServiceName", itemObj.optString("ServiceName", ""));
                        row.put("AccNbr", itemObj.optString("AccNbr", ""));// 业务号码
                        row.put("CustName", itemObj.optString("CustName", ""));
                        row.put("OrderID", itemObj.optString("OrderID", ""));// 订单ID
                        row.put("ContactPhone", itemObj.optString("ContactPhone", ""));
                        row.put("AreaCode", itemObj.optString("AreaCode", ""));
                        row.put("Address", itemObj.optString("Address", ""));
                        row.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));// 工单类型
                        row.put("BokTime", itemObj.optString("BokTime", ""));
                        row.put("ExtState", itemObj.optString("ExtState", ""));
                        row.put("CreateDate", itemObj.optString("CreateDate", ""));
                        row.put("AlertState", itemObj.optString("AlertState", ""));
                        row.put("BookState", itemObj.optString("BookState", ""));
                        row.put("IsFtth", itemObj.optString("IsFtth", ""));
                        row.put("ProductCode", itemObj.optString("ProductCode", ""));
                        row.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
                        list.add(row);
                    }
                    inputListData(list);
                }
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
        // 解析回调结果
        handler.handle(url, json, status, parser);

        // 结束正在进行中的请求状态
        loading(false);
        // Both flags are cleared after every response, successful or not.
        if (loadMore) {
            loadMore = false;
        }
        if (resetIndex) {
            resetIndex = false;
        }
    }

    /**
     * true shows the dialog, creating it if none exists yet; false hides it and shows the message
     * text again.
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

    private void inputListData(List<Map<String, String>> list) {

        // When resetIndex is set, a fresh adapter is installed before appending, so the page
        // replaces the old rows.
        if (resetIndex) {
            initAdapter();
            setListAdapter();
        }

        adapter.addFromFooter(list);

        // Rows are copied into mAlllist, then the passed list is emptied.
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
        // Uses the three-argument adapter constructor, without the handler and gesture detector
        // that initDataList passes.
        adapter = new FinishOrderKtListAdapter(this, mAppContext, tmpList);
    }

    private Dialog createPgDialog() {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
        // Cancelling the dialog, as with the back key, aborts the pending request.
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                CancelOrderQueryKtActivity.this.workOrderCallback.abort();
                dialog.dismiss();
            }
        });
        return mPgDialog;
    }

    /**
     * Hides the message text while a request runs; hideLoadingBar shows it again.
     */
    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }

    private void refreshList() {
        // Requires mAlllist to be non-null; onResume assigns it before its first call.
        pageIndex = 1;
        mAlllist.clear();
        initDataList(KeyWord);// 列表全部刷新
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child activity returns the REFRESH code the list reloads here, and the flag stops
        // the onResume that runs next from reloading a second time.
        if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
            refreshList();
            skipResumeRefresh = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipResumeRefresh) {
            // onActivityResult has already reloaded the list from page 1.
            skipResumeRefresh = false;
            return;
        }
        Log.e(TAG, "强制刷新");
        // Each resume starts a new row list and reloads from page 1 with the current list type.
        mAlllist = new ArrayList<Map<String, String>>();
        refreshList();
    }

    /**
     * Replaces the adapter with an empty one, then fills it from obj; a null or empty obj leaves
     * the list empty.
     */
    public void updateLayout(List<Map<String, String>> obj) {

        List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        adapter = new FinishOrderKtListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (obj != null && obj.size() > 0) {
            adapter.addFromFooter(obj);
        } else {
            adapter.removeAllItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the accumulated rows; this relies on onResume having created mAlllist.
        mAlllist.clear();
    }

    // 避免内存泄露
    private static class MyHandler extends Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<CancelOrderQueryKtActivity> mActivity;

        public MyHandler(CancelOrderQueryKtActivity activity) {
            mActivity = new WeakReference<CancelOrderQueryKtActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CancelOrderQueryKtActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                case 1:
                    // The reported index is shifted by one, e.g. arg1 3 gives curSelectedPos 4.
                    // Repeated messages for the same position leave the images and clickCount
                    // unchanged; a new position moves the current image to prevImage and counts
                    // one click.
                    activity.curSelectedPos = msg.arg1 + 1;
                    activity.image = (ImageView)msg.obj;

                    // Single Click
                    if (activity.prevSelectedPos != activity.curSelectedPos) {
                        activity.prevSelectedPos = activity.curSelectedPos;
                        activity.prevImage = activity.curImage;
                        activity.curImage = activity.image;
                        activity.clickCount++;
                    }
                    break;
                }
            }
        }
    }
}
