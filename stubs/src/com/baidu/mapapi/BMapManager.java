/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: the map manager, which
 * hands out the location manager and starts/stops the (placeholder) map engine.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private final Application app;
	private MKLocationManager locationManager;
	private boolean started = false;

	public BMapManager(Application app) {
		this.app = app;
	}

	/** Accepts any key; the placeholder engine needs none. */
	public boolean init(String key, Object listener) {
		locationManager = new MKLocationManager();
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
