/*
 * Fetches a submenu from the same menu service URL as SetMuneJson, but the request body is the
 * staff info merged with the caller's xmap parameters. When the reply's result is "000",
 * rightResponseParser replaces the shared submenu state in GlobalVariable. getSubMuneParams then
 * holds just this xmap, and listSubMunes gets one map per muneList entry with fixed selection and
 * arrow drawables.
 */
package com.welvitor.manager.http.json;

import android.util.Log;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:推荐功能列表json 
 */
public class SubMuneJson  extends ProtocolContent{
	
	
	private static final String TAG = "SubMuneJson";
	/**
	 * Extra request fields, and also the stored parameters of the last loaded submenu; may be
	 * null.
	 */
	private Map xmap=null;


	
	public SubMuneJson(Map xmap) {
		this.xmap=xmap;
	}
	
	@Override
	public Map toJson() throws JSONException {
		
		DataSource dataSource = DataSource.getInstance();
		JSONObject body = dataSource.getStaffInfo();
		if(xmap!=null){
			Set set=xmap.entrySet();
			Iterator iterator=set.iterator();			
			while(iterator.hasNext()){
				Map.Entry entry=(Map.Entry)iterator.next();	
					// put replaces any staff info field with the same name. A key that is not a
					// String throws ClassCastException.
					body.put((String) entry.getKey(), entry.getValue());	
			}		
		}

		Map params = new HashMap();
		params.put("params", body.toString());
		return params;
	}
	
	private int jsonParser(String httpContent) throws JSONException{
		JSONObject result = new JSONObject(httpContent);
			
		String ret = result.getString("result");
		if(ret.equals("000")) {		
			rightResponseParser(httpContent)  ;
		} 
		return Integer.parseInt(ret);
	}

	public void rightResponseParser(String response){
		try {
			Log.i("tag","response ---> "+response.toString());
	        JSONObject estr = new JSONObject(response);
	        JSONObject jsonObject = estr.optJSONObject("body");
				// A missing body makes has throw NullPointerException, which is caught below.
				// Without muneList the shared lists are left unchanged.
				if (jsonObject.has("muneList")==true) {
					//清空动态图标列表
					GlobalVariable.getSubMuneParams.clear();
					GlobalVariable.listSubMunes.clear();
					// 获取参数
					GlobalVariable.getSubMuneParams.add(xmap);
			        JSONArray jsonArr = jsonObject.getJSONArray("muneList");
			        int count = jsonArr.length();
			        for(int i = 0; i < count;i++){
			        	jsonObject=jsonArr.getJSONObject(i);
			        	Map map=new HashMap();			        	
			        	map.put("title", jsonObject.getString("title"));
			        	map.put("type", jsonObject.getString("type"));
			        	map.put("topage", jsonObject.getString("topage"));
			        	// Output keys differ from the JSON keys for muneId and method, so readers
			        	// of listSubMunes must use these names.
			        	map.put("muneId",jsonObject.getString("muneid"));
			        	map.put("leaf", jsonObject.getString("leaf"));
			        	map.put("syscode", jsonObject.getString("syscode"));
			        	map.put("method",jsonObject.getString("getmethod"));
			        	map.put("subMuneImage", R.drawable.selectedbtn_sel_hdpi);
			        	map.put("moreImage", R.drawable.sharp_white);	        	
			        	GlobalVariable.listSubMunes.add(map) ;
			        } 
				}
		} catch (Exception e) {
			Log.e(TAG, "::SUBMUNE---> 解析二级菜单出错");
		}
	}

	@Override
	public String requestContent() throws JSONException {
		//获得系统地址
		DataSource.getInstance();
		StringBuilder url = new StringBuilder(String.valueOf(DataSource.getSysAdress()));
		//拼接地址
		url.append("/MOBILE_YYW/rest/mobileService/mobilemunemob");
		return  url.toString();
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

	@Override
	public String requestContent(String requestId) throws JSONException {
		// Echoes requestId back unchanged.
		return requestId;
	}
}
