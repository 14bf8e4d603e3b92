package com.welvitor.manager.log;

/**
 * The older client's log: android.util.Log under the client's tags, once started.
 */
public class Log {

	private static boolean started = false;

	/** Turns logging on; called when the first screen starts. */
	public static void startService() {
		started = true;
	}

	public static void i(String tag, String msg) {
		if (started) android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (started) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (started) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
