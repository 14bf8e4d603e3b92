/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: the factory of colours and fonts.
 */
package com.java4less.rchart.gc;

public class GraphicsProvider {

	public static ChartColor getColor(int argb) {
		return new ChartColor(argb);
	}

	public static ChartFont getFont(String name, int style, int size) {
		return new ChartFont(name, style, size);
	}

	/** The Android colour of a chart colour (for the placeholder's drawing). */
	public static int argb(ChartColor color) {
		return color == null ? 0xFF000000 : color.argb;
	}
}
