/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice), which is not served by any
 * registry: push does nothing visible; the notification settings are kept in fields.
 */
package com.baidu.android.pushservice;

/**
 * Settings of a custom push notification layout (layout and view ids, flags, icons, sound).
 */
public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int layoutIconId;
	private final int layoutTitleId;
	private final int layoutTextId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;
	private String notificationSound;

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId,
			int layoutTextId) {
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutTextId = layoutTextId;
	}

	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}

	public void setNotificationSound(String sound) {
		this.notificationSound = sound;
	}
}
