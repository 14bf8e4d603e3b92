/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: the chart's settings; the placeholder uses the title,
 * the series colours and the colours of axes and labels, the rest is kept only.
 */
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer implements Serializable {

	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private int axesColor = 0xff888888;
	private int labelsColor = 0xff888888;
	private int marginsColor = 0;
	private boolean displayChartValues;
	private boolean showGrid;
	private double[] range = new double[4];
	private int xLabels;
	private int yLabels;

	public void addSeriesRenderer(SimpleSeriesRenderer r) {
		renderers.add(r);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	public void setXAxisMin(double v) {
		range[0] = v;
	}

	public void setXAxisMax(double v) {
		range[1] = v;
	}

	public void setYAxisMin(double v) {
		range[2] = v;
	}

	public void setYAxisMax(double v) {
		range[3] = v;
	}

	public void setXLabels(int n) {
		this.xLabels = n;
	}

	public void setYLabels(int n) {
		this.yLabels = n;
	}

	public void setMargins(int[] margins) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setZoomLimits(double[] limits) {
	}
}
