/*
 * Stores the result of a successful app sync. It first wipes the local menu, menu catalog, menu
 * config, integrated-app and staff-mapping tables in AppContext.ebizDB. It then refills each table
 * from the matching JSON array, reading every element into its bean with a Jackson ObjectMapper.
 * Catalog and menu rows are also tagged with the staff and job of the current session.
 */
package com.welvitor.app.common;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.AppIntegrApp;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.bean.base.AppStaffMapping;
import com.welvitor.app.core.JsonResultParser;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

class AppSyncParser extends JsonResultParser {
	final AppSyncCallback outer;

	AppSyncParser(AppSyncCallback appsynccallback, Context superContext) {
		super(superContext);
		outer = appsynccallback;
	}

	/** Replaces the local menus, integrated apps and staff mappings by the synced ones. */
	protected void onSuccess(JSONObject jsonResult) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Lets the server send fields the bean classes do not declare without failing the whole
		// sync.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// The ids come from SessionManager, not from the bundle values that were sent with the
		// request.
		Long staffId = SessionManager.getInstance().getStaffId();
		Long jobId = SessionManager.getInstance().getJobId();
		// All five tables are cleared before any insert. If a later element fails to parse, the
		// exception leaves the tables only partly refilled, because nothing here puts the old rows
		// back.
		AppContext.ebizDB.deleteAllMenu();
		AppContext.ebizDB.deleteAllMenuCatalog();
		AppContext.ebizDB.deleteAllMenuConfig();
		AppContext.ebizDB.deleteAllIntegrApp();
		AppContext.ebizDB.deleteAllStaffMapping();
		JSONArray a = jsonResult.optJSONArray("menuCatalog");
		// optJSONArray returns null for a missing key, so that loop is skipped and its table stays
		// empty after the wipe.
		for (int i = 0; a != null && i < a.length(); i++) {
			// Each element is turned back into a JSON string with getString and then read by
			// Jackson into the bean.
			AppMenuCatalog item = mapper.readValue(a.getString(i), AppMenuCatalog.class);
			item.setStaffId(staffId);
			item.setJobId(jobId);
			AppContext.ebizDB.addMenuCatalog(item);
		}
		a = jsonResult.optJSONArray("menu");
		for (int i = 0; a != null && i < a.length(); i++) {
			AppMenu item = mapper.readValue(a.getString(i), AppMenu.class);
			item.setStaffId(staffId);
			item.setJobId(jobId);
			AppContext.ebizDB.addMenu(item);
		}
		a = jsonResult.optJSONArray("menuConfig");
		// Config, integrated-app and staff-mapping rows are stored as the server sent them, with
		// no staff or job tagging.
		for (int i = 0; a != null && i < a.length(); i++) {
			AppContext.ebizDB.addMenuConfig(mapper.readValue(a.getString(i), AppMenuConfig.class));
		}
		a = jsonResult.optJSONArray("integrAppList");
		for (int i = 0; a != null && i < a.length(); i++) {
			AppContext.ebizDB.addIntegrApp(mapper.readValue(a.getString(i), AppIntegrApp.class));
		}
		a = jsonResult.optJSONArray("staffMappingList");
		for (int i = 0; a != null && i < a.length(); i++) {
			AppContext.ebizDB.addStaffMapping(mapper.readValue(a.getString(i), AppStaffMapping.class));
		}
		// This is reached only after every array has been stored without an exception.
		UIHelper.toastMessage(context, R.string.opt_success);
	}
}
