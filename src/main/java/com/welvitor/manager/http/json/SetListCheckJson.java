/*
 * Builds a list-check request by copying the caller's map into a JSON body and adding the current
 * job, default job, staff and org IDs from DataSource. responseParser only reads the numeric
 * "result" code; nothing in the reply is stored. requestContent(String) returns the given href
 * unchanged, while requestContent() gives the fixed centerautomob URL under the system address.
 */
package com.welvitor.manager.http.json;

import android.util.Log;

import com.welvitor.manager.config.DataSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetListCheckJson.java
 * 
 * 该类为列表相关请求的网络消息内容
 */
public class SetListCheckJson extends ProtocolContent {
	private static final String TAG = "SetListJson";
	private Map xmap = null;
	
	/**
	 * The map is kept by reference, so entries the caller adds before toJson runs are sent too.
	 */
	public SetListCheckJson(Map xmap) {//带入要求功能的唯一标识，其他参数再次重装携带
		this.xmap = xmap;
	}
	
	@Override
	public Map toJson() throws JSONException {//返回要发送的数据
		Map map_params = new HashMap();
		JSONObject	jDataBody = new JSONObject();
		if (xmap != null) {
			Set entrySet = xmap.entrySet();
			Iterator i = entrySet.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				// Keys are cast to String, so a map with non-String keys throws
				// ClassCastException.
				String key = (String) me.getKey();
				Object value1 = me.getValue();
				jDataBody.put(key, value1);
			}
		}
		
		// The four DataSource IDs are put after the caller's entries, so they replace any caller
		// value under the same key.
		jDataBody.put("jobId", DataSource.getInstance().getJobId());
		jDataBody.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
		jDataBody.put("staffId", DataSource.getInstance().getStaffId());
		jDataBody.put("orgId", DataSource.getInstance().getOrgId());
		map_params.put("params", jDataBody.toString());//返回
		Log.i("tag", "jsonData.toString()--->  "+jDataBody.toString());
		return map_params;
	}
	
	private int jsonParser(String httpContent) throws JSONException {//解析HTTP返回的json消息
		JSONObject	jkResult = new JSONObject(httpContent);
		String key_result = "result";//验证消息json的key=result
		String result = jkResult.getString(key_result);//验证消息json的value成功="000"
		Log.i(TAG, "result---> "+result);
		result.equals("000");
		// For example "000" returns 0; a reply without "result" throws JSONException.
		return Integer.parseInt(result);//返回
	}
	
	private void rightResponseParser(String httpContent) {
	}
	@Override
	public String requestContent() throws JSONException {//返回请求地址/MOBILE_YYW/rest/mobileService/centerautomob
		return ""+DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/rest/mobileService/centerautomob";
	}
	
	@Override
	public int responseParser(String httpcolor) throws JSONException {
		return jsonParser(httpcolor);
	}

	@Override
	public String requestContent(String href) throws JSONException {
		String logincommand = href;
		return logincommand;
	}
}
