/*
 * Backs a list of addresses: each row binds one map from the backing list and shows its
 * "addressid" and "addressName" values. Row views are cached in a holder on the row's tag, so
 * recycled rows skip the view lookups. Callers add rows at either end or empty the list through
 * the mutators, and each of them calls notifyDataSetChanged so the list view redraws.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateAddressAdapter extends BaseAdapter {
	
	private static final String TAG = "UpdateAddressAdapter";

	private Context mContext;
	private AppContext mAppContext;
	private Session session;
	private AQuery aQuery;
	
	private LayoutInflater mInflater;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	
	private Resources res;

	public UpdateAddressAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list by reference, so rows added or cleared here also change that list; a
	 * null list keeps the empty default. app must be non-null because its session is read at once.
	 */
	public UpdateAddressAdapter(Context context, AppContext app, List<Map<String,String>> list) {
		mContext = context;
		mAppContext = app;
		session = mAppContext.getSession();
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list != null) {
			mList = list;
		}
		initAQuery();
	}

	/**
	 * The raw list is used unchecked, so each element must be a String-keyed map or the cast in
	 * getView throws ClassCastException.
	 */
	public UpdateAddressAdapter(Context context, List list) {
		mContext = context;
		if (list != null) {
			mList = list;
		}
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	private void initAQuery() {
		aQuery = new AQuery(mContext);
		res = mContext.getResources();
	}
	

	public class WorkformItemViewHolder {
		CheckBox chk_address;
		TextView tv_addressid;
		TextView tv_addressName;
		
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WorkformItemViewHolder holder;
		if (convertView == null) {
			// The holder is created only for a freshly inflated row and stored on its tag;
			// recycled rows fetch it back instead of searching the layout again.
			convertView = mInflater.inflate(R.layout.sx_update_address_item, null);
			holder = new WorkformItemViewHolder();
			holder.tv_addressid = (TextView) convertView.findViewById(R.id.tv_addressid);
			holder.tv_addressName = (TextView) convertView.findViewById(R.id.tv_addressName);
			holder.chk_address = (CheckBox)convertView.findViewById(R.id.address_checkbox);
			
			convertView.setTag(holder);
		} else {
			holder = (WorkformItemViewHolder) convertView.getTag();
		}

		final Map<String, String> item = (Map<String, String>) mList.get(position);
		// A missing key is shown as an empty string.
		holder.tv_addressid.setText(item.get("addressid")==null?"":item.get("addressid"));
		holder.tv_addressName.setText(item.get("addressName")==null?"":item.get("addressName"));
		return convertView;
	}

	/**
	 * 加载下拉刷新数据、上拉分页数据合并方法，设置状态
	 * 
	 * @param list
	 *            下拉刷新数据
	 */
	synchronized public void addFromFooter(List<Map<String, String>> list) {
		// Appends after the current rows: 10 rows plus a page of 5 gives 15, with the new rows at
		// positions 10 to 14.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 加载下拉刷新数据、上拉分页数据合并方法，设置状态
	 * 
	 * @param list
	 *            下拉刷新数据
	 */
	public void addFromHeader(List<Map<String, String>> list) {
		// Prepends, so every current row moves down by the size of list.
		mList.addAll(0, list);
		notifyDataSetChanged();
	}
	

	synchronized public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}


	/**
	 * Has the same effect as clear.
	 */
	synchronized public void removeAllItems() {
		mList.clear();
		notifyDataSetChanged();
	}
	

	
}
