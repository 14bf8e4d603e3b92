/*
 * Decides, on each broadcast it receives, whether to restart the daemon service. It reads the
 * normal-quit flag that DaemonService writes under the same preferences file and key. It then
 * scans the running processes for the daemon process. Only when the daemon is gone and no normal
 * quit was recorded does it start the service by action, restricted to this package.
 */
package com.welvitor.broadcast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

public class DaemonAssistantReceiver extends BroadcastReceiver {

	public static final String tag = "DaemonAssistantReceiver";
	public static final String pref_name = "secrecy";
	public static final String quit_tag = "com.welvitor.quit";
	public static final String DAEMON_ACTION = "com.welvitor.DAEMON_SERVICE";
	
	public void onReceive(Context context, Intent intent) {
		Log.d(tag, intent.getAction());
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
		// Defaults to false, so until a normal quit has been saved the app counts as having quit
		// abnormally.
		boolean hasQuitNormally = sharedPreferences.getBoolean(quit_tag, false);
		Log.e("NONG", "正常退出吗？" + (hasQuitNormally ? "是" : "否"));
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> rapiList = am.getRunningAppProcesses();
		String pName="com.welvitor:Daemon";
		boolean hasFindDaemon = false;
		for (RunningAppProcessInfo rapi : rapiList) {
			if (rapi.processName.equalsIgnoreCase(pName)) {
				Log.d(tag, "Find Daemon Process");
				hasFindDaemon = true;
			}
		}
		if(!hasFindDaemon) {
			Log.d(tag, "Daemon Process missing");
		}
		if (!hasQuitNormally) {
			Log.d(tag,"Daemon Process quit abnormally");
		}
		// Both conditions must hold: either a recorded clean quit or a live daemon process
		// suppresses the restart.
		if (!hasFindDaemon && !hasQuitNormally) {
			Intent sIntent = new Intent(DAEMON_ACTION);
			sIntent.setPackage(context.getPackageName());
			context.startService(sIntent);
		}
		
	}

}
