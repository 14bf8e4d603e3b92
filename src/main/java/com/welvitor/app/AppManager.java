package com.welvitor.app;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.welvitor.app.ui.base.MainActivity;

import java.util.Stack;

/**
 * Keeps the app's open activities so that exit can finish them all.
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	public void exit(Context context) {
		finishAllActivity();
		// the daemon records a normal quit and ends, so it does not restart the app
		if (context instanceof MainActivity && ((MainActivity) context).daemonBinder != null) {
			try {
				((MainActivity) context).daemonBinder.notifyAppQuit();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
