/*
 * Performs the account-and-password login. toJson sends the stored account name, password, device
 * serial and device details, and requestContent names the logon endpoint. responseParser checks
 * "result" and, on "000", copies the response body into DataSource and the shared GlobalVariable
 * collections. rightResponseParser swallows every exception and sets mBodyParseError instead,
 * which jsonParser turns into a JSONException with a fixed message; the original exception is only
 * logged.
 */
package com.welvitor.manager.http.json;

import android.util.Log;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: LoginJson.java Description: 登录json请求及解析
 *
 */
public class LoginJson extends ProtocolContent {

	private static final String TAG = "LoginJson";
	/**
	 * Captured once at class load and used for the version fields.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	/**
	 * Reset at the start of each rightResponseParser call and set only in its catch block.
	 */
	private boolean mBodyParseError;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map toJson() throws JSONException {

		JSONObject jsonData = new JSONObject();
		jsonData.put("username", DataSource.getInstance().GetUserAccount());
		jsonData.put("password", DataSource.getInstance().GetUserPwd());
		jsonData.put("serialImis", DataSource.getImis());
		jsonData.put("os", "android");
		// false marks a login made with the stored password rather than the phone-number
		// auto-login.
		jsonData.put("isPhoneAutoLogin", false);
		JSONObject device = new JSONObject();
		device.put("model", GlobalVariable.DEVICE_MODEL);
		// Width and height joined with "*", for example "1080*1920".
		device.put("screen", new StringBuilder(String.valueOf(GlobalVariable.DEVICE_WIDTH)).append("*")
				.append(GlobalVariable.DEVICE_HEIGHT).toString());
		// "1.0.0" is sent until an engine version has been stored.
		device.put("version", DataSource.getInstance().getEngineVersion() == null ? "1.0.0" : DataSource
				.getInstance().getEngineVersion());
		jsonData.put("device", device);
		Map params = new HashMap();
		params.put("params", jsonData.toString());

		return params;
	}

	private int jsonParser(String httpContent) throws JSONException {

		Log.i(TAG, "登录信息---> " + httpContent);

		JSONObject obj = new JSONObject(httpContent);
		String strResult = obj.getString("result");
		// Other result codes skip body parsing and leave DataSource and GlobalVariable unchanged.
		if (strResult.equals("000")) {
			rightResponseParser(httpContent);
			if (mBodyParseError) {
				// The message is fixed; the cause appears only in the log written by
				// rightResponseParser.
				throw new JSONException("login response body invalid");
			}
		}
		// "000" gives 0 and "102" gives 102; a result that is not a decimal number throws
		// NumberFormatException.
		return Integer.parseInt(strResult);
	}

