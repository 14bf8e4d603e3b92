package com.welvitor.manager.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.log.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The older client's resources: the interface texts (from R.raw.resource_str), the function
 * name -> screen map (from R.raw.function_data) and the menu icons in the assets.
 */
public class Res {

	private static final String TAG = "Res";

	/** Interface texts, filled by ParseLanguageJson. */
	public static class UIString {
		public static String STR_CANCEL;
		public static String STR_IDANDPWD_MSG;
		public static String STR_IS_EXIT;
		public static String STR_LOGIN_TITLE;
		public static String STR_OK;
		public static String STR_PWD_MSG;
		public static String STR_WELVITOR_TITLE;
		public static String STR_DIALOG_TITLE;
		public static String STR_APN_CHECKING_MSG;
		public static String STR_WEB_LOADING;
		public static String STR_LOGIN_PRO_TITLE;
		public static String STR_LOGIN_TEXT;
		public static String STR_GET_PHONENUM_FAIL;
		public static String STR_GET_GPS_INFO_FAIL;
		public static String STR_FUNCTION_NOTOK;
		public static String STR_GIS_RES_NAME;
		public static String STR_GIS_SIGN;
		public static String STR_GIS_FIND_SIGN;
		public static String STR_GIS_FIND_SIGN_FAIL;
		public static String STR_GIS_LOCATION_FAIL;
		public static String STR_GIS_SEARCH;
		public static String STR_GIS_SEARCHING;
		public static String STR_GIS_FIND;
		public static String STR_GIS_INPUT_WRONG;
		public static String STR_GIS_SET;
		public static String STR_FORCE_UPDATE;
		public static String STR_UNFORCE_UPDATE;
		public static String STR_UPDATE_NOW;
		public static String STR_UPDATE_DOWNLOADING;
		public static String STR_UPDATE_EXIT;
		public static String STR_UPDATE_LATER;
		public static String STR_DOWNLOAD_COMPLETE;
		public static String STR_DOWNLOAD_FAIL;
		public static String STR_MENU_CHANGE_ACCOUNT;
		public static String STR_INI_BROWSER_LOAD;
		public static String error_apn;
		public static String ERR_TITLE;
		public static String error_000;
		public static String error_001;
		public static String error_002;
		public static String error_003;
		public static String error_004;
		public static String error_005;
		public static String error_006;
		public static String error_007;
		public static String error_008;
		public static String error_009;
		public static String error_010;
		public static String error_011;
		public static String error_012;
		public static String error_013;
		public static String error_014;
		public static String error_015;
		public static String error_016;
		public static String error_017;
		public static String error_018;
		public static String error_019;
		public static String error_020;
		public static String error_021;
		public static String error_022;
		public static String error_023;
		public static String error_024;
		public static String error_025;
	}

	/** Reads the texts and the function map. */
	public static void loadJsonData(Context context) {
		new ParseLanguageJson(context);
		new ParseFunctionJson(context);
	}

	/** An icon of the assets by name ("kdkx.png", or "alert_icon" for alert_icon.png); null if none. */
	public static Bitmap loadImageResource(String name) {
		if (name == null || GlobalVariable.currentCONTEXT == null) {
			return null;
		}
		String file = name.indexOf('.') < 0 ? name + ".png" : name;
		InputStream in = null;
		try {
			in = GlobalVariable.currentCONTEXT.getAssets().open(file);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(TAG, "no image " + file);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// closing a read stream
				}
			}
		}
	}
}
