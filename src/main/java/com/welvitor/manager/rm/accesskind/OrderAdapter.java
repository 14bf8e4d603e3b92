/*
 * Binds a list of OrderItem objects to rows inflated from order_item, in one of two styles. With a
 * check-change listener each row shows a checkbox set from isChoose, the mode, access number and
 * kind; without one, the checkbox, mode and image are hidden and access number and kind use
 * 16-size text. The list is held by reference, and iniList swaps it.
 */
package com.welvitor.manager.rm.accesskind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrderItem> mList;
	private LayoutInflater mInflater;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

	public OrderAdapter(Context context, List<OrderItem> list) {
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The same listener object is attached to every row's checkbox, so it has to find out which
	 * item changed by itself.
	 */
	public OrderAdapter(Context context, List<OrderItem> list, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.mList = list;
		this.checkedChangeListener = checkedChangeListener;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItem it = mList.get(position);// 从list中取出item

		// Each call inflates a new row and looks up its views; the Holder lives only for this
		// call.
		convertView = mInflater.inflate(R.layout.order_item, null);

		Holder holder = new Holder();

		holder.txtAccess = (TextView) convertView.findViewById(R.id.txtAccess);
		holder.txtKind = (TextView) convertView.findViewById(R.id.txtKind);
		holder.txtMode = (TextView) convertView.findViewById(R.id.txtMode);
		holder.mImageView = (ImageView) convertView.findViewById(R.id.mImageView);
		holder.select = (CheckBox) convertView.findViewById(R.id.select);

		if (holder != null) {
			if (checkedChangeListener != null) { // 有checkbox的布局显示方式

				// The checked state is set before the listener is attached, so showing a row does
				// not report a change.
				holder.select.setChecked(it.isChoose());
				holder.select.setOnCheckedChangeListener(checkedChangeListener);
				holder.txtMode.setText(it.getAccess_mode());
				holder.txtAccess.setText(it.getAccess_num());
				holder.txtKind.setText(it.getKind());

			} else { // 无checkbox的布局显示方式
				holder.select.setVisibility(View.GONE);
				holder.txtMode.setVisibility(View.GONE);
				holder.mImageView.setVisibility(View.GONE);

				holder.txtAccess.setText(it.getAccess_num());
				holder.txtAccess.setTextSize(16);
				holder.txtKind.setText(it.getKind());
				holder.txtKind.setTextSize(16);
			}
		}

		return convertView;
	}

	/**
	 * Only replaces the reference; the adapter must be notified separately before the list
	 * redraws.
	 */
	public void iniList(List<OrderItem> list) {
		mList = list;
	}

	class Holder {
		TextView txtAccess;
		TextView txtKind;
		TextView txtMode;
		ImageView mImageView;
		ImageView mtImageView;
		CheckBox select;
	}
}
