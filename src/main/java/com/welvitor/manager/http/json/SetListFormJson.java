/*
 * Builds a list-form request: the caller's map entries and the DataSource job, default job, staff
 * and org IDs are merged into one JSON object and sent under "params" to the centerautomob URL.
 * responseParser returns only the numeric "result" code and stores nothing from the reply.
 * requestContent(String) always returns null.
 */
package com.welvitor.manager.http.json;

import com.welvitor.manager.config.DataSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetListFormJson.java
 * 
 * 该类为列表表单请求的网络消息内容
 */
public class SetListFormJson extends ProtocolContent {
	private static final String TAG = "SetJobJson";
	private Map xmap = null;
	
	public SetListFormJson(Map xmap) {
		this.xmap = xmap;
	}
	
	@Override
	public Map toJson() throws JSONException {//返回要发送的数据
		Map map_params = new HashMap();
		JSONObject	jsonData = new JSONObject();
		JSONObject	jsonData2 = new JSONObject();
		
		// A null map is allowed; the body then carries only the four DataSource IDs.
		if (xmap != null) {
			Set entrySet = xmap.entrySet();
			Iterator i = entrySet.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				String key = (String) me.getKey();
				Object value1 = me.getValue();
				jsonData2.put(key, value1);
			}
		}
		
		// Put after the caller's entries, so these IDs win when a key is duplicated.
		jsonData2.put("jobId", DataSource.getInstance().getJobId());
		jsonData2.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
		jsonData2.put("staffId", DataSource.getInstance().getStaffId());
		jsonData2.put("orgId", DataSource.getInstance().getOrgId());
		map_params.put("params", jsonData2.toString());
		return map_params;//返回
	}
	
	private int jsonParser(String httpContent) throws JSONException {//解析HTTP返回的json消息
		JSONObject	jkResult = new JSONObject(httpContent);
		String key_result = "result";//验证消息json的key=result
		String result = jkResult.getString(key_result);//验证消息json的value成功="000"
		// For example "000" parses to 0; a missing key throws JSONException and a non-numeric
		// value throws NumberFormatException.
		return Integer.parseInt(result);//返回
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
	public String requestContent(String logincommand) throws JSONException {
		return null;
	}
}
