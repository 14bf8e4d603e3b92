/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: the legend: its items (label, fill).
 */
package com.java4less.rchart;

import java.util.ArrayList;
import java.util.List;

public class Legend {

	public LineStyle border;
	public boolean verticalLayout;
	final List<String> labels = new ArrayList<String>();
	final List<FillStyle> fills = new ArrayList<FillStyle>();

	public void addItem(String label, FillStyle fill) {
		labels.add(label);
		fills.add(fill);
	}
}
