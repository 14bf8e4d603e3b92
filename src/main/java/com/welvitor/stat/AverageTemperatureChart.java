/*
 * Builds a line-chart Intent with four series of twelve points each, plotted against x values 1 to
 * 12. execute passes titles, data, colours and point styles to helpers from AbstractDemoChart
 * (buildRenderer, setChartSettings, buildDataset). It then hands the dataset and renderer to
 * ChartFactory, which returns the Intent that a caller starts to show the chart.
 */
package com.welvitor.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AverageTemperatureChart extends AbstractDemoChart {

	@Override
	public String getName() {
		return "\ufffd\ufffd\ufffd\ufffd\u0373\ufffd\ufffd\u037c";
	}

	@Override
	public String getDesc() {
		return "2011-06-16 08:38:43";
	}

	@Override
	public Intent execute(Context context) {
		String[] titles = new String[] { "\ufffd\u0739\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\u0474\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd" };
		List<double[]> x = new ArrayList<double[]>();
		// Each title gets one x array. titles, x, values, colors and styles all hold four entries,
		// so series i pairs its title, data row, colour and point style by index.
		for (int i = 0; i < titles.length; i++) {
			x.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		}
		List<double[]> values = new ArrayList<double[]>();
		values.add(new double[] { 12.3, 12.5, 13.8, 16.8, 20.4, 24.4, 26.4, 26.1, 23.6, 20.3, 17.2, 13.9 });
		values.add(new double[] { 10, 10, 12, 15, 20, 24, 26, 26, 23, 18, 14, 11 });
		values.add(new double[] { 5.0, 5.3, 8, 12, 17, 22, 24.2, 24.0, 19, 15, 9, 6 });
		values.add(new double[] { 9, 10, 11, 15, 19, 23, 26, 25, 22, 18, 13, 10 });

		int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.CYAN, Color.YELLOW };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE,
				PointStyle.SQUARE };
		// The loop bound is read from the renderer, so the filled point markers apply to however
		// many series renderers buildRenderer created.
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// An x range of 0.5 to 12.5 leaves half a unit of margin beside points 1 and 12, and a y
		// range of 0 to 32 sits above the largest value in the data, 26.4.
		setChartSettings(renderer, "\ufffd\ufffd\ufffd\u02f9\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\u0373\ufffd\ufffd",
				"\ufffd\u00b7\ufffd", "\ufffd\ufffd\ufffd\ufffd", 0.5, 12.5, 0.0, 32.0, Color.LTGRAY,
				Color.LTGRAY);
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Panning and zooming are bounded to x from -10 to 20 and y from -10 to 40, which is wider
		// than the initial 0.5 to 12.5 by 0 to 32 view.
		renderer.setPanLimits(new double[] { -10, 20, -10, 40 });
		renderer.setZoomLimits(new double[] { -10, 20, -10, 40 });
		Intent intent = ChartFactory.getLineChartIntent(context, buildDataset(titles, x, values), renderer,
				"Average temperature");
		return intent;
	}

}
