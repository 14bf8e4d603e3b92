/*
 * Lets the user drill down from an area to a city to a station and hands the chosen station back
 * to the calling screen as an activity result. onCreate wires three lists to initially empty
 * adapters and requests the area list. Each query posts a JSON request with a different
 * serviceName to the same endpoint, and its callback parses the reply into a list of string maps
 * that feeds the matching adapter. Clicking an area stores areaId and loads cities; a city reply
 * auto-selects the first city and loads its stations; clicking a station returns AreaId, CityId,
 * StationId and StationName and finishes. The areaId and cityId fields carry the current selection
 * between requests.
 */
package com.welvitor.app.ui.workform.revision.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.adapter.workform.revision.power.PowerAreaCityAdapter;
import com.welvitor.app.adapter.workform.revision.power.PowerCityAdapter;
import com.welvitor.app.adapter.workform.revision.power.PowerStationAdapter;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局站信息
 * 
 */
public class PowerStationActivity extends BaseActivity {

    private static final String TAG = "PowerStationActivity";

    private static final String mTitleName = "局站信息";

    private Dialog mPgDialog;
    private Button mCancelBtn, mConfirmBtn;

    private AjaxCallback<JSONObject> powerAreaCityCallback;
    private AjaxCallback<JSONObject> powerCityCallback;
    private AjaxCallback<JSONObject> powerStationCallback;

    private Resources res;

    private Session session;

    /**
     * Id of the selected area, set by the first row of an area reply or by an area click, and sent
     * with the city and station queries and in the result Intent.
     */
    private String areaId;

    /**
     * Id of the selected city, set to the first city of each city reply or by a city click, and
     * sent with the station query and in the result Intent.
     */
    private String cityId;

    private ListView listAreaCityView;
    private ListView listCityView;
    private ListView listStationView;

    /**
     * Rows parsed from the last reply at each level, as maps keyed like AreaId/AreaName. The
     * get*List and parse*Result methods replace these lists rather than editing them, and the
     * click handlers read them by position, so each list must hold the same rows its adapter
     * shows.
     */
    List<Map<String, String>> areaCityList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> stationList = new ArrayList<Map<String, String>>();

