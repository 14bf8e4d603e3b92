/*
 * Shows a paged list of network-fault work orders loaded from a remote endpoint, with a local text
 * filter over the rows already loaded and a right-hand action menu shown by sliding the main
 * layout left. onResume and the refresh button both go through refreshList, which resets the page
 * counter and calls initDataList; that installs an empty adapter and calls loadRemoteData. The
 * ajax callback then runs parseResult, which appends rows to both the adapter and mAlllist and
 * advances pageIndex. Row taps arrive through MyHandler, which records the selection and decides
 * which menu actions show. Drags, taps and SlideMenu steps all move both layouts through
 * rollLayout by the same margin delta.
 */
package com.welvitor.app.ui.workform.revision.eoms;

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
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.eoms.WorkOrderNetFaultListAdapter;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonEomsParser;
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

public class WorkOrderNetFaultQuery extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnTouchListener, SearchView.OnQueryTextListener {
    private static final String TAG = WorkOrderNetFaultQuery.class.getSimpleName();
    /**
     * Pixel step per SlideMenu update; the sign passed alongside it picks the direction: positive
     * closes the menu, negative opens it.
     */
    private static final int SPEED = 30;
    private static final String mTitleName = "网络故障";
    private LinearLayout rightLayout;
    private RelativeLayout mainLayout;
    private GestureDetector mGestureDetector;
    private LinearLayout linearLayoutReply;
    private LinearLayout linearLayoutWorkOrderPz;
    /**
     * 当前被选中工单的索引
     */
    private int curSelectedPos;
    /**
     * 前一次被选中工单的索引
     */
    private int prevSelectedPos = -1;

    /**
     * 当前是否在滚动菜单
     */
    private boolean bIsScrolling = false;
    /**
     * Rounded horizontal distance of the current scroll event, positive when the finger moves
     * left; onScroll clamps it so the menu never travels past fully open or fully closed.
     */
    private int mScroll = 0;
    /**
     * Set in onDown from the main layout's left margin: 1 when shifted right, -1 when shifted left
     * (menu open), 0 at rest; while 1, leftward drags are ignored.
     */
    private int iLimited = 0;
    /**
     * When false, rollLayout resets the current row's arrow image and sets this back to true; the
     * back key and the menu actions set it false after closing the menu.
     */
    private boolean bIsLeft = true;
    private ImageView image;

    private ListView listView;

    /**
     * 1-based page number sent as currentnum; it only advances when a response carries a non-empty
     * list, and refreshList resets it to 1.
     */
    private int pageIndex = 1;
    private int PAGE_SIZE = 10;

    /**
     * Read from the response's pagetotal field; the footer only requests more while the loaded row
     * count is below it and it is non-zero.
     */
    private long totalCount;
    private int currCount;

    private Dialog mPgDialog;
    private CustomDialog.Builder mPgDialogOper;
    private Resources res;
    private LinearLayout listFooter;
    private WorkOrderNetFaultListAdapter adapter;
    /**
     * Set by a footer click and cleared after every parse; no shown step reads it in between.
     */
    private boolean loadMore;
    /**
     * When true, inputListData builds a new adapter before appending; parseResult always clears
     * it.
     */
    private boolean resetIndex;
    /**
     * Every row loaded since the last refresh; the text filter searches this list rather than the
     * adapter. onResume creates it before calling refreshList, which clears it.
     */
    private List<Map<String, String>> mAlllist;

    private JsonAjaxCallback<JSONObject> workOrderCallback;

    private TextView tvMsg;
    private LinearLayout loading;

    private String staffId;
    /**
     * Set when a request is sent and cleared in the callback after parsing, so only one request is
     * ever in flight.
     */
    private boolean isload = false;//避免重复加载
    private String extState;

    private Map dataMap;

    private String contactPhone;
    private String orderId;

