/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: the my-location
 * overlay; when enabled, the placeholder map marks its centre as my location.
 */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private final MapView view;
	private boolean myLocation;
	private boolean compass;

	public MyLocationOverlay(Context context, MapView view) {
		this.view = view;
	}

	public boolean enableMyLocation() {
		myLocation = true;
		view.invalidate();
		return true;
	}

	public void disableMyLocation() {
		myLocation = false;
		view.invalidate();
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void disableCompass() {
		compass = false;
	}

	public boolean isMyLocationEnabled() {
		return myLocation;
	}
}
