/*
 * Shows the current signal readings of one piece of equipment, chosen through a station picker,
 * then an equipment picker, or with a single QR scan. Each picker returns its IDs and names
 * through onActivityResult under its own request code, and they are kept in fields that every
 * later request reads. The query and alarm buttons need both text fields filled; they post a JSON
 * payload with AQuery behind a progress dialog. Responses go through parseSubmitResult, which
 * turns the returned signal array into the rows that PowerListAdapter shows.
 */
package com.welvitor.app.ui.workform.revision.power;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.adapter.workform.revision.power.PowerListAdapter;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备实时状态
 *  
 */
public class PowerManageActivity extends BaseActivity {
	
	/** 标签 */ 
	private static final String TAG = "PowerManageActivity";

	/** 标题名 */
	private static final String mTitleName = "设备实时状态";
	
	/** session */
	private Session session;
	
	/** 资源 */
	private Resources res;
	
	/** 局站搜索框*/
	private EditText station_et;
	
	/** 局站搜索按钮*/
	private Button mSelStationBtn;
	
	/** 设备搜索框*/
	private EditText equipment_et;
	
	/** 设备搜索按钮*/
	private Button mSelEquipmentBtn;
	
	/** 告警展示 */
	private Button mShortcutBtn;
	
	/** 告警参数列表 */
	private Button mShortcutListBtn;
	
	/** 二维码扫描按钮 */
	private Button mScanBtn;

	/** 确认按钮*/
	private Button mConfirmBtn;
	
	/** 结果集列表的包装 */
	private LinearLayout search_result_pn;
	
	/** 列表 */
	private ListView listView;
	
	/** 适配器 */
	private PowerListAdapter adapter;
	
	/** 区域ID*/
	private String areaId;
	
	/** 地市ID*/
	private String cityId;
	
	/** 局站ID*/
	private String stationId;
	
	/** 局站名称*/
	private String stationName;
	
	/** 设备ID*/
	private String equipmentId;
	
	/** 设备名称*/
	private String equipmentName;
	
	/** 更新数据集 */
	private AjaxCallback<JSONObject> powerListCallback;
	
	/** 告警展示 */
	private AjaxCallback<JSONObject> powerShortcutCallback;
	
	/** 告警参数列表 */
	private AjaxCallback<JSONObject> powerShortcutListCallback;
	
