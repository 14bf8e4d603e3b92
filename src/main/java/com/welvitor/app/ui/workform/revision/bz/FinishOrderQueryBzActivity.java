/*
 * Shows a paged list of finished fault work orders, fetched from a remote JSON service with
 * optional search by a chosen field. Each load goes through loadRemoteData, which posts the
 * session user, job, search type and value and page number; workOrderCallback hands the reply to
 * parseResult, which turns each order into a string map, appends it to the adapter and mAlllist,
 * and advances pageIndex. The search header's footer view fetches the next page while fewer rows
 * are shown than the server's total. onCreate must build the callback, views and popups before
 * onResume, which resets the cache and reloads from page one on every return to the screen.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.Context;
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

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.adapter.workform.revision.bz.FinishWorkOrderBzListAdapter;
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
 * 故障已回单
 */
public class FinishOrderQueryBzActivity extends BaseActivity {
    private static final String TAG = "FinishOrderQueryBzActivity";
    private static final String mTitleName = "故障已回单";
    private LinearLayout loading;
    private TextView tvMsg;
    private static final int SPEED = 30;

    private LinearLayout listFooter;
    private int pageIndex = 1;

    private static final int PAGE_SIZE = 10;

    private boolean loadMore;
    private ListView listView;
    private Dialog mPgDialog;
    private FinishWorkOrderBzListAdapter adapter;
    private RelativeLayout mainLayout;
    private PopupWindow sPopWindow;
    private GestureDetector mGestureDetector;
    private int curSelectedPos;
    private EditText searchView;
    private ImageView img_btn;
    private ImageView searchby_img_btn;
    private ImageView image;
    private String searchValue;
    private LinearLayout rightLayout;
    private PopupWindow oPopWindow;

    private boolean bIsScrolling = false;

    private Resources res;
    private int mScroll = 0;
    private int iLimited = 0;
    private boolean bIsLeft = true;
    private boolean resetIndex = false;

    /**
     * Rows currently in the adapter and the server-reported total; the footer only requests
     * another page while currCount is below a nonzero totalCount.
     */
    private long currCount = 0l;
    private long totalCount = 0l;
    private AjaxCallback<JSONObject> workOrderCallback;
    private String orderCode;

    private ImageView prevImage = null;
    private ImageView curImage = null;
    private int clickCount = 0;
    private int prevSelectedPos = -1;

    /**
     * Sent as the "keyword" field; changed by the search-by popup to "nbr", "ordertitle" or
     * "custname".
     */
    private String searchType = "nbr";
    private String KeyWord = "";
    /**
     * Mirror of every row appended to the adapter across pages; created in onResume, so it is
     * non-null before refreshList clears it.
     */
    private List<Map<String, String>> mAlllist;

    /**
     * Receives row-selection messages from the adapter; the handler keeps only a weak reference to
     * this activity.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_workform_finish_query_bz);
        res = this.getResources();
        showSupportActionBar(mTitleName, true, true);
        //刷新按钮
        ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
        ibtnRefresh.setOnClickListener(new View.OnClickListener()
        {

            @Override public void onClick(View view){
                refreshList();
            }
        });


        // Order matters: the callback must exist before any load or progress-dialog cancel, and
        // initControls must create tvMsg and listView before the popups and the first refresh in
        // onResume.
        initAjaxCallback();
        initControls();
        initPopupWindow();
        // 初始化条件查询
        initSearchPopupWindow();
    }

    /**
     * Restarts paging at page one and empties the row cache before reloading with the current
     * keyword.
     */
    private void refreshList() {
        pageIndex = 1;
        mAlllist.clear();
        initDataList(KeyWord);
    }

    /**
     * Installs a fresh empty adapter so earlier rows disappear at once, shows a progress dialog,
     * then starts the request.
     */
    private void initDataList(String keyword) {
        List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        adapter = new FinishWorkOrderBzListAdapter(this, mAppContext, tmpList, handler,
                mGestureDetector);
        // 设置列表数据适配器
        listView.setAdapter(adapter);

        mPgDialog = createPgDialog();
        mPgDialog.show();

        loadRemoteData(keyword);
    }

    private void initAjaxCallback() {
        // Dismisses the progress dialog before parsing; loading(false) in parseResult dismisses it
        // again after handling.
        workOrderCallback = new JsonAjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }

