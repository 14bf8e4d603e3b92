/*
 * Queries a stored location sign-in. toJson sends the query user name and sign-in time held in
 * DataSource, and requestContent gives a fixed servlet URL. responseParser then copies the first
 * returned record into DataSource as a GisSignItem.
 */
package com.welvitor.manager.http.json;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.util.GisSignItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GISGETSignJSON extends ProtocolContent {
	
	private static final String TAG="GISGETSignJSON";

	
	@Override
	public Map toJson() throws JSONException {
		JSONObject jsonData = new JSONObject();
		
		jsonData.put("userName", DataSource.getInstance().getQeuryName());
		jsonData.put("signInTime", DataSource.getInstance().getQeuryDate());
		Map params = new HashMap();
		params.put("params", jsonData.toString());
		return params;
	}

	/**
	 * Only element 0 of "gis_sign" is read. An empty array leaves the GisSignItem already in
	 * DataSource untouched, and 0 is returned whenever parsing succeeds, so the result cannot tell
	 * a found record from none.
	 */
	private int jsonParser(String httpContent) throws JSONException {
		Log.e("getSgin response", httpContent);
		JSONObject obj = new JSONObject(httpContent);
		JSONArray arr = obj.getJSONArray("gis_sign");
		int iLen = arr.length();
		if(iLen>0){
			GisSignItem item = new GisSignItem();
			JSONObject o = arr.getJSONObject(0);
			// Every field uses getString, so one missing key throws JSONException before
			// setGisSignItem runs.
			item.areaName = o.getString("areaName");
			item.roomName = o.getString("roomName");
			item.poxX = o.getString("poxX");
			item.poxY = o.getString("poxY");
			item.signinTime = o.getString("signinTime");
			item.userName =  o.getString("userName");
			DataSource.getInstance().setGisSignItem(item);
		}
		return 0;
	}

	@Override
	public String requestContent() throws JSONException {
		return "http://203.0.113.1:7001/sign/signQueryServlet";
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

	@Override
	public String requestContent(String parms) throws JSONException {
		return null;
	}
}
