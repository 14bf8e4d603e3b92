/*
 * Report screen embedded under a parent InitReport activity. It registers itself with the parent,
 * shows a city picker dialog on start, and fetches nothing until doSearch is called. doSearch
 * stores rowCount and isAllSum, builds the main and external list adapters, and sends the main
 * request. Each response comes back through parseResponse with a request-type indicator that picks
 * which ReportDataList and adapter to update. Main-list clicks collapse an open detail or send a
 * detail request. Buttons wired in parseTotal and parseOtherExternal send the external request,
 * whose response flips the ViewFlipper to the external list.
 */
package com.welvitor.stat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.util.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CityReport extends ManagerActivity {
    private Button btnPre, btnCityShow;
    /**
     * Moved forward by a SEARCH_TYPE_OTHER_EXTERNAL response and back by btnPre.
     */
    private ViewFlipper vFlipper;
    private LinearLayout lytCityGridView;
    private GridView mCityGridView;
    private Dialog mDialog;
    /**
     * Set when a cell in the city dialog is tapped. It stays empty until then, and parseDetail
     * uses it to look up the county map.
     */
    private String mCityID = ""; // 用户选择的城市ID
    /**
     * Backing list for the city grid adapter. Each map holds the keys id and name, filled from
     * Report.cityListMap in initCityView.
     */
    private List<HashMap<String, String>> listCity = new ArrayList<HashMap<String, String>>();

    ListView listView;
    ReportListViewAdapter mAdapter;
    String detailSearchItem;
    Report.ReportDataList mReportList;

    ListView externalListView;
    ReportListViewAdapter mExternalAdapter;
    String externalDetailSearchItem;
    Report.ReportDataList mExternalReportList;

    /**
     * Indicators passed to sendRequest and switched on in parseResponse. Each value selects which
     * list and which parse method handle the response.
     */
    private static final int SEARCH_TYPE_MAIN = 1;
    private static final int SEARCH_TYPE_DETAIL = 2;
    private static final int SEARCH_TYPE_OTHER_EXTERNAL = 3;
    private static final int SEARCH_TYPE_OTHER_EXTERNAL_DETAIL = 5;

    InitReport mInitReport;
    LinkedHashMap<String, String> title_column = new LinkedHashMap<String, String>();
    LinkedHashMap<String, String> lm = new LinkedHashMap<String, String>();
    /**
     * Summary built on each main-list click when isAllSum is 1: a sumName entry plus sum0 to
     * sum(rowCount-1), taken from the clicked row's entries and handed to setData in parseDetail.
     */
    LinkedHashMap<String, String> sum_column = new LinkedHashMap<String, String>();
    /**
     * External-list counterpart of sum_column. It is kept separate so clicks on one list never
     * overwrite the other list's sums.
     */
    LinkedHashMap<String, String> com_sum_column = new LinkedHashMap<String, String>();
    /**
     * Number of backing entries per visible row. The row at position p starts at mList index
     * rowCount*p. doSearch overwrites it before the adapters are built.
     */
    int rowCount = 1;
    int isAllSum = 0;

    private DataSource mDataSource = DataSource.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_report);
        vFlipper = (ViewFlipper) this.findViewById(R.id.vflCity);
        // Needs an InitReport parent activity; any other parent type fails this cast. Registering
        // gives the parent a reference to this activity.
        mInitReport = (InitReport)this.getParent();
        mInitReport.setCityReportActivity(this);
        btnPre = (Button) findViewById(R.id.btnPre);
        // Passing this requires the activity to be a View.OnClickListener. onClick below
        // dispatches by view id.
        btnPre.setOnClickListener(this);
        // initCityView has to run before the dialog is built, because it inflates lytCityGridView,
        // which becomes the dialog's content.
        initCityView();
        
        CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
        customBuilder.setContentView(lytCityGridView);
        mDialog = customBuilder.create();
        mDialog.show();
    }

    /**
     * 初始化地市查询视图
     */
    public void initCityView()
    {
        btnCityShow = (Button) this.findViewById(R.id.btnCityShow);
        btnCityShow.setOnClickListener(this);
        // Inflated without a parent so it can serve as the dialog's content instead of joining
        // this activity's layout.
        lytCityGridView = (LinearLayout) getLayoutInflater().inflate(R.layout.report_gridview, null);
        mCityGridView = (GridView) lytCityGridView.findViewById(R.id.grdReport);
        mCityGridView.setAdapter(new SimpleAdapter(this, listCity, R.layout.report_textview, new String[] { "name" },
                new int[] { R.id.txtRepDlgCity }));
        mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // position indexes listCity directly, so the grid order is the key iteration order
                // of Report.cityListMap.
                HashMap<String, String> map = listCity.get(position);
                mCityID = map.get("id");
                btnCityShow.setText(map.get("name"));
                mDialog.dismiss();
            }
        });

        // 初始化地市列表
        Iterator<String> it = Report.cityListMap.keySet().iterator();
        // Adds one id and name map per key of Report.cityListMap, in that map's iteration order.
        while (it.hasNext()) {
            String code = it.next();
            String name = Report.cityListMap.get(code);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", code);
            map.put("name", name);
            listCity.add(map);
        }
    }

    public void initAdapter()
    {
        listView = (ListView) this.findViewById(R.id.lstCity);

        // The main list is seeded from Report.MainCategoryList. Its values are filled in when the
        // SEARCH_TYPE_MAIN response reaches parseTotal.
        mReportList = new Report.ReportDataList(Report.MainCategoryList);
        mAdapter = new NewReportListViewAdapter(this, mReportList, rowCount);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Cleared on every click so an earlier row's sums do not carry over. For example,
                // with isAllSum 1 and rowCount 3, clicking position 2 copies mList entries 6, 7
                // and 8 into sum0, sum1 and sum2.
                sum_column.clear();
                if (isAllSum == 1) {
                    sum_column.put("sumName", "\ufffd\u073c\ufffd");
                    for (int k = 0; k < rowCount; k++) {
                        sum_column.put("sum" + k, mAdapter.mList.get(rowCount * position + k).value);
                    }
                }
                // The row's first entry decides what happens. If its detail is open, the click
                // collapses it locally without a request; otherwise a detail request may be sent.
                if (mAdapter.mList.get(rowCount * position).bDetail)
                {
                    mAdapter.mList.get(rowCount * position).clearDetail2();

                    mAdapter.notifyDataSetChanged();
                }
                else
                {   
                    // Stored so parseDetail can find the row to fill when the response arrives.
                    // The cast needs getItem to return the row's String key.
                    detailSearchItem = (String)mAdapter.getItem(position);
                    // 入口1

                    LinkedList<LinkedHashMap> linklist = Report.TransferSingDobulelList;
                    Log.i("tag", "linklist --> " + linklist.toString());
                    // Each entry whose fileName equals the clicked item shows progress and sends
                    // its own detail request with that entry's nextTeachName. With no match,
                    // nothing is sent.
                    for (LinkedHashMap m : linklist) {
                        String fileName = "" + m.get("fileName");
                        Log.i("tag", detailSearchItem + "  fileName " + fileName);
                        if (detailSearchItem.equals(fileName)) {
                            String nextTeachName = "" + m.get("nextTeachName");
                            Log.i("tag", "nextTeachName " + nextTeachName);
                            showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
                            sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, 0, nextTeachName);
                        }
                    }

                }
            }
        });
    }

    /**
     * Same pattern as initAdapter, for the second list. That list starts empty, is filled by
     * SEARCH_TYPE_OTHER_EXTERNAL responses, and matches its detail requests against
     * Report.ComTransferSingDobulelList.
     */
    public void initExternalAdapter()
    {
        externalListView = (ListView) this.findViewById(R.id.lstDetail);
        mExternalReportList = new Report.ReportDataList();
        mExternalAdapter = new NewReportListViewAdapter(this, mExternalReportList, rowCount);
        externalListView.setAdapter(mExternalAdapter);
        externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                com_sum_column.clear();
                if (isAllSum == 1) {
                    com_sum_column.put("sumName", "\ufffd\u073c\ufffd");
                    for (int k = 0; k < rowCount; k++) {
                        com_sum_column.put("sum" + k, mExternalAdapter.mList.get(rowCount * position + k).value);
                    }
                }
                if (mExternalAdapter.mList.get(rowCount * position).bDetail)
                {
                    mExternalAdapter.mList.get(rowCount * position).clearDetail2();

                    mExternalAdapter.notifyDataSetChanged();
                }
                else
                {
                    externalDetailSearchItem = (String)mExternalAdapter.getItem(position);
                    // 入口2

                    LinkedList<LinkedHashMap> linklist = Report.ComTransferSingDobulelList;
                    Log.i("tag", "linklist --> " + linklist.toString());
                    for (LinkedHashMap m : linklist) {
                        String fileName = "" + m.get("fileName");
                        Log.i("tag", externalDetailSearchItem + "  fileName " + fileName);
                        if (externalDetailSearchItem.equals(fileName)) {
                            String nextTeachName = "" + m.get("nextTeachName");
                            Log.i("tag", "nextTeachName22 " + nextTeachName);
                            showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
                            sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL_DETAIL, 0, nextTeachName);

                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the two buttons registered with this: btnCityShow reopens the city picker and btnPre
     * flips the ViewFlipper back one page. Any other id does nothing.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnCityShow:
                mDialog.show();
                break;
            case R.id.btnPre:
                vFlipper.showPrevious();
                break;
        }
    }

    /**
     * reqId is ignored, so every request type goes to the same endpoint under the system address.
     * String.valueOf turns a null address into the text null instead of throwing.
     */
    public String getRequestContent(int reqId)
    {
        String s = String.valueOf(DataSource.getInstance().getSysAdress());
        return s + "/MOBILE_YYW/rest/mobileService/centerautomob";
    }

    /**
     * requestId is ignored too, so requests differ only in the nextTeachName sent as topage.
     */
    public Map getRequestData(int requestId, String nextTeachName)
    {
        return getData(nextTeachName);
    }

    /**
     * Returns a map with the single key params, holding the serialized JSON. It returns null when
     * the parent has no body or when any JSON step throws.
     */
    public Map getData(String nextTeachName)
    {
        Map data = null;
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            // The puts below change the object returned by the parent, not a copy made here.
            JSONObject body = mInitReport.getJsonBody();
            if (body == null)
                return null;
            // 总计查询
            body.put("type", 1);
            body.put("city", "");
            jsonData.put("body", body);
            jsonData.put("jobId", DataSource.getInstance().getJobId());
            jsonData.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
            jsonData.put("staffId", DataSource.getInstance().getStaffId());
            jsonData.put("orgId", DataSource.getInstance().getOrgId());
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonData.put("topage", nextTeachName);
            data = new HashMap();
            data.put("params", jsonData.toString());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * The superclass sees each response first, and when it returns true nothing below runs.
     * Otherwise the indicator picks the list to update. removeDialog(2) runs for every indicator,
     * and the method returns true in both paths.
     */
    public boolean parseResponse(int indicator, String jsonData)
    {
        Log.i("tag", "PONC\ufffd\u043c\ufffd-> response " + jsonData.toString());
        if (super.parseResponse(indicator, jsonData)) return true;

        else {
            switch (indicator) {
                case SEARCH_TYPE_MAIN:
                    // The template comes from the response first, then parseTotal fills the rows
                    // and wires their buttons.
                    mReportList.setTempletByResponseOne(jsonData);
                    parseTotal(jsonData);
                    mAdapter.notifyDataSetChanged();
                    break;
                case SEARCH_TYPE_DETAIL:
                    mReportList.setTempletDetailByResponse(jsonData);
                    parseDetail(jsonData);
                    mAdapter.notifyDataSetChanged();
                    break;
                case SEARCH_TYPE_OTHER_EXTERNAL:
                    mExternalReportList.setTempletByResponse(jsonData);
                    parseOtherExternal(jsonData);
                    // Only this case switches pages, showing the external list. btnPre switches
                    // back.
                    vFlipper.showNext();
                    mExternalAdapter.notifyDataSetChanged();
                    break;
                case SEARCH_TYPE_OTHER_EXTERNAL_DETAIL:
                    mExternalReportList.setTempletDetailByResponse(jsonData);
                    parseOtherExternalDetail(jsonData);
                    mExternalAdapter.notifyDataSetChanged();
                    break;
            }
            removeDialog(2);
        }
        return true;
    }

    /**
     * 查询网格的明细查询
     * 
     * @param root
     */
    public void parseDetail(String root)
    {
        // This is null when no city has been picked or when the picked city has no county entry,
        // and it is passed to setData either way.
        LinkedHashMap<String, String> cityLinkMap = Report.countyHashMap.get(mCityID);

        Log.i("tag", "cityListHasMap-->  " + Report.cityListHasMap);

        // The row is named by the last clicked main-list item, stored in initAdapter's click
        // handler.
        Report.ReportData data = mReportList.get(detailSearchItem);
        mReportList.setData(data, root, cityLinkMap, Report.title_column, sum_column, Report.lm);
    }

    // profess the response of the OtherExternal
    public void parseOtherExternal(String root)
    {
        Log.i("tag", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8---> " + root);

        // Categories are replaced before setByResponse, so the rows are built from
        // Report.OtherCategoryList.
        mExternalReportList.setCategoryList(Report.OtherCategoryList);
        mExternalReportList.setByResponse(root);

        LinkedList<LinkedHashMap> linklist = Report.ComTransferButList;
        Log.i("tag", "linklist \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8--> " + linklist.toString());
        // Each entry of Report.ComTransferButList wires the row named by its fileName to send
        // another external request. nextTeachName is a fresh variable on each pass, so each button
        // keeps its own value.
        for (LinkedHashMap m : linklist) {
            String nextTeachName = "" + m.get("nextTeachName");
            mExternalReportList.get("" + m.get("fileName")).setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL, 0, nextTeachName);

                }
            });
        }
    }

    /**
     * 获取其他外系统的明细查询
     * 
     * @param root
     */
    public void parseOtherExternalDetail(String root)
    {
        // Takes the external row named by externalDetailSearchItem and fills it through
        // mReportList's setData, using Report.cityListHasMap and the external sums in
        // com_sum_column.
        Report.ReportData data = mExternalReportList.get(externalDetailSearchItem);
        mReportList.setData(data, root, Report.cityListHasMap, Report.title_column, com_sum_column, Report.lm);
    }

    /**
     * 解析总计
     * 
     * @param root
     */
    public void parseTotal(String root)
    {

        // Rows are created first, because the loop below looks them up by fileName.
        mReportList.setByResponse(root);

        // 入口1
        LinkedList<LinkedHashMap> linklist = Report.TransferButList;
        Log.i("tag", "linklist --> " + linklist.toString());
        for (LinkedHashMap m : linklist) {
            // Declared final for capture by the listener. Every button listed in
            // Report.TransferButList sends SEARCH_TYPE_OTHER_EXTERNAL, whose response opens the
            // external page.
            final String nextTeachName = "" + m.get("nextTeachName");
            mReportList.get("" + m.get("fileName")).setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL, 0, nextTeachName);

                }
            });
        }

    }

    /**
     * 返回当前对象, 供请求回调使用
     */
    public IJson returnSelf()
    {
        // Used inside anonymous listeners, where this would refer to the listener instead of the
        // activity.
        return this;
    }

    /**
     * InitReport activity 调用本方法来进行查询和控件的初始化
     * 
     * @param searchButtonName 按钮名称
     * @param rowCount
     * @param isAllSum 是否显示总计
     */
    public void doSearch(String searchButtonName, int rowCount, int isAllSum)
    {
        // rowCount and isAllSum are stored before the adapters are built, because both adapters
        // take rowCount and both click handlers read the two fields. Each call creates fresh lists
        // and adapters, so earlier results are dropped before the new main request goes out.
        this.rowCount = rowCount;
        this.isAllSum = isAllSum;
        initAdapter();
        initExternalAdapter();
        // 入口
        sendRequest(this, SEARCH_TYPE_MAIN, 0, searchButtonName);
    }

}
