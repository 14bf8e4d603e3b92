/*
 * Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi), which no registry serves: a placeholder map view
 * that draws a plain background and, at its centre, the point it is centred on (latitude, longitude, zoom).
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** The centre as the placeholder writes it. */
	public String getCenterText() {
		return String.format(java.util.Locale.US, "%.6f, %.6f (zoom %d)", center.getLatitudeE6() / 1E6,
				center.getLongitudeE6() / 1E6, zoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(200, 225, 200));
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, 8, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getCenterText(), cx, cy + 36, paint);
	}
}
