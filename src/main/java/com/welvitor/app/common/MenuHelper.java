package com.welvitor.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.app.AppContext;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.BaseURLs;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.base.BuiltInWebActivity;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the staff member's menus into the local database, and opens a menu entry by its type:
 * a built-in screen, a web page or an integrated app.
 */
public class MenuHelper {

	private static final String TAG = MenuHelper.class.getSimpleName();
	private static final ObjectMapper objectMapper = new ObjectMapper();
	static {
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public interface OnMenuFetchedListener {
		void beforeFetched(Context context);

		void afterFetched(Context context);
	}

	public static void requestMenu(final Context context, final Long staffId, final Long jobId, Long defaultJobId,
			final OnMenuFetchedListener listener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("osType", BaseConstants.AppOsType.ANDROID);
		params.put("staffId", staffId);
		params.put("jobId", jobId);
		params.put("defaultJobId", defaultJobId);
		Map<String, Object> paramMap;
		try {
			paramMap = ParamHelper.buildJSONParam(BaseURLs.MENU_API, params);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		listener.beforeFetched(context);
		new AQuery(context).ajax(BaseURLs.MENU_API, paramMap, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				new JsonCallbackHandler(context).handle(url, json, status, new JsonResultParser(context) {
					@Override
					protected void onSuccess(JSONObject json) throws Exception {
						AppContext.ebizDB.deleteAllMenu();
						AppContext.ebizDB.deleteAllMenuCatalog();
						AppContext.ebizDB.deleteAllMenuConfig();
						JSONArray jMenuCatalog = json.optJSONArray("menuCatalog");
						for (int i = 0; jMenuCatalog != null && i < jMenuCatalog.length(); i++) {
							AppMenuCatalog item = objectMapper.readValue(jMenuCatalog.optString(i), AppMenuCatalog.class);
							item.setStaffId(staffId);
							item.setJobId(jobId);
							AppContext.ebizDB.addMenuCatalog(item);
						}
						JSONArray jMenu = json.optJSONArray("menu");
						for (int i = 0; jMenu != null && i < jMenu.length(); i++) {
							AppMenu item = objectMapper.readValue(jMenu.optString(i), AppMenu.class);
							item.setStaffId(staffId);
							item.setJobId(jobId);
							AppContext.ebizDB.addMenu(item);
						}
						JSONArray jMenuConfig = json.optJSONArray("menuConfig");
						for (int i = 0; jMenuConfig != null && i < jMenuConfig.length(); i++) {
							AppContext.ebizDB.addMenuConfig(objectMapper.readValue(jMenuConfig.optString(i), AppMenuConfig.class));
						}
						listener.afterFetched(context);
					}
				});
			}
		});
	}

	public static void handleMenu(Activity activity, Bundle bundle, AppMenuConfig config) {
		if (config == null || config.getMenuType() == null) {
			return;
		}
		int menuType = config.getMenuType().intValue();
		if (menuType == BaseConstants.MenuType.BUILTIN_TYPE_MENU.intValue()) {
			try {
				Intent intent = new Intent(activity, Class.forName(config.getMenuUri()));
				// a built-in screen tied to an integrated app (appId) gets that app's "package|activity"
				com.welvitor.app.bean.base.AppIntegrApp app = config.getAppId() == null ? null
						: com.welvitor.app.AppContext.ebizDB.getIntegrApp(config.getAppId());
				if (app != null) ((com.welvitor.app.AppContext) activity.getApplication()).setApkPackageName(app.getPackageName() + "|" + app.getActivityName());
				putStaffExtras(intent);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "No screen " + config.getMenuUri());
			}
		} else if (menuType == BaseConstants.MenuType.WEB_TYPE_MENU.intValue()) {
			Intent intent = new Intent(activity, BuiltInWebActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("loadUrl", config.getLoadUrl());
			activity.startActivity(intent);
		} else if (menuType == BaseConstants.MenuType.INTEGR_TYPE_MENU.intValue()) {
			handleIntegrMenu2(activity, bundle, config);
		}
	}

	/**
	 * Opens a screen of the older client through its entry, LoginService, which logs in with the
	 * staff member's account and embeds the screen named by the menu.
	 */
	public static void handleIntegrMenu2(Activity activity, Bundle bundle, AppMenuConfig config) {
		android.content.SharedPreferences secrecy = activity.getSharedPreferences("secrecy", Context.MODE_PRIVATE);
		String userName = secrecy.getString("account", "");
		String passWord = secrecy.getString("password", "");
		// the staff member's account in the integrated app, from the login's staff mappings
		android.database.Cursor c = AppContext.ebizDB.getReadableDatabase().query("app_staff_mapping",
				new String[] { "mappingUsername", "mappingPassword" }, "staffId = ? AND appId = ?",
				new String[] { String.valueOf(SessionManager.getInstance().getStaffId()), String.valueOf(config.getAppId()) },
				null, null, null);
		if (c.moveToFirst()) {
			userName = c.getString(0);
			passWord = c.getString(1);
		}
		c.close();
		Intent intent = new Intent();
		intent.setClassName(activity, "com.welvitor.LoginService");
		intent.putExtras(bundle);
		intent.putExtra("methodName", config.getMenuUri());
		intent.putExtra("userName", userName);
		intent.putExtra("passWord", passWord);
		putStaffExtras(intent);
		activity.startActivity(intent);
	}

	private static void putStaffExtras(Intent intent) {
		SessionManager sm = SessionManager.getInstance();
		intent.putExtra("staffId", String.valueOf(sm.getStaffId()));
		intent.putExtra("jobId", String.valueOf(sm.getJobId()));
		intent.putExtra("username", sm.getUsername());
	}
}
