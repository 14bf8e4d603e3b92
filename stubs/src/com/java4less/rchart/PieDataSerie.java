/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a pie's values with their fills,
 * gaps (slices set apart) and labels.
 */
package com.java4less.rchart;

import com.java4less.rchart.gc.ChartFont;

public class PieDataSerie {

	public ChartFont valueFont;
	public double textDistanceToCenter;
	final double[] values;
	final FillStyle[] fills;
	final boolean[] gaps;
	final String[] labels;

	public PieDataSerie(double[] values, FillStyle[] fills, boolean[] gaps, String[] labels) {
		this.values = values;
		this.fills = fills;
		this.gaps = gaps;
		this.labels = labels;
	}
}
