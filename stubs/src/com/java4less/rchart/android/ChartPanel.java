/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: the chart view. It draws a
 * placeholder: the chart's title, then one line per slice with its label, value and share, in the slice's colour.
 */
package com.java4less.rchart.android;

import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.java4less.rchart.Chart;

public class ChartPanel extends View {

	private Chart chart;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartPanel(Context context) {
		super(context);
	}

	public void setChart(Chart chart) {
		this.chart = chart;
		requestLayout();
		invalidate();
	}

	public Chart getChart() {
		return chart;
	}

	/** The lines the placeholder draws. */
	public List<String> getLines() {
		return chart == null ? Collections.<String>emptyList() : chart.lines();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int lines = Math.max(1, getLines().size());
		setMeasuredDimension(resolveSize(480, widthMeasureSpec), resolveSize(20 + lines * 28, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		paint.setTextSize(20);
		List<String> lines = getLines();
		for (int i = 0; i < lines.size(); i++) {
			int color = chart.color(i);
			if (color != 0) {
				paint.setColor(color);
				canvas.drawRect(10, 10 + i * 28, 28, 28 + i * 28, paint);
			}
			paint.setColor(Color.BLACK);
			canvas.drawText(lines.get(i), 36, 26 + i * 28, paint);
		}
	}
}