    // ListAdapter
    private PowerAreaCityAdapter areaCityAdapter;
    private PowerCityAdapter cityAdapter;
    private PowerStationAdapter stationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_station_layout);

        showSupportActionBar(mTitleName, true, false);// 左箭头

        res = getResources();
        session = mAppContext.getSession();

        // Order matters: the views must be found before setListAdapter attaches adapters to them,
        // and initAdapter must create the adapters before setListAdapter uses them.
        initControls();

        initAdapter(); // 控件对应的Adapter

        setListAdapter(); // 绑定数据

    }

    private void initControls() {
        listAreaCityView = (ListView) findViewById(R.id.listViewPowerAreaCity);
        listCityView = (ListView) findViewById(R.id.listViewPowerCity);
        listStationView = (ListView) findViewById(R.id.listViewPowerStation);

        // Area click marks the row selected and invalidates the list so the highlight is redrawn,
        // then reloads cities for the new area. getCityList also empties the city and station
        // lists, so rows from the previous area never stay clickable.
        listAreaCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Map<String, String> map = new HashMap<String, String>();
                map = areaCityList.get(position);
                areaCityAdapter.setSelectItem(position);
                areaCityAdapter.notifyDataSetInvalidated();

                areaId = map.get("AreaId");
                // 查询城市列表
                getCityList();

            }
        });

        // City click works the same way one level down: it stores cityId and reloads only the
        // stations, leaving the area and city lists as they are.
        listCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Map<String, String> map = new HashMap<String, String>();
                map = cityList.get(position);
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetInvalidated();

                cityId = map.get("CityId");
                // 查询局站列表
                getStationList();

            }
        });

        // Station click ends the picker. The result carries the station's own id and name, but
        // area and city come from the areaId and cityId fields current at click time, not from the
        // AreaId/CityId stored in the station row.
        listStationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Map<String, String> map = new HashMap<String, String>();
                map = stationList.get(position);

                String mStationId = map.get("StationId");
                String mStationName = map.get("StationName");

                // 页面跳转
                Intent intent = new Intent(PowerStationActivity.this,
                        PowerManageActivity.class);
                // 局站所属区域、城市
                intent.putExtra("AreaId", areaId);
                intent.putExtra("CityId", cityId);

                // 局站编码、名称
                intent.putExtra("StationId", mStationId);
                intent.putExtra("StationName", mStationName);

                // 数据是使用Intent返回
                setResult(Activity.RESULT_OK, intent);

                finish();

            }
        });

        mCancelBtn = (Button) findViewById(R.id.cancel);
        mConfirmBtn = (Button) findViewById(R.id.confirm);

    }

    /**
     * Adapters start on their own empty lists, separate from the area, city and station fields.
     * Rows reach them only through addFromHeader and are removed by clearing their mList.
     */
    private void initAdapter() {
        List<Map<String, String>> tmpAreaCityList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> tmpCityList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> tmpStationList = new ArrayList<Map<String, String>>();

        areaCityAdapter = new PowerAreaCityAdapter(this, mAppContext, tmpAreaCityList);

        cityAdapter = new PowerCityAdapter(this, mAppContext, tmpCityList);

        stationAdapter = new PowerStationAdapter(this, mAppContext, tmpStationList);
    }

    private void setListAdapter() {

        listAreaCityView.setAdapter(areaCityAdapter);

        listCityView.setAdapter(cityAdapter);

        listStationView.setAdapter(stationAdapter);

        // The request is asynchronous, so when the next line runs, areaCityList is still the empty
        // list just created in getAreaCityList. The real rows are added later, in
        // parseAreaCityResult.
        getAreaCityList(); // 地市
        areaCityAdapter.addFromHeader(areaCityList);

    }

    // 地市列表

    /**
     * 地市列表,联网查询
     */
    private void getAreaCityList() {
        // A fresh list means a reply that comes back empty leaves no earlier areas in the field.
        areaCityList = new ArrayList<Map<String, String>>();
        JSONObject json = new JSONObject();

        try {
            // A missing session or staff info throws here and lands in the generic Exception
            // branch, which shows unknown_error. A JSONException from put shows json_parser_failed
            // instead. Either way, no request is sent.
            json.put("userId", session.getStaffInfo().getUsername());
            json.put("serviceName", "getAreaInfo");

            Log.e(TAG, "请求参数json" + ":" + json.toString());

            // 请求参数
            Map<String, Object> params = ParamHelper.buildJSONParam(
                    "http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", json);

            // The callback is kept in a field and replaced on each call; it only forwards the
            // reply to parseAreaCityResult.
            powerAreaCityCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    parseAreaCityResult(url, json, status);
                }
            };

            Log.e(TAG, "请求参数json" + ":" + json.toString());

            // Sends the params built above. The reply arrives later, on the callback, not in this
            // method.
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", params, JSONObject.class,
                    powerAreaCityCallback);

        } catch (JSONException e) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace(); // 打印出来给程序员看的。
        } catch (Exception ex) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 查询城市列表,联网查询
     */
    private void getCityList() {
        // Clears both the city and the station level before querying, since a new area makes the
        // old cities and their stations stale. Each field list is replaced and each adapter's
        // mList emptied, so the two stay in step.
        cityList = new ArrayList<Map<String, String>>();
        cityAdapter.mList.clear();
        cityAdapter.notifyDataSetChanged();
        stationList = new ArrayList<Map<String, String>>();
        stationAdapter.mList.clear();
        stationAdapter.notifyDataSetChanged();
        JSONObject json = new JSONObject();

        try {
            json.put("userId", session.getStaffInfo().getUsername());
            // Uses the areaId current at call time; an area click sets it just before calling
            // here.
            json.put("areaID", areaId);
            json.put("serviceName", "getCityInfo");

            // 请求参数
            Map<String, Object> params = ParamHelper.buildJSONParam(
                    "http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", json);

            powerCityCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    parseCityResult(url, json, status);
                }
            };

            Log.e(TAG, "请求参数json" + ":" + json.toString());

            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", params, JSONObject.class,
                    powerCityCallback);

        } catch (JSONException e) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace(); // 打印出来给程序员看的。
        } catch (Exception ex) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 查询局站列表,联网查询
     */
    private void getStationList() {
        // Only the station level is cleared; the city list stays so the user can pick another
        // city.
        stationList = new ArrayList<Map<String, String>>();
        stationAdapter.mList.clear();
        stationAdapter.notifyDataSetChanged();
        JSONObject json = new JSONObject();

        try {
            json.put("userId", session.getStaffInfo().getUsername());
            json.put("areaID", areaId);
            // cityId comes either from a city click or from the first city of the latest city
            // reply.
            json.put("cityID", cityId);
            json.put("serviceName", "getStationInfo");

            // 请求参数
            Map<String, Object> params = ParamHelper.buildJSONParam(
                    "http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", json);

            powerStationCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    parseStationResult(url, json, status);
                }
            };

            Log.e(TAG, "请求参数json" + ":" + json.toString());

            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/station", params, JSONObject.class,
                    powerStationCallback);

        } catch (JSONException e) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace(); // 打印出来给程序员看的。
        } catch (Exception ex) {
            AlertUtils.showAlert(PowerStationActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 地市列表,查询结果解析
     * 
     * @param url
     * @param json
     * @param status
     */
    private void parseAreaCityResult(String url, JSONObject json, AjaxStatus status) {
        // onSuccess holds only the handling of a successful reply; whether it runs is decided by
        // JsonCallbackHandler at the end of this method.
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject result) throws Exception {

                Log.e(TAG, "" + result.toString());

                JSONArray powerAreaArr = result.optJSONArray("areaInfo");

                // An absent or empty areaInfo array leaves areaCityList as the empty list made in
                // getAreaCityList and leaves the adapter unchanged.
                if (powerAreaArr == null || powerAreaArr.length() == 0) {
                    return;
                }
                int len = powerAreaArr.length();

                areaCityList = new ArrayList<Map<String, String>>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = powerAreaArr.getJSONObject(i);
                    Map<String, String> itemMap = new HashMap<String, String>();

                    itemMap.put("AreaId", itemObj.optString("areaID", ""));
                    itemMap.put("AreaName", itemObj.optString("areaName", ""));

                    areaCityList.add(itemMap);

                    // The first area becomes the default areaId, but no city query follows; cities
                    // load only after an area row is clicked. For example, a reply with areas [A,
                    // B] sets areaId to A's areaID.
                    if (i == 0)
                        areaId = itemObj.optString("areaID", ""); // 默认第一个区域
                }

                // The same freshly built list is kept in the field for clicks and handed to the
                // adapter, so click positions match the rows shown.
                areaCityAdapter.addFromHeader(areaCityList);
            }
        };

        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 查询城市列表,查询结果解析
     * 
     * @param url
     * @param json
     * @param status
     */
    private void parseCityResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject result) throws Exception {

                Log.e(TAG, "" + result.toString());

                JSONArray powerCityArr = result.optJSONArray("cityInfo");

                // On an empty reply, cityId keeps its previous value and no station query is made.
                // Both lists stay as getCityList left them, empty.
                if (powerCityArr == null || powerCityArr.length() == 0) {
                    return;
                }
                int len = powerCityArr.length();

                cityList = new ArrayList<Map<String, String>>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = powerCityArr.getJSONObject(i);
                    Map<String, String> itemMap = new HashMap<String, String>();

                    itemMap.put("CityId", itemObj.optString("cityID", ""));
                    itemMap.put("CityName", itemObj.optString("cityName", ""));

                    cityList.add(itemMap);
                }

                // Clearing right before adding leaves the adapters holding only this reply's rows,
                // matching cityList.
                cityAdapter.mList.clear();
                stationAdapter.mList.clear();

                // Selection goes to row 0, and cityId below takes the same first entry, so the
                // highlight and the query agree. For a reply with 3 cities, row 0 is highlighted,
                // cityId becomes the first cityID, and that city's stations are requested at once.
                cityAdapter.setSelectItem(0); // 默认第一个城市
                cityAdapter.addFromHeader(cityList);

                cityId = powerCityArr.getJSONObject(0).optString("cityID", "");// 默认第一个城市
                // Chains straight into the station query, so one area click fills the cities and
                // the first city's stations without a second click.
                getStationList();
            }
        };

        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 查询局站列表,查询结果解析
     * 
     * @param url
     * @param json
     * @param status
     */
    private void parseStationResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject result) throws Exception {

                Log.e(TAG, "" + result.toString());

                // The reply keys statios, statioID and statioName are read exactly as spelled
                // here. A reply without statios returns early with an empty list, and a missing
                // field becomes an empty string.
                JSONArray powerAreaArr = result.optJSONArray("statios");

                if (powerAreaArr == null || powerAreaArr.length() == 0) {
                    return;
                }
                int len = powerAreaArr.length();

                stationList = new ArrayList<Map<String, String>>(len);

                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = powerAreaArr.getJSONObject(i);
                    Map<String, String> itemMap = new HashMap<String, String>();

                    itemMap.put("StationId", itemObj.optString("statioID", ""));
                    itemMap.put("StationName", itemObj.optString("statioName", ""));
                    // Area and city are stored per row too, but the station click reads only
                    // StationId and StationName from this map.
                    itemMap.put("AreaId", itemObj.optString("areaID", ""));
                    itemMap.put("AreaName", itemObj.optString("areaName", ""));
                    itemMap.put("CityId", itemObj.optString("cityID", ""));
                    itemMap.put("CityName", itemObj.optString("cityName", ""));

                    stationList.add(itemMap);
                }

                // Cleared right before adding, so the adapter shows only this reply's rows, in the
                // same order as stationList.
                stationAdapter.mList.clear();
                stationAdapter.addFromHeader(stationList);
            }
        };

        // The handler receives the raw url, json and status together with the parser above, whose
        // onSuccess does the list building.
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

}
