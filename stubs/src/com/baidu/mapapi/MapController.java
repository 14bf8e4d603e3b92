/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: moves the placeholder
 * map's centre and zoom.
 */
package com.baidu.mapapi;

public class MapController {

	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public int setZoom(int level) {
		view.zoom = level;
		view.invalidate();
		return level;
	}

	public void animateTo(GeoPoint point) {
		view.center = point;
		view.invalidate();
	}
}
