/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: the pie plotter's settings.
 */
package com.java4less.rchart;

public class PiePlotter {

	public boolean effect3D;
	public LineStyle border;
	/** "#PERCENTAGE#" labels a slice with its share of the total; otherwise with its value. */
	public String labelFormat = "#VALUE#";
}
