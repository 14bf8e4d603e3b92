/*
 * Grid adapter for a bottom tab bar where each cell shows an icon and a label taken from two
 * parallel arrays. getView picks the highlighted cell from SetFocus's tabId and the shared
 * GlobalVariable.subMainCurrentMainTab.
 */
package com.welvitor.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

@SuppressLint("ResourceAsColor")
public class BottomMenuGridListView extends BaseAdapter {
	int[] topbar_image_array = null;

	String[] topbar_name_array = null;
	int tabId = 0;

	int selectedImage;
	int otherImage;

	private LayoutInflater mInflater;

	/**
	 * image_arr must be non-null, since its length is logged here. name_arr must be at least as
	 * long, because getCount uses the image array's length.
	 */
	public BottomMenuGridListView(Context ct, int[] image_arr,
			String[] name_arr, int selectedImage, int otherImage) {
		mInflater = LayoutInflater.from(ct);
		this.topbar_image_array = image_arr;
		this.topbar_name_array = name_arr;
		this.selectedImage = selectedImage;
		this.otherImage = otherImage;
		Log.i("tag", "topbar_image_array-->" + topbar_image_array.length);
	}

	@Override
	public int getCount() {
		return topbar_image_array.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	
	/**
	 * Only changes which branch getView takes, so the grid must be refreshed by the caller before
	 * the change shows.
	 */
	public void SetFocus(int pos)
	{
		tabId= pos;
	}
	

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Log.i("tag", "topbar_image_array-3-> " + topbar_image_array.length);
		MenuViewHolder holder;
		 
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tab, null);
			holder = new MenuViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item);
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		holder.imageView.setBackgroundResource(topbar_image_array[pos]);
		holder.textView.setText(topbar_name_array[pos]);
		if (otherImage == 0)
			holder.textView.setTextColor(R.color.transparent);

		// With tabId 0, only position 0 uses the otherImage flag and is highlighted when it equals
		// 1. Every other case highlights the position equal to
		// GlobalVariable.subMainCurrentMainTab, so tabId 2 with a global value of 3 highlights
		// cell 3.
		if (tabId == 0 && pos == 0) {
			if (otherImage == 1)
				convertView.setBackgroundResource(R.drawable.home_btn_bg_s);
		} else {
			if (pos == GlobalVariable.subMainCurrentMainTab)
				 convertView.setBackgroundResource(R.drawable.home_btn_bg_s);
		}
		return convertView;
	}
}
