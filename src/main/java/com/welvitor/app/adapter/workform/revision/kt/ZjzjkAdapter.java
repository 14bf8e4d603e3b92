/*
 * Lists staff entries from a JSON array, each row showing a staff name and an order count. Tapping
 * the row's open button or the row itself starts a work-order query screen for that staff member,
 * passing USERNAME, JOBID and a zjzjk type of "1". The operation type picks the screen: 0 opens
 * the provisioning query, and any other value opens the fault query. resetList swaps in a new
 * array and type, then refreshes the list.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class ZjzjkAdapter extends BaseAdapter {
	private LayoutInflater inflater ;
	private Context mContext;
	/**
	 * Must not be null, because getCount calls length on it directly.
	 */
	private JSONArray mList; 
	private int mOptType;   //操作类型，0:打开开通工单查询, 其他:打开故障工单查询
	public ZjzjkAdapter(Context c, JSONArray list, int optType) {
		mContext = c;
		mList = list;
		mOptType = optType;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mList.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		try {
			// A JSONException leads to a null return; a position past the end produces that
			// exception.
			obj = mList.get(position);
		} catch (JSONException e) {
			obj = null;
			e.printStackTrace();
		} 
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
        // Recycled views are reused; their text and listeners are all reset below for the new
        // position.
        if (convertView == null) {  
            view = inflater.inflate(R.layout.zjzjk_list_item, null);
	    } else {  
	    	view = convertView;
	}
	try {
			TextView tex_name = (TextView)view.findViewById(R.id.txt_name);
			// Each row object needs STAFFNAME and ORDERCOUNT. If either is missing, the exception
			// is printed and the view comes back with whatever text it held before.
			tex_name.setText(mList.getJSONObject(position).getString("STAFFNAME"));
			TextView tex_orderCount = (TextView)view.findViewById(R.id.txt_ordercount);
			tex_orderCount.setText(mList.getJSONObject(position).getString("ORDERCOUNT"));
			ImageView opt_but = (ImageView)view.findViewById(R.id.open_btn);
			opt_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If USERNAME or JOBID is missing, the bundle may lack those keys, and the
					// query screen is still started.
					Bundle data = new Bundle();
					try {
						data.putSerializable("username", mList.getJSONObject(position).getString("USERNAME"));
						data.putSerializable("jobId", mList.getJSONObject(position).getString("JOBID"));
						data.putSerializable("zjzjkType", "1");
					}catch(Exception ex) {
						ex.printStackTrace();
					}
					// The type is read when the click happens, so a later resetList changes which
					// screen existing rows open.
					if (mOptType == 0) {
					Intent intent = new Intent(mContext, WorkOrderQueryKtActivity.class);
						intent.putExtras(data);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, WorkOrderQueryFaultBzActivity.class);
						intent.putExtras(data);
						mContext.startActivity(intent);
					}
				}
				
			});
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.linearLayout);
			// Same launch logic as the open button, so a tap anywhere on the row opens the same
			// query.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();
					try {
						data.putSerializable("username", mList.getJSONObject(position).getString("USERNAME"));
						data.putSerializable("jobId", mList.getJSONObject(position).getString("JOBID"));
						data.putSerializable("zjzjkType", "1");
					}catch(Exception ex) {
						ex.printStackTrace();
					}
					if (mOptType == 0) {
					Intent intent = new Intent(mContext, WorkOrderQueryKtActivity.class);
						intent.putExtras(data);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, WorkOrderQueryFaultBzActivity.class);
						intent.putExtras(data);
						mContext.startActivity(intent);
					}
					
				}
				
			});
	}catch(Exception ex) {
		ex.printStackTrace();
	}
	return view;
	
	}
	
	/**
	 * Takes the new array by reference; list must not be null, or the next getCount will throw.
	 */
	public synchronized void resetList(JSONArray list, int optType) {
		mList = null;
		mOptType = optType;
		mList = list;
		this.notifyDataSetChanged();
	}
}
