package com.welvitor.manager.adapter;

import android.widget.Adapter;

/**
 * One titled section of a ListCategoryAdapter.
 */
class listCategory {

	private final String title;
	private final Adapter adapter;

	listCategory(String title, Adapter adapter) {
		this.title = title;
		this.adapter = adapter;
	}

	public String getTitle() {
		return title;
	}

	public Adapter getAdapter() {
		return adapter;
	}
}
