/*
 * Shows one fault work order's details in a list and offers a bottom action bar for handling it.
 * onCreate reads the order identifiers from the launching Intent and queries base info. The
 * overridden getRequestContent and getRequestData supply the URL and the JSON "params" body for
 * each query, and parseResponse picks a branch by request id to fill dataList or execuList. It
 * then binds a fresh DetailAdapter to the one shared ListView. The action bar's labels depend on
 * orderState and level from the base-info response, so the bar is rebuilt after each successful
 * parse. Its buttons open the handling screens, whose results either finish this screen with
 * "fresh"=yes or reload the details.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;
import com.welvitor.manager.ui.eomsfault.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 故障工单办理---故障工单详细页面
 * 
 * 
 */
public class EomsFaultDealWithDetailActivity extends ManagerActivity{
	/**
	 * Holds at most one bean after a successful base-info parse. Its keyMap maps consecutive
	 * Integer positions 0, 1, 2… to display strings, one list row per entry.
	 */
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList<EomsListCommonDataBean>();  
	/**
	 * Filled the same way as dataList, but from every execution record flattened into one bean.
	 */
	private ArrayList<EomsListCommonDataBean> execuList = new ArrayList<EomsListCommonDataBean>(); // 执行信息  
  
	/**
	 * Request ids are the switch labels in parseResponse, so SEARCH_TYPE_MAIN,
	 * qry_execution_info_type and QRY_FAULT_RECORVE_TYPE must stay distinct.
	 */
	private static final int SEARCH_TYPE_MAIN = 1; //查询基本信息
	private static final int qry_execution_info_type = 3 ;// 查询详细信息
	/**
	 * Service names are both the keys getData compares against and the "function" value sent in
	 * the request body.
	 */
	private static String QRY_FAULT_BASE_INFO ="queryMobileFualtBaseInfoForEBiz";  // 查询故障单详情
	private static String QRY_FAULT_RECORVE ="qryFaultIsRecovery"; //故障是否已经恢复
	private static String QRY_EXECUTION_INFO = "qryWorkInfoForEBiz"; // 查询执行信息
	 private DataSource mDataSource = DataSource.getInstance(); 
	 private ListView listView= null;
	 private int ID = 0 ;
	 private int  last = 0 ;
	private DetailAdapter adapter = null;
	private DetailAdapter execAdapter = null;
	private TextView tv_detail = null ;
	private TextView tv_execut = null ;
	private RelativeLayout rl_main = null ;
	 BottomMenuGridListView detail_menuGrid ;
	private String faultOrderId;//故障单ID
	/**
	 * Written by the menu click handler with the previously selected tab index.
	 */
	private int lastClickPosition;
	private String title;
	private GridView gvDetailTopBar;
	/**
	 * The length of this array, six, sets the menu column count. It must match each six-entry
	 * label array, and switchActivity relies on the index order.
	 */
	private int[] topbar_image_array =
	{
			R.drawable.back_image,
	        R.drawable.cypz_image,
	        R.drawable.cypz_image,
	        R.drawable.cypz_image,
	        R.drawable.cypz_image,
	        R.drawable.cypz_image,
	};
	/**
	 * The three label sets differ only at index 4: 挂起 in the normal case, 申挂 when level is 立即管控,
	 * and 解挂 when the order state is "3".
	 */
	private String[] topbar_name_array = { "返回", "反馈", "转派","增派","挂起","回单" };
	private String[] topbar_name_array_sg = { "返回", "反馈", "转派","增派","申挂","回单" };
	private String[] topbar_name_array1 = { "返回", "反馈", "转派","增派","解挂","回单" };
	private int tabId= 0;
	 private static final int QRY_FAULT_RECORVE_TYPE = 13; //故障是否已经恢复type
	
