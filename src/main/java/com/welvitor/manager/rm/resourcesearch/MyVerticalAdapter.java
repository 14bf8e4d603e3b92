package com.welvitor.manager.rm.resourcesearch;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.SimpleAdapter;

/**
 * The node/panel list adapter: one row per map, the "from" keys shown in the "to" views.
 */
public class MyVerticalAdapter extends SimpleAdapter {

	public MyVerticalAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}
}
