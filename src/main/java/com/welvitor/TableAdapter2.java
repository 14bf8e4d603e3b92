package com.welvitor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A plain table in a ListView: one row of text cells per TableRow, each cell with its width
 * (TableAdapter's table without the selection and check-box cells).
 */
public class TableAdapter2 extends BaseAdapter {

	private final Context context;
	private final List<TableRow> table;

	public TableAdapter2(Context context, List<TableRow> table) {
		this.context = context;
		this.table = table;
	}

	public int getCount() {
		return table.size();
	}

	public Object getItem(int position) {
		return table.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (TableCell cell : table.get(position).cells) {
			TextView text = new TextView(context);
			text.setText(String.valueOf(cell.value));
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setPadding(4, 4, 4, 4);
			row.addView(text, new LinearLayout.LayoutParams(cell.width, cell.height));
		}
		return row;
	}

	/** One row of the table. */
	public static class TableRow {
		final TableCell[] cells;

		public TableRow(TableCell[] cells) {
			this.cells = cells;
		}
	}

	/** One cell: its value, width and height (pixels or a LayoutParams constant) and kind. */
	public static class TableCell {
		public Object value;
		public int width;
		public int height;
		public int type;

		public TableCell(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
		}
	}
}
