package com.welvitor.pn.client;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push client settings: keeps the notification icon in the client's preferences.
 */
public class ServiceManager {

	public static final String SHARED_PREFERENCE_NAME = "client_preferences";
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	private final SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public void setNotificationIcon(int iconId) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(NOTIFICATION_ICON, iconId);
		editor.commit();
	}
}
