package com.welvitor.manager.config;

import android.content.Context;
import android.location.LocationManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older client's session: server address, the logged-in account and the job chosen. One
 * state for the whole process; the screens read it both through getInstance() and statically.
 */
public class DataSource {

	private static final DataSource instance = new DataSource();

	private static String sysAdress;
	private static String sessionId;
	private static String otherSystemSessionId;
	private static String userAccount;
	private static String userPwd;
	private static String jobId;
	private static String defaultJobId;
	private static String jobName;
	private static String staffId;
	private static String staffName;
	private static String orgId;
	private static String orgPathName;
	private static String areaId;
	private static String phoneNumber;
	private static String imis;
	private static String engineVersion;
	private static String newEngineUrl;
	private static String forceUpdate;
	private static String pic_version;
	private static String pic_version_url;
	private static String comments;
	private static String version;

	public static DataSource getInstance() {
		return instance;
	}

	public static String getSysAdress() { return sysAdress; }
	public static void setSysAdress(String v) { sysAdress = v; }
	public static String getSessionId() { return sessionId; }
	public static void setSessionId(String v) { sessionId = v; }
	public static String getOtherSystemSessionId() { return otherSystemSessionId; }
	public static void setOtherSystemSessionId(String v) { otherSystemSessionId = v; }
	public static String GetUserAccount() { return userAccount; }
	public static void SetUserAccount(String v) { userAccount = v; }
	public static String GetUserPwd() { return userPwd; }
	public static void SetUserPwd(String v) { userPwd = v; }
	public static String getJobId() { return jobId; }
	public static void setJobId(String v) { jobId = v; }
	public static String getDefaultJobId() { return defaultJobId; }
	public static void setDefaultJobId(String v) { defaultJobId = v; }
	public static String getJobName() { return jobName; }
	public static void setJobName(String v) { jobName = v; }
	public static String getStaffId() { return staffId; }
	public static void setStaffId(String v) { staffId = v; }
	/** The back end's user id of the logged-in staff member (the staff id). */
	public static String getSuserId() { return staffId; }
	public static String getStaffName() { return staffName; }
	public static void setStaffName(String v) { staffName = v; }
	public static String getOrgId() { return orgId; }
	public static void setOrgId(String v) { orgId = v; }
	public static String getOrgPathName() { return orgPathName; }
	public static void setOrgPathName(String v) { orgPathName = v; }
	public static String getAreaId() { return areaId; }
	public static void setAreaId(String v) { areaId = v; }
	public static String getPhoneNumber() { return phoneNumber; }
	public static void setPhoneNumber(String v) { phoneNumber = v; }
	public static String getImis() { return imis; }
	public static void setImis(String v) { imis = v; }
	public static String getEngineVersion() { return engineVersion; }
	public static void setEngineVersion(String v) { engineVersion = v; }
	public static String getNewEngineUrl() { return newEngineUrl; }
	public static void setNewEngineUrl(String v) { newEngineUrl = v; }
	public static String getForceUpdate() { return forceUpdate; }
	public static void setForceUpdate(String v) { forceUpdate = v; }
	public static String getPic_version() { return pic_version; }
	public static void setPic_version(String v) { pic_version = v; }
	public static String getPic_version_url() { return pic_version_url; }
	public static void setPic_version_url(String v) { pic_version_url = v; }
	public static String getComments() { return comments; }
	public static void setComments(String v) { comments = v; }
	public static String getVersion() { return version; }
	public static void setVersion(String v) { version = v; }

	/** Who is asking: the keys every menu and page request carries. */
	public static JSONObject getStaffInfo() {
		JSONObject body = new JSONObject();
		try {
			body.put("username", userAccount);
			body.put("sessionId", sessionId);
			body.put("staffId", staffId);
			body.put("staffName", staffName);
			body.put("jobId", jobId);
			body.put("defaultJobId", defaultJobId);
			body.put("orgId", orgId);
			body.put("areaId", areaId);
		} catch (JSONException e) {
			// keys are never null
		}
		return body;
	}

	/** The staff keys plus the fields of a form. */
	public static JSONObject getStaffInfoAndFormData(JSONObject formData) {
		JSONObject body = getStaffInfo();
		if (formData != null) {
			Iterator<?> keys = formData.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				try {
					body.put(key, formData.get(key));
				} catch (JSONException e) {
					// the key came from the object itself
				}
			}
		}
		return body;
	}

	public static LocationManager getLocationManager() {
		return (LocationManager) GlobalVariable.currentCONTEXT.getSystemService(Context.LOCATION_SERVICE);
	}
}
