/*
 * Stand-in for the Baidu Location SDK (com.baidu.location), which is not served by any registry:
 * the position comes from the system properties baidu.location.latitude / longitude / address
 * and is written to the "uploadlocation" preferences, the keys GPSLocator writes.
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Location client that answers each request from the baidu.location.* settings.
 */
public class LocationClient {

	private final Context context;
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Stores the configured position; returns 0 when stored, 1 when the client is not started
	 * and 2 when no latitude/longitude is set (the stored position is then left as it was).
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String latitude = System.getProperty("baidu.location.latitude");
		String longitude = System.getProperty("baidu.location.longitude");
		if (latitude == null || longitude == null) {
			return 2;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("uploadlocation", 0).edit();
		editor.putString("Location_latitude", latitude);
		editor.putString("Location_longitude", longitude);
		String address = System.getProperty("baidu.location.address");
		if (address != null) {
			editor.putString("Location_address", address);
		}
		// Written at once, because callers read the preferences right after requesting.
		editor.commit();
		return 0;
	}
}
