/*
 * Adapts a list of maps in which each row shows two values looked up through key names stored in
 * the map itself. The selected position is marked with a checked box and a visible image. When
 * deletion is allowed, the last row gets a delete button that removes its entry from the supplied
 * list and refreshes.
 */
package com.welvitor.manager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	private List<Map> mList;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;
	private boolean isDelRight;//是否有删除按钮的权限,有权限时最后一项(非第一项)可删除

	public ListViewAdapter(Context context, List<Map> list, boolean isDelRight) {
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isDelRight = isDelRight;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not redraw; call notifyDataSetChanged afterwards.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			/* 依據obd_item布局檔取xml中的組件，轉化成view物件 */
			convertView = mInflater.inflate(R.layout.obd_item, null);
		}
		// A new Holder is filled on every call and its views are looked up again; the tag is set
		// to "1", not to the holder.
		holder = new Holder();
		holder.imgOK = (ImageView) convertView.findViewById(R.id.imgOK);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxOK);
		holder.txtCode = (TextView) convertView.findViewById(R.id.txtCode);
		holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
		if (isDelRight) {
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete11);
		}
		final Map item = mList.get(position);
		if (holder != null) {
			convertView.setTag("1");
			// Two-step lookup: "value0" names the key to show, e.g. {"value0":"code","code":"A1"}
			// shows A1; a null result shows the text "null".
			holder.txtCode.setText("" + item.get(item.get("value0")));
			holder.txtName.setText("" + item.get(item.get("value1")));
			if (position == selectItem) {
				holder.checkBox.setChecked(true);
				holder.imgOK.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setChecked(false);
				holder.imgOK.setVisibility(View.GONE);
			}
			
			// Delete appears only on the last row of a list with more than one entry, e.g. with 3
			// entries only at position 2; btnDelete is looked up only when isDelRight is set.
			if(position!=0 && position==mList.size()-1 && isDelRight)
			{
				holder.btnDelete.setVisibility(View.VISIBLE);
				holder.btnDelete.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.obd_delete_btn));
				holder.btnDelete
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Removes from the list object passed in, so the caller's list shrinks
							// too.
							mList.remove(position);

							ListViewAdapter.this.notifyDataSetChanged();

						}
					});
			}
			else if (isDelRight)
			{
				holder.btnDelete.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	/**
	 * Swaps the backing list without redrawing; notifyDataSetChanged must follow.
	 */
	public void iniList(List<Map> mList) {
		this.mList = mList;
	}
	private class Holder {
		ImageView imgOK;
		CheckBox checkBox;
		TextView txtCode;
		TextView txtName;
		Button btnDelete;
	}
}