	/**
	 * Progress dialog of the most recent request; each response callback dismisses whichever
	 * dialog this field holds when the response arrives.
	 */
	private Dialog mPgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_qry_layout);
		
		// 标题
		showSupportActionBar(mTitleName,true,false);

		// Resources and session are read before initControls because the click handlers use them,
		// res for dialog text and session for the userId.
		res = getResources();
		session = mAppContext.getSession();
		//控件初始化
		initControls();
		// The adapter must exist before setListAdapter runs, otherwise the list view would be
		// given a null adapter.
		initAdapter();
		
		//设置当前列表适配器
		setListAdapter();
	}

	private void initControls() {
		
		search_result_pn = (LinearLayout) findViewById(R.id.search_result_pn);

		station_et=(EditText) findViewById(R.id.station_et);
		equipment_et=(EditText) findViewById(R.id.equipment_et);

		mSelStationBtn = (Button) findViewById(R.id.selectStation);
		mSelEquipmentBtn = (Button) findViewById(R.id.selectEquipment);
		mShortcutBtn = (Button) findViewById(R.id.abnormalCondition);
		mShortcutListBtn = (Button) findViewById(R.id.shortcutList);
		mScanBtn = (Button) findViewById(R.id.scan);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		listView = (ListView) findViewById(R.id.listViewPower);
		// Request codes 1001 (station), 1002 (equipment) and 1003 (scan) are matched again in
		// onActivityResult to decide which fields to fill.
		mSelStationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开局站选择列表
				Intent intent =new Intent(PowerManageActivity.this,PowerStationActivity.class);
				startActivityForResult(intent, 1001);
				
			}
		});
		
		// The station check uses equals(""), so unlike the isBlank checks used by the other
		// buttons, a station text made only of spaces lets the equipment picker open.
		mSelEquipmentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开设备选择列表
				Intent intent =new Intent(PowerManageActivity.this,PowerEquipmentActivity.class);
				//如果未选择局站提示
				if(station_et.getText().toString().equals("")){
					new DialogFactory().createAlertDialog(PowerManageActivity.this, "提示","请先选择局站", "确定").show();;
				}else{
					//传递数据
					intent.putExtra("AreaId", areaId);
					// The picker gets the area, city and station IDs stored by the station result
					// (1001) or by a scan (1003), so it can list only that station's equipment.
					intent.putExtra("CityId", cityId);
					intent.putExtra("StationId", stationId);
					//显示设备列表页面
					startActivityForResult(intent, 1002);
				}
				
				
			}
		});
		
		mShortcutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both names must be non-blank; they are only set together with the matching IDs
				// in onActivityResult, so a non-blank name implies the IDs were filled from the
				// same result.
				if(StringUtils.isBlank(station_et.getText()) || StringUtils.isBlank(equipment_et.getText())) {
					UIHelper.toastMessage(PowerManageActivity.this,R.string.search_value_null);
				} else {
					doShortcut();
				}
			}
		});
		mShortcutListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 告警参数列表 of the chosen equipment (the server refuses it when none is chosen)
				doShortcutList();
			}
		});
		
		// Code 1003 returns the decoded text under the "result" extra, which onActivityResult
		// splits into the full selection.
		mScanBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(PowerManageActivity.this,CaptureActivity.class);
				startActivityForResult(intent, 1003);
			}
		
		});
		
		//查询按钮
		mConfirmBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Same guard as the alarm button, so a query is never sent without a station and
				// equipment name.
				if(StringUtils.isBlank(station_et.getText()) || StringUtils.isBlank(equipment_et.getText())) {
					UIHelper.toastMessage(PowerManageActivity.this,R.string.search_value_null);
				} else {
					doSubmit();
				}
				
			}
		});
		
	}

	/**
	 * 默认列表的适配器列表
	 */
	private void initAdapter(){
		// The adapter starts with an empty row list; rows are added later by inputListData.
		List<Map<String, String>> tmpList=new ArrayList<Map<String, String>>();
		adapter=new PowerListAdapter(this, mAppContext, tmpList); 
	}
	
	/**
	 * 设置列表适配器
	 */
	private void setListAdapter(){
		listView.setAdapter(adapter);
	}
	
	/**
	 * Builds 30 sample rows in the adapter's row format, with SignalValue drawn from 1 to 99
	 * because nextInt(99) yields 0 to 98.
	 */
	private List getList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();  
		for(int i=0; i<30; i++) {  
            Map<String, String> map_ = new HashMap<String, String>();  
            map_.put("SignalName", "1#输入电压"+i);  
            map_.put("Unit", "V");  
            map_.put("SignalValue", String.valueOf(new Random().nextInt(99)+1));  
            map_.put("Remark", "正常"+i);  
            map_.put("AreaId", "100");
            map_.put("CityId", "200");
            map_.put("StationId", "300");
            list.add(map_);  
        } 
		return list;
	}
	
	/**
	 * 填充列表
	 * @param list
	 */
	private void inputListData(List<Map<String, String>> list){
		//添加Item 到列表中
		adapter.addFromHeader(list);
	}
	
	/**
	 * 创建进度框，取消时中止列表请求
	 */
	private Dialog createPgDialog() {
		// The no-argument variant aborts only the list request held in powerListCallback when the
		// user cancels, instead of cancelling through aQuery.
		Dialog pd = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));

		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				powerListCallback.abort();
				dialog.dismiss();
			}
		});
		return pd;
	}
	
	/**
	 * 重置列表数据
	 */
	private void initDataList(){
		// Replaces the adapter with a new empty one instead of clearing the old list, so the list
		// view stops showing rows from the previous adapter.
		List<Map<String, String>> tmpList=new ArrayList<Map<String, String>>();
		adapter=new PowerListAdapter(this, mAppContext, tmpList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		Log.e(TAG,"requestCode="+requestCode);
		
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are cancelled or not OK are ignored, and the earlier selection stays as it
		// was.
		if(resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			
			// Choosing a new station keeps the old equipmentId and equipmentName; only a later
			// 1002 result or a scan replaces them.
			if(1001 == requestCode){
				
				areaId = bundle.getString("AreaId");
				cityId = bundle.getString("CityId");
				stationId = bundle.getString("StationId");
				stationName = bundle.getString("StationName");
				
				station_et.setText(stationName);
			}else if(1002 == requestCode){
				equipmentId = bundle.getString("EquipmentId");
				equipmentName = bundle.getString("EquipmentName");
				
				equipment_et.setText(equipmentName);
				
			}else if(1003 == requestCode){
				
				String result = bundle.getString("result");
                Log.i(TAG, "code===" + result);
                
                // The text is parsed only if a comma appears after its first character; otherwise
                // the scan is ignored without any message.
                if(result.indexOf(",")>0){
                	// 扫描结果为逗号分隔的 key='value' 串
                	String [] results = result.replaceAll("'", "").split(",");
                	// For example "a='10',c='20',s='30',n='Hall',e='40',m='UPS'" loses its quotes
                	// and splits into six "key=value" parts; segments are read by position, not by
                	// key, so areaId becomes "10" and equipmentName "UPS".
                	if(!isScanPartsValid(results)){
                		return;
                	}
                	
                	// Only the text between the first and second '=' of each part is kept, so the
                	// value itself must not contain '='.
                	areaId = results[0].split("=")[1];
                	cityId = results[1].split("=")[1];
    				stationId = results[2].split("=")[1];
    				stationName = results[3].split("=")[1];
    				equipmentId = results[4].split("=")[1];
    				equipmentName = results[5].split("=")[1];
    				
    				station_et.setText(stationName);
    				equipment_et.setText(equipmentName);
    				
    				// A scan fills both station and equipment, so the query starts at once without
    				// pressing the confirm button.
    				doSubmit();//根据设备附加查询
                }
			}
		}
	}
	
	/**
	 * 扫描结果至少六段且每段含 key=value
	 */
	private static boolean isScanPartsValid(String[] results) {
		// Extra segments after the sixth are allowed and ignored; fewer than six makes the caller
		// drop the scan.
		if(results.length < 6) {
			return false;
		}
		for(int i=0; i<6; i++) {
			// A part like "a" or "a=" splits into fewer than two pieces, and indexing [1] on it
			// would throw, so the part is rejected.
			if(results[i].split("=").length < 2) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 告警展示
	 */
	private void doShortcut() {

		// The payload matches doSubmit and doShortcutList except for serviceName; cityId is stored
		// but not sent in it.
		JSONObject json = new JSONObject();

		try {
			json.put("userId", session.getStaffInfo().getUsername());
			json.put("areaID", areaId);
			json.put("statioID", stationId);
			json.put("equipmentID", equipmentId);
			json.put("equipmentName", equipmentName);
			json.put("serviceName", "shortCut");

			Log.e(TAG, "请求参数json:" + json.toString());

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/power/shortcut", json);
			// The resource argument goes to createPgDialog(int), whose cancel listener cancels
			// through aQuery rather than a single callback.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			// The callback is kept in a field, and it dismisses mPgDialog before parsing so the
			// dialog closes even when parsing fails.
			powerShortcutCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseShortcutResult(url, json, status);
				}
			};

			Log.e(TAG, "请求参数json:" + json.toString());

			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/shortcut", params, JSONObject.class, powerShortcutCallback);

		} catch (JSONException e) {
			// JSONException comes from json.put; any other exception thrown while building or
			// sending the request shows a generic error instead.
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	/**
	 * 告警参数设置
	 */
	private void doShortcutList() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("userId", session.getStaffInfo().getUsername());
			
			json.put("areaID", areaId);
			json.put("statioID", stationId);
			json.put("equipmentID", equipmentId);
			json.put("equipmentName", equipmentName);
			// Uses the same endpoint and parser as doShortcut; only serviceName tells the server
			// which data to return.
			json.put("serviceName", "shortCutList");
			
			Log.e(TAG, "请求参数json:" + json.toString());

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/power/shortcut", json);

			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			powerShortcutListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseShortcutResult(url, json, status);
				}
			};

			Log.e(TAG, "请求参数json:" + json.toString());

			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/shortcut", params, JSONObject.class,
					powerShortcutListCallback);
			
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	/**
	 * 提交请求
	 */
	private void doSubmit() {

		JSONObject json = new JSONObject();

		try {
			
			json.put("userId", session.getStaffInfo().getUsername());
			
			json.put("areaID", areaId);
			json.put("statioID", stationId);
			json.put("equipmentID", equipmentId);
			json.put("equipmentName", equipmentName);
			// Goes to the list endpoint, while both alarm requests go to the shortcut endpoint.
			json.put("serviceName", "getStation");
			
			Log.e(TAG, "请求参数json:" + json.toString());

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/power/list", json);

			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			powerListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					// The response is parsed on the callback thread AQuery uses, and it replaces
					// the current rows.
					parseSubmitResult(url, json, status);
				}
			};

			Log.e(TAG, "请求参数json:" + json.toString());

			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/power/list", params, JSONObject.class,
					powerListCallback);
			
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,	R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,	R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * create progress dialog
	 */
	private Dialog createPgDialog(int resId) {
		// The text always comes from loading_and_wait; resId does not change it.
		Dialog pd = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));

		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog cancels AQuery's pending requests and then closes the
				// dialog itself.
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return pd;
	}
	
	/**
	 * 告警展示返回消息结果集解析
	 */
	private void parseShortcutResult(String url, JSONObject json, AjaxStatus status) {

		// Alarm and alarm-parameter responses share this parser; it empties the list and then
		// passes the same response on to the normal row building.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				
				Log.e(TAG, ""+json.toString());
				
				JSONObject ob = json.optJSONObject("equipmentInfo");
				JSONArray signalArr = ob.optJSONArray("signalinfos");
				// the alarms (or alarm parameters) replace the list, also when there are none
				adapter.mList.clear();
				adapter.notifyDataSetChanged();
				// The json passed here is onSuccess's own parameter, so parseSubmitResult builds
				// rows from the same response through a second handler.
				parseSubmitResult(url, json, status);
			}
			
		};

		// The raw response and AjaxStatus go to JsonCallbackHandler together with the parser whose
		// onSuccess holds the row logic.
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
	
	/**
	 * 提交返回消息结果集解析
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {

		// Rows are built from equipmentInfo.signalinfos and keyed the way PowerListAdapter reads
		// them.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				
				Log.e(TAG, ""+json.toString());
				
				//equipmentInfo信息
				JSONArray signalArr = json.optJSONObject("equipmentInfo").optJSONArray("signalinfos");
				// A null or empty signal array clears rows from the previous query and returns.
				if(null==signalArr||signalArr.length()==0){
					adapter.mList.clear();
					adapter.notifyDataSetChanged();
					return;
				}
				// The list is sized to the array length because each signal becomes exactly one
				// row.
				int len=signalArr.length();
				//成功
				List<Map<String,String>> list=new ArrayList<Map<String,String>>(len);				
				for(int i=0; i<len; i++){
					JSONObject itemObj=signalArr.getJSONObject(i);
					Map<String, String> map_=new HashMap<String, String>();
					// A missing field becomes "", so {"signalName":"U1","value":"220"} gives the
					// row SignalName "U1", Unit "", SignalValue "220", Remark "".
					map_.put("SignalName", itemObj.optString("signalName", ""));//信号名称
					map_.put("Unit", itemObj.optString("unit", ""));//单位
					map_.put("SignalValue", itemObj.optString("value", ""));//信号值
					map_.put("Remark", itemObj.optString("remark", ""));//备注
					// The row IDs come from the current selection fields, not from the response,
					// so every row in one result carries the same area, city, station and
					// equipment.
					map_.put("AreaId", areaId);//区域ID
		            map_.put("CityId", cityId);//地市ID
		            map_.put("StationId", stationId);//局站ID
		            map_.put("EquipmentId", equipmentId);//设备ID
		            list.add(map_);
				}
				// The old rows are cleared before the new ones are added, so a query replaces the
				// list rather than adding to it.
				adapter.mList.clear();
				inputListData(list);
				return;
			}
		};

		// Both parse methods end the same way: the response and this parser are handed to a new
		// JsonCallbackHandler.
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

}
