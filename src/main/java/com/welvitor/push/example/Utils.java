package com.welvitor.push.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Push helpers: reads values from the application's manifest meta-data.
 */
public class Utils {
	private static final String TAG = "Utils";

	/** The string meta-data value under key, or null when absent. */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getMetaValue " + key, e);
			return null;
		}
	}
}
