/*
 * Supplies the gallery cells for a list of string maps; each cell is a freshly inflated
 * gallery_panel_nodes layout wrapped in a horizontal LinearLayout. The cell title shows the value
 * stored under the key given as textShow, and its background color comes from the entry's status.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;

import java.util.List;
import java.util.Map;

/**
 * 功能：OBD分机框或者光缆新屏幕显示activity及其任务响应类（适配器类）
 */
public class GalleryPanelNodesAdapter extends BaseAdapter {

	private List<Map<String, String>> list = null;
	Resources resources = null;
	private Context context = null;
	private Activity activity = null;
	private String textShow;

	public GalleryPanelNodesAdapter(Context c, List<Map<String, String>> List,
			String textShow) {
		list = List;
		this.context = c;
		// The context is cast to Activity, so it must be one; the activity's resources supply the
		// status colors.
		activity = (Activity) context;
		resources = activity.getResources();
		this.textShow = textShow;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry map; the gallery's click listener reads list2
		// by position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// contentView is ignored, so every call builds a new wrapper and inflates a new cell.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		View view2 = getView2(position, parent);
		linearLayout.addView(view2);

		return linearLayout;
	}

	public View getView2(int position, ViewGroup parent) {
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated against the parent without attaching it, because the caller adds
		// it to the wrapper layout.
		View view = flater.inflate(R.layout.gallery_panel_nodes, parent, false);
		TextView titleTv = (TextView) view.findViewById(R.id.galleryTitle);
		// White is the default and stays when the status matches none of the six fixed strings
		// below.
		titleTv.setBackgroundColor(resources.getColor(R.color.white));
		// 根据状态设置背景颜色
		String status = list.get(position).get("status");
		if (status.equals("\ufffd\ufffd\ufffd\u0436\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status1));
		} else if (status.equals("\u0524\u057c\ufffd\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status2));
		} else if (status.equals("\u057c\ufffd\u00f6\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status3));
		} else if (status.equals("\ufffd\ufffd\ufffd\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status4));
		} else if (status.equals("\ufffd\ufffd\ufffd\u00f6\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status5));
		} else if (status.equals("\u0524\ufffd\ufffd\ufffd\u02ff\ufffd")) {
			titleTv.setBackgroundColor(resources.getColor(R.color.status6));
		}
		// textShow selects the label: for example "rowcolumnno" gives "2-5" for an entry with
		// rowno 2 and columnno 5.
		titleTv.setText(list.get(position).get(textShow));
		return view;
	}
}