	 private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	 private String eomsWorkOrderId = "";
	 private String flow = "";
	 private String tacheCode = "";//环节编码
	 private String faultPhaseCode = "";//相位编码
	 private String faultorderCode= "";
	 private String faultOrderState = "";//工单状态，3代表暂停
	 private String faultOrderKindId="";//故障kindid
	private String faultSourceCode = "";//故障来源代码
	private String version = "";//工单版本号
	/**
	 * Filled from the base-info response and compared with "立即管控" both when building the menu and
	 * in switchActivity.
	 */
	private String level = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState) ;
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		 setContentView(R.layout.eoms_fault_order_detail) ;
		 faultOrderId = getIntent().getStringExtra("faultOrderId"); //故障单ID
		 tacheCode = getIntent().getStringExtra("tacheCode");
		 faultPhaseCode = getIntent().getStringExtra("faultPhaseCode");
		 faultorderCode = getIntent().getStringExtra("faultorderCode");
		 faultOrderState = getIntent().getStringExtra("faultOrderState");
		 Log.e(".....", mDataSource.getStaffId()+"---"+mDataSource.getStaffName()+DataSource.getOrgPathName());
		 // The query only fills fields once its response is parsed. Until then level still holds
		 // "", so the check below picks the normal label set unless the response has already
		 // arrived. The parse later rebuilds the bar from the returned state and level.
		 qryEomsFaultDetail();//故障单详情查询
		 //暂停恢复需要用到的
		 if("3".equals(faultOrderState)){
			 detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array1, 0, 0);
		 }else{
			 if("立即管控".equals(level)){
				 detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array_sg, 0, 0);
			 }else{
				 detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0, 0);
			 }
		}
		 gvDetailTopBar = (GridView)findViewById(R.id.sub_detail_layout_gv_bar);
		 // Six columns, one per image, put all menu cells in a single row.
		 gvDetailTopBar.setNumColumns(topbar_image_array.length);
			gvDetailTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvDetailTopBar.setGravity(Gravity.CENTER);
			gvDetailTopBar.setVerticalSpacing(0);
			gvDetailTopBar.setHorizontalSpacing(1);
			gvDetailTopBar.setAdapter(detail_menuGrid);
			// Must follow the assignment of gvDetailTopBar above, since the listener is attached
			// to that view.
			setListener();
			listView = (ListView) findViewById(R.id.sub_detail_eoms_list) ;
			HideSoftInput() ;
			initForm();
	}
	
	/**
	 * Wires the two tab headers to this activity's onClick and keeps the container whose
	 * background shows which tab is selected.
	 */
	private void initForm() {
		
		tv_detail = (TextView)findViewById(R.id.sub_detail_baseinfo) ;
		tv_detail.setOnClickListener(this);
		tv_execut = (TextView)findViewById(R.id.sub_detail_info) ;
		tv_execut.setOnClickListener(this);
		rl_main = (RelativeLayout)findViewById(R.id.sub_detail_layout1);
	}

	@Override
	public void onClick(View v) {
		// Each tab swaps the container background to mark itself selected and re-queries its data.
		// Both results are shown in the same listView, replacing its adapter.
		switch (v.getId()) {
		
		case R.id.sub_detail_baseinfo:
			rl_main.setBackgroundResource(R.drawable.content_bg_hdpi);
			qryEomsFaultDetail();
			break;
			
		case R.id.sub_detail_info :
			rl_main.setBackgroundResource(R.drawable.content_bg_hdpi_right);
			qryExecutionInfo();
		
		break;

		default:
			break;
		}
		
	}
	

	/**
	 * resultCode -1 is Activity.RESULT_OK. Codes 123 (receipt), 1180 (reassign) and 1181 (extra
	 * assign) finish this screen when the child returns result "yes". Codes 1116 (unpause) and
	 * 1117 (pause) only reload the details when the child returns refresh "yes". Under RESULT_OK
	 * the code reads extras from data without a null check.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HideSoftInput();
		removeDialog(2);
		if(-1 == resultCode){
			//回单返回的页面
			if(123 == requestCode){
				String result = data.getExtras().getString("result");
				if("yes".equals(result)){
					// Reuses the launching Intent as the result, so the caller gets back its own
					// extras plus fresh=yes.
					Intent toList = getIntent();
					toList.putExtra("fresh", "yes");
					setResult(Activity.RESULT_OK, toList);
					finish();
				}
			//转派返回的页面
			}else if(1180 == requestCode){
				String result = data.getExtras().getString("result");
				if("yes".equals(result)){
					Intent toList = getIntent();
					toList.putExtra("fresh", "yes");
					setResult(Activity.RESULT_OK, toList);
					finish();
				}
			//增派返回的页面
			}else if(1181 == requestCode){
				String result = data.getExtras().getString("result");
				if("yes".equals(result)){
					Intent toList = getIntent();
					toList.putExtra("fresh", "yes");
					setResult(Activity.RESULT_OK, toList);
					finish();
				}
			//解挂返回的页面
			}else if(1116 == requestCode){
				String fresh = data.getExtras().getString("refresh");
				if("yes".equals(fresh)){
					qryEomsFaultDetail();
				}
			//挂单返回的页面
			}else if(1117 == requestCode){
				String fresh = data.getExtras().getString("refresh");
				if("yes".equals(fresh)){
					qryEomsFaultDetail();
				}
			}
		}
	}
	/** 查询工单详细信息 */
	private void qryEomsFaultDetail() {
		// The request id chooses the parse branch in parseResponse, and the service name chooses
		// the body built in getData.
		showProgress(null, "查询中，请稍候...", null, null, false);    
		sendRequest(this, SEARCH_TYPE_MAIN, 0, QRY_FAULT_BASE_INFO);
	}
	
	//查询执行信息
	private void qryExecutionInfo(){
		showProgress(null, "查询中，请稍候...", null, null, false);    
		sendRequest(this, qry_execution_info_type, 0, QRY_EXECUTION_INFO);
	}
	//故障是否已经恢复
	private void qryFaultIsRecover(){
		showProgress(null, "查询中，请稍候...", null, null, false);    
		sendRequest(this, QRY_FAULT_RECORVE_TYPE, 0, QRY_FAULT_RECORVE);
	}

	@Override
	public String getRequestContent(int reqId) {
		DataSource.getInstance();  
		String sysAddress = String.valueOf(DataSource.getSysAdress()) ;
		// Every request goes to the same endpoint; the service is selected only by the "function"
		// field in the body.
		String url =  sysAddress +"/MOBILE_YYW/rest/mobileService/andrmob" ; 
		return url ;
	}

	@Override
	public Map getRequestData(int reqId, String ServiceID) {
		return getData(ServiceID) ;
	}

	/**
	 * Returns null for an unknown service name or when JSON building fails. For base info the body
	 * is
	 * {"function":"queryMobileFualtBaseInfoForEBiz","actionName":"EOMS_FAULT_ORDER_MOBILE_MANA","faultOrderId":…},
	 * stored under the single key "params".
	 */
	public Map getData(String ServiceID) {
		Map map = null;
		if (QRY_FAULT_BASE_INFO.equals(ServiceID)) {// 故障单详情查询
										
			JSONObject jsonData = new JSONObject();
			map = new HashMap();
			try {
				jsonData.put("function",QRY_FAULT_BASE_INFO);
				jsonData.put("actionName",SERVICE_NAME);
				jsonData.put("faultOrderId",faultOrderId);
				
				map.put("params", jsonData.toString());
				Log.e("DDDDDDD", map.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}
		else if (QRY_FAULT_RECORVE.equals(ServiceID)) {// 故障是否已经恢复查询
				try {
					JSONObject jsonData = new JSONObject();
					map = new HashMap();
					
					jsonData.put("actionName",SERVICE_NAME);
					jsonData.put("function",QRY_FAULT_RECORVE);
					jsonData.put("faultOrderId",faultOrderId);
					// The recovery check is the only request that also sends the current staff id.
					jsonData.put("staffId",DataSource.getInstance().getStaffId());
					map.put("params", jsonData.toString());

				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			
		}
		
		
		else if (QRY_EXECUTION_INFO.equals(ServiceID)) {// 查询执行信息
			JSONObject jsonData = new JSONObject();
			map = new HashMap();
			try {	
				jsonData.put("function",QRY_EXECUTION_INFO);
				jsonData.put("actionName",SERVICE_NAME);
				jsonData.put("faultOrderId",faultOrderId);
				map.put("params", jsonData.toString());
				} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}
		return map;
	}

	@SuppressWarnings("unused")
	@Override
	public boolean parseResponse(int reqId, String rspJson) {
		// Always returns true, whatever the branch outcome. Each branch clears dialog id 2 at
		// several points, and the final call after the switch covers paths that end in an
		// exception.
		switch (reqId) {
		 case SEARCH_TYPE_MAIN:  //主单查询
			 	removeDialog(2);
			 	parseFaultOrderDetailJson(rspJson);
			 	// 查询失败且没有已加载的数据时不刷新列表
			 	if (!dataList.isEmpty()) {
					// A new adapter is built each time because DetailAdapter reads only the first
					// bean's keyMap once, in its constructor.
					adapter = new DetailAdapter(this, dataList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
			 	}
			 removeDialog(2);
			break;
			// 查询执行信息
		case qry_execution_info_type:
			try {
				// Result "000" means success. workInfo may be absent, but "key" is required, and
				// getJSONArray throws if it is missing.
				if(rspJson.length()>0){
					removeDialog(2);
					JSONObject holder = new JSONObject(rspJson);
					String isSuccess = holder.getString("result");
					if ("000".equalsIgnoreCase(isSuccess)) {
						removeDialog(2);	
						execuList.clear() ;
						JSONArray workInfoArr = holder.optJSONArray("workInfo");
						JSONArray workkey = holder.getJSONArray("key");
						LinkedHashMap keyMap = new LinkedHashMap();
		                EomsListCommonDataBean databean = new EomsListCommonDataBean();
		                int num = 0 ;
						// Records are flattened row by row. With 2 records and 3 keys, positions
						// run 0..5, and record 1's key 0 lands at position 3, computed as
						// m*keyCount+k.
						if(workInfoArr!=null && workInfoArr.length()>0){
							for (int m = 0; m < workInfoArr.length(); m++) {
								JSONObject workInfo = workInfoArr.optJSONObject(m);
								for(int k = 0 ;k<workkey.length();k++){
									String keyName = workkey.getString(k);
									// A record lacking any listed key throws here. Control then
									// goes to the catch with execuList already cleared and the old
									// adapter still bound.
									String keyValue = workInfo.getString(keyName);
									keyMap.put(num++, keyValue);
								}	
							}
						}
						// With no records the bean still gets an empty map, so the adapter reports
						// zero rows and the list appears empty.
						databean.setKeyMap(keyMap);
						execuList.add(databean);
						execAdapter = new DetailAdapter(this, execuList) ;
						listView.setAdapter(execAdapter) ;
						execAdapter.notifyDataSetInvalidated();
						removeDialog(2);	
					}else{
						removeDialog(2);
						showDialog("系统提示", "获取数据失败，请检查网络并重试！");
					}
				}else{
					removeDialog(2);
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case QRY_FAULT_RECORVE_TYPE://故障是否恢复
			removeDialog(2);
			if(rspJson!=null){
				try{
					removeDialog(2);	
					JSONObject holder = new JSONObject(rspJson);
					String result = holder.getString("result");
					// "001" means the order has already been receipted. Any other result is
					// treated as recoverable and must carry an isRecover object.
					if ("001".equalsIgnoreCase(result)) {
						removeDialog(2);	
						showDialog("系统提示", "已回单，不能重复回单！");
						
					}else{
						removeDialog(2);	
						JSONObject body = holder.getJSONObject("isRecover");
						eomsWorkOrderId = body.getString("eomsWorkOrderId");//工单ID
						flow = body.getString("flow");
						Intent backSign = new Intent(this, EomsFaultOrderBackSignActivity.class);
						backSign.putExtra("title", title);
						backSign.putExtra("faultOrderId", faultOrderId);
						backSign.putExtra("faultKindId", faultOrderKindId);//故障kindid
						backSign.putExtra("eomsWorkOrderId", eomsWorkOrderId);//eoms故障工单ID
						backSign.putExtra("flow", flow);
						backSign.putExtra("faultSourceCode", faultSourceCode);//故障来源代码
						// Request code 123 routes the receipt screen's answer back to the first
						// branch of onActivityResult.
						startActivityForResult(backSign, 123);
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				removeDialog(2);	
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			
			
			
			break;
		default:
			break;
		}
		removeDialog(2);	
		return true;
	}
	/**
	 * 解析故障单详细信息的json
	 * @param jsonData
	 */
	@SuppressWarnings("rawtypes")
	private void parseFaultOrderDetailJson(String jsonData){
		removeDialog(2);	
		try {
			if(jsonData.length()>0){
				Log.e("解析单子详细", jsonData);
				JSONObject holder = new JSONObject(jsonData);
				String isSuccess = holder.getString("result");
				if ("000".equalsIgnoreCase(isSuccess)) {
					removeDialog(2);	
					dataList.clear();
					JSONObject  baseInfo = holder.optJSONObject("baseInfo");
					if (baseInfo == null) {
						baseInfo = new JSONObject();
					}
					JSONArray basekey = holder.getJSONArray("key");
					LinkedHashMap keyMap = new LinkedHashMap();
	                EomsListCommonDataBean databean = new EomsListCommonDataBean();
	                // These values are kept for the receipt screen launched after the recovery
	                // check.
	                faultOrderKindId= baseInfo.getString("faultKindId");//故障kindid
	                faultSourceCode= baseInfo.getString("faultSourceCode");//故障来源代码
	                Log.e("faultKindId", faultOrderKindId);
	                int num  = 0 ;
						for(int k = 0 ;k<basekey.length();k++){
							String keyName = basekey.getString(k);
							Log.e("key....", keyName);
							// This key expands into two rows, pass time then audit time, with
							// empty strings if the object is absent. So keys [a, faultArchiverDto,
							// b] give positions 0=a, 1=pass time, 2=audit time, 3=b.
							if(keyName.equals("faultArchiverDto")){
								JSONObject arch = baseInfo.optJSONObject("faultArchiverDto");
								keyMap.put(num++, arch != null ? arch.getString("faultProcPassTime") : "");
								keyMap.put(num++, arch != null ? arch.getString("faultAuditTime") : "");
							}else{
								String keyValue = baseInfo.getString(keyName);
								if(keyName.equals("faultTitle")){
									// The title is kept for the receipt screen launched after the
									// recovery check.
									title = keyValue;
								}
								keyMap.put(num++, keyValue);
							}
							
						}	
					databean.setKeyMap(keyMap);
					dataList.add(databean);
					// Refreshes the fields that drive the menu labels and switchActivity's index-4
					// branch; version is passed to the unpause screen.
					faultOrderState = baseInfo.getString("orderState");//故障单状态
					level = baseInfo.getString("level");
					version = baseInfo.getString("version");//版本号
					if("3".equals(faultOrderState)){
						detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array1, 0, 0);
					}else{
						if("立即管控".equals(level)){
							detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array_sg, 0, 0);
						}else{
							detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0, 0);
						}
					}		
					// Rebuilds the bar with the same settings as onCreate so its labels match the
					// state the server returned.
					gvDetailTopBar = (GridView)findViewById(R.id.sub_detail_layout_gv_bar);
					gvDetailTopBar.setNumColumns(topbar_image_array.length);
					 gvDetailTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
					 gvDetailTopBar.setGravity(Gravity.CENTER);
					 gvDetailTopBar.setVerticalSpacing(0);
					 gvDetailTopBar.setHorizontalSpacing(1);
					 gvDetailTopBar.setAdapter(detail_menuGrid);
				}else{
					removeDialog(2);
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
			}else{
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the code both as the activity result and as the "RESULT_CODE" extra on the given
	 * Intent.
	 */
	private void setResultCode(int code, Intent intent) {
		intent.putExtra("RESULT_CODE", code);
		setResult(code, intent);
	}

	/**
	 * Shows one row per keyMap entry of the list's first bean, not one row per bean. The
	 * constructor needs a non-empty list, because get(0) throws on an empty one.
	 */
	public class DetailAdapter extends BaseAdapter {

		Activity activity;
		EomsListCommonDataBean bean ;
		LinkedHashMap titleMap ; 
		private ArrayList<EomsListCommonDataBean> data;

		public DetailAdapter(Activity act, ArrayList<EomsListCommonDataBean> list1) {

			activity = act;
			data = list1;
			bean = list1.get(0);
			titleMap = bean.getKeyMap() ;
		}

		@Override
		public int getCount() {
			// The row count is the number of flattened values, for example 6 for 2 records times 3
			// keys.
			return titleMap.size() ;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubItem item;
			if (convertView == null) {
				item = new SubItem();
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.work_order_detail, parent,false);
				item.tv = (TextView) convertView.findViewById(R.id.text_value);
				item.bn = (Button) convertView.findViewById(R.id.take_call) ;
				convertView.setTag(item);
				
			} else {
				item = (SubItem) convertView.getTag();
			}
			// position autoboxes to Integer, matching the Integer keys stored from num during
			// parsing, so each row finds its value.
			String name = StringUtils.strObj(titleMap.get(position)) ;
			item.bn.setVisibility(View.GONE);
			item.tv.setGravity(Gravity.CENTER_VERTICAL);
			item.tv.setText(name);
			return convertView;
		}

	}

	/**
	 * Caches the row's text view and button so getView can look them up once per inflated row.
	 */
	class SubItem {

		TextView tv;
		Button bn ;
	}
	
	// 菜单点击事件
	private void setListener() {
		gvDetailTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lastClickPosition = tabId;
				tabId = position;
				((RelativeLayout) gvDetailTopBar.getChildAt(position))
						.setBackgroundResource(R.drawable.home_btn_bg_d);
				for (int i = 0; i < topbar_image_array.length; i++) {
					if (i != position)
						((RelativeLayout) gvDetailTopBar.getChildAt(i))
								.setBackgroundDrawable(null);
				}
				switchActivity(position);
			}
		});
	}
	
	/** 页面切换 */
	void switchActivity(int index) {
		switch (index) {
		case 0:// 返回
			// "Back" reports result "NO" with code -1, which equals RESULT_OK, so the caller must
			// read the extra to tell it apart from a refresh.
			Intent intent = new Intent();
			intent.putExtra("result", "NO");
			setResult(-1, intent);
			finish();
			break;
		case 1:// 反馈
			Intent toFeedback = new Intent(this, EomsFaultOrderFeedbackActivity.class);
			toFeedback.putExtra("faultOrderId", faultOrderId);
			toFeedback.putExtra("tacheCode", tacheCode);
			toFeedback.putExtra("faultorderCode", faultorderCode);
			toFeedback.putExtra("flag", "0");
			startActivity(toFeedback);
			break;
		case 2:// 转派
			Intent toTurnSend = new Intent(this, EomsFaultOrderTurnSendActivity.class);
			toTurnSend.putExtra("faultOrderId", faultOrderId);
			startActivityForResult(toTurnSend, 1180);
			break;
		case 3:// 增派
			Intent toAddSend = new Intent(this, EomsFaultOrderAddSendActivity.class);
			toAddSend.putExtra("faultOrderId", faultOrderId);
			startActivityForResult(toAddSend, 1181);
			break;
		case 4:// 挂起/申挂/解挂
			//挂起状态，点解这个按钮显示的是解挂页面
			if("3".equals(faultOrderState)){
				Intent toUnpause = new Intent(this, EomsFaultOrderUnPauseActivity.class);
				toUnpause.putExtra("faultOrderId", faultOrderId);
				toUnpause.putExtra("version", version);
				startActivityForResult(toUnpause, 1116);
			}else{
				if("立即管控".equals(level)){
					Intent toFeedback1 = new Intent(this, EomsFaultOrderFeedbackActivity.class);
					toFeedback1.putExtra("faultOrderId", faultOrderId);
					toFeedback1.putExtra("tacheCode", tacheCode);
					toFeedback1.putExtra("faultorderCode", faultorderCode);
					toFeedback1.putExtra("flag", "1");
					startActivity(toFeedback1);
				}else{
					Intent toPending = new Intent(this, EomsFaultOrderPendingActivity.class);
					toPending.putExtra("faultOrderId", faultOrderId);
					toPending.putExtra("tacheCode", tacheCode);
					toPending.putExtra("faultPhaseCode", faultPhaseCode);
					toPending.putExtra("faultorderCode", faultorderCode);
					startActivityForResult(toPending, 1117);
				}
			}
			break;
		case 5:// 回单
			// The receipt screen is opened only after the recovery check succeeds in
			// parseResponse.
			qryFaultIsRecover();
			break;
		}
	}
	
	/**
	 * Hides the keyboard only when some view holds focus, since the window token comes from that
	 * view.
	 */
	public  void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
}
	/** 弹出框 */
	private void showDialog(String title ,String message)
	{
		Dialog alertDialog;
		alertDialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(message);
		mBuilder.setTitle(title);

		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(1);
			}

				});
		alertDialog = mBuilder.create();
		alertDialog.show() ;
	}
}
