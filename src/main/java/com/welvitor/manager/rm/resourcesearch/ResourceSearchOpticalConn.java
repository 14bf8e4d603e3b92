/*
 * Lists the basic attributes of a cross-connect box (type 3) or an OBD (type 7) as one tab hosted
 * by ResourceSearchMain. The host calls doResourceSearch, which sends a request built from
 * getRequestContent and getRequestData. parseResponse refills mResourceList from the category keys
 * for the type, refreshes the adapter and tells the host whether data was found. Tapping an item
 * opens GJNodesDetail for type 3; for type 7 it sends a port query as type 8, whose raw response
 * is passed to GalleryPanelNodes.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSearchOpticalConn extends ManagerActivity {
	
	public static final int SEARCH_TYPE_ERROR = -1;
	public static final int SEARCH_TYPE_OPTICAL = 1;
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
	public static final int SEARCH_TYPE_OBD = 7;
	public static final int SEARCH_TYPE_OBD_PORT = 8;
	
	/**
	 * Built once per type and refilled in place, so the adapter shows new rows after
	 * notifyDataSetChanged.
	 */
	private ResourceScan.ReportDataList mResourceList;
	private ResourceScanListViewAdapter mAdapter;
	
	private int type;
	
	private ListView opticalListView;
	private String code;
	private String preDate;
	private String barCode;
	private String title;
	private String obdDetail;
	/**
	 * Last searched code, passed on as the "code" extra to GJNodesDetail.
	 */
	String flagCode = "";
	private DataSource mDataSource = DataSource.getInstance();
	private ResourceSearchMain mResourceSearchMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		code = intent.getStringExtra("code");
		type = intent.getIntExtra("type", SEARCH_TYPE_ERROR);
		setContentView(R.layout.resource_search_optical_conn);
		
		// Only types 3 and 7 get a list; any other type leaves mResourceList null.
		switch(type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				mResourceList = new ResourceScan.ReportDataList(ResourceScan.RscScanGJBasicCategoryList);
				break;
			case SEARCH_TYPE_OBD:
				mResourceList = new ResourceScan.ReportDataList(ResourceScan.RscScanOBDCategoryList);
				break;
		}
		
		mAdapter = new ResourceScanListViewAdapter(this, mResourceList);
		mAdapter.setClickListener(new OpticalConnNodesDetailListener());
		
		// This works only while the activity is hosted as a tab of ResourceSearchMain, whose flag
		// it writes after each parse.
		mResourceSearchMain = (ResourceSearchMain) this.getParent();
		
		initView();
	}
	
	private void initView() {
		opticalListView = (ListView) findViewById(R.id.opticalConnList);
		opticalListView.setAdapter(mAdapter);
		Intent intentUp = this.getIntent();
		preDate = intentUp.getStringExtra("code");
		barCode=intentUp.getStringExtra("barcode");
		title=intentUp.getStringExtra("title");
		if(preDate==null){
		}
	}
	
	/**
	 * obd端口信息
	 * */
	public void getObdDetail(int type){
		// Re-queries the current code with a forced refresh; with type 8 the answer takes the port
		// branch of parseResponse.
		doResourceSearch(type, code, true);
	}
	
	/**
	 * 当光交接箱节点详细被点击时
	 * */
	public class OpticalConnNodesDetailListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Branches on this activity's type, not on which row was tapped.
			switch(type) {
				case SEARCH_TYPE_OPTICAL_CONN:
					intent.putExtra("code", flagCode);
					intent.setClass(ResourceSearchOpticalConn.this, GJNodesDetail.class);
					ResourceSearchOpticalConn.this.startActivity(intent);
					break;
				case SEARCH_TYPE_OBD:
					getObdDetail(SEARCH_TYPE_OBD_PORT);
					break;
			}
		}
	}
	
	/**
	 * 隐藏输入条码的键盘
	 */
	 public void HideSoftInput()
	 {
		 InputMethodManager inputManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		 View v = getCurrentFocus();
		 if( v != null ) inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	 }
	
	//光纤资源检索
	@Override
	public void doResourceSearch(int type, String code, boolean isMustRefresh) {
		// The incoming code must be non-null. Example: the stored code starts null, so a first
		// call with "A1" sends; a later tab switch with "A1" and false sends nothing.
		if (!code.equals(this.code) || isMustRefresh) {
			this.code = code;
			flagCode = code;
			sendRequest(this, type, 0, null);
		}
	}	
	
	@Override
	public String getRequestContent(int type) {
		DataSource.getInstance();
		// The URL is the configured system address followed by a fixed path, whatever the type.
		String patch = String.valueOf(DataSource.getSysAdress());
		return patch + "/MOBILE_YYW/rest/mobileService/andrmob";
	}
	
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		Map map = getData(nextTeachName);
		// This replaces the "params" entry that getData put in with the body built for this type.
		map.put("params", getGJBasic1(type));
		return map;
	}
	
	private Map getData(String topage) {  
		Map map = null;
		try {			
			JSONObject jsonData = new JSONObject();
			
			map = new HashMap();
			map.put("params", jsonData.toString());
		} catch (Exception localException) {
			map = null;
		}
		return map;
	}  
	
	/***
	 * 光交接箱
	 */
	public String getGJBasic1(int type) {
		String reString = "";
		
		try{
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", type);
			body.put("code", code);
			// Only the cross-connect query carries an empty "panelno".
			if(type == SEARCH_TYPE_OPTICAL_CONN)
				body.put("panelno", "");
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			
			Log.e("=====Tojson===", jsonData.toString());
			
			reString = jsonData.toString();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		
		// If building the JSON throws, an empty string is returned.
		return reString;
	}

	
	@Override
	public boolean parseResponse(int type, String response) {
		System.out.println(""+response);
		// Types 3 and 7 parse the same way with different key lists, and parse errors are only
		// printed. Type 8 is not parsed and only forwards the raw text.
		switch(type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				try {
					parseBasicResponse(response);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SEARCH_TYPE_OBD:
				System.out.println("");
				try {
					parseBasicResponse(response);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SEARCH_TYPE_OBD_PORT:
				System.out.println("");
				obdDetail = response;
				Intent intent = new Intent();
				intent.putExtra("type", SEARCH_TYPE_OBD_PORT);
				intent.putExtra("rString", obdDetail);
				intent.setClass(this, GalleryPanelNodes.class);
				startActivity(intent);
				break;
		}
		
		// Dialog 2 is removed after every branch, and true is returned regardless.
		removeDialog(2);
		
		return true;
	}
	
	public void parseBasicResponse(String response) throws JSONException {
		ResourceScan.CategoryList bCategoryList = null;
		Log.i("tag", "type-->" + type);
		
		switch(type) {
		case SEARCH_TYPE_OPTICAL_CONN:
				bCategoryList = ResourceScan.RscScanGJBasicCategoryList;
				break;
		case SEARCH_TYPE_OBD:
				bCategoryList = ResourceScan.RscScanOBDCategoryList;
				break;
		}
		String strJson = response;
		Log.i("tag", "response-->" + strJson);
		JSONObject holder = new JSONObject(strJson);
		
		// Cleared first, so the host's tabs stay locked unless this response yields rows.
		mResourceSearchMain.isCodeHasData = false;
		
		// A response without "result" is handled as "1001".
		String result = "1001";
		if(holder.has("result"))
			result = holder.getString("result");
		Log.e("return Jsonstring=", holder.toString());
		if(result.equals("000")){//成功
			if(holder.has("body")){

				mResourceList.clear();
				JSONObject body = holder.optJSONObject("body");
				// 基本信息
				for (int i = 0; i < bCategoryList.getKeyList().size(); i++) {
					String key = (String) bCategoryList.getKeyList().get(i);
					Log.i("tag", "key-->" + key);
					ResourceScan.ReportData data = new ResourceScan.ReportData(bCategoryList, key, body.getString(key));
					mResourceList.add(data);
				}
				
				// An empty list here can only come from a category list that has no keys.
				if(mResourceList.size() == 0) {
					switch(type) {
						case SEARCH_TYPE_OPTICAL_CONN:
							showToast("");
							break;
						case SEARCH_TYPE_OBD:
							showToast(ResourceSearchOpticalConn.this.getString(R.string.resource_search_obd_detail_isexit));
							break;
					}
					return;
				}
				
				// Set only on a successful response with a body.
				mResourceSearchMain.isCodeHasData = true;
			}
		}else if(result.equals("1001")){
			showToast("");
			
		}else if(result.equals("2008")){
			showToast("");
			
		}else if(result.equals("1002")){
			showToast("");
			
		}else if(result.equals("1003")){
			showToast("");

		}else if(result.equals("1004")){
			showToast("");
			
		}else if(result.equals("1005")){
			showToast("");
			
		}else if(result.equals("2009")){
			showToast("");
			
		}else if(result.equals("2004")){
			showToast("");
			
		}else if(result.equals("2003")){
			mResourceList.clear();
			showToast("");
			
		}
	}
	
}
