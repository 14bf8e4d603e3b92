/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: the bar chart kind.
 */
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT, STACKED
	}
}
