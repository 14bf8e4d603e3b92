/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: location callback.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
