/*
 * Shows an array of strings as list rows, each a horizontal line of a title image followed by the
 * text in the blak color. getView wraps the row from addTitleView in a new vertical layout on
 * every call. setDip3 sizes both parts as a percentage of the screen width.
 */
package com.welvitor.android;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;

public class MoreListAdapter extends BaseAdapter {

	private Context context;	
	String[] text;

	/**
	 * text must not be null; its length is logged here and later serves as the row count.
	 */
	public MoreListAdapter(Context context, String[] text) {
		this.context = context;
		Log.i("tag", "text"+text.length);
		this.text = text;

	}

	@Override
	public int getCount() {
		return text.length;
	}

	/**
	 * Returns null for every position, so callers cannot get a row's string through getItem.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused, so each row is built from scratch.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		View titleview = addTitleView(position);
		l.addView(titleview);
		
		return l;
	}

	public View addTitleView(int position) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);

	    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv = new ImageView(context);
        int screenwidth = context.getResources().getDisplayMetrics().widthPixels;
        iv.setImageResource(R.drawable.title_r);
        // The image's height is 10% of the screen width, for example 48 px on a 480 px wide
        // screen. The text uses the same height, so the two line up.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                setDip3(10));
        l.addView(iv, params2);
	    
	    TextView tv = new TextView(context);
		tv.setText(text[position]);
		
		tv.setTextColor(context.getResources().getColor(R.color.blak));
		tv.setTextSize(14);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				setDip3(10));
		l.addView(tv, params3);
		l.setGravity(Gravity.LEFT);

		return l;
	}

	/**
	 * Converts a percentage of the screen width to pixels.
	 */
	public int setDip3(int pixels) {

		int screenwidth = context.getResources().getDisplayMetrics().widthPixels;
		pixels=pixels*screenwidth/100;
		return pixels;
	}

	private static class ViewHolder {

		private TextView name;

		private TextView age;

		private TextView id;

	}

}
