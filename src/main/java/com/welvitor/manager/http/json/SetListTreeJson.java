/*
 * Builds a tree-list request like the other list messages and, on a "000" reply, parses both the
 * rows and the button definitions into GlobalVariable. rightResponseParser appends the request map
 * to getListTreeParams when rows exist, a summary map of rows, column labels, column count, page
 * and display type to listTree, and, when "buttons" holds "buttondata", a map of hidden and shown
 * ListForm buttons with row counts to listTreeBut. One call can therefore add a listTree entry
 * with no matching listTreeBut entry.
 */
package com.welvitor.manager.http.json;

import android.util.Log;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.util.ListForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetListTreeJson.java
 * 
 * 该类为树形列表请求的网络消息内容，解析列表数据和按钮信息
 * body参数:
 * staffId
 * jobId
 * orgId
 * defaultJobId
 */

public class SetListTreeJson extends ProtocolContent {
	private static final String TAG = "SetListJson";
	private Map xmap = null;

	/**
	 * The map is kept by reference and reused both for the request body and as the entry recorded
	 * in getListTreeParams.
	 */
	public SetListTreeJson(Map xmap) {// 带入要求功能的唯一标识，其他参数再次重装携带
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

		// Written after the caller's entries, so these four IDs replace caller values with the
		// same key.
		jDataBody.put("jobId", DataSource.getInstance().getJobId());
		jDataBody.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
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
		// Only a "000" reply is parsed further; other codes return without touching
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

		int bottomLevelNum =0;
		int levelNum=0;
		boolean isCheckingPost = false;
		try {
			Log.i("tag", "response ---> " + httpContent);
			jkResult = new JSONObject(httpContent);// 转换成JsonObject
			JSONObject jkBody = jkResult.optJSONObject("body");
			// If "buttons" is absent, buttonsList is null and the later has call throws inside the
			// try, after listTree has already been appended.
			JSONObject buttonsList = jkResult.optJSONObject("buttons");
			nowpage = jkResult.getString("nowpage");
			colNum = Integer.parseInt(jkResult.getString("colNum"));
			displayType = jkResult.getString("displayType");
			Log.i("tag", "buttons list--> " + colNum);
			LinkedList list = new LinkedList();
			Map mMap = new HashMap();

			if (jkBody.has("listdata")) {
				GlobalVariable.getListTreeParams.add(xmap);
				JSONArray jsonArray = jkBody.getJSONArray("listdata");
				int length = jsonArray.length();
				JSONObject k = null;
				for (int i = 0; i < length; i++) {
					k = jsonArray.getJSONObject(i);
					// A fresh sMap per row keeps each row's values separate in list; e.g. row
					// {"value0":"title","title":"A"} with colNum 1 yields value0=title and
					// title=A.
					Map sMap = new HashMap();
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
			// Column labels label0 to label(colNum-1) are copied from "body" when present; with
			// colNum 3 it checks label0, label1 and label2.
			for (int m = 0; m < colNum; m++) {
				if (jkBody.has("label" + m)) {
					mMap.put("label" + m, jkBody.getString("label" + m));
				}
				
			}
			
			mMap.put("subdata", list);
			mMap.put("colNum", colNum);
			mMap.put("nowpage", nowpage);
			mMap.put("displayType", displayType);
			Log.i("tag", "mMap----> " + mMap.toString());
			GlobalVariable.listTree.add(mMap);
			
			LinkedList arrary1 = new LinkedList();
			LinkedList arrary2 = new LinkedList();
			Map bMap = new HashMap();
			String isShwo;
			String isBottom;
			String buttonType;
			ListForm listFormBut;
			if (buttonsList.has("buttondata")) {
				JSONArray jsonArray = buttonsList.getJSONArray("buttondata");
				Log.i("tag", "buttondata--> " + jsonArray.toString());
			
				for (int i = 0; i < jsonArray.length(); i++) {
					listFormBut = new ListForm();
					JSONObject k = jsonArray.getJSONObject(i);
						isShwo = k.getString("isShow");
						isBottom = k.getString("isBottom");
						buttonType = k.getString("buttonType");
						listFormBut.topage = k.getString("toPage");
						listFormBut.displaytype = k.getString("displayType");
						listFormBut.name = k.getString("buttonName");
						listFormBut.orientation = k.getString("orientation");
						listFormBut.buttonType = buttonType;
						listFormBut.isShow = isShwo;
						listFormBut.isBottom = isBottom;
						// A buttonType of "6" on any button sets the isCheckingPost flag stored in
						// bMap.
						if(buttonType.equals("6")){
							isCheckingPost = true;
						}
						// isShow "0" puts the button in the hidden list; any other value puts it
						// in the shown list and counts it by isBottom: "0" adds to levelNum,
						// anything else to bottomLevelNum.
						if(isShwo.equals("0")){
							arrary1.add(listFormBut);
						}else{
							if(isBottom.equals("0")){//0为非底部菜单
								levelNum++;
							}else{//1为底部菜单
								bottomLevelNum++;
							}
							
							arrary2.add(listFormBut);
						}
					
				}
			// Shown buttons are stored in the reverse of their order in buttondata.
			Collections.reverse(arrary2);
			Log.i("tag","isCheckingPost"+ isCheckingPost);
			bMap.put("hidden", arrary1);
			bMap.put("show", arrary2);
			// Both counts are raised to at least 1, e.g. three bottom buttons and no others give
			// levelNum 1 and bottomLevelNum 3.
			if(levelNum==0){
				levelNum=1;
			}
			bMap.put("levelNum", levelNum);
			if(bottomLevelNum==0){
				bottomLevelNum=1;
			}
			bMap.put("bottomLevelNum", bottomLevelNum);
			bMap.put("isCheckingPost",isCheckingPost);
			GlobalVariable.listTreeBut.add(bMap);
					
			}
		} catch (Exception e) {
			// Any parse failure escapes responseParser as a RuntimeException rather than being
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
