/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: how one line series is drawn.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle pointStyle = PointStyle.CIRCLE;
	private boolean fillPoints;

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}
}
