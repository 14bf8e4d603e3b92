package com.welvitor.app.treelist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The nodes a TreeView shows now: the top level and the children of expanded nodes, in tree order.
 */
public class TreeViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<TreeElement> shown;

	public TreeViewAdapter(Context context, List<TreeElement> shown) {
		this.context = context;
		this.shown = shown;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		TreeElement elem = shown.get(position);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		tv.setPadding(pad * elem.getLevel(), pad, pad, pad);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		String mark = elem.isHasChild() ? (elem.isFold() ? "－ " : "＋ ") : "";
		tv.setText(mark + elem.getTitle());
		return tv;
	}
}
