/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a colour (an Android ARGB value)
 * with the named colours StatShowActivity uses.
 */
package com.java4less.rchart.gc;

public class ChartColor {

	public static final int BLACK = 0xFF000000;
	public static final int BLUE = 0xFF0000FF;
	public static final int CYAN = 0xFF00FFFF;
	public static final int GREEN = 0xFF00FF00;
	public static final int PINK = 0xFFFFC0CB;
	public static final int RED = 0xFFFF0000;
	public static final int SKYBLUE = 0xFF00CCFF;
	public static final int YELLOW = 0xFFFFFF00;

	final int argb;

	ChartColor(int argb) {
		this.argb = argb;
	}
}
