/*
 * Joins several titled sub-adapters into one list, where each section shows a title row followed
 * by its sub-adapter's items. Every position lookup walks the sections in order and subtracts each
 * section's size, its item count plus one for the title, until the position falls inside a
 * section. Subclasses supply only the title row's view.
 */
package com.welvitor.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListCategoryAdapter extends BaseAdapter {
	/**
	 * The order of addCategory calls is the order in which sections are shown.
	 */
	private List<listCategory> categories = new ArrayList<listCategory>();

	public ListCategoryAdapter() {
		super();
	}

	public void addCategory(String name, Adapter adapter) {
		categories.add(new listCategory(name, adapter));

	}

	/**
	 * Example: sections with 2 and 3 items give title 0, items 1-2, title 3 and items 4-6, so
	 * position 4 becomes index 0 of the second adapter. A title position returns the listCategory
	 * itself, and a position past the end returns null.
	 */
	public Object getItem(int position) {
		for (listCategory category : categories) {
			if (position == 0) {
				return category;
			}
			int size = category.getAdapter().getCount() + 1;
			if (position < size) {
				return category.getAdapter().getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	public int getCount() {
		int total = 0;
		for (listCategory category : categories) {
			total += category.getAdapter().getCount() + 1;
		}

		return total;
	}

	public int getViewTypeCount() {
		// Type 0 is kept for title rows, and each section gets its own block of types after it.
		int total = 1;
		for (listCategory category : categories) {
			total += category.getAdapter().getViewTypeCount();
		}

		return total;
	}

	/**
	 * Example: if the first adapter has 1 type and the second has 2, titles use 0, the first
	 * section uses 1 and the second uses 2-3. A position past the end gives -1.
	 */
	public int getItemViewType(int position) {
		int typeOffset = 1;
		for (listCategory category : categories) {
			if (position == 0)
				return 0;
			int size = category.getAdapter().getCount() + 1;
			if (position < size) {
				return category.getAdapter().getItemViewType(position - 1)
						+ typeOffset;
			}

			position -= size;
			typeOffset += category.getAdapter().getViewTypeCount();
		}

		return -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Counts the sections already skipped, so the title view receives its section's index
		// starting at 0.
		int sectionnum = 0;
		for (listCategory category : categories) {
			if (position == 0) {
				return getTitleView(category.getTitle(), sectionnum,
						convertView, parent);
			}
			int size = category.getAdapter().getCount() + 1;
			if (position < size) {
				return category.getAdapter().getView(position - 1, convertView,
						parent);
			}
			position -= size;
			sectionnum++;
		}
		return null;
	}

	protected abstract View getTitleView(String title, int sectionnum,
			View convertView, ViewGroup parent);

}
