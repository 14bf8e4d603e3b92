/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: the location manager
 * answers from the settings baidu.location.latitude / baidu.location.longitude (as the
 * com.baidu.location stand-in does): a listener gets that position when it registers.
 */
package com.baidu.mapapi;

import android.location.Location;

public class MKLocationManager {

	private final java.util.List<LocationListener> listeners = new java.util.ArrayList<LocationListener>();

	public void requestLocationUpdates(LocationListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		String latitude = System.getProperty("baidu.location.latitude");
		String longitude = System.getProperty("baidu.location.longitude");
		if (latitude != null && longitude != null) {
			Location location = new Location("baidu");
			location.setLatitude(Double.parseDouble(latitude));
			location.setLongitude(Double.parseDouble(longitude));
			listener.onLocationChanged(location);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}
}
