/*
 * Builds a table inside a ListView: each list row is an nTableRow holding TableCell entries.
 * getView turns a row into a horizontal LinearLayout with one child per cell, chosen by the cell
 * type. The constructor can add rows built from maps, each led by a checkbox cell. The shared cbx
 * field carries the checkbox made in getView into the row view built right after it.
 */
package com.welvitor;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class TableAdapter extends BaseAdapter {
	final Activity context;
	/**
	 * The same list object the caller passes in, so rows the constructor adds also appear in the
	 * caller's list.
	 */
	private List<nTableRow> table = null;
	private CheckBox cbx;
	private int isbg = 0;
	/**
	 * -1 matches no position, so at first every checkbox is drawn unchecked.
	 */
	private int selectItem = -1;
	private int colNum = 0;
	private Map pMap = null;

	/**
	 * For each map in mainList, adds a row of colNum + 1 cells: a checkbox cell, then one text
	 * cell per "valueN" key; with colNum 3 this gives a checkbox plus value0, value1, value2.
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	public TableAdapter(Activity context, List<nTableRow> table, List mainList,
			int colNum) {
		this.context = context;
		this.table = table;
		this.colNum = colNum;
		if (mainList != null) {
			for (int i = 0; i < mainList.size(); i++) {
				Map map = (Map) mainList.get(i);
				TableCell cell[] = new TableCell[colNum + 1];
				TableCell cell1[] = new TableCell[colNum + 1];
				// Checkbox column: 40 px wide, height -2 (WRAP_CONTENT), empty value.
				cell[0] = new TableCell("", 40, -2, TableCell.CHECKBOX, 0);				
				for (int j = 0; j < colNum; j++) {
					// Text cells are 160 x 50 px; a missing key gives a null value, which
					// String.valueOf later shows as "null".
					cell[j+1] = new TableCell(map.get("value" + j), 160, 50, 0, 0);				

				}
				table.add(new nTableRow(cell));
			}
		}
	}

	public int getCount() {
		return table.size();
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public nTableRow getItem(int arg0) {
		return table.get(arg0);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds new views.
		nTableRow row = (nTableRow) table.get(position);

		// A new checkbox is stored in cbx on each call; nTableRowView adds this one for CHECKBOX
		// cells, so it must be created before the row view below.
		cbx = new CheckBox(context);
		// This drawable is replaced by one of the two branches that follow.
		cbx.setButtonDrawable(R.drawable.login_checkbox);
		cbx.setText(" ");
		cbx.setFocusable(false);
		// Only the row at selectItem is drawn checked; setSelectItem changes which one, for
		// example after a click.
		if (position == selectItem) {
			cbx.setButtonDrawable(R.drawable.checkbox_checked_hdpi);
			cbx.setChecked(true);
		} else {
			cbx.setButtonDrawable(R.drawable.checkbox_hdpi);
			cbx.setChecked(false);
		}

		return new nTableRowView(context, row, position);
	}

	/**
	 * Lays out one row left to right, in the order of the row's cell array.
	 */
	class nTableRowView extends LinearLayout {
		public nTableRowView(Activity context, nTableRow row, int position) {
			super(context);

			this.setOrientation(LinearLayout.HORIZONTAL);
			for (int pos = 0; pos < row.getSize(); pos++) {
				TableCell tableCell = row.getCellValue(pos);
				// Each cell's width and height go straight into the layout params, so -1 and -2
				// act as MATCH_PARENT and WRAP_CONTENT.
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						tableCell.width, tableCell.height);

				layout.setMargins(1, 1, 1, 1);

				if (tableCell.type == TableCell.STRING) {
					TextView textCell = new TextView(context);
					if (tableCell.isbg == 1) {
						textCell.setBackgroundResource(R.color.manager_1);
					}
					textCell.setLines(1);
					textCell.setHeight(55);
					textCell.setGravity(Gravity.CENTER);
					textCell.setTextColor(context.getResources().getColor(R.color.white));
					textCell.setTextSize(14);
					// Every value type is shown through String.valueOf.
					textCell.setText(String.valueOf(tableCell.value));
					addView(textCell, layout);

				} else if (tableCell.type == TableCell.IMAGE) {
					ImageView ImageCell = new ImageView(context);
					// IMAGE cells must hold an Integer drawable resource id, or the cast throws.
					ImageCell.setImageResource((Integer) tableCell.value);
					addView(ImageCell, layout);

				} else if (tableCell.type == TableCell.BUTTON) {
					// BUTTON cells supply their own Button; Android refuses a view that already
					// has a parent, so one Button cannot be shown in two rows.
					Button btn = (Button) tableCell.value;
					addView(btn, layout);
				} else if (tableCell.type == TableCell.CHECKBOX) {
					ImageView ImageCell = new ImageView(context);
					ImageCell.setImageResource(R.drawable.triangle);
					// The checkbox comes from the cbx field set by getView, not from the cell
					// value.
					addView(cbx, layout);
				}
			}
		}
	}

	/**
	 * One table cell: value, pixel or LayoutParams size, one of the four type codes, and isbg 1
	 * for the manager_1 background on text cells.
	 */
	public static class TableCell {
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public static final int BUTTON = 2;
		public static final int CHECKBOX = 3;
		public Object value;
		public int height;
		public int width;
		public int type;
		public int isbg = 0;

		public TableCell(Object value, int width, int height, int type, int isbg) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.isbg = isbg;

		}
	}

	/**
	 * Keeps the given array itself, so rows built from one array share their cells.
	 */
	public static class nTableRow {
		private TableCell[] cell;

		public nTableRow(TableCell[] cell) {
			this.cell = cell;
		}

		public int getSize() {
			return cell.length;
		}

		/**
		 * Returns null past the end; a negative pos still throws.
		 */
		public TableCell getCellValue(int pos) {
			if (pos >= cell.length)
				return null;
			return cell[pos];
		}
	}
}
