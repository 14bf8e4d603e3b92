package com.welvitor.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The icon grid of the older client's home: one icon with its label per menu.
 */
public class GridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<ViewItem> items;

	public GridViewAdapter(Context context, List<ViewItem> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item = items.get(position);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView icon = new ImageView(context);
		if (item.getImgName() != null) {
			icon.setImageBitmap(item.getImgName());
		}
		cell.addView(icon);
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(item.getName() != null ? item.getName() : item.getImgLabel());
		cell.addView(label);
		return cell;
	}
}
