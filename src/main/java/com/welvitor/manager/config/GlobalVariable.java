package com.welvitor.manager.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.welvitor.android.ViewItem;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.http.json.StaffMappingInfo;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.manager.util.ListDetailToForm;
import com.welvitor.manager.util.ListForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The older client's process-wide state: device facts, the current screen, the menus and the
 * server pages last received (filled by the json parsers, read by the screens).
 */
public class GlobalVariable {

	public static boolean IS_INIT = false;
	public static boolean isSelectJob = true;

	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	public static float DEVICE_DENSITY;
	public static float DEVICE_WIDTH_DIP;
	public static String DEVICE_MODEL = Build.MODEL;

	/** Text of the newest client version (shown in the update prompt). */
	public static String UPDATE_Edition = "";
	/** Minutes between two GPS trail reports. */
	public static int TROCHOID_TIME = 5;

	public static int mainCurrentMainTab = 0;
	public static int subMainCurrentMainTab = 0;

	public static Context currentCONTEXT;
	public static Activity currentACTIVITY;

	/** function name (menu getmethod) -> class name, from R.raw.function_data */
	public static Map<String, String> sysBuiltinMap = new HashMap<String, String>();
	public static Map<String, String> sysCodeMap = new HashMap<String, String>();
	public static Map<String, String> mCommonMap = new HashMap<String, String>();
	public static Map<String, OtherApkInfo> otherApkInfo = new HashMap<String, OtherApkInfo>();
	public static Map<String, OtherApkInfo> otherApkMethod = new HashMap<String, OtherApkInfo>();
	public static Map<String, StaffMappingInfo> MappingInfo = new HashMap<String, StaffMappingInfo>();

	public static LinkedList<Map> muneTabsList = new LinkedList<Map>();
	public static List<Map<String, Object>> listRoles = new ArrayList<Map<String, Object>>();
	public static List<Map<String, Object>> listSubMunes = new ArrayList<Map<String, Object>>();

	public static List<ViewItem> listMunes = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes2 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes3 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes4 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes5 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes6 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes7 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes8 = new ArrayList<ViewItem>();
	public static List<ViewItem> listMunes9 = new ArrayList<ViewItem>();
	public static List<ViewItem> allListMunes = new ArrayList<ViewItem>();

	public static List<ListForm> listForm = new ArrayList<ListForm>();
	public static List<ListForm> listFormBut = new ArrayList<ListForm>();
	public static List<ListForm> listDaiLogFormBut = new ArrayList<ListForm>();
	public static List<ListDetailForm> listDetialForm = new ArrayList<ListDetailForm>();
	public static List<ListDetailForm> listDetialFormBut = new ArrayList<ListDetailForm>();
	public static List<ListDetailToForm> listDetialToForm = new ArrayList<ListDetailToForm>();
	public static List<ListDetailToForm> listDetialToFormBut = new ArrayList<ListDetailToForm>();

	public static List<Map> getListParams = new ArrayList<Map>();
	public static List<Map> getDetailParams = new ArrayList<Map>();
	public static List<Map> getParams = new ArrayList<Map>();
	public static List<Map> getSubMuneParams = new ArrayList<Map>();
	public static List<Map> getListTreeParams = new ArrayList<Map>();
	public static List<Map> getListDaiLogParams = new ArrayList<Map>();
	public static List<Map> listTree = new ArrayList<Map>();
	public static List<Map> listTreeBut = new ArrayList<Map>();
	public static List<Map> listDaiLogForm = new ArrayList<Map>();

	public static LinkedList<MuneModel> listmdata = new LinkedList<MuneModel>();
	public static LinkedList<MuneModel> listdoubledata = new LinkedList<MuneModel>();
	public static LinkedList<MuneModel> listgroupdata = new LinkedList<MuneModel>();
	public static Map<Integer, LinkedList<MuneModel>> mdata = new HashMap<Integer, LinkedList<MuneModel>>();

	/** Called by every screen on creation: it becomes the current one. */
	public static void initAPP(Activity activity, Context context) {
		currentACTIVITY = activity;
		currentCONTEXT = context;
	}
}
