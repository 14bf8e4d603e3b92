/*
 * Builds a list-node request the same way as the other list messages and, on a "000" reply, parses
 * the rows into GlobalVariable. jsonParser reads the code and calls rightResponseParser, which
 * appends the request map to GlobalVariable.getListDaiLogParams and a summary map holding row
 * data, column count, page and display type to GlobalVariable.listDaiLogForm. Each successful
 * parse adds one entry to listDaiLogForm, but adds to getListDaiLogParams only when the body has
 * "listdata".
 */
package com.welvitor.manager.http.json;

import android.util.Log;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetListNodeJson.java
 * 
 * 该类为列表节点请求的网络消息内容，解析结果存入GlobalVariable.listDaiLogForm
 */

public class SetListNodeJson extends ProtocolContent {
	private static final String TAG = "SetListJson";
	private Map xmap = null;

	public SetListNodeJson(Map xmap) {// 带入要求功能的唯一标识，其他参数再次重装携带
		this.xmap = xmap;
	}

	@Override
	public Map toJson() throws JSONException {// 返回要发送的数据
		Map map_params = new HashMap();
		JSONObject jDataBody = new JSONObject();

		if (xmap != null) {
			Set entrySet = xmap.entrySet();
			Iterator i = entrySet.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				String key = (String) me.getKey();
				Object value1 = me.getValue();
				jDataBody.put(key, value1);
			}
		}

		// Added after the caller's entries, so these IDs replace caller values with the same key.
		jDataBody.put("jobId", DataSource.getInstance().getJobId());
		jDataBody.put("defaultJobId", DataSource.getInstance()
				.getDefaultJobId());
		jDataBody.put("staffId", DataSource.getInstance().getStaffId());
		jDataBody.put("orgId", DataSource.getInstance().getOrgId());
		map_params.put("params", jDataBody.toString());// 返回
		Log.i("tag", "jsonData.toString()--->  " + jDataBody.toString());
		return map_params;
	}

	private int jsonParser(String httpContent) throws JSONException {// 解析HTTP返回的json消息
		JSONObject jkResult = new JSONObject(httpContent);
		String key_result = "result";// 验证消息json的key=result
		String result = jkResult.getString(key_result);// 验证消息json的value成功="000"
		Log.i(TAG, "result---> " + result);
		// Only a "000" reply is parsed further; other codes are returned without touching
		// GlobalVariable.
		if (result.equals("000")) {// 如果http返回结果为000
			rightResponseParser(httpContent);// 解析消息等信息
		}
		return Integer.parseInt(result);// 返回
	}

	private void rightResponseParser(String httpContent) {// 解析详情类型的信息
															// httpContent
		JSONObject jkResult;
		String nowpage ="";
		String displayType="";
		int colNum=0;

		try {
			Log.i("tag", "response -3333333333--> " + httpContent);
			jkResult = new JSONObject(httpContent);// 转换成JsonObject
			JSONObject jkBody = jkResult.optJSONObject("body");

			// nowpage, colNum and displayType are read from the top level of the reply, not from
			// "body"; a missing one throws and is rethrown unchecked by the catch below.
			nowpage = jkResult.getString("nowpage");
			// colNum arrives as a string and is parsed to int; it bounds the valueN keys probed in
			// each row.
			colNum = Integer.parseInt(jkResult.getString("colNum"));
			displayType = jkResult.getString("displayType");
			Log.i("tag", "buttons list--> " + colNum);
			new LinkedList();
			LinkedList list = new LinkedList();
			Map mMap = new HashMap();
			// One sMap is created before the loop and reused for every row, so a later row's keys
			// replace an earlier row's, and list holds that one map once per row.
			Map sMap = new HashMap();
			if (jkBody.has("listdata")) {
				// The request map is recorded only when the reply has rows.
				GlobalVariable.getListDaiLogParams.add(xmap);
				JSONArray jsonArray = jkBody.getJSONArray("listdata");
				Log.i("tag", "nodejson " + jsonArray.toString());
				int length = jsonArray.length();
				JSONObject k;
				for (int i = 0; i < length; i++) {
					k = jsonArray.getJSONObject(i);
					// Each row is probed for value0 to value(colNum-1); each present valueN names
					// another key in the same row whose text is stored too, e.g. row
					// {"value0":"title","title":"A"} with colNum 1 adds value0=title and title=A.
					for (int j = 0; j < colNum; j++) {
						if(k.has("value" + j)){
							Log.i("tag","ddddddd "+
								k.getString("value" + j));
							Log.i("tag","ddddddd "+
								k.getString(k.getString("value" + j)));
							sMap.put("value" + j, k.getString("value" + j));
							sMap.put(k.getString("value" + j), k.getString(k.getString("value" + j)));
						}
					}
					list.add(sMap);
				}
			}
			// subdata holds the shared sMap, not list.
			mMap.put("subdata", sMap);
			mMap.put("colNum", colNum);
			mMap.put("nowpage", nowpage);
			mMap.put("displayType", displayType);
			Log.i("tag", "mMap----> " + mMap.toString());
			GlobalVariable.listDaiLogForm.add(mMap);
		} catch (Exception e) {
			// Any parse failure escapes responseParser as a RuntimeException instead of being
			// returned as a code.
			throw new RuntimeException(e);
		}

	}

	@Override
	public String requestContent() throws JSONException {// 返回请求地址/MOBILE_YYW/rest/mobileService/centerautomob
		
		return "" + DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	@Override
	public int responseParser(String httpcolor) throws JSONException {
		return jsonParser(httpcolor);
	}

	@Override
	public String requestContent(String href) throws JSONException {
		// The href is returned unchanged as the request address.
		return  href;
	}

}
