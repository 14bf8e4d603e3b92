/*
 * Shows a standalone bar chart built with AChartEngine, filled with random sample values. onCreate
 * builds a two-colour renderer, applies axis and text settings, then places a bar chart view over
 * a random two-series dataset inside a vertical white LinearLayout that fills the screen.
 */
package com.welvitor.stat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ReportActivity extends Activity {

  /** The number of series in the data set */
  private static final int SERIES_NR = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
    setChartSettings(renderer);
    LinearLayout linear = new LinearLayout(this);
    linear.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
    		LinearLayout.LayoutParams.FILL_PARENT,
    		LinearLayout.LayoutParams.FILL_PARENT);
    linear.addView(ChartFactory.getBarChartView(this, getBarDemoDataset(),
                renderer, BarChart.Type.DEFAULT), lps);
    linear.setBackgroundColor(Color.WHITE);
    setContentView(linear);
  }

  /**
   * Returns a random dataset to be used by the chart.
   * 
   * @return the random dataset
   */
  private XYMultipleSeriesDataset getBarDemoDataset() {
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    // Each series is labelled from typeStr by index, so typeStr needs at least SERIES_NR entries.
    final int nr = 7;
    final String typeStr[] = new String[] {"\ufffd\ufffd\u0368\ufffd\u7ef0-\u05f0\ufffd\ufffd","XDSL-\u05f0\ufffd\ufffd"};
    Random r = new Random();
    for (int i = 0; i < SERIES_NR; i++) {
      CategorySeries series = new CategorySeries(typeStr[i]);
      for (int k = 0; k < nr; k++) {
    	// Java's remainder keeps the sign of nextInt, so r.nextInt() % 20 lies in -19..19 and each
    	// value falls between 161 and 199.
    	series.add(r.nextInt() % 20 + 180);
        // The loop adds two values per pass, giving 14 values per series for nr = 7.
        series.add("", r.nextInt() % 20 + 180);
      }
      dataset.addSeries(series.toXYSeries());
    }
    return dataset;
  }

  /**
   * Returns the chart renderer to be used by the chart.
   * 
   * @return the chart renderer
   */
  public XYMultipleSeriesRenderer getBarDemoRenderer() {
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    // Margins are given in the library's top, left, bottom, right order.
    renderer.setMargins(new int[] {20, 30, 15, 0});
    SimpleSeriesRenderer r = new SimpleSeriesRenderer();
    r.setColor(Color.rgb(190, 81, 78));
    // Series renderers pair with dataset series by order, so the first colour goes to the first
    // series and the second colour to the second.
    renderer.addSeriesRenderer(r);
    r = new SimpleSeriesRenderer();
    r.setColor(Color.rgb(78, 128, 189));
    renderer.addSeriesRenderer(r);
    return renderer;
  }

  /**
   * Sets a few of the series renderer settings.
   * 
   * @param renderer the renderer to set the properties to
   */
  private void setChartSettings(XYMultipleSeriesRenderer renderer) {
    renderer.setChartTitle("\u0373\ufffd\ufffd\u037c\ufffd\u0431\ufffd");
    renderer.setXTitle("\ufffd\ufffd\ufffd\ufffd");
    // Axis bounds are fixed rather than taken from the data; a Y maximum of 260 leaves headroom
    // above the largest possible value of 199.
    renderer.setXAxisMin(0.5);
    renderer.setXAxisMax(7.5);
    renderer.setYAxisMin(0);
    renderer.setYAxisMax(260);
    renderer.setXLabels(7);
    renderer.setAxisTitleTextSize(16);
    renderer.setChartTitleTextSize(20);
    renderer.setLabelsTextSize(15);
    renderer.setLegendTextSize(15);
    renderer.setChartValuesTextSize(10);
    renderer.setDisplayChartValues(true);
    renderer.setMarginsColor(Color.WHITE);
    renderer.setAxesColor(Color.BLACK);
    renderer.setLabelsColor(Color.BLACK);
  }
}