	private void rightResponseParser(String httpContent) {
		mBodyParseError = false;
		try {
			Log.v(TAG, "1..........." + httpContent.toString());
			JSONObject obj = new JSONObject(httpContent);
			// A missing "body" yields null, so the first has call throws and the catch marks the
			// body invalid.
			JSONObject bodyObject = obj.optJSONObject("body");

			// Sections are optional; a missing key leaves the values stored by an earlier login in
			// place.
			if (bodyObject.has("new_version")) {
				JSONObject versionObject = bodyObject.optJSONObject("new_version");
				mDataSource.setEngineVersion(versionObject.getString("engine_version"));
				mDataSource.setNewEngineUrl(versionObject.getString("url"));
				mDataSource.setForceUpdate(versionObject.getString("force_update"));
				DataSource.setPic_version(versionObject.getString("pic_version"));
				DataSource.setPic_version_url(versionObject.getString("pic_version_url"));
				DataSource.setComments(versionObject.getString("comments"));
				GlobalVariable.UPDATE_Edition = versionObject.getString("comments");
			}

			// Clearing happens before the loop, so an entry missing a field leaves the map with
			// only the entries read before it.
			if (bodyObject.has("staffMapping")) {
				GlobalVariable.MappingInfo.clear();
				JSONArray mapArray = bodyObject.getJSONArray("staffMapping");
				for (int j = 0, iLen = mapArray.length(); j < iLen; j++) {
					StaffMappingInfo tempMap = new StaffMappingInfo();
					JSONObject mapObj = mapArray.getJSONObject(j);
					tempMap.setMapOrgId(mapObj.getString("mapOrgId"));
					tempMap.setMapRoleId(mapObj.getString("mapRoleId"));
					tempMap.setMapStaffId(mapObj.getString("mapStaffId"));
					tempMap.setMapUserName(mapObj.getString("mapUserName"));
					tempMap.setSysCode(mapObj.getString("sysCode"));
					// A repeated sysCode replaces the earlier entry.
					GlobalVariable.MappingInfo.put(mapObj.getString("sysCode"), tempMap);
				}
			}

			if (bodyObject.has("othApkInfo")) {
				GlobalVariable.otherApkInfo.clear();
				JSONArray otherApkArray = bodyObject.getJSONArray("othApkInfo");
				for (int j = 0, iLen = otherApkArray.length(); j < iLen; j++) {
					OtherApkInfo tempMap = new OtherApkInfo();
					JSONObject mapObj = otherApkArray.getJSONObject(j);
					tempMap.setaPackage(mapObj.getString("aPackage"));
					tempMap.setForceUpdate(mapObj.getString("forceUpdate"));
					tempMap.setComments(mapObj.getString("comments"));
					tempMap.setmAdress(mapObj.getString("mAdress"));
					tempMap.setSysCode(mapObj.getString("sysCode"));
					tempMap.setVersion(mapObj.getString("version"));
					tempMap.setUrl(mapObj.getString("url"));
					GlobalVariable.otherApkInfo.put(mapObj.getString("sysCode"), tempMap);
				}
			}

			// Entries are keyed by mappingCode and carry only the method name and package.
			if (bodyObject.has("othApkMethod")) {
				GlobalVariable.otherApkMethod.clear();
				JSONArray other = bodyObject.getJSONArray("othApkMethod");
				for (int j = 0, iLen = other.length(); j < iLen; j++) {
					OtherApkInfo tempMap = new OtherApkInfo();
					JSONObject mapObj = other.getJSONObject(j);
					tempMap.setMethod(mapObj.getString("intefaceMethod"));
					tempMap.setaPackage(mapObj.getString("apkPkg"));
					GlobalVariable.otherApkMethod.put(mapObj.getString("mappingCode"), tempMap);
				}
			}

			// Kept in array order; displayIndex stays a string and nothing sorts by it here.
			if (bodyObject.has("muneTabs")) {
				GlobalVariable.muneTabsList.clear();
				JSONArray moduleNum = bodyObject.getJSONArray("muneTabs");
				for (int j = 0, iLen = moduleNum.length(); j < iLen; j++) {
					JSONObject module = moduleNum.getJSONObject(j);
					Map tempMap = new HashMap();
					tempMap.put("enumId", module.getString("enumId"));
					tempMap.put("enumName", module.getString("enumName"));
					tempMap.put("displayIndex", module.getString("displayIndex"));
					tempMap.put("icon", module.getString("icon"));
					GlobalVariable.muneTabsList.add(tempMap);

				}

			}

			// Stays true when "jobList" is absent, empty, or lists three or more jobs, meaning the
			// user must pick from listRoles.
			GlobalVariable.isSelectJob = true;// 是否选择岗位
			if (bodyObject.has("jobList")) {
				GlobalVariable.listRoles.clear();
				JSONArray jobArray = bodyObject.getJSONArray("jobList");
				int jobLength = jobArray.length();

				for (int i = 0; i < jobLength; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject job = jobArray.getJSONObject(i);
					// One job is both the default and the current job; it goes straight into
					// DataSource and is not listed. The account name is not rewritten, so the one
					// sent in the request remains.
					if (jobLength == 1) {
						// 岗位只有一个的情况,不用选择岗位
						GlobalVariable.isSelectJob = false;

						String jobId = job.getString("jobId");
						DataSource.setDefaultJobId(jobId);
						DataSource.getInstance().setJobId(jobId);
						String mobileTel = job.has("mobileTel") ? job.getString("mobileTel") : DataSource
								.getInstance().getPhoneNumber();
						DataSource.getInstance().setPhoneNumber(mobileTel);
						DataSource.getInstance().setStaffId(job.getString("staffId"));
						DataSource.setOrgId(job.getString("orgId"));
						DataSource.setOrgPathName(job.getString("orgPathName"));
						DataSource.setJobName(job.getString("jobName"));
						DataSource.getInstance().setStaffName(job.getString("staffName"));
						// A missing areaId becomes "-1".
						DataSource.setAreaId(job.has("areaId") ? job.getString("areaId") : "-1");
					} else {

						// With two jobs, a basic one (isbasic "0") clears isSelectJob. Example:
						// job X has "1" and job Y has "0"; X is listed and set as current, while Y
						// only sets the default job id. If both have "1", both are listed, Y
						// overwrites X in DataSource, and the choice is still required.
						if (jobLength == 2) {
							String isbasic = job.getString("isbasic");
							// 岗位有两个的情况
							if (isbasic.equals("0")) {// 如果有两个岗位，就将不是basic的那个岗位设成默认的岗位,不用选择岗位
								GlobalVariable.isSelectJob = false;
							}

						}

						// Basic jobs never reach listRoles.
						String isbasic = job.getString("isbasic");// 是否为基础岗位
						if (isbasic.equals("0")) {// 基础岗位
							DataSource.setDefaultJobId(job.getString("jobId"));// 默认岗位jobId
						} else {
							map.put("jobId", job.getString("jobId"));
							map.put("jobName", job.getString("jobName"));
							String mobileTel = job.has("mobileTel") ? job.getString("mobileTel") : DataSource
									.getInstance().getPhoneNumber();
							map.put("mobileTel", mobileTel);
							map.put("staffId", job.getString("staffId"));
							map.put("orgId", job.getString("orgId"));
							map.put("orgPathName", job.getString("orgPathName"));
							map.put("areaId", job.has("areaId") ? job.getString("areaId") : "-1");
							map.put("JobImage", R.drawable.personicon);
							map.put("moreImage", R.drawable.sharp_white);
							map.put("staffName", job.getString("staffName"));
							// With three or more jobs, no current job is set here.
							if (jobLength == 2) {// 岗位只有一个或者两个，都不用选择岗位，这时就要把默认岗位的信息赋给DataSource
								DataSource.getInstance().setJobId(job.getString("jobId"));
								DataSource.getInstance().setStaffId(job.getString("staffId"));
								DataSource.setOrgId(job.getString("orgId"));
								DataSource.setOrgPathName(job.getString("orgPathName"));
								DataSource.setJobName(job.getString("jobName"));
								String mobileTelS = job.has("mobileTel") ? job.getString("mobileTel")
										: DataSource.getInstance().getPhoneNumber();
								DataSource.getInstance().setPhoneNumber(mobileTelS);
								DataSource.getInstance().setStaffName(job.getString("staffName"));
								DataSource.setAreaId(
										job.has("areaId") ? job.getString("areaId") : "-1");
							}

							// Only non-basic jobs are listed, in array order.
							GlobalVariable.listRoles.add(map);
						}
					}
				}
			}
		} catch (Exception e) {
			// Parsing stops at the first failure; writes already made remain.
			mBodyParseError = true;
			Log.e(TAG, "login response body parse error", e);

		}
	}

	/**
	 * The logon path is appended to the system address held in DataSource.
	 */
	@Override
	public String requestContent() throws JSONException {
		String url = new StringBuilder(String.valueOf(DataSource.getSysAdress()))
				.append("/MOBILE_YYW/rest/mobileService/logonmob").toString();
		return url;
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

	/**
	 * Returns null; the URL comes from the no-argument overload.
	 */
	@Override
	public String requestContent(String parms) throws JSONException {
		return null;
	}

}