    private ImageView img_btn;
    private ImageView searchby_img_btn;
    private android.widget.EditText searchView; // srv1 in the shared searchview layout is an EditText
    private PopupWindow oPopWindow;
    private PopupWindow sPopWindow;
    /**
     * Stored by loadRemoteData and passed back into it by refreshList and footer clicks.
     */
    private String KeyWord;//搜索框里的信息
    /**
     * Passed with the typed text to searchItem; it defaults to the first entry of the
     * searchTypeValue_Net array.
     */
    private String searchType;//搜索方式
    private String orderCode;
    private String accNbr;
    /**
     * Arrow image views of the previously and currently selected rows; MyHandler shifts them on
     * each new selection.
     */
    private ImageView prevImage = null;
    private ImageView curImage = null;
    /**
     * Counts distinct selections; once it exceeds 1, prevImage has been filled from an earlier
     * selection, and rollLayout resets that image.
     */
    private int clickCount = 0;//点击次数
    private String workOrderCode;
    private String workOrderId;

    LinearLayout searchLayout = null;

    /**
     * onActivityResult ignores the request code and refreshes only on the REFRESH result code.
     */
    public static final int OPEN_REPLY_ORDER_REQUEST = 232;//回复工单activity跳转返回标识
    public static final int OPEN_ORDER_PZ_REQUEST = 241;//工单批注activity跳转返回标识
    //弱引用避免handler导致leak cannary出现内存泄露问题
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_workform_private_query_net_fault);
        res = getResources();
        showSupportActionBar(mTitleName, true, true);
        ImageButton ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
        ibtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        // The id is turned into a string by concatenation with an empty string.
        staffId = "" + mAppContext.getSession().getStaffInfo().getStaffId();
        // The callback must exist before onResume starts the first load, and both popups must
        // exist before their buttons are tapped.
        initAjaxCallback();
        initControls();
        initPopupWindow();
        initSearchPopupWindow();
    }

    /**
     * 重置列表并加载数据
     */
    private void initDataList(String keyWord) {
        // A fresh empty adapter discards every row from earlier pages; it is wired to the handler
        // and gesture detector so row taps and drags still work.
        List<Map<String, String>> tmpList = new ArrayList<>();
        adapter = new WorkOrderNetFaultListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
        listView.setAdapter(adapter);

        // The progress dialog is reused if one exists and is shown only if it is not already
        // visible.
        if (mPgDialog == null)
            mPgDialog = createPgDialog();
        if (!mPgDialog.isShowing())
            mPgDialog.show();
        // 加载远程数据
        loadRemoteData(keyWord);
    }

    private void initControls() {
        listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        listView = (ListView) findViewById(R.id.listViewWorkOrder);
        initSearchView();

        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        linearLayoutReply = (LinearLayout) findViewById(R.id.linearLayoutReplyOrder);
        linearLayoutWorkOrderPz = (LinearLayout) findViewById(R.id.linearLayoutWorkOrderPz);

        linearLayoutReply.setOnClickListener(optListener);
        linearLayoutWorkOrderPz.setOnClickListener(optListener);

        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnTouchListener(this);

        mainLayout.setOnTouchListener(this);
        // The activity itself is the gesture listener. Long press is disabled so that holding a
        // finger still and then dragging keeps reporting scrolls.
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setIsLongpressEnabled(false);

        // Runs after the views are found, because it sizes the main layout to the screen and parks
        // the menu just beyond its right edge.
        resizeLayout();
    }

    /**
     * 根据不同的条件进入不同的行为
     */
    protected void initMenus() {
        // The ListView's adapter includes the search header at index 0, so curSelectedPos must
        // already count that header, which MyHandler does by adding 1.
        if (listView != null && listView.getAdapter() != null) {
            //未办理
            if ("0000".equals(((Map<String, String>) listView.getAdapter().getItem(curSelectedPos)).get("order_status"))) {
                // Only a row whose order_status is "0000" gets the reply and annotation actions;
                // any other status hides both.
                linearLayoutReply.setOnClickListener(optListener); //回复工单
                linearLayoutReply.setVisibility(View.VISIBLE);
                linearLayoutWorkOrderPz.setVisibility(View.VISIBLE);
                linearLayoutWorkOrderPz.setOnClickListener(optListener); //工单批注
            } else {//已办理 没有可进行操作
                linearLayoutReply.setVisibility(View.GONE);
                linearLayoutWorkOrderPz.setVisibility(View.GONE);
            }
        }
    }

    private void initSearchView() {
        searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.searchview, null);
        // The search bar is added as a list header, so it scrolls with the rows and shifts every
        // row position in the ListView by one.
        listView.addHeaderView(searchLayout);
        listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        searchView = (android.widget.EditText) searchLayout.findViewById(R.id.srv1);
        img_btn = (ImageView) searchLayout.findViewById(R.id.img_btn);
        searchby_img_btn = (ImageView) searchLayout.findViewById(R.id.searchby_img_btn);
        tvMsg = (TextView) searchLayout.findViewById(R.id.tv_msg);
        loading = (LinearLayout) searchLayout.findViewById(R.id.loading);
        // The "more" control used for paging is the one found inside the header layout, so paging
        // is triggered from the top of the list.
        listFooter = (LinearLayout) searchLayout.findViewById(R.id.list_footer);
        listFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPgDialog = createPgDialog();
                // For example, with 10 rows loaded and a total of 25, a click loads the next page;
                // with a total of 0, nothing happens.
                if (currCount < totalCount && totalCount != 0) {
                    mPgDialog.show();
                    loadMore = true;
                    Log.i(TAG, "list_footer clicked. loadRemoteData request.");
                    // 加载远程数据
                    loadRemoteData(KeyWord);
                    showLoadingBar();
                }
            }
        });
        listView.setTextFilterEnabled(true);
        // Every keystroke re-filters the loaded rows through onQueryTextChange.
        searchView.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { onQueryTextChange(s.toString()); }
            public void afterTextChanged(android.text.Editable s) { }
        });
        searchView.setHint("请输入查询内容");
        searchType = this.getResources().getStringArray(R.array.searchTypeValue_Net)[0];
        Log.e(TAG, "默认的搜索：" + searchType);
        img_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (oPopWindow != null && oPopWindow.isShowing()) {
                    Log.i(TAG, "oPopWindow is about to dismiss.");
                    oPopWindow.dismiss();
                } else {
                    // oPopWindow is created later in onCreate, so it already exists by the time
                    // the user can tap this button.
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
    }

    /**
     * 排序方式的弹出窗口
     */
    private void initPopupWindow() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.orderby_list_popupwindow_netfault, null);
        initOrderByOpt(layout);
        oPopWindow = new PopupWindow(layout);
        oPopWindow.setFocusable(true);
        // Measuring with UNSPECIFIED sizes the popup to its content rather than to the screen.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        oPopWindow.setWidth(layout.getMeasuredWidth());
        oPopWindow.setHeight(layout.getMeasuredHeight());
        oPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // Outside touches dismiss the popup; Android needs the background drawable set above for
        // that to take effect.
        oPopWindow.setOutsideTouchable(true);
    }

    /**
     * 搜索方式的弹出窗口
     */
    private void initSearchPopupWindow() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.search_list_popupwindow_netfault, null);
        initSearchByOpt(layout);
        sPopWindow = new PopupWindow(layout);
        sPopWindow.setFocusable(true);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        sPopWindow.setWidth(layout.getMeasuredWidth());
        sPopWindow.setHeight(layout.getMeasuredHeight());
        sPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_left));
        sPopWindow.setOutsideTouchable(true);
    }

    private void initOrderByOpt(View parent) {
        final RadioGroup groups = (RadioGroup) parent.findViewById(R.id.orderby_rg);
        final RadioButton button = (RadioButton) parent.findViewById(R.id.all_sel);
        // Choosing any option only closes the popup.
        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                oPopWindow.dismiss();
            }
        });
    }

    private void initSearchByOpt(View parent) {
        final RadioGroup groups = (RadioGroup) parent.findViewById(R.id.search_rg);
        final RadioButton WorkOrderCode_rb = (RadioButton) parent.findViewById(R.id.WorkOrderCode_rb);

        groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the text fires onQueryTextChange with an empty string, which re-filters
                // the loaded rows before the popup closes.
                searchView.setText("");//每次清除输入框的文字
                // Only the work-order-code option sets searchType; any other choice leaves the
                // current value unchanged.
                if (checkedId == WorkOrderCode_rb.getId()) {
                    searchType = WorkOrderNetFaultQuery.this.getResources().getStringArray(R.array.searchTypeValue_Net)[0];
                }
                sPopWindow.dismiss();
            }
        });
    }

    private void loadRemoteData(String keyWord) {
        KeyWord = keyWord;
        Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
        // 加载远程数据
        // 显示 loading 样式
        loading(true);
        // If a request is already in flight, the loading state is still shown but nothing is sent;
        // the in-flight callback later dismisses the dialog.
        if (!isload) {
            isload = true;

            JSONObject json = new JSONObject();
            Map<String, Object> params = null;
            try {
                json.put("userId", SessionManager.getInstance().getUsername());
                // The request asks for page pageIndex in pages of PAGE_SIZE rows, and always sends
                // pagetotal as 0.
                json.put("pagetotal", 0);
                json.put("currentnum", pageIndex);
                json.put("pagesize", PAGE_SIZE);
                json.put("OperType", "queryNetFaultOrderForEbiz");
                params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder", json);
            } catch (JSONException e) {
                e.printStackTrace();
                //撤销显示 loading 样式
                loading(false);
            }
            Log.e(TAG, "请求参数json:" + json.toString());
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder", params, JSONObject.class, workOrderCallback);
        }
    }

    private void initAjaxCallback() {
        workOrderCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                // The dialog is dismissed before parsing. isload is cleared only after parsing, so
                // a load started while parsing is running is dropped.
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                parseResult(url, json, status);
                isload = false;
            }
        };
    }

    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        Log.e("返回数据json1", json + "");
        // A failure reply empties the adapter and resets the footer text. A success reply appends
        // the parsed rows.
        JsonEomsParser parser = new JsonEomsParser(mAppContext) {

            @Override
            protected void onException(Exception e) {
                super.onException(e);
            }

            @Override
            protected void onFailure(String resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);
                adapter.removeAllItems();
                tvMsg.setText("更多");
            }

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("返回数据2", json.toString());
                // A missing or empty list leaves pageIndex and the rows untouched; only the count
                // text is refreshed below.
                JSONArray workOrderArr = json.optJSONArray("list");
                int len = workOrderArr == null ? 0 : workOrderArr.length();
                if (null == workOrderArr || len == 0) {
                } else {
                    // The page is advanced before the rows are appended, so the next footer click
                    // asks for the following page.
                    pageIndex++;
                    // This count is taken before the append; it is taken again after it, further
                    // down. For example, 10 rows shown, 10 arriving and a total of 25 end as
                    // "当前(20/25) 更多".
                    currCount = adapter.getCount();
                    totalCount = json.optLong("pagetotal", 0);
                    tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                    // Each item is flattened to a string map, and missing keys become empty
                    // strings, so the adapter and the filter never see null for these fields.
                    List<Map<String, String>> list = new ArrayList<>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject itemObj = workOrderArr.getJSONObject(i);
                        Map<String, String> map_ = new HashMap<>();
                        map_.put("order_code", itemObj.optString("order_code", ""));
                        map_.put("eoms_flow_id", itemObj.optString("eoms_flow_id", ""));
                        map_.put("business_type", itemObj.optString("business_type", ""));
                        map_.put("fault_type", itemObj.optString("fault_type", ""));
                        map_.put("fault_level", itemObj.optString("fault_level", ""));
                        map_.put("fault_describe", itemObj.optString("fault_describe", ""));
                        map_.put("fault_origin", itemObj.optString("fault_origin", ""));
                        map_.put("fault_time", itemObj.optString("fault_time", ""));
                        map_.put("alarm_type", itemObj.optString("alarm_type", ""));
                        map_.put("order_limit", itemObj.optString("order_limit", ""));
                        map_.put("order_status", itemObj.optString("order_status", ""));
                        map_.put("order_level", itemObj.optString("order_level", ""));
                        map_.put("arrive_time", itemObj.optString("arrive_time", ""));
                        map_.put("is_important", itemObj.optString("is_important", ""));
                        map_.put("port_person_id", itemObj.optString("port_person_id", ""));
                        map_.put("port_depart_id", itemObj.optString("port_depart_id", ""));
                        map_.put("port_time", itemObj.optString("port_time", ""));
                        map_.put("area_id", itemObj.optString("area_id", ""));
                        map_.put("eoms_user_id", itemObj.optString("eoms_user_id", ""));
                        map_.put("site_code", itemObj.optString("site_code", ""));

                        list.add(map_);
                    }
                    // 显示列表数据
                    inputListData(list);
                }
                currCount = adapter.getCount();
                tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                resetIndex = false;
            }
        };

        // 处理JSON数据回调结果
        JsonCallbackHandler handler = new JsonCallbackHandler(this) {

            @Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
                Log.e(TAG, "5555");
                super.onFailure(url, json, status);
            }
        };

        handler.handle(url, json, status, parser);
        // 清除加载中的状态
        loading(false);
        if (loadMore)
            loadMore = false;
        if (resetIndex)
            resetIndex = false;
    }

    private void loading(boolean flag) {
        if (flag) {
            // 显示 loading 样式
            showLoadingBar();
            // The false branch dismisses mPgDialog without a null check, relying on an earlier
            // true call or createPgDialog having made it.
            if (mPgDialog == null) {
                mPgDialog = createPgDialog();
            }
            //显示加载对话框
            mPgDialog.show();
        } else {
            //撤销显示 loading 样式
            hideLoadingBar();
            mPgDialog.dismiss();
        }
    }

    /**
     * 显示数据列表
     *
     * @param list
     */
    private void inputListData(List<Map<String, String>> list) {
        if (resetIndex) {
            initAdapter();
            setListAdapter();
        }
        // Rows go both to the adapter and to mAlllist, so the text filter covers every page loaded
        // since the last refresh.
        adapter.addFromFooter(list);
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
        List<Map<String, String>> tmpList = new ArrayList<>();
        // This adapter is built without the handler and gesture detector that the other adapter
        // constructions pass.
        adapter = new WorkOrderNetFaultListAdapter(this, mAppContext, tmpList);
    }

    private Dialog createPgDialog() {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
        // Cancelling the dialog aborts the pending ajax callback.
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
        // Hides the count text while a load runs; hideLoadingBar shows it again.
        tvMsg.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }

    private void refreshList() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // If the menu is open (negative margin), it slides closed by the full menu width before
        // the list reloads.
        if (lp.leftMargin != 0)
            if (lp.leftMargin < 0)// 主界面往左滑动，菜单显示
                new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width, SPEED});
        //重新加载数据
        pageIndex = 1;
        // Clearing this list keeps the filter from matching rows from before the refresh; onResume
        // must already have created it.
        mAlllist.clear();
        initDataList(KeyWord);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the reply or annotation screen returns with REFRESH, this refresh runs and then
        // onResume refreshes again; the second request is skipped while isload is still set.
        if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
            refreshList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 滚动中抬起手指时，按位置决定菜单展开或收回
        if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
            onRelease();
        }
        // onDown returns true, so the detector keeps receiving the rest of the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        bIsScrolling = false;
        mScroll = 0;
        iLimited = 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // The offset at touch-down decides whether leftward drags are allowed during this gesture.
        if (lp.leftMargin > 0)// 主界面往右偏移
            iLimited = 1;
        else if (lp.leftMargin < 0)// 主界面往左偏移，菜单显示
            iLimited = -1;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Returning false leaves the event unconsumed after the layouts have been moved.
        onScroll(distanceX);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // A tap toggles the menu by its full width: closing if the main layout is shifted left,
        // opening otherwise.
        if (lp.leftMargin < 0)// 主界面往左滑动，菜单显示
            new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width, SPEED});
        else
            new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width, -SPEED});
        return true;
    }

    private void resizeLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // dm.widthPixels为屏幕宽
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.width = dm.widthPixels;
        mainLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        // The menu starts at the screen's right edge with a negative right margin of its own
        // width, which puts it fully offscreen.
        lp1.leftMargin = dm.widthPixels;
        lp1.rightMargin = -lp1.width;
        rightLayout.setLayoutParams(lp1);
        Log.d(TAG, "right l.margin = " + lp1.leftMargin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "强制刷新");
        // The list and data are rebuilt on every resume, including returns from the reply and
        // annotation screens.
        mAlllist = new ArrayList<>();
        refreshList();
    }

    private void onRelease() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // Past half the menu width the menu finishes opening; otherwise it closes. With width 300:
        // margin -200 opens the remaining 100, and margin -100 closes by 100.
        if (lp.leftMargin < 0)// 主界面往左滑动
            if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2)
                new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width - Math.abs(lp.leftMargin), -SPEED});
            else
                new SlideMenu().execute(new Integer[]{Math.abs(lp.leftMargin), SPEED});
    }

    private void onScroll(float distanceX) {
        bIsScrolling = true;

        mScroll = Math.round(distanceX);// 向左滚动为正

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();

        int distance = 0;
        // Leftward drag example with a menu width of 300: at margin -290, a 40px move is clamped
        // to 10, ending at -300.
        if (mScroll > 0) {// 向左滚动
            if (lp.leftMargin <= 0)
            {
                // A main layout shifted right at touch-down blocks leftward drags.
                if (iLimited > 0)
                    return;

                distance = lpRight.width - Math.abs(lp.leftMargin);
            } else if (lp.leftMargin > 0)
                distance = lp.leftMargin;

            if (mScroll >= distance)
                mScroll = distance;
        } else if (mScroll < 0) {// 向右滚动
            // Rightward drag example: at margin -20, a 40px move is clamped to 20, reaching 0. At
            // margin 0 the distance is 0, so nothing moves.
            if (lp.leftMargin < 0)
                distance = Math.abs(lp.leftMargin);

            if (mScroll <= -distance)
                mScroll = -distance;
        }
        if (mScroll != 0)
            rollLayout(-mScroll);
    }

    private void rollLayout(int margin) {
        // The current row's arrow image resets on the first movement after the menu was closed by
        // the back key or an action.
        if (!bIsLeft) {
            if (image != null) image.setImageResource(R.drawable.arrow2);
            bIsLeft = true;
        }
        if (clickCount > 1) {
            prevImage.setImageResource(R.drawable.arrow2);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // Both layouts shift by the same delta while their right margins shift oppositely, so
        // widths stay fixed and the menu stays attached to the main layout's right edge.
        lp.leftMargin = lp.leftMargin + margin;
        lp.rightMargin = lp.rightMargin - margin;
        mainLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        lp1.leftMargin = lp1.leftMargin + margin;
        lp1.rightMargin = lp1.rightMargin - margin;
        rightLayout.setLayoutParams(lp1);
    }

    public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            if (params.length != 2)
                Log.e(TAG, "error, params must have 2!");

            // The step count is distance divided by speed, rounded up: 300 at 30 gives 10 steps,
            // and 290 gives 10, the last one partial.
            int i = params[0] / (Math.abs(params[1]));
            if (params[0] % (Math.abs(params[1])) != 0) {
                i++;
            }
            // All steps are published at once; onProgressUpdate applies them in order on the UI
            // thread.
            for (int j = 0; j < i; j++) {
                publishProgress(params[0], params[1], j + 1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values.length != 3)
                Log.e(TAG, "error, values must have 3!");

            // iWidth is the distance covered after this step, and iMargin is what remains. While
            // something remains, a full signed step is taken; otherwise only the remainder moves.
            int iWidth = Math.abs(values[1]) * (values[2]);

            int iMargin = values[0] - iWidth;

            if (values[1] < 0) {
                if (iMargin > 0)
                    iMargin = values[1];
                else
                    iMargin = -(Math.abs(values[1]) - Math.abs(iMargin));
            } else {
                // Partial last step: 290 at speed 30, step 10 gives iWidth 300 and iMargin -10, so
                // the move is 30 - 10 = 20, or -20 for negative speed.
                if (iMargin > 0)
                    iMargin = values[1];
                else
                    iMargin = Math.abs(values[1]) - Math.abs(iMargin);
            }
            rollLayout(iMargin);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // Back closes an open menu and consumes the key; otherwise the default back handling
            // runs.
            if (lp.leftMargin != 0)
                if (lp.leftMargin < 0) {// 主界面往左滑动，菜单显示
                    new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width, SPEED});
                    bIsLeft = false;
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        List<Map<String, String>> obj = null;
        // With nothing loaded the list is left as is. Otherwise the filtered rows replace the
        // adapter's contents.
        if (mAlllist != null && mAlllist.size() > 0) {
            obj = this.searchItem(mAlllist, this.searchType, newText);
            Log.e(TAG, "===" + obj.toString());
            this.updateLayout(obj);
        }
        searchView.requestFocus();
        return false;
    }

    public void updateLayout(List<Map<String, String>> obj) {
        List<Map<String, String>> tmpList = new ArrayList<>();
        // A new adapter is installed on every keystroke; an empty match leaves an empty list.
        adapter = new WorkOrderNetFaultListAdapter(this, mAppContext, tmpList, handler, mGestureDetector);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (obj != null && obj.size() > 0) {
            adapter.addFromFooter(obj);
        } else {
            adapter.removeAllItems();
        }
    }

    /**
     * 工单的操作
     */
    private View.OnClickListener optListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle data = new Bundle();
            // curSelectedPos already counts the search header, so it indexes the header-wrapped
            // adapter directly.
            Map<String, String> map_ = (Map<String, String>) listView.getAdapter().getItem(curSelectedPos);
            if (map_ == null) {
                return;
            }
            data.putSerializable("OrderCode", map_.get("order_code"));//工单编号
            data.putSerializable("eoms_user_id", map_.get("eoms_user_id"));//用户ID
            data.putSerializable("eoms_flow_id", map_.get("eoms_flow_id"));//流程ID
            data.putInt("position", curSelectedPos);
            // The menu always slides closed by its full width before the next screen opens.
            new SlideMenu().execute(new Integer[]{rightLayout.getLayoutParams().width, SPEED});
            bIsLeft = false;
            switch (v.getId()) {
                case R.id.linearLayoutReplyOrder: //回复工单
                    Intent intent2 = new Intent(WorkOrderNetFaultQuery.this, ReplyOrderNetFaultActivity.class);
                    intent2.putExtras(data);
                    startActivityForResult(intent2, OPEN_REPLY_ORDER_REQUEST);
                    break;
                case R.id.linearLayoutWorkOrderPz: //工单批注
                    Intent intent1 = new Intent(WorkOrderNetFaultQuery.this, PostNetFaultActivity.class);
                    data.putString("title", "批注");
                    intent1.putExtras(data);
                    startActivityForResult(intent1, OPEN_ORDER_PZ_REQUEST);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAlllist is created in onResume, so it exists by the time the activity is destroyed.
        mAlllist.clear();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<WorkOrderNetFaultQuery> mActivity;

        public MyHandler(WorkOrderNetFaultQuery activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WorkOrderNetFaultQuery activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // The adapter reports its own row index; adding 1 for the search header makes
                    // it match the ListView adapter used by initMenus and optListener.
                    activity.curSelectedPos = msg.arg1 + 1;
                    activity.image = (ImageView) msg.obj;

                    // Tapping the same row again does not shift prevImage or curImage or count as
                    // a new selection.
                    if (activity.prevSelectedPos != activity.curSelectedPos) {
                        activity.prevSelectedPos = activity.curSelectedPos;
                        activity.prevImage = activity.curImage;
                        activity.curImage = activity.image;
                        activity.clickCount++;
                    }
                    activity.initMenus();
                    // A row tap during a drag settles the menu at open or closed.
                    if (activity.bIsScrolling) {
                        activity.onRelease();
                    }
                }
            }
        }
    }
}
