/*
 * Builds the job-selection request from the staff info held by DataSource and parses the reply
 * into shared GlobalVariable and DataSource state. responseParser hands the raw body to
 * jsonParser, which reads the "result" code and, only when it is "000", calls rightResponseParser
 * to rebuild GlobalVariable.listRoles, set GlobalVariable.isSelectJob and store the default and
 * current job fields. toJson and requestContent() read DataSource, so the staff info and system
 * address must be set before a request is built.
 */
package com.welvitor.manager.http.json;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetJobJson.java
 * 
 * 该类为登陆验证成功后选择或确定使用哪个职位的网络消息内容
 */

public class SetJobJson extends ProtocolContent {
	private static final String TAG = "SetJobJson";

	@Override
	public Map toJson() throws JSONException {//返回要发送的数据
		Map map_params = new HashMap();
		JSONObject jsonData = DataSource.getInstance().getStaffInfo();
		// The whole staff info object is sent as one JSON string under the single form key
		// "params".
		map_params.put("params", jsonData.toString());
		return map_params;//返回
	}

	private int jsonParser(String httpContent) throws JSONException {//解析HTTP返回的json消息
		JSONObject	jkResult = new JSONObject(httpContent);
		String key_result = "result";//验证消息json的key=result
		String result = jkResult.getString(key_result);//验证消息json的value成功="000"
		if (result.equals("000")) {//如果http返回结果为000
			rightResponseParser(httpContent);//解析登陆验证信息
		} 
		// Integer.parseInt turns "000" into 0; a non-numeric result throws NumberFormatException
		// rather than JSONException.
		return Integer.parseInt(result);//返回
	}
	
	public void rightResponseParser(String httpContent) {//解析登陆验证信息httpContent
		JSONObject	jkResult;
		try {
			Log.i("tag", "response ---> "+httpContent);
			jkResult = new JSONObject(httpContent);
			JSONObject	jkBody = jkResult.optJSONObject("body");
			// isSelectJob is set true on every successful parse and is cleared only in the
			// two-entry case below.
			GlobalVariable.isSelectJob = true;			
			if (jkBody.has("jobList")) {//包含jobList的消息
				GlobalVariable.listRoles.clear();//清空之前缓存的职位信息
				JSONArray jsonRoles = jkBody.getJSONArray("jobList");//获取其中的jobList消息
				int nLength = jsonRoles.length();//职位的组信息数
				// With exactly two entries, each non-basic entry in the loop is also written into
				// DataSource as the current job, so no choice is needed.
				if (nLength == 2) {//如果只有两个职位，自动选择
					GlobalVariable.isSelectJob = false;
				}
				for (int i = 0; i < nLength; i++) {//遍历所有的职位
					Map mRole = new HashMap();//创建存放map职位信息的hashmap
					JSONObject jkRoles = jsonRoles.getJSONObject(i);//获取第i个职位组里面的职位信息
					String isbasic = jkRoles.getString("isbasic");//是否是基本角色,isbasic=0为基本角色
					// Basic entries only update the default job ID and are never added to
					// listRoles; if several are basic, the last one's ID is kept.
					if (isbasic.equals("0")) {//如果存在基本角色，记下ID，用作默认角色
						DataSource.getInstance().setDefaultJobId(jkRoles.getString("jobId"));
					} else {
						mRole.put("jobId", jkRoles.getString("jobId"));//如果是其他职位组的情况，记录职位信息
						mRole.put("jobPath", jkRoles.getString("jobName"));//get职位名字
						mRole.put("staffId", jkRoles.getString("staffId"));//员工ID
						mRole.put("orgId", jkRoles.getString("orgId"));//组织ID
						mRole.put("orgPathName", jkRoles.getString("orgPathName"));//组织路径名
						mRole.put("JobImage",R.drawable.personicon);
						mRole.put("moreImage",R.drawable.sharp_white);
						if (nLength == 2) {
							DataSource.getInstance().setJobId(jkRoles.getString("jobId"));
							DataSource.getInstance().setStaffId(jkRoles.getString("staffId"));
							DataSource.getInstance().setOrgId(jkRoles.getString("orgId"));
							DataSource.getInstance().setOrgPathName(jkRoles.getString("orgPathName"));
						}
						GlobalVariable.listRoles.add(mRole);//将职位（非基本角色）信息存放在listRoles里面以供选择或切换时使用
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure, including a missing "body" that leaves jkBody null, is logged and
			// dropped here, so jsonParser still returns the result code and listRoles may be left
			// partly filled.
			Log.e(TAG,"职位解析");
		}
	}
	@Override
	public String requestContent() throws JSONException {//返回请求地址/MOBILE_YYW/rest/mobileService/logonmob
		return ""+DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/rest/mobileService/logonmob";
	}

	@Override
	public int responseParser(String httpcolor) throws JSONException {
		return jsonParser(httpcolor);
	}

	@Override
	public String requestContent(String logincommand)throws JSONException {
		return null;
	}
	
}
