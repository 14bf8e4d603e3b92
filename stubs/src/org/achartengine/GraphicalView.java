/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: the chart view. It draws a placeholder: the chart's
 * title, then one line per series with its title and values, in the series' colour.
 */
package org.achartengine;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** The lines the placeholder draws: the title, then "series: v1, v2, ...". */
	public List<String> getLines() {
		List<String> lines = new ArrayList<String>();
		lines.add(renderer.getChartTitle());
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			StringBuilder b = new StringBuilder(String.valueOf(s.getTitle())).append(": ");
			for (int k = 0; k < s.getItemCount(); k++) {
				b.append(k == 0 ? "" : ", ").append(s.getY(k));
			}
			lines.add(b.toString());
		}
		return lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(renderer.getMarginsColor() != 0 ? renderer.getMarginsColor() : Color.WHITE);
		paint.setTextSize(22);
		List<String> lines = getLines();
		for (int i = 0; i < lines.size(); i++) {
			int color = renderer.getLabelsColor();
			if (i > 0 && i - 1 < renderer.getSeriesRendererCount()) {
				color = renderer.getSeriesRendererAt(i - 1).getColor();
			}
			paint.setColor(color);
			canvas.drawText(lines.get(i), 10, 30 + i * 30, paint);
		}
	}
}
