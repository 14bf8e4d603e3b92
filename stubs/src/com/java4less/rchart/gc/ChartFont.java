/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a font (name, style, size).
 */
package com.java4less.rchart.gc;

public class ChartFont {

	public static final int PLAIN = 0;

	final String name;
	final int style;
	final int size;

	ChartFont(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}
}
