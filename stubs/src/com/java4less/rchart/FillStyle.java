/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a fill colour.
 */
package com.java4less.rchart;

import com.java4less.rchart.gc.ChartColor;

public class FillStyle {

	final ChartColor color;

	public FillStyle(ChartColor color) {
		this.color = color;
	}
}
