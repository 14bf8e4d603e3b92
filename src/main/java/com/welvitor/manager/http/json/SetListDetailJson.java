/*
 * Builds a list-detail request from the caller's map plus the current IDs held in DataSource, sent
 * as one JSON string under "params" to the centerautomob URL. The reply is only checked for its
 * "result" code, which responseParser returns as an int, and no reply data is kept.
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
 * SetListDetailJson.java
 * 
 * 该类为列表详情请求的网络消息内容
 */

public class SetListDetailJson extends ProtocolContent {
	private static final String TAG = "SetJobJson";
	private Map xmap = null;
	
	public SetListDetailJson(Map xmap) {
		this.xmap = xmap;
	}
	
	@Override
	public Map toJson() throws JSONException {//返回要发送的数据
		Map map_params = new HashMap();
		JSONObject	jsonData = new JSONObject();
		JSONObject	json_body = new JSONObject();
		
		// A null map is allowed; the body then holds only the four DataSource IDs.
		if (xmap!=null ) {
			Set entrySet = xmap.entrySet();
			Iterator i = entrySet.iterator();
			while(i.hasNext()){
				Map.Entry me = (Map.Entry) i.next();
		        String  key = (String) me.getKey();
		        Object value1 =  me.getValue();
		        json_body.put(key, value1);
			}
		}

		// These four IDs are written last and overwrite any caller entry with the same key; their
		// values are whatever job was last stored in DataSource.
		json_body.put("jobId", DataSource.getInstance().getJobId());
		json_body.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
		json_body.put("staffId", DataSource.getInstance().getStaffId());
		json_body.put("orgId", DataSource.getInstance().getOrgId());
		map_params.put("params", json_body.toString());
		return map_params;//返回
		
	}
	
	private int jsonParser(String httpContent) throws JSONException {//解析HTTP返回的json消息
		JSONObject	jkResult = new JSONObject(httpContent);
		String key_result = "result";//验证消息json的key=result
		String result = jkResult.getString(key_result);//验证消息json的value成功="000"
		// For example "000" gives 0; a reply without "result" throws JSONException, and a
		// non-numeric code throws NumberFormatException.
		return Integer.parseInt(result);//返回
	}

	@Override
	public String requestContent() throws JSONException {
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
