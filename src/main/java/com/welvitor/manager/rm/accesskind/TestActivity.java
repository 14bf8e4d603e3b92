/*
 * Posts a request to the mobile service and, for request type SEARCH_TYPE_MAIN, copies each
 * listdata row's name1 to name4 into tableList before looking up its ListView. getData builds the
 * posted params from the DataSource session ids plus a nested passData object. parseResponse
 * handles only the responses the base class declines.
 */
package com.welvitor.manager.rm.accesskind;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestActivity extends ManagerActivity {
	ListView lv;
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = 2;

	/**
	 * Rows accumulate across responses; nothing here clears the list.
	 */
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tableList2 = new LinkedList<LinkedHashMap>();
	String createDate="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sel_rs_pot_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			
		}
		
	}
	@Override
	public String getRequestContent(int type) {
		String url = "";
		DataSource.getInstance();
		// Every request type goes to the same endpoint.
		url = DataSource.getSysAdress()
		+"/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}
	
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return getData(nextTeachName);
	}
	
	@Override
	public boolean parseResponse(int type, String response) {
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + response.toString());
		// The response is handled here and dialog 2 removed only when the base parser returns
		// false; true is returned in every case.
		if (!super.parseResponse(type, response)) {
			switch (type) {

			case SEARCH_TYPE_MAIN:
				rightResponseParser2(response);
				iniView();
				break;
			default:
				break;
			}
			removeDialog(2);
		}
		return true;
	}

	public void iniView() {
		lv = (ListView) findViewById(R.id.sel_rs_pot_ListView01);
	
	}
	private void rightResponseParser2(String response) {
		try {
			Log.i("tag", "response ---> "+response);
			JSONObject holder = new JSONObject(response);
			if (holder.has("listdata")) {
				JSONArray files = holder.getJSONArray("listdata");

				// A row missing any of the four keys ends the loop through the empty catch,
				// keeping the rows added before it.
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					lm.put("name1",jsonObject.getString("name1") + "");
					lm.put("name2", jsonObject.getString("name2"));
					lm.put("name3", jsonObject.getString("name3"));
					lm.put("name4", jsonObject.getString("name4"));
					tableList.add(lm);
				
				}

			}

		} catch (Exception e) {
		}
	}
	
	public Map getData(String nextTeachName) {
		Map map=null;
		try {
			JSONObject jsonData2 = new JSONObject();				
			jsonData2.put("createDate", createDate);
			jsonData2.put("type", "4");
			
			JSONObject jsonData = new JSONObject();
			jsonData.put("jobId", DataSource.getInstance().getJobId());
			jsonData.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
			jsonData.put("staffId", DataSource.getInstance().getStaffId());
			jsonData.put("orgId", DataSource.getInstance().getOrgId());
			jsonData.put("topage", "pussdata2");
			// passData carries createDate, empty unless set elsewhere, and the fixed type "4". The
			// whole object is sent as one JSON string under params, and null is returned if
			// building it throws.
			jsonData.put("passData", jsonData2);		
			
			map = new HashMap();
			map.put("params", jsonData.toString());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
