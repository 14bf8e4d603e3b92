/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: the base activity of
 * map screens.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mapManager;

	public boolean initMapActivity(BMapManager manager) {
		this.mapManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
