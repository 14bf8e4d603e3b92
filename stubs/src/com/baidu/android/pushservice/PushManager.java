/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice), which is not served by any
 * registry: push does nothing visible; what the app hands over is kept in fields.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Push entry point; records the start parameters and the notification builders by id.
 */
public class PushManager {

	private static int loginType;
	private static String apiKey;
	private static boolean started = false;
	private static final Map<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	public static synchronized void startWork(Context context, int type, String key) {
		loginType = type;
		apiKey = key;
		started = true;
	}

	public static synchronized void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		builders.put(Integer.valueOf(id), builder);
	}
}
