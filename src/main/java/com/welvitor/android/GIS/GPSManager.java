package com.welvitor.android.GIS;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.welvitor.manager.config.GlobalVariable;

/**
 * Keeps the older client's last known position: registers for GPS fixes once.
 */
public class GPSManager implements LocationListener {

	private static final GPSManager instance = new GPSManager();
	private Location lastLocation;
	private boolean registered;

	public static GPSManager getInstance() {
		return instance;
	}

	public void RegGPS() {
		if (registered || GlobalVariable.currentCONTEXT == null) {
			return;
		}
		LocationManager lm = (LocationManager) GlobalVariable.currentCONTEXT.getSystemService(Context.LOCATION_SERVICE);
		try {
			lastLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 50f, this, Looper.getMainLooper());
			registered = true;
		} catch (RuntimeException e) {
			// no GPS provider or no permission: positions stay unknown
		}
	}

	public Location getLocation() {
		return lastLocation;
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
