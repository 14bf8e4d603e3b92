/*
 * Builds the password-change request and reads its reply. toJson packs the signed-in account name
 * and the old and new passwords from the constructor map into one JSON string under "params". Both
 * requestContent overloads give the same service URL, and responseParser reduces the reply to 0 or
 * 1.
 */
package com.welvitor.manager.http.json;

import com.welvitor.manager.config.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordJson extends ProtocolContent {

	/**
	 * Supplied by the caller; toJson reads only its "oldpassword" and "newpassword" keys, so a
	 * null map fails there with a NullPointerException.
	 */
	private Map<String, String> paramsMap = null;
	public ChangePasswordJson(Map<String, String> paramsMap){
		this.paramsMap = paramsMap;
	}
	
	
	
	@Override
	public Map toJson() throws JSONException{
		JSONObject jsonData = new JSONObject();
		jsonData.put("username", DataSource.getInstance().GetUserAccount());
		// A key missing from paramsMap gives null, and org.json's put with a null value leaves
		// that field out of the request.
		jsonData.put("oldpassword", paramsMap.get("oldpassword"));
		jsonData.put("newpassword", paramsMap.get("newpassword"));
		jsonData.put("actionName", "changepwd");
		
		Map params = new HashMap();
		params.put("params", jsonData.toString());
		return params;
	}
	private int jsonParser(String httpContent) throws JSONException{	
		
		JSONObject obj = new JSONObject(httpContent);
		String strResult = obj.getString("result");
		// Only the exact string "000" counts as success (0); any other result, such as "001",
		// gives 1, and a reply without "result" throws JSONException.
		return strResult.equals("000")?0:1;
	}

	@Override
	public String requestContent() throws JSONException {

		String url =new StringBuilder(String.valueOf(DataSource.getSysAdress()))
		.append("/MOBILE_YYW/rest/mobileService/andrmob").toString();
		return url;
	}
	@Override
	public String requestContent(String parms) throws JSONException {

		String url =new StringBuilder(String.valueOf(DataSource.getSysAdress()))
		.append("/MOBILE_YYW/rest/mobileService/andrmob").toString();
		return url;
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

}
