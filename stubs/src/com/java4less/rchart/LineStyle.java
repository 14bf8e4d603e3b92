/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a border line (width, colour, type).
 */
package com.java4less.rchart;

import com.java4less.rchart.gc.ChartColor;

public class LineStyle {

	final float width;
	final ChartColor color;
	final int type;

	public LineStyle(float width, ChartColor color, int type) {
		this.width = width;
		this.color = color;
		this.type = type;
	}
}
