/*
 * Shows JobInfo entries in a list, filling each job_list_item row with the organisation, job and
 * staff names. Rows are recycled through the convertView tag, but their views are looked up again
 * on every call before being filled. The list either starts empty or is the caller's own list, and
 * no method replaces it, so a caller who edits that list must call notifyDataSetChanged.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.bean.base.JobInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作列表Adapter 
 */
public class JobListItemAdapter extends BaseAdapter {
	private List<JobInfo> mList = new ArrayList<JobInfo>();
	private Context mContext;
	private LayoutInflater mInflater;

	public JobListItemAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public JobListItemAdapter(Context context, List<JobInfo> list) {
		mContext=context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps the caller's list by reference; a null list makes getCount throw.
		mList = list;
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
		// Item ids are simply positions, so they change when entries are inserted or removed.
		return position;
	}
	
	public class JobListItemViewHolder {
		ImageView icon;
		TextView text0;
		TextView text1;
		TextView text2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobListItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.job_list_item, null);
			viewHolder = new JobListItemViewHolder();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (JobListItemViewHolder) convertView.getTag();
		}
		viewHolder.icon = (ImageView) convertView.findViewById(R.id.job_list_item_icon);
		viewHolder.text0 = (TextView) convertView.findViewById(R.id.job_list_item_text0);
		// Reads mList by position on each call, so the row always reflects the list's current
		// contents.
		viewHolder.text0.setText(mList.get(position).getOrgName());
		viewHolder.text1 = (TextView) convertView.findViewById(R.id.job_list_item_text1);
		viewHolder.text1.setText(mList.get(position).getJobName());
		viewHolder.text2 = (TextView) convertView.findViewById(R.id.job_list_item_text2);
		viewHolder.text2.setText(mList.get(position).getStaffName());
		return convertView;
	}
}
