/*
 * Searches the resources an installation service number occupies and lists them, then hands one
 * port and device on to ZYDeviceFreeActivity to look up free ports. doSearch checks the number and
 * region, clears the shared zyDeviceData map and sends a request whose body comes from getData.
 * parseResponse hands the reply to parseZYQueryResponse, which refills the same map that
 * ZYDeviceQueryViewAdapter reads. The bottom bar and long clicks then call startFreeActivity,
 * which takes its extras from the rows of that map. The "Optic_Route" operation changes the title
 * text and turns off the move to the free-port page.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装移，设备查询页面
 *
 */
public class ZYDeviceQueryActivity extends ManagerActivity {

    private static String TAG = ZYDeviceQueryActivity.class.getName();
    /**
     * Request type given to sendRequest; parseResponse only parses replies tagged with this value.
     */
    private static final int SEARCH_TYPE_MAIN = Menu.FIRST;

    /**
     * Shared with the adapter by reference, so it is refilled in place and never replaced. "list"
     * holds one single-entry map per field, and "keys" maps field keys to display labels.
     */
    private Map zyDeviceData = new HashMap(); //list, keys
    private ZYDeviceQueryViewAdapter zyDeviceAdapter;
    private EditText accNbrEd;
    private Button searchbtn;
    private DataSource mDataSource = DataSource.getInstance();
    private String SERVICE_NAME = "ResQuery";
    private ListView listView = null;
    private String accNbr = "";
    /**
     * Set when the user cancels the progress dialog, so a reply that arrives later is dropped.
     */
    private boolean cancel = false;
    /**
     * Comes from the "topage" extra and is sent as the businessOperation prefix; "Optic_Route"
     * turns off navigation.
     */
    private String operation = "";
    private String title = "";
    private Spinner regionCodeSpin = null;
    private String regionCode = "";
    private TextView titleView;
    /**
     * Keeps the tab that was selected before the latest bottom-bar click.
     */
    private int lastClickPosition;
    GridView gvBottomBar;
    /**
     * Runs parallel to bottombar_name_array; index 0 opens the free-port query and index 1 closes
     * the page.
     */
    int[] bottombar_image_array = {
            R.drawable.yy_image,
            R.drawable.back_image
    };
    String[] bottombar_name_array = {"查询空闲端口","返回"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_devices_query);
        TextView userName = (TextView) findViewById(R.id.search_run_list_title);
        userName.setText(DataSource.getInstance().getStaffName());
        titleView = (TextView) findViewById(R.id.search_run_list_layout_text);
        searchbtn = (Button) findViewById(R.id.search_run_list_to_btn);
        regionCodeSpin = (Spinner) findViewById(R.id.region_code);
        BottomMenuGridListView detail_menuGrid = new  BottomMenuGridListView(this,bottombar_image_array,bottombar_name_array,0,0);
        gvBottomBar = (GridView)findViewById(R.id.zy_devices_query_fun_gvTopBar);
        // One column per button, so both entries sit in a single row.
        gvBottomBar.setNumColumns(bottombar_image_array.length);
        gvBottomBar.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gvBottomBar.setGravity(Gravity.CENTER);
        gvBottomBar.setVerticalSpacing(0);
        gvBottomBar.setHorizontalSpacing(1);
        gvBottomBar.setAdapter(detail_menuGrid);
        gvBottomBar.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                // The previous tab is recorded before tabId takes the new position.
                lastClickPosition = tabId;
                tabId = position;
                ((RelativeLayout)(gvBottomBar.getChildAt(position))).setBackgroundResource(R.drawable.list_item_bg_selected);
                // Clears the highlight from every other cell, so only the tapped one shows as
                // selected.
                for(int i=0;i<bottombar_image_array.length;i++){
                    if(i!=position){
                        ((RelativeLayout)(gvBottomBar.getChildAt(i))).setBackgroundResource(R.drawable.search_title_bg);
                    }
                }
                SwitchActivity(position);
            }
        });
        // Parallel to R.array.zy_region_name, so the spinner position picks the matching code;
        // position 2 sets regionCode to reasonCodeStr[2].
        final String[] reasonCodeStr = getResources().getStringArray(
                R.array.zy_region_code);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.zy_region_name,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.drawable.drop_list_ys);
        regionCodeSpin.setAdapter(adapter);
        regionCodeSpin
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView1,
                                               View view, int arg2, long arg3) {
                        adapterView1.setVisibility(View.VISIBLE);
                        regionCode = reasonCodeStr[arg2];
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        accNbrEd = (EditText) findViewById(R.id.acc_nbr);
        Intent intent = getIntent();
        operation = intent.getStringExtra("topage");
        title = intent.getStringExtra("titleName");
        // The incoming title is put in front of the layout's own heading text.
        titleView.setText(title + titleView.getText());

        searchbtn.setOnClickListener(this);
        // Seeded with empty collections so the adapter, which casts these entries directly,
        // reports zero rows before any search.
        zyDeviceData.put("list", new ArrayList());
        zyDeviceData.put("keys", new HashMap());

        DisplayForm();
    }
    private int tabId=0;
    /**
     * Index 0 opens the free-port page with whatever rows are loaded; index 1 closes this
     * activity. Other indexes do nothing.
     */
    private void SwitchActivity(int id){
        switch (id){
            case 0:
                this.startFreeActivity();
                break;
            case 1:
                finish();
                break;
        }
    }

    /**
     * 初始化页面
     */
    private void DisplayForm() {
        Log.i("ADI调试信息", "添加分页处理的View");
        listView = (ListView) findViewById(R.id.search_run_list);
        zyDeviceAdapter = new ZYDeviceQueryViewAdapter(this, zyDeviceData);
        listView.setAdapter(zyDeviceAdapter);
        listView.setCacheColorHint(0);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                boolean result = true;// true不响应点击事件
                // Positions past the data, such as extra list rows, are not consumed, so the list
                // handles them itself.
                if (position >= ((List) zyDeviceData.get("list")).size()) {
                    Log.d("DEBUG", "可能数组越界...");
                    result = false;
                } else {
                    if(!"Optic_Route".equals(operation)){
                        // Every row leads to the same page, because startFreeActivity reads fields
                        // from the whole list and not from the row that was pressed.
                        ZYDeviceQueryActivity.this.startFreeActivity();
                    }

                }
                return result;
            }
        });
    }

    /**
     * 启动查询空闲端口，传递参数
     */
    private void startFreeActivity() {
        // Falls back from PORTID to JJXPORTID, and from DEVICENAME to JJXNAME, when the first key
        // has no value or an empty one.
        String portId = getParamFromList(
                (List) zyDeviceData.get("list"), "PORTID");
        if (portId == null || "".equals(portId)) {
            portId = getParamFromList((List) zyDeviceData.get("list"),
                    "JJXPORTID");
        }
        String deviceName = getParamFromList((List) zyDeviceData
                .get("list"), "DEVICENAME");
        if (deviceName == null || "".equals(deviceName)) {
            deviceName = getParamFromList((List) zyDeviceData
                    .get("list"), "JJXNAME");
        }
        String node2name = getParamFromList((List) zyDeviceData
                .get("list"), "DPNAME");
        String cableName = getParamFromList((List) zyDeviceData
                .get("list"), "PXCABLENAME");
        Intent intent = new Intent(ZYDeviceQueryActivity.this,
                ZYDeviceFreeActivity.class);
        intent.putExtra("portId", portId);
        intent.putExtra("deviceName", deviceName);
        // accNbr and regionCode keep the values from the last doSearch call, so the free-port page
        // queries the same number and region.
        intent.putExtra("serviceNo", accNbr);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("node2name", node2name);
        intent.putExtra("cableName", cableName);
        intent.putExtra("operation", operation);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 查询的列表中取得参数
     *
     * @param src
     * @param key
     * @return
     */
    private String getParamFromList(List src, String key) {
        // Scans the rows in order and returns the first non-null value for key. A row holding only
        // {DPNAME: x} matches DPNAME and returns x. The result is null when src is null or no row
        // has the key.
        String retValue = null;
        if (src != null) {
            for (int i = 0; i < src.size(); i++) {
                Map m = (Map) src.get(i);
                retValue = (String) m.get(key);
                if (retValue != null) {
                    break;
                }
            }
        }
        return retValue;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_run_list_to_btn: {
                doSearch();
            }
            break;
        }
    }

    /**
     * Shows progress and sends the same request type that doSearch sends, but without validating
     * input or clearing the list.
     */
    public void doLoad() {
        showProgress();
        sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
    }

    public String getRequestContent(int nextTeachName) {
        return DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob";
    }

    /**
     * getData is called twice here, once for the log and once for the return value, so it builds
     * two identical maps.
     */
    public Map getRequestData(int nextTeachName, String keyWord) {
        Log.e("DEBUG", "发送数据是: " + getData(keyWord));
        return this.getData(keyWord);
    }

    public boolean parseResponse(int nextTeachName, String strResponse) {
        Log.d("reponse返回的数据是：", strResponse);
        // When the user has cancelled, the reply is logged and dropped, and the list keeps its
        // cleared contents.
        if (cancel) {
            removeDialog(2);
            Log.d("DEBUG", "响应取消事件，停止解析数据...");
        } else {
            switch (nextTeachName) {
                case SEARCH_TYPE_MAIN:
                    parseZYQueryResponse(strResponse);
                    break;
            }
        }
        // Returns true whether the reply was parsed, dropped or ended in an error.
        return true;
    }

    private void parseZYQueryResponse(String resp) {

        try {
            // The bottom bar stays hidden unless the reply succeeds, so the free-port button
            // cannot act on stale or empty rows.
            gvBottomBar.setVisibility(View.GONE);
            JSONObject testObject = new JSONObject(resp);
            // getString throws if "result" or "faildesc" is missing, which leads to the generic
            // error dialog in the catch block.
            String result = testObject.getString("result");
            String msg = testObject.getString("faildesc");
            List nodeList = new ArrayList();
            Map titleMap = new HashMap();
            if ("0".equals(result)) {
                JSONObject listNode = testObject.optJSONObject("list");
                JSONArray nodes = listNode.getJSONArray("node");
                JSONObject titleNode = testObject.optJSONObject("title");
                int count = nodes.length();
                if (count != 0) {
                    for (int i = 0; i < nodes.length(); i++) {
                        JSONObject node = (JSONObject) nodes.get(i);
                        Iterator<String> it = node.keys();
                        // Each key/value pair becomes its own single-entry map. A node {A:1, B:2}
                        // adds two rows, one for A and one for B, and this is the one-key-per-row
                        // layout that getView relies on.
                        while (it.hasNext()) {
                            Map m = new HashMap();
                            String key = it.next(); // 获得key
                            String value = node.getString(key);
                            m.put(key, value);

                            nodeList.add(m);
                        }
                    }
                    // Copies the display labels of the title object into titleMap, which the
                    // adapter uses to label each field key.
                    Iterator<String> it = titleNode.keys();
                    while (it.hasNext()) {
                        String key = it.next(); // 获得key
                        String value = titleNode.getString(key);
                        titleMap.put(key, value);
                    }
                } else {
                    // With zero nodes the empty lists are still stored below, so the old rows are
                    // cleared and the "no more data" prompt is shown.
                    removeDialog(2);
                    new AlertDialog.Builder(ZYDeviceQueryActivity.this).setTitle("系统提示").setMessage("没有查询到更多信息！").setPositiveButton(
                            Res.UIString.STR_OK, null).show();
                }
                // Puts new collections into the same map object, so the adapter's dataMap
                // reference stays valid and notifyDataSetChanged is enough.
                zyDeviceData.put("list", nodeList);
                zyDeviceData.put("keys", titleMap);
                Log.i("--->更新数据集记录数mCommonList：", ((List) zyDeviceData.get("list"))
                        .size() + "条");

                zyDeviceAdapter.notifyDataSetChanged();
                // Dialog 2 is the same id the progress cancel handler removes.
                removeDialog(2);
                if(!"Optic_Route".equals(operation)){
                    gvBottomBar.setVisibility(View.VISIBLE);
                }

            } else {
                removeDialog(2);
                new AlertDialog.Builder(ZYDeviceQueryActivity.this).setTitle("系统提示").setMessage(
                        "查询时出错！" + msg).setPositiveButton(
                        Res.UIString.STR_OK, null).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            removeDialog(2);
            new AlertDialog.Builder(ZYDeviceQueryActivity.this).setTitle("系统提示").setMessage(
                    "查询时出错！ 反馈信息为空。").setPositiveButton(
                    Res.UIString.STR_OK, null).show();
        }

    }

    public Map getData(String keyWord) {
        Map objectname = new HashMap();
        try {

            JSONObject map = new JSONObject();
            map.put("UserName", mDataSource.GetUserAccount());
            map.put("serviceNo", accNbr);
            // For example, operation "Optic_Route" gives businessOperation "Optic_Route_Query".
            map.put("businessOperation", operation + "_Query");
            map.put("actionName", SERVICE_NAME);
            map.put("regionCode", regionCode);
            map.put("JobId", DataSource.getInstance().getJobId());
            map.put("StaffId", DataSource.getInstance().getStaffId());
            // The whole JSON object goes as one string under "params". If building it throws, the
            // returned map is empty.
            objectname.put("params", map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectname;
    }

    public void doSearch() {
        accNbr = accNbrEd.getText().toString();
        // The number is checked first, then the region; each failure shows its own prompt and
        // sends nothing.
        if (accNbr.equals("")) {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage("请输入业务号码！")
                    .setPositiveButton(Res.UIString.STR_OK, null).show();
        } else {
            if (regionCode.equals("")) {
                new AlertDialog.Builder(this).setTitle("系统提示").setMessage("请选择地区！")
                        .setPositiveButton(Res.UIString.STR_OK, null).show();
            } else {
                showProgress();
                // 更新列表数据
                if (!zyDeviceData.isEmpty()) {
                    zyDeviceData.clear();
                    zyDeviceData.put("list", new ArrayList());
                    zyDeviceData.put("keys", new HashMap());
                    zyDeviceAdapter.notifyDataSetChanged();
                }
                if(!"Optic_Route".equals(operation)){
                    titleView.setText("号码"+accNbr+"的"+title+"资源占用信息");
                }else{
                    titleView.setText("号码"+accNbr+"的"+title+"信息");
                }
                // Sent after the title is updated; the reply comes back through parseResponse with
                // SEARCH_TYPE_MAIN.
                sendRequest(this, SEARCH_TYPE_MAIN, 0, "");

                HideSoftInput(); // 隐藏软键盘
            }
        }
    }

    public void showProgress() {
        Log.d("DEBUG", "进度条...");
        // Reset before every request so an earlier cancel does not drop the new reply.
        cancel = false;
        showProgress("正在处理.", "请稍后.", "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDialog(2);
                        cancel = true;
                    }
                }, false);
    }

    /**
     * 隐藏软键盘
     */
    public void HideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // Only hides the keyboard when some view holds focus, since the window token comes from
        // that view.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Shows one field per row, reading the outer activity's shared map on every call so refills
     * appear after notifyDataSetChanged.
     */
    class ZYDeviceQueryViewAdapter extends BaseAdapter {

        public Activity mActivity;
        public Context mContext;
        public Map dataMap;
        public boolean showImage = true;
        /**
         * Not read by any shown code; selection highlighting happens only in the bottom bar.
         */
        public int selected = -1;

        public ZYDeviceQueryViewAdapter(Activity activity, Map map) {
            super();
            dataMap = map;
            mActivity = activity;
            mContext = mActivity;
        }

        public int getCount() {
            return getList().size();
        }

        public Object getItem(int position) {
            return getList().get(position);
        }

        public List getList() {
            List list = (List) dataMap.get("list");
            return list;
        }

        public Map getKeyMap() {
            Map map = (Map) dataMap.get("keys");
            return map;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ZYDeviceQueryViewAdapter.AppItem appItem;

            // A new row view is inflated only when there is none to reuse; its two text views are
            // cached in the tag through AppItem.
            if (convertView == null) {
                appItem = new ZYDeviceQueryViewAdapter.AppItem();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.zy_devices_query_detail, null);

                appItem.list_title1 = (TextView) convertView
                        .findViewById(R.id.listViewTitle);
                appItem.list_title2 = (TextView) convertView
                        .findViewById(R.id.listViewValue);
                convertView.setTag(appItem);
            } else {
                appItem = (ZYDeviceQueryViewAdapter.AppItem) convertView.getTag();
            }
            Map bean = (Map) getList().get(position);
            Map titleMap = getKeyMap();

            // Each row map holds one entry, so the last key the iterator returns is that entry's
            // key.
            Iterator it = bean.keySet().iterator();
            String key = "";
            while (it.hasNext()) {
                key = (String) it.next();
            }
            appItem.list_title1.setVisibility(View.VISIBLE);
            // The label comes from titleMap; when strObj of the label gives "none", the raw field
            // key is shown instead.
            appItem.list_title1.setText(StringUtil.strObj(titleMap.get(key)) == "none" ? key : StringUtil.strObj(titleMap.get(key)));

            appItem.list_title2.setVisibility(View.VISIBLE);
            appItem.list_title2.setText(StringUtil.strObj(bean.get(key)));

            return convertView;
        }

        class AppItem {
            TextView list_title1;
            TextView list_title2;

        }
    }

}
