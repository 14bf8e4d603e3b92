/*
 * Lets the user pick a piece of power equipment at a station and hands its id and name back to the
 * screen that started this one. On start it reads the area, city and station ids from the
 * launching intent and requests the equipment-type list. Choosing a type highlights it and
 * requests that type's equipments, sending the same ids plus the type id. Each response arrives
 * asynchronously in a callback, which passes it through JsonCallbackHandler to a JsonResultParser
 * whose onSuccess turns a JSON array into string maps for an adapter. Choosing an equipment ends
 * the activity with RESULT_OK.
 */
package com.welvitor.app.ui.workform.revision.power;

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
import com.welvitor.app.adapter.workform.revision.power.PowerEquTypeAdapter;
import com.welvitor.app.adapter.workform.revision.power.PowerEquipmentAdapter;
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

public class PowerEquipmentActivity extends BaseActivity {
	private static final String TAG = "PowerEquipmentActivity";
	private static final String mTitleName = "设备信息";
	
	/**
	 * These fields hold the latest parsed rows and are replaced, not mutated, on each request or
	 * response; the click handlers index them by list position, so they must line up with what the
	 * adapters show.
	 */
	List<Map<String, String>> equTypeList = new ArrayList<Map<String,String>>();
	List<Map<String, String>> equipmentList = new ArrayList<Map<String,String>>();
	private ListView listEquTypeView;//设备专业列表
	private ListView listEquipmentView;//设备列表
	private PowerEquTypeAdapter equTypeAdapter;//设备专业列表适配器
	private PowerEquipmentAdapter equipmentAdapter;//设备信息列表适配器
	private Resources res;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private Session session;
	private String areaId;
	private String cityId;
	private String stationId;//从上一页面获得的值
	private String equTypeId;//从列表获得的值
	private String equTypeName;//从列表获得的名称
	
