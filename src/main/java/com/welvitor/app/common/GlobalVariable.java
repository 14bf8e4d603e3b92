package com.welvitor.app.common;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide state set up by every screen's BaseActivity.onCreate.
 */
public class GlobalVariable {

	public static Context currentCONTEXT;
	public static boolean IS_INIT = false;

	public static void initAPP(Activity activity, Context context) throws Exception {
		currentCONTEXT = context;
	}
}
