/*
 * Submits a location sign-in. toJson sends the account name, area, room and the two coordinates
 * already stored in DataSource, and responseParser turns the reply's "result" string into an int.
 */
package com.welvitor.manager.http.json;

import com.welvitor.manager.config.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: GISSignJson.java
 * @Package com.welvitor.manager.http.json
 * @Description: 经纬度签到请求解析数据
 */
public class GISSignJson extends ProtocolContent {
	
	private static final String TAG="GISSignJson";
	
	public GISSignJson(){
	}

	
	@Override
	public Map toJson() throws JSONException {
		JSONObject jsonData = new JSONObject();
		jsonData.put("userName", DataSource.getInstance().GetUserAccount());
		jsonData.put("areaName", DataSource.getInstance().getAreaName());
		jsonData.put("roomName", DataSource.getInstance().getRoomName());
		jsonData.put("poxX", DataSource.getInstance().getPoxX());
		jsonData.put("poxY", DataSource.getInstance().getPoxY());
		Map params = new HashMap();
		params.put("params", jsonData.toString());
		return params;
	}

	private int jsonParser(String httpContent) throws JSONException {
		
		JSONObject obj = new JSONObject(httpContent);
		String strResult = obj.getString("result");
		// The string is read as a decimal number, so "000" gives 0 and "2" gives 2; a non-numeric
		// value throws NumberFormatException rather than JSONException.
		return Integer.parseInt(strResult);	
	}

	@Override
	public String requestContent() throws JSONException {

		return "http://10.45.31.99:7001/sign/signServlet?";
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

	/**
	 * Returns null; callers use the no-argument overload for the URL.
	 */
	@Override
	public String requestContent(String parms) throws JSONException {
		return null;
	}
}
