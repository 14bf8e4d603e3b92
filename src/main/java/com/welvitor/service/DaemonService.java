/*
 * Watchdog service, bound through the IDaemonService binder, that keeps the main app process
 * running and reflects its state in notifications. A handler message first fires 5 seconds after
 * onCreate and then repeats every 120 seconds. Each run of check() looks for a process named
 * exactly like the package. If that process is missing, the logon notification is swapped for an
 * offline notice and, when the network is connected, the splash activity is started. Bound clients
 * either report logon details, which are saved to the private preferences and shown, or report a
 * normal quit, which records the flag the broadcast receiver reads and then ends the process.
 */
package com.welvitor.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.aidl.IDaemonService;

import java.util.List;

public class DaemonService extends Service {

	public static final String tag = "DaemonService";
	public static final String pref_name = "secrecy";
	public static final String quit_tag = "com.welvitor.quit";
	public static final String START_BY_DAEMON = "com.welvitor.daemon";
	public static final String logonStaffId_tag = "com.welvitor.sid";
	public static final String logonStaffName_tag = "com.welvitor.sname";
	public static final int NID_LOGONMSG = 0;
	public static final int NID_WARNMSG = 1;
	/**
	 * Static, so it is shared by every instance. It only throttles the running log so the message
	 * appears once per 10 matches.
	 */
	public static int counter = 0;
	public static String NOTIFY_BROADCAST = "com.welvitor.broadcast.NOTIFY_BROADCAST"; 
	public static final int MSG_ID_CHECK = 0;
	/**
	 * Set in onCreate and cleared either by the first check that finds the app running or by
	 * setStaffInfo. While it is set, that check reposts the logon notice using the saved name.
	 */
	private boolean justStart = false;
	private boolean hasChangeLogonMsg = false;
	private boolean isEnabled = true;
	private boolean hasLogon = false;
	private NotificationManager nm = null;
	private Uri sndUri = null;
	private ConnectivityManager connManager = null;
	private final IDaemonService.Stub daemonBinder = new IDaemonService.Stub() {

		// Order matters here. The quit flag is committed before the process ends, so a later
		// receiver broadcast sees a normal quit and does not restart the service. System.exit ends
		// the whole process, so nothing after it runs.
		@Override
		public void notifyAppQuit() throws RemoteException {
			// 记录退出LOG
			saveNormalQuitLog();
			//删除提示
			nm.cancelAll();
			// 停掉服务
			stopSelf();
			// 自杀
			System.exit(0);
		}
		
		// Clearing justStart stops the next check from reposting the logon notice with the stored
		// name. Clearing hasChangeLogonMsg lets a later outage post the offline notice again.
		@Override
		public void setStaffInfo(String staffId,String staffName) throws RemoteException
		{
			saveLogonInfo(staffId, staffName);
			showLogonMsg(staffId, staffName);
			justStart = false;
			hasChangeLogonMsg = false;
			hasLogon = true;
		}
		
		@Override
		public void configChanged() throws RemoteException {
			PreferenceManager.getDefaultSharedPreferences(DaemonService.this); 
			isEnabled = true;
			Log.d(tag, "configChanged:" + isEnabled);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each run schedules the next one, so the check repeats every 120000 ms (2 minutes);
			// obtainMessage(0) carries MSG_ID_CHECK.
			case MSG_ID_CHECK:
				check();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 120000);
				break;
			default:
				break;
			}
		}
	};
	
	@Override 
	public void onCreate() {

		// The first check runs after 5000 ms. The handler runs on this same thread, so justStart
		// is already set by the time that message is handled.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 5000);
		justStart = true;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		PreferenceManager.getDefaultSharedPreferences(this); 
		isEnabled = true;
		connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return daemonBinder;
	}
	
	@Override
	public void onLowMemory() {
		isMyAppRunning();
		Toast.makeText(this, "掌上装维提醒您：内存占用过高，请及时清理无用程序", Toast.LENGTH_SHORT).show();
	}

	public void check() {
		boolean isRunning = isMyAppRunning();
		if (!isRunning) {
			hasLogon = false;
			showWarnMsg();
		} else {
			if(justStart) {
				showLogonMsg("",getLogonStaffName());
				justStart = false;
			}
			nm.cancel(NID_WARNMSG);
			hasChangeLogonMsg = false;
		}
	}
	
	private boolean isMyAppRunning() {
		boolean isMyAppRunning = false;
		String pName = getPackageName();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> rapList = am.getRunningAppProcesses();
		for (RunningAppProcessInfo rap : rapList) {
			if (pName.equals(rap.processName)) {
				// 每10次检测输出一次日志
				counter = (counter + 1) % 10;
				if (counter == 0) {
					Log.d(tag, "My app running");
				}
				isMyAppRunning = true;
			}
		}
		return isMyAppRunning;
	}

	private void saveNormalQuitLog() {
		SharedPreferences sharedPreferences = getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(quit_tag, true);
		editor.commit();
	}
	
	private void saveLogonInfo(String staffId,String staffName)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(logonStaffId_tag, staffId);
		editor.putString(logonStaffName_tag, staffName);
		editor.commit();
	}
	
	private String getLogonStaffName()
	{
		SharedPreferences sharedPreferences = getSharedPreferences(pref_name,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(logonStaffName_tag, "");
	}
	
	private void showLogonMsg(String logonId, String logonName) {
		Intent intent = new Intent(NOTIFY_BROADCAST);
		// Every notification here uses request code 0 with the same broadcast action, so they all
		// share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Notification n = new Notification(R.drawable.app_icon, "掌上装维运行中...", System.currentTimeMillis());
		// 置上全部标志位，再翻转掉自动取消、正在运行、前台服务三位
		n.flags |= 0xffffffff;
		n.flags ^= Notification.FLAG_AUTO_CANCEL;
		n.flags ^= Notification.FLAG_ONGOING_EVENT;
		n.flags ^= Notification.FLAG_FOREGROUND_SERVICE;
		// An empty or a null name both take the not-logged-in branch: "".equals(null) is false,
		// and the null test then catches it.
		if("".equals(logonName)||logonName==null) {
			n = Notification.Builder.recoverBuilder(this, n).setContentTitle("未登录").setContentText("").setContentIntent(pIntent).build();
		} else {
			n = Notification.Builder.recoverBuilder(this, n).setContentTitle("已登录").setContentText("当前登录工号:"+ logonName).setContentIntent(pIntent).build();
		}
		// Posting under NID_LOGONMSG replaces whatever logon or offline notice is already showing,
		// because they use the same id.
		nm.notify(NID_LOGONMSG, n);
	}
	
	
	private void showAbnormalQuitMsg()
	{
		Intent intent = new Intent(NOTIFY_BROADCAST);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Notification n = new Notification(R.drawable.app_icon, "您已离线", System.currentTimeMillis());
		n.flags |= 0xffffffff;
		n.flags ^= Notification.FLAG_AUTO_CANCEL;
		n.flags ^= Notification.FLAG_ONGOING_EVENT;
		n.flags ^= Notification.FLAG_FOREGROUND_SERVICE;
		n = Notification.Builder.recoverBuilder(this, n).setContentTitle("已离线").setContentText("您已离线").setContentIntent(pIntent).build();
		nm.notify(NID_LOGONMSG, n);
	}

	private void showWarnMsg() {

        // Only the first check of an outage swaps the logon notice for the offline one.
        // hasChangeLogonMsg keeps later checks from reposting it until check finds the app running
        // again.
        if (!hasChangeLogonMsg&&!hasLogon)
		{
			showAbnormalQuitMsg();
			hasChangeLogonMsg = true;
		}

		if (isEnabled) {
			// If there is no active network (null) or it is not connected, the network-down notice
			// is shown instead of relaunching the app.
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				Intent sintent = new Intent();
				ComponentName comp = new ComponentName(getPackageName(),
						"com.welvitor.app.AppSplash");
				sintent.setComponent(comp);
				sintent.setAction("android.intent.action.MAIN");
				sintent.addCategory("android.intent.category.LAUNCHER");
				Log.d(tag, "set START_BY_DAEMON=true");
				sintent.putExtra(START_BY_DAEMON, true);
				// FLAG_ACTIVITY_NEW_TASK is required because a service has no task of its own to
				// start an activity into.
				sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sintent);
				// 提示恢复
				Intent intent5 = new Intent(NOTIFY_BROADCAST);
				PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
						intent5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				Notification n = new Notification(R.drawable.app_icon, "掌上装维已恢复",
						System.currentTimeMillis());
				// Unlike the logon notice, this one is auto-cancel and is posted under
				// NID_WARNMSG. It therefore sits beside the logon notice, and check removes it
				// once the app is found running.
				n.flags = Notification.FLAG_AUTO_CANCEL;
				n = Notification.Builder.recoverBuilder(this, n).setContentTitle("掌上装维已恢复").setContentText("已帮助您及时恢复掌上装维正常运行").setContentIntent(pIntent).build();
				nm.notify(NID_WARNMSG, n);

			} else {
				promptNetState();
			}
		} else {
			nm.cancel(NID_LOGONMSG);
		}

	}

	private void promptNetState() {
		Intent intent = new Intent(NOTIFY_BROADCAST);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification n = new Notification(R.drawable.app_icon, "网络已中断", System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n = Notification.Builder.recoverBuilder(this, n).setContentTitle("网络已中断").setContentText("掌上装维无法及时恢复，将不能正常运行").setContentIntent(pIntent).build();

		nm.notify(NID_WARNMSG, n);
	}

}
