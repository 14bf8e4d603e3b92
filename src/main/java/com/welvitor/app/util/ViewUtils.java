package com.welvitor.app.util;

import android.widget.ListView;

import com.welvitor.app.ui.BaseActivity;

/**
 * View helpers for fragments; the list measuring lives in BaseActivity.
 */
public class ViewUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		BaseActivity.setListViewHeightBasedOnChildren(listView);
	}
}
