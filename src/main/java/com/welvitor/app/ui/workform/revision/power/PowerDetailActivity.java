/*
 * Shows the basic details of one piece of equipment. onCreate reads four ids from the launching
 * intent, looks up the text views and sends one request built from those ids and the signed-in
 * user's username. On success, each field of the reply's equipmentInfo object is written into its
 * matching text view, with an empty string for any missing key. If building or sending the request
 * throws, an alert is shown instead of sending the request.
 */
package com.welvitor.app.ui.workform.revision.power;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息界面
 */
public class PowerDetailActivity extends BaseActivity{

	private static final String TAG = "PowerDetailActivity";
	
	private static final String mTitleName = "基本信息"; 
	/**
	 * Taken from the application context in onCreate; getPowerDetail reads the username from it.
	 */
	private Session session;
	/**
	 * A new callback is created for each call to getPowerDetail; it only hands the reply on to
	 * parsePowerDetailResult.
	 */
	private AjaxCallback<JSONObject> powerDetailCallback;
	private Dialog mPgDialog;
	private Resources res;
	/**
	 * Filled from the AreaId intent extra and null if that extra is absent. Putting a null value
	 * into a JSONObject adds no key, so an absent extra is simply left out of the request.
	 */
	private String areaId;//地区编码
	private String cityId;//分公司编码
	private String stationId;//机站编码
	private String equipmentId;//设备编码
	private TextView zoneName_tv;//地区名称
	private TextView subZoneName_tv;//分公司名称
	private TextView stationName_tv;//机站名称
	private TextView stationGrade_tv;//机站等级
	private TextView stationType_tv;//机站性质
	private TextView buildingName_tv;//所属建筑物
	private TextView stationAddress_tv;//机站地址
	private TextView sysType_tv;//系统大类
	private TextView equipmentType_tv;//设备类型
	private TextView sysName_tv;//系统名称
	private TextView equipmentName_tv;//设备名称
	private TextView serviceObject_tv;//服务对象
	private TextView roomPosition_tv;//设备房位置
	private TextView roomName_tv;//所属机房
	private TextView equipmentBrand_tv;//设备品牌
	private TextView factory_tv;//生产厂家
	private TextView model_tv;//型号
	private TextView capacity_tv;//容量
	private TextView num_tv;//数量
	private TextView inputDate_tv;//投入使用日期
	private TextView mainComp_tv;//主要部件
	private TextView responsible_tv;//责任人
	private TextView record_tv;//故障情况维护记录
	private TextView remark_tv;//备注
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_detail);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		// The session must be read before getPowerDetail runs, because the request body needs the
		// username.
		session = mAppContext.getSession();
		Intent intent = getIntent();
		areaId = intent.getStringExtra("AreaId");
		cityId = intent.getStringExtra("CityId");
		stationId = intent.getStringExtra("StationId");
		equipmentId = intent.getStringExtra("EquipmentId");
		// Views are looked up before the request is sent, so they exist when the reply fills them.
		initControls();
		getPowerDetail();
	}
	
	/**
	 * Each id must exist in the power_detail layout; otherwise findViewById returns null and the
	 * matching setText call on success fails.
	 */
	private void initControls(){
		zoneName_tv = (TextView) findViewById(R.id.zone_name_tv);
		subZoneName_tv = (TextView) findViewById(R.id.sub_zone_name_tv);
		stationName_tv = (TextView) findViewById(R.id.station_name_tv);
		stationGrade_tv = (TextView) findViewById(R.id.station_grade_tv);
		stationType_tv = (TextView) findViewById(R.id.station_type_tv);
		buildingName_tv = (TextView) findViewById(R.id.building_name_tv);
		stationAddress_tv = (TextView) findViewById(R.id.station_address_tv);
		sysType_tv = (TextView) findViewById(R.id.sys_type_tv);
		equipmentType_tv = (TextView) findViewById(R.id.equipment_type_tv);
		sysName_tv = (TextView) findViewById(R.id.sys_name_tv);
		equipmentName_tv = (TextView) findViewById(R.id.equipment_name_tv);
		serviceObject_tv = (TextView) findViewById(R.id.service_object_tv);
		roomPosition_tv = (TextView) findViewById(R.id.room_position_tv);
		roomName_tv = (TextView) findViewById(R.id.room_name_tv);
		equipmentBrand_tv = (TextView) findViewById(R.id.equipment_brand_tv);
		factory_tv = (TextView) findViewById(R.id.factory_tv);
		model_tv = (TextView) findViewById(R.id.model_tv);
		capacity_tv = (TextView) findViewById(R.id.capacity_tv);
		num_tv = (TextView) findViewById(R.id.num_tv);
		inputDate_tv = (TextView) findViewById(R.id.input_date_tv);
		mainComp_tv = (TextView) findViewById(R.id.main_comp_tv);
		responsible_tv = (TextView) findViewById(R.id.responsible_tv);
		record_tv = (TextView) findViewById(R.id.record_tv);
		remark_tv = (TextView) findViewById(R.id.remark_tv);
	}
	
	/**
	 * 获取基本信息详情
	 */
	private void getPowerDetail(){
		JSONObject json = new JSONObject();
		try {
			// The userId field is filled with the staff member's username, not a numeric staff id.
			json.put("userId", session.getStaffInfo().getUsername());//员工编码
			json.put("areaID", areaId);//地区编码
			json.put("cityID", cityId);//分公司编码
			json.put("statioID", stationId);//机站编码
			json.put("equipmentID", equipmentId);//设备编码
			// The operation name travels in the body as well as being implied by the endpoint
			// path.
			json.put("serviceName","getPowerDetail");//接口名称
			Log.e(TAG, "请求参数json:" + json.toString());
			// buildJSONParam wraps the JSON body into the parameter map that aQuery posts to the
			// endpoint.
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/power/detail", json);
			powerDetailCallback = new JsonAjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					parsePowerDetailResult(url, json, status);
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/detail", params, JSONObject.class, powerDetailCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(PowerDetailActivity.this, R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex){
			AlertUtils.showAlert(PowerDetailActivity.this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	/**
	 * 解析基本信息
	 */
	private void parsePowerDetailResult(String url, JSONObject json, AjaxStatus status) {		
		// Only onSuccess is overridden, so failure codes and exceptions are handled by the base
		// parser's default behaviour.
		JsonResultParser parser = new JsonResultParser(PowerDetailActivity.this){
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, json.toString() + "");
				JSONObject powerDetail = json.optJSONObject("equipmentInfo");
				// optString with a default of "" blanks a view whose key is missing, and
				// non-string values are shown in their string form.
				zoneName_tv.setText(powerDetail.optString("zoneName", ""));
				subZoneName_tv.setText(powerDetail.optString("subZoneName", ""));
				stationName_tv.setText(powerDetail.optString("stationName", ""));
				stationGrade_tv.setText(powerDetail.optString("stationGrade", ""));
				stationType_tv.setText(powerDetail.optString("stationType", ""));
				buildingName_tv.setText(powerDetail.optString("buildingName", ""));
				// The key read here is stationAddess, so a reply that uses any other spelling
				// leaves the address blank.
				stationAddress_tv.setText(powerDetail.optString("stationAddess", ""));
				// JSON keys are case-sensitive; the system fields use the upper-case SYSType and
				// SYSName keys.
				sysType_tv.setText(powerDetail.optString("SYSType", ""));
				equipmentType_tv.setText(powerDetail.optString("equipmentType", ""));
				sysName_tv.setText(powerDetail.optString("SYSName", ""));
				equipmentName_tv.setText(powerDetail.optString("equipmentName", ""));
				serviceObject_tv.setText(powerDetail.optString("serviceObject", ""));
				roomPosition_tv.setText(powerDetail.optString("roomPosition", ""));
				roomName_tv.setText(powerDetail.optString("roomName", ""));
				equipmentBrand_tv.setText(powerDetail.optString("equipmentBrand", ""));
				factory_tv.setText(powerDetail.optString("factory", ""));
				model_tv.setText(powerDetail.optString("model", ""));
				capacity_tv.setText(powerDetail.optString("capacity", ""));
				num_tv.setText(powerDetail.optString("num", ""));
				inputDate_tv.setText(powerDetail.optString("inputDate", ""));
				mainComp_tv.setText(powerDetail.optString("mainComp", ""));
				responsible_tv.setText(powerDetail.optString("responsible", ""));
				record_tv.setText(powerDetail.optString("record", ""));
				remark_tv.setText(powerDetail.optString("remark", ""));
			}
		};
		// The handler looks at the Ajax status and the reply, then calls the parser's success,
		// failure or exception path.
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}
}