                parseResult(url, json, status);
            }
        };
    }

    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(mAppContext) {
            protected void onException(Exception ex) {
                super.onException(ex);
            }

            // On a failed result every row is dropped from the adapter and the status label is
            // reset to plain "更多".
            protected void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);

                adapter.removeAllItems();
                tvMsg.setText("更多");
            }

            protected void onSuccess(JSONObject json) throws Exception {

                Log.e(TAG, json.toString());
                JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
                int len = workOrderArr != null ? workOrderArr.length() : 0;
                // pageIndex advances only when the server returns a non-empty page, so an empty
                // reply leaves the next request on the same page.
                if (workOrderArr != null && len > 0) {
                    pageIndex++;

                    // This count is read before the new rows are added; the label is rewritten
                    // below. Example: 10 rows shown, 10 returned, totalCount 25 gives "当前(10/25)
                    // 更多" first, then "当前(20/25) 更多".
                    currCount = adapter.getCount();
                    totalCount = json.optLong("totalCount", 0);
                    tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");

                    // Each order is copied into a flat string map, with a missing field becoming
                    // an empty string, so the adapter never sees a null value.
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>(len);
                    for (int i = 0; i < len; i++) {

                        JSONObject itemObj = workOrderArr.getJSONObject(i);
                        Map<String, String> map_ = new HashMap<String, String>();
                        map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
                        map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
                        map_.put("ProfType", itemObj.optString("ProfType", ""));
                        map_.put("AccNbr", itemObj.optString("AccNbr", ""));
                        map_.put("OrderCode", itemObj.optString("OrderCode", ""));
                        map_.put("CustLinkPerson", itemObj.optString("CustLinkPerson", ""));
                        map_.put("CustLinkPhone", itemObj.optString("CustLinkPhone", ""));
                        map_.put("Address", itemObj.optString("Address", ""));
                        map_.put("BokTime", itemObj.optString("BokTime", ""));
                        map_.put("FaultPhenomenaComment",
                                itemObj.optString("FaultPhenomenaComment", ""));
                        map_.put("OrderTitle", itemObj.optString("OrderTitle", ""));
                        map_.put("WorkOrderState", itemObj.optString("WorkOrderState", ""));
                        map_.put("OrderState", itemObj.optString("OrderState", ""));
                        map_.put("FirstDealTime", itemObj.optString("FirstDealTime", ""));
                        map_.put("AlertState", itemObj.optString("AlertState", ""));
                        map_.put("BookState", itemObj.optString("BookState", ""));
                        map_.put("FaultKind", itemObj.optString("FaultKind", ""));
                        map_.put("OrderID", itemObj.optString("OrderID", ""));

                        list.add(map_);
                    }

                    inputListData(list);
                }

                // Runs for empty pages too, so the label always reflects the adapter's actual row
                // count and the last known total.
                currCount = adapter.getCount();
                tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                resetIndex = false;
            }
        };
        // The handler decides whether the reply goes to onSuccess, onFailure or onException of the
        // parser above.
        new JsonCallbackHandler(this) {
            @Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
                Log.e(TAG, "调用onFailure");
                super.onFailure(url, json, status);
            }
        }.handle(url, json, status, parser);

        // Always restores the status label and dismisses the progress dialog once the reply is
        // handled, whatever the outcome.
        loading(false);
    }

    private void initControls() {
        listView = (ListView) this.findViewById(R.id.listViewWorkOrder);
        initSearchView();

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
    }

    /**
     * The search box, status label, loading indicator and footer all live in one header view,
     * which takes list position 0.
     */
    private void initSearchView() {
        LinearLayout searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.searchview, null);
        listView.addHeaderView(searchLayout);

        searchView = (EditText) searchLayout.findViewById(R.id.srv1);
        img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
        searchby_img_btn = (ImageView) searchLayout.findViewById(R.id.searchby_img_btn);
        tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg);
        loading = (LinearLayout) searchLayout.findViewById(R.id.loading);
        listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);

        listFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishOrderQueryBzActivity.this.mPgDialog = createPgDialog();
                // Example: with 20 of 25 rows shown the click fetches the current pageIndex; at 25
                // of 25, or when no total has been received yet, nothing happens.
                if (currCount < totalCount && totalCount != 0) {
                    FinishOrderQueryBzActivity.this.mPgDialog.show();
                    loadMore = true;

                    Log.i(TAG, "list_footer clicked. loadRemoteData request.");
                    loadRemoteData(KeyWord);
                    // Hides the status label while the next page loads; hideLoadingBar brings it
                    // back once parseResult finishes.
                    showLoadingBar();
                }
            }

        });

        listView.setTextFilterEnabled(true);
        img_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The typed text becomes the "keyvalue" field; pageIndex is reset and rows cleared
                // so results restart from page one without clearing mAlllist.
                String tmp = searchView.getText().toString();
                searchValue = tmp;
                pageIndex = 1;
                adapter.removeAllItems();
                loadRemoteData(KeyWord);
            }
        });

        searchby_img_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the search-by popup; sPopWindow is built in onCreate before any click
                // can arrive.
                if (sPopWindow != null && sPopWindow.isShowing()) {
                    Log.i(TAG, "sPopWindow is about to dismiss.");
                    sPopWindow.dismiss();
                } else {
                    sPopWindow.showAsDropDown(v);
                }
            }
        });
    }

    /**
     * Builds the sort popup, sizing it to its content's measured size rather than the screen
     * width.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.orderby_list_popupwindow_finish, null);
        initOrderByOpt(layout);
        oPopWindow = new PopupWindow(layout);
        oPopWindow.setFocusable(true);

        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int widthPixels = metric.widthPixels;
        oPopWindow.setWidth(layout.getMeasuredWidth());
        oPopWindow.setHeight(layout.getMeasuredHeight());

        oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

        oPopWindow.setOutsideTouchable(true);
    }

    // 初始化条件查询
    private void initSearchPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.search_list_popupwindow, null);
        initSearchByOpt(layout);
        sPopWindow = new PopupWindow(layout);
        sPopWindow.setFocusable(true);

        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int widthPixels = metric.widthPixels;
        sPopWindow.setWidth(layout.getMeasuredWidth());
        sPopWindow.setHeight(layout.getMeasuredHeight());

        sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));
        // 设置点击窗口外边窗口消失
        sPopWindow.setOutsideTouchable(true);
    }

    private void initOrderByOpt(View parent) {
        RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
        final RadioButton all_finish = (RadioButton) parent.findViewById(R.id.all_finish);
        final RadioButton all_cancel = (RadioButton) parent.findViewById(R.id.all_cancel);

        // With the cancel option hidden only the finish option can be chosen, which restarts the
        // list from page one.
        all_cancel.setVisibility(View.GONE);

        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FinishOrderQueryBzActivity.this.pageIndex = 1;
                if (checkedId == all_finish.getId()) {
                    // The keyword passed here reaches the "KeyWord" field, but loadRemoteData
                    // later writes "Finish" into the same field, so the server always receives
                    // "Finish".
                    initDataList("Finish");
                } else if (checkedId == all_cancel.getId()) {
                    initDataList("Cancel");
                }

                oPopWindow.dismiss();
            }
        });
    }

    // 初始化条件查询
    private void initSearchByOpt(View parent) {
        RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
        final RadioButton AccNbr_rb = (RadioButton) parent.findViewById(R.id.AccNbr_rb);
        final RadioButton OrderTitle_rb = (RadioButton) parent.findViewById(R.id.OrderTitle_rb);
        final RadioButton WorkOrderCode_rb = (RadioButton) parent.findViewById(R.id.WorkOrderCode_rb);

        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the search field clears the typed value so it is not reused under a
                // different field.
                searchView.setText("");
                if (checkedId == AccNbr_rb.getId()) {
                    searchType = "nbr";
                } else if (checkedId == OrderTitle_rb.getId()) {
                    searchType = "ordertitle";
                } else if (checkedId == WorkOrderCode_rb.getId()) {
                    // The work-order-code option sends the search type "custname".
                    searchType = "custname";
                }
                sPopWindow.dismiss();
            }
        });
    }

    /**
     * Appends a page to the adapter's end and to mAlllist, then empties the given list, so callers
     * must not rely on its contents afterwards. resetIndex is only ever set false, so the adapter
     * is rebuilt here only if some other path sets it.
     */
    private void inputListData(List<Map<String, String>> list) {
        if (resetIndex) {
            // 初始化列表适配器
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

    private void initAdapter() {
        List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();

        adapter = new FinishWorkOrderBzListAdapter(this, mAppContext, tmpList, handler,
                mGestureDetector);
    }

    private void setListAdapter() {
        // 设置列表数据适配器
        listView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the KeyWord field; every request carries the current pageIndex and
     * PAGE_SIZE of 10.
     */
    private void loadRemoteData(String KeyWord) {

        Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
        // Shows the progress dialog, creating it if none exists yet, and hides the status label
        // until the reply arrives.
        loading(true);

        Map<String, Object> params = null;
        JSONObject json = new JSONObject();
        String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/finish/page";

        try {
            json.put("username", SessionManager.getInstance().getUsername());
            json.put("jobId", SessionManager.getInstance().getCurrentJob().getJobId());
            json.put("KeyWord", KeyWord);
            json.put("keyword", searchType);
            json.put("keyvalue", searchValue);
            json.put("pageIndex", pageIndex);
            // Putting the same key again replaces the earlier value, so the request's "KeyWord" is
            // always "Finish".
            json.put("KeyWord", "Finish");
            json.put("pageSize", PAGE_SIZE);

            params = ParamHelper.buildJSONParam(url,
                    json);

        } catch (JSONException e) {
            e.printStackTrace();
            loading(false);
        }

        Log.e(TAG, "提交：" + json.toString());


        aQuery.ajax(url, params, JSONObject.class,
                workOrderCallback);
    }

    /**
     * Cancelling the dialog, for example with the back key, aborts the pending request so its
     * callback does not update the list.
     */
    private Dialog createPgDialog() {
        Dialog progressDialog = new DialogFactory().createProgressDialog(this,
                res.getString(R.string.loading_and_wait));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                workOrderCallback.abort();
                dialog.dismiss();
            }
        });

        return progressDialog;
    }

    /**
     * Hides the status label while a request is running.
     */
    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    /**
     * Shows the status label again after a reply.
     */
    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Requires mPgDialog to be set before a false call; every path here creates it before the
     * request that leads to loading(false).
     */
    private void loading(boolean flag) {
        if (flag) {
            showLoadingBar();

            if (mPgDialog == null) {
                mPgDialog = createPgDialog();
            }
            this.mPgDialog.show();
        } else {
            hideLoadingBar();
            mPgDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "强制刷新");
        // A fresh cache and a full reload run on every resume, so returning from another screen
        // always shows the first page anew.
        mAlllist = new ArrayList<Map<String, String>>();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A message with what 1 records a row tap: arg1 is shifted by one to match list positions
     * after the header, and obj is that row's image.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FinishOrderQueryBzActivity> mActivity;

        public MyHandler(FinishOrderQueryBzActivity activity) {
            mActivity = new WeakReference<FinishOrderQueryBzActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FinishOrderQueryBzActivity activity = mActivity.get();

            if (activity != null) {
                if (msg.what == 1) {
                    activity.curSelectedPos = msg.arg1 + 1;
                    activity.image = (ImageView) msg.obj;

                    // Repeated taps on the same row are ignored; a new row moves the current image
                    // to prevImage and increments clickCount.
                    if (activity.prevSelectedPos != activity.curSelectedPos) {
                        activity.prevSelectedPos = activity.curSelectedPos;
                        activity.prevImage = activity.curImage;
                        activity.curImage = activity.image;
                        activity.clickCount++;
                    }
                }

            }
        }
    }

    /**
     * Replaces the adapter with a fresh one holding the given rows; a null or empty list leaves
     * the list empty. mAlllist and the paging counters are not updated.
     */
    public void updateLayout(List<Map<String, String>> obj) {
        List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        adapter = new FinishWorkOrderBzListAdapter(this, mAppContext, tmpList, handler,
                mGestureDetector);
        // 设置列表数据适配器
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (obj != null && obj.size() > 0) {
            adapter.addFromFooter(obj);
        } else
            adapter.removeAllItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mAlllist is created in onResume, which always runs before the activity can be destroyed.
        mAlllist.clear();
    }

}
