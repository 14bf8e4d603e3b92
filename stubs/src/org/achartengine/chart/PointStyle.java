/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: point marks of a line series.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
