package com.welvitor.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvitor.app.bean.base.AppApkMgrLog;
import com.welvitor.app.bean.base.AppIntegrApp;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.bean.base.AppStaffMapping;
import com.welvitor.app.bean.base.AppStaffSignin;
import com.welvitor.app.bean.base.ShortcutMenuEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the menus fetched after login, the staff mappings and integrated apps
 * of the init call, installed-APK records, stored passwords, shortcuts, sign-ins and data usage.
 */
public class BusEBizDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "ebiz.db";
	private static final int DB_VERSION = 1;

	public BusEBizDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/** The same helper over another database file (eoms.deal.OrderListDeal opens "sa"). */
	public BusEBizDB(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	/** Plain table access for eoms.deal.OrderListDeal and InstallSingleDeal. */
	public Cursor findList(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_menu_catalog (menuCatalogId INTEGER, catalogName TEXT, orderNo INTEGER, staffId INTEGER, jobId INTEGER)");
		db.execSQL("CREATE TABLE app_menu (menuId INTEGER, menuCatalogId INTEGER, menuName TEXT, menuIconUri TEXT, orderNo INTEGER, staffId INTEGER, jobId INTEGER)");
		db.execSQL("CREATE TABLE app_menu_config (menuConfigId INTEGER, menuId INTEGER, menuType INTEGER, menuUri TEXT, loadUrl TEXT, appId INTEGER)");
		db.execSQL("CREATE TABLE app_staff_mapping (staffMappingId INTEGER, staffId INTEGER, appId INTEGER, mappingUsername TEXT, mappingPassword TEXT)");
		db.execSQL("CREATE TABLE app_integr_app (appId INTEGER, appName TEXT, packageName TEXT, activityName TEXT, versionName TEXT, versionCode INTEGER)");
		db.execSQL("CREATE TABLE app_apk_mgr_log (appId INTEGER, versionName TEXT, versionCode INTEGER, status INTEGER)");
		db.execSQL("CREATE TABLE app_password (username TEXT PRIMARY KEY, password TEXT)");
		db.execSQL("CREATE TABLE app_shortcut (staffId INTEGER, jobId INTEGER, menuId INTEGER)");
		db.execSQL("CREATE TABLE app_staff_signin (staffId INTEGER, jobId INTEGER, staffName TEXT, username TEXT, longitude TEXT, latitude TEXT, signinAddr TEXT, croodsName TEXT, croodsType INTEGER, signinStatus INTEGER, signinType INTEGER, signinTime TEXT)");
		db.execSQL("CREATE TABLE app_flow (flowDate TEXT PRIMARY KEY, flowCount INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteAllMenu() {
		getWritableDatabase().delete("app_menu", null, null);
	}

	public void deleteAllMenuCatalog() {
		getWritableDatabase().delete("app_menu_catalog", null, null);
	}

	public void deleteAllMenuConfig() {
		getWritableDatabase().delete("app_menu_config", null, null);
	}

	public void deleteAllStaffMapping() {
		getWritableDatabase().delete("app_staff_mapping", null, null);
	}

	public void deleteAllIntegrApp() {
		getWritableDatabase().delete("app_integr_app", null, null);
	}

	public void addMenuCatalog(AppMenuCatalog item) {
		ContentValues v = new ContentValues();
		v.put("menuCatalogId", item.getMenuCatalogId());
		v.put("catalogName", item.getCatalogName());
		v.put("orderNo", item.getOrderNo());
		v.put("staffId", item.getStaffId());
		v.put("jobId", item.getJobId());
		getWritableDatabase().insert("app_menu_catalog", null, v);
	}

	public void addMenu(AppMenu item) {
		ContentValues v = new ContentValues();
		v.put("menuId", item.getMenuId());
		v.put("menuCatalogId", item.getMenuCatalogId());
		v.put("menuName", item.getMenuName());
		v.put("menuIconUri", item.getMenuIconUri());
		v.put("orderNo", item.getOrderNo());
		v.put("staffId", item.getStaffId());
		v.put("jobId", item.getJobId());
		getWritableDatabase().insert("app_menu", null, v);
	}

	public void addMenuConfig(AppMenuConfig item) {
		ContentValues v = new ContentValues();
		v.put("menuConfigId", item.getMenuConfigId());
		v.put("menuId", item.getMenuId());
		v.put("menuType", item.getMenuType());
		v.put("menuUri", item.getMenuUri());
		v.put("loadUrl", item.getLoadUrl());
		v.put("appId", item.getAppId());
		getWritableDatabase().insert("app_menu_config", null, v);
	}

	public void addStaffMapping(AppStaffMapping item) {
		ContentValues v = new ContentValues();
		v.put("staffMappingId", item.getStaffMappingId());
		v.put("staffId", item.getStaffId());
		v.put("appId", item.getAppId());
		v.put("mappingUsername", item.getMappingUsername());
		v.put("mappingPassword", item.getMappingPassword());
		getWritableDatabase().insert("app_staff_mapping", null, v);
	}

	public void addIntegrApp(AppIntegrApp item) {
		ContentValues v = new ContentValues();
		v.put("appId", item.getAppId());
		v.put("appName", item.getAppName());
		v.put("packageName", item.getPackageName());
		v.put("activityName", item.getActivityName());
		v.put("versionName", item.getVersionName());
		v.put("versionCode", item.getVersionCode());
		getWritableDatabase().insert("app_integr_app", null, v);
	}

	public AppIntegrApp getIntegrApp(Long appId) {
		Cursor c = getReadableDatabase().query("app_integr_app", null, "appId = ?",
				new String[] { String.valueOf(appId) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AppIntegrApp item = new AppIntegrApp();
			item.setAppId(c.getLong(c.getColumnIndex("appId")));
			item.setAppName(c.getString(c.getColumnIndex("appName")));
			item.setPackageName(c.getString(c.getColumnIndex("packageName")));
			item.setActivityName(c.getString(c.getColumnIndex("activityName")));
			return item;
		} finally {
			c.close();
		}
	}

	public AppApkMgrLog getApkMgrLog(Long appId, String versionName, Integer versionCode, Integer status) {
		Cursor c = getReadableDatabase().query("app_apk_mgr_log", null,
				"appId = ? AND versionName = ? AND versionCode = ? AND status = ?",
				new String[] { String.valueOf(appId), versionName, String.valueOf(versionCode), String.valueOf(status) },
				null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AppApkMgrLog log = new AppApkMgrLog();
			log.setAppId(appId);
			log.setVersionName(versionName);
			log.setVersionCode(versionCode);
			log.setStatus(status);
			return log;
		} finally {
			c.close();
		}
	}

	public void addOrUpdatePassword(String username, String password) {
		ContentValues v = new ContentValues();
		v.put("username", username);
		v.put("password", password);
		getWritableDatabase().insertWithOnConflict("app_password", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<AppMenuCatalog> getMenuCatalog(Long staffId, Long jobId) {
		List<AppMenuCatalog> list = new ArrayList<AppMenuCatalog>();
		Cursor c = getReadableDatabase().query("app_menu_catalog", null, "staffId = ? AND jobId = ?",
				new String[] { String.valueOf(staffId), String.valueOf(jobId) }, null, null, "orderNo");
		try {
			while (c.moveToNext()) {
				AppMenuCatalog item = new AppMenuCatalog();
				item.setMenuCatalogId(c.getLong(c.getColumnIndex("menuCatalogId")));
				item.setCatalogName(c.getString(c.getColumnIndex("catalogName")));
				item.setOrderNo(c.getInt(c.getColumnIndex("orderNo")));
				item.setStaffId(staffId);
				item.setJobId(jobId);
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public List<AppMenu> getMenu(Long menuCatalogId, Long staffId, Long jobId) {
		List<AppMenu> list = new ArrayList<AppMenu>();
		Cursor c = getReadableDatabase().query("app_menu", null, "menuCatalogId = ? AND staffId = ? AND jobId = ?",
				new String[] { String.valueOf(menuCatalogId), String.valueOf(staffId), String.valueOf(jobId) },
				null, null, "orderNo");
		try {
			while (c.moveToNext()) {
				list.add(readMenu(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private AppMenu readMenu(Cursor c) {
		AppMenu item = new AppMenu();
		item.setMenuId(c.getLong(c.getColumnIndex("menuId")));
		item.setMenuCatalogId(c.getLong(c.getColumnIndex("menuCatalogId")));
		item.setMenuName(c.getString(c.getColumnIndex("menuName")));
		item.setMenuIconUri(c.getString(c.getColumnIndex("menuIconUri")));
		item.setOrderNo(c.getInt(c.getColumnIndex("orderNo")));
		item.setStaffId(c.getLong(c.getColumnIndex("staffId")));
		item.setJobId(c.getLong(c.getColumnIndex("jobId")));
		return item;
	}

	public AppMenuConfig getMainMenuConfigById(Long menuId) {
		if (menuId == null) {
			return null;
		}
		Cursor c = getReadableDatabase().query("app_menu_config", null, "menuId = ?",
				new String[] { String.valueOf(menuId) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AppMenuConfig item = new AppMenuConfig();
			item.setMenuConfigId(c.getLong(c.getColumnIndex("menuConfigId")));
			item.setMenuId(menuId);
			item.setMenuType(c.getInt(c.getColumnIndex("menuType")));
			item.setMenuUri(c.getString(c.getColumnIndex("menuUri")));
			item.setLoadUrl(c.getString(c.getColumnIndex("loadUrl")));
			item.setAppId(c.isNull(c.getColumnIndex("appId")) ? null : c.getLong(c.getColumnIndex("appId")));
			return item;
		} finally {
			c.close();
		}
	}

	public boolean addShortcut(Long staffId, Long jobId, Long menuId) {
		if (isShortcut(menuId, staffId, jobId)) {
			return false;
		}
		ContentValues v = new ContentValues();
		v.put("staffId", staffId);
		v.put("jobId", jobId);
		v.put("menuId", menuId);
		return getWritableDatabase().insert("app_shortcut", null, v) != -1;
	}

	public boolean deleteShortcut(Long menuId, Long staffId, Long jobId) {
		return getWritableDatabase().delete("app_shortcut", "menuId = ? AND staffId = ? AND jobId = ?",
				new String[] { String.valueOf(menuId), String.valueOf(staffId), String.valueOf(jobId) }) > 0;
	}

	private boolean isShortcut(Long menuId, Long staffId, Long jobId) {
		Cursor c = getReadableDatabase().query("app_shortcut", null, "menuId = ? AND staffId = ? AND jobId = ?",
				new String[] { String.valueOf(menuId), String.valueOf(staffId), String.valueOf(jobId) }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** The staff member's shortcut menus for the job with their catalogs, in the order they were added. */
	public List<ShortcutMenuEx> getShortcutMenu(Long staffId, Long jobId) {
		List<ShortcutMenuEx> list = new ArrayList<ShortcutMenuEx>();
		Cursor c = getReadableDatabase().rawQuery("SELECT m.menuId, c.catalogName, m.menuName, m.menuIconUri"
				+ " FROM app_shortcut s JOIN app_menu m ON m.menuId = s.menuId AND m.staffId = s.staffId AND m.jobId = s.jobId"
				+ " LEFT JOIN app_menu_catalog c ON c.menuCatalogId = m.menuCatalogId AND c.staffId = m.staffId AND c.jobId = m.jobId"
				+ " WHERE s.staffId = ? AND s.jobId = ? ORDER BY s.rowid",
				new String[] { String.valueOf(staffId), String.valueOf(jobId) });
		try {
			while (c.moveToNext()) {
				ShortcutMenuEx item = new ShortcutMenuEx();
				item.setMenuId(c.getLong(0));
				item.setCatalogName(c.getString(1));
				item.setMenuName(c.getString(2));
				item.setMenuIconUri(c.getString(3));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void addStaffSignin(AppStaffSignin item) {
		ContentValues v = new ContentValues();
		v.put("staffId", item.getStaffId());
		v.put("jobId", item.getJobId());
		v.put("staffName", item.getStaffName());
		v.put("username", item.getUsername());
		v.put("longitude", item.getLongitude());
		v.put("latitude", item.getLatitude());
		v.put("signinAddr", item.getSigninAddr());
		v.put("croodsName", item.getCroodsName());
		v.put("croodsType", item.getCroodsType());
		v.put("signinStatus", item.getSigninStatus());
		v.put("signinType", item.getSigninType());
		v.put("signinTime", item.getSigninTime());
		getWritableDatabase().insert("app_staff_signin", null, v);
	}

	/** Adds bytes to the given day's (yyyyMMdd) data usage. */
	public void addAppFlowCount(String flowDate, long bytes) {
		getWritableDatabase().execSQL("INSERT OR IGNORE INTO app_flow (flowDate, flowCount) VALUES (?, 0)",
				new Object[] { flowDate });
		getWritableDatabase().execSQL("UPDATE app_flow SET flowCount = flowCount + ? WHERE flowDate = ?",
				new Object[] { bytes, flowDate });
	}

	public Long getAppFlowCount(String flowDate) {
		Cursor c = getReadableDatabase().rawQuery("SELECT flowCount FROM app_flow WHERE flowDate = ?",
				new String[] { flowDate });
		try {
			return c.moveToFirst() ? c.getLong(0) : null;
		} finally {
			c.close();
		}
	}

	public Long getAppFlowMonthCount(String from, String to) {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT SUM(flowCount) FROM app_flow WHERE flowDate >= ? AND flowDate <= ?", new String[] { from, to });
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
		} finally {
			c.close();
		}
	}
}
