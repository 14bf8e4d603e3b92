package com.welvitor.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;

import java.util.List;

/**
 * The bottom tab bar of the query screens: one icon and name per server tab; the focused tab is
 * highlighted.
 */
public class SearchBottomMenuGridListView extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int[] images;
	private final List names;
	private final int selectedImage;
	private final int otherImage;
	private int tabId = 0;

	public SearchBottomMenuGridListView(Context ct, int[] images, List names, int selectedImage, int otherImage) {
		mInflater = LayoutInflater.from(ct);
		this.images = images;
		this.names = names;
		this.selectedImage = selectedImage;
		this.otherImage = otherImage;
	}

	public void SetFocus(int pos) {
		tabId = pos;
		notifyDataSetChanged();
	}

	public int getCount() {
		return names == null ? 0 : names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tab, null);
			holder = new MenuViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
			holder.textView = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		holder.imageView.setBackgroundResource(images[pos % images.length]);
		Object name = names.get(pos);
		holder.textView.setText(name instanceof java.util.Map ? String.valueOf(((java.util.Map) name).get("tabName")) : String.valueOf(name));
		convertView.setBackgroundResource(pos == tabId ? R.drawable.home_btn_bg_s : android.R.color.transparent);
		return convertView;
	}
}
