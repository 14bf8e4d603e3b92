/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a chart: title, plotter,
 * series, legend and size. The placeholder's text lines are built here.
 */
package com.java4less.rchart;

import java.util.ArrayList;
import java.util.List;

public class Chart {

	public Legend legend;
	public int layout;
	public double topMargin;
	public double bottomMargin;
	public double leftMargin;
	final Title title;
	final PiePlotter plotter;
	final List<PieDataSerie> series = new ArrayList<PieDataSerie>();
	int width;
	int height;
	boolean updating = true;

	/** (title, plotter, x axis, y axis); a pie has no axes. */
	public Chart(Title title, PiePlotter plotter, Object xAxis, Object yAxis) {
		this.title = title;
		this.plotter = plotter;
	}

	public void addSerie(PieDataSerie serie) {
		series.add(serie);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void stopUpdater() {
		updating = false;
	}

	/** The placeholder's lines: the title, then "label: value (share)" per slice. */
	public List<String> lines() {
		List<String> lines = new ArrayList<String>();
		lines.add(title == null ? "" : title.text);
		for (PieDataSerie s : series) {
			double total = 0;
			for (double v : s.values) {
				total += v;
			}
			for (int i = 0; i < s.values.length; i++) {
				String label = s.labels != null && i < s.labels.length ? s.labels[i] : String.valueOf(i + 1);
				String share = total == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f%%", s.values[i] * 100 / total);
				lines.add(label + ": " + s.values[i] + " (" + share + ")");
			}
		}
		return lines;
	}

	/** The colour of a line drawn by lines() (0 = the title, no colour). */
	public int color(int line) {
		int i = line - 1;
		for (PieDataSerie s : series) {
			if (i >= 0 && i < s.values.length) {
				FillStyle f = s.fills != null && i < s.fills.length ? s.fills[i] : null;
				return f == null ? 0 : com.java4less.rchart.gc.GraphicsProvider.argb(f.color);
			}
			i -= s.values.length;
		}
		return 0;
	}
}