	/**
	 * A new callback is created for every request and overwrites the one stored here.
	 */
	private AjaxCallback<JSONObject> powerEquTypeCallback;
	private AjaxCallback<JSONObject> powerEquipmentCallback;//异步请求返回数据
	private Dialog mPgDialog;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_equipment_layout);
		showSupportActionBar(mTitleName, true, false);

		res = this.getResources();
		session = mAppContext.getSession();
		Intent intent = this.getIntent();
		areaId = intent.getStringExtra("AreaId");
		cityId = intent.getStringExtra("CityId");
		stationId = intent.getStringExtra("StationId");

		initControls();
		initAdapter();
		setListAdapter();
	}
	
	private void initControls(){
		listEquTypeView = (ListView)findViewById(R.id.listViewPowerEquType);
		listEquipmentView = (ListView)findViewById(R.id.listViewPowerEquipment);
		
		// A type click marks the row as the only selection, invalidates the list so it redraws,
		// stores the type id and reloads equipments; equTypeName is not updated here.
		listEquTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {		
				Map<String, String> map = new HashMap<String, String>();
				map = equTypeList.get(position);
				equTypeAdapter.setSelectItem(position);//单选
				equTypeAdapter.notifyDataSetInvalidated();
				equTypeId = map.get("EquTypeId");//设备类型ID
				getEquipmentList();
			}
		});
		
		listEquipmentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// The map keys match those written in parseEquipmentResult; the caller gets this
            	// intent through setResult, and finish closes the screen.
            	Map<String, String> map = new HashMap<String, String>();
        		map = equipmentList.get(position);
        		String stationId = map.get("EquipmentId");//设备ID
    			String stationName = map.get("EquipmentName");//设备名称
            	Intent intent = new Intent(PowerEquipmentActivity.this, PowerManageActivity.class);
            	intent.putExtra("EquipmentId", stationId);
            	intent.putExtra("EquipmentName", stationName);
                setResult(RESULT_OK, intent);  
                finish();
            }
        });

		mCancelBtn=(Button)findViewById(R.id.cancel);
		mConfirmBtn=(Button)findViewById(R.id.confirm);
	}

	/**
	 * Both adapters start on their own empty lists; rows are added later through addFromHeader.
	 */
	private void initAdapter(){
    	List<Map<String, String>> tmpEquTypeList = new ArrayList<Map<String,String>>();
		List<Map<String, String>> tmpEquipmentList= new ArrayList<Map<String,String>>();
		equTypeAdapter = new PowerEquTypeAdapter(this, mAppContext,tmpEquTypeList);
		equipmentAdapter = new PowerEquipmentAdapter(this, mAppContext,tmpEquipmentList);
		
	}

	private void setListAdapter(){
		listEquTypeView.setAdapter(equTypeAdapter);//供选择的列表
		listEquipmentView.setAdapter(equipmentAdapter);
		//初次获取设备专业列表
		getEquTypeList();
		// The request has only been sent at this point, so this adds the fresh empty list created
		// in getEquTypeList; the real rows are added when parseEquTypeResult runs.
		equTypeAdapter.addFromHeader(equTypeList);
	}
	
	/**
	 * 获取设备专业列表
	 */
	private void getEquTypeList() {
		// Reset before sending, so rows from an earlier load do not remain in the field.
		equTypeList = new ArrayList<Map<String, String>>();
		JSONObject json = new JSONObject();
		try {
			// 构建参数
			json.put("userId", session.getStaffInfo().getUsername());
			json.put("areaID", areaId);
			json.put("cityID", cityId);
			json.put("statioID", stationId);
			// Both requests go to the same endpoint and differ by serviceName and, for equipments,
			// the extra equTypeID.
			json.put("serviceName", "getEquType");
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/power/equipment", json);

			// 创建 callback 对象
			powerEquTypeCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {

					parseEquTypeResult(url, json, status);

				}
			};

			Log.e(TAG, "请求参数json:" + json.toString());
			// 使用 aquery 发送异步请求
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/equipment", params, JSONObject.class, powerEquTypeCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}	
	}
	
	/**
	 * 获取设备列表
	 */
	private void getEquipmentList() {
		// Emptying the adapter before sending hides the previous type's equipments while the new
		// request is pending, so they cannot be clicked.
		equipmentList = new ArrayList<Map<String, String>>();
		equipmentAdapter.mList.clear();
		equipmentAdapter.addFromHeader(equipmentList);
		JSONObject json = new JSONObject();
		try {
			// 构建参数
			json.put("userId", session.getStaffInfo().getUsername());
			json.put("areaID", areaId);
			json.put("cityID", cityId);
			// equTypeId was set by the type click just before this call.
			json.put("equTypeID",equTypeId);
			json.put("statioID", stationId);
			json.put("serviceName", "getEquipment");
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/power/equipment", json);

			// 创建 callback 对象
			powerEquipmentCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {

					parseEquipmentResult(url, json, status);

				}
			};

			Log.e(TAG, "请求参数json:" + json.toString());
			// 使用 aquery 发送异步请求
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/equipment", params, JSONObject.class, powerEquipmentCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	
	}
	
	/**
	 * Only onSuccess is overridden; other outcomes are left to JsonResultParser and
	 * JsonCallbackHandler.
	 */
	private void parseEquTypeResult(String url, JSONObject json,
			AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				JSONArray powerAreaArr = json.optJSONArray("equipmentType");
				int len = powerAreaArr == null ? 0 : powerAreaArr.length();
				// A missing or empty "equipmentType" array leaves the adapter unchanged, and
				// equTypeId and equTypeName keep their earlier values.
				if (powerAreaArr == null || len == 0) {
					return;
				}

				equTypeList = new ArrayList<Map<String,String>>(len);
				for (int i = 0; i < len; i++) {
					JSONObject itemObj = powerAreaArr.getJSONObject(i);
					Map<String, String> map_ = new HashMap<String, String>();
					map_.put("EquTypeId", itemObj.optString("equTypeID", ""));
					map_.put("EquTypeName", itemObj.optString("equTypeName", ""));
					equTypeList.add(map_); 
					// For example, types with ids "7" then "9" make "7" the default, but its
					// equipments are not loaded and row 0 is not marked as selected; only a click
					// does that.
					if (i == 0) {// 第一个设备类型定为当前默认
						equTypeId = itemObj.optString("equTypeID","");
						equTypeName = itemObj.optString("equTypeName","");
					}
				}

				// Unlike the equipment response, the adapter list is not cleared first; the type
				// list is requested only once, from setListAdapter.
				equTypeAdapter.addFromHeader(equTypeList);

			}
		};
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, parser);
	}
	
	private void parseEquipmentResult(String url, JSONObject json,
			AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());

				JSONArray powerAreaArr = json.optJSONArray("equipments");
				int len = powerAreaArr == null ? 0 : powerAreaArr.length();
				// A missing or empty "equipments" array returns here, so the adapter stays
				// empty as it was cleared when the request was sent.
				if (powerAreaArr == null || len == 0) {
					return;
				}

				// The list is sized to the array length; a missing equipmentID or equipmentName
				// becomes an empty string.
				equipmentList = new ArrayList<Map<String,String>>(len);
				for (int i = 0; i < len; i++) {
					JSONObject itemObj = powerAreaArr.getJSONObject(i);
					Map<String, String> map_ = new HashMap<String, String>();
					map_.put("EquipmentId", itemObj.optString("equipmentID", ""));
					map_.put("EquipmentName", itemObj.optString("equipmentName", ""));
					equipmentList.add(map_); 
				}
				// Clearing again matters when two type clicks are close together: each response
				// clears and refills the adapter, so whichever arrives last decides the rows
				// shown.
				equipmentAdapter.mList.clear();
				equipmentAdapter.addFromHeader(equipmentList);

			}
		};
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, parser);
	}
	
}
