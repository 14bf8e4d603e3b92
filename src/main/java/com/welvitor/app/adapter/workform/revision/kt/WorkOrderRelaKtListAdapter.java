/*
 * Shows related work orders as list rows and reuses each row's views through a holder stored in
 * the view tag. For each map in the list, getView fills in the work-order code, customer and order
 * codes, contact, service, address and creation date. The row's click listener does nothing, and
 * no colouring is applied during binding. The synchronized mutators change the backing list and
 * then call notifyDataSetChanged so the list redraws.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkOrderRelaKtListAdapter extends BaseAdapter {
	private static final String TAG = "WorkOrderRelaKtListAdapter";

	// 超时
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";
	// 预警
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";
	// 正常
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";

	private AppContext mAppContext;
	/**
	 * Starts empty, so a null list given to a constructor gives a count of zero; a non-null list
	 * is kept by reference and is changed by the mutators below.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private LayoutInflater mInflater;
	private Context mContext;
	private boolean isLeft = false;
	private Resources res;
	/**
	 * Only the third constructor stores appContext, and none of them reads a session, so
	 * appContext may be null here.
	 */
	public WorkOrderRelaKtListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public WorkOrderRelaKtListAdapter(Context context, List<Map<String, String>> aList) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (aList != null) {
			mList = aList;
		}
	}

	public WorkOrderRelaKtListAdapter(Context context, AppContext appContext, 
			List<Map<String, String>> aList) {
		mContext = context;
		mAppContext = appContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (aList != null) {
			this.mList = aList;
		}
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
		// The id equals the position, so it changes when addFromHeader inserts rows in front.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WorkformItemViewHolder holder;

		// Unlike the other work-order adapter, any recycled view is reused as is, since this
		// adapter never changes text colour while binding.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xj_workform_query_rela_kt_item, null);
			holder = new WorkformItemViewHolder();
			convertView.setTag(holder);
			holder.tvOrderCode = (TextView) convertView
					.findViewById(R.id.ordercode_tv);
			holder.tvCustOrderCode = (TextView) convertView.findViewById(R.id.cust_ordercode_tv);
			holder.tvWorkOrderCode = (TextView) convertView
					.findViewById(R.id.workorder_ordercode_tv);
			holder.tvContactLinkPhone = (TextView) convertView
					.findViewById(R.id.workorder_contact_tel_tv);
			holder.tvCustName = (TextView) convertView
					.findViewById(R.id.workorder_contact_name_tv);
			holder.tvServiceName = (TextView) convertView
					.findViewById(R.id.workorder_service_name_tv);
			holder.tvAccNbr = (TextView) convertView
					.findViewById(R.id.workorder_service_nbr_tv);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.workorder_address_tv);
			holder.tvSingleTime = (TextView) convertView
					.findViewById(R.id.workorder_order_daodantime_tv);
			holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
		} else {
			holder = (WorkformItemViewHolder) convertView.getTag();
		}
		// Here the order code comes from the OrderCode key, and the customer order code comes from
		// Conbr; other fields are read into locals but not shown.
		Map<String, String> map_ = mList.get(position);
		String workOrderId = map_.get("WorkOrderID");
		String serviceName = map_.get("ServiceName");
		String orderCode = map_.get("OrderCode");

		String workOrderCode = map_.get("WorkOrderCode");
		String accNbr = map_.get("AccNbr");
		String custName = map_.get("CustName");
		String custOrderCode = map_.get("Conbr");
		String custLinkPerson = map_.get("CustLinkPerson");
		String custPhone = map_.get("ContactPhone");
		String tacheName = map_.get("TacheName");
		String tacheCode = map_.get("TacheCode");
		String address = map_.get("Address");
		String slaTime = map_.get("SlaTime");
		final String workOrderType = map_.get("WorkOrderType");
		String createDate = map_.get("CreateDate");
		final String extState = map_.get("ExtState");
		final String isFtth = map_.get("IsFtth");
		
		// The work-order code is always set, but it is made visible only when it is non-null and
		// non-empty; otherwise the layout's own visibility, or whatever a recycled view last had,
		// stays in effect.
		holder.tvWorkOrderCode.setText(workOrderCode);
		if (workOrderCode != null && !"".equals(workOrderCode)) {
			holder.tvWorkOrderCode.setVisibility(View.VISIBLE);
		}
		holder.tvContactLinkPhone.setText(custPhone);
		holder.tvCustName.setText(custName);
		holder.tvServiceName.setText(serviceName);
		holder.tvAccNbr.setText(accNbr);
		holder.tvOrderCode.setText(orderCode);
		holder.tvCustOrderCode.setText(custOrderCode);
		holder.tvAddress.setText(address);
		holder.tvSingleTime.setText(createDate);
		
		// The listener is empty, so a tap on the row body starts nothing.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}

	/**
	 * Recolours all nine text views in the holder, the work-order code included; getView in this
	 * file never calls it.
	 */
	public void setColor(WorkformItemViewHolder holder, int color) {
		holder.tvWorkOrderCode.setTextColor(color);
		holder.tvContactLinkPhone.setTextColor(color);
		holder.tvCustName.setTextColor(color);
		holder.tvServiceName.setTextColor(color);
		holder.tvAccNbr.setTextColor(color);
		holder.tvOrderCode.setTextColor(color);
		holder.tvCustOrderCode.setTextColor(color);
		holder.tvAddress.setTextColor(color);
		holder.tvSingleTime.setTextColor(color);
	}

	/**
	 * Inserts at index 0: with 5 rows and 2 added, the old first row moves to position 2.
	 */
	public synchronized void addFromHeader(List<Map<String, String>> aList) {
		mList.addAll(0, aList);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, so positions of earlier rows stay the same.
	 */
	public synchronized void addFromFooter(List<Map<String, String>> aList) {
		mList.addAll(aList);
		this.notifyDataSetChanged();
	}

	/**
	 * clear and removeAllItems behave identically.
	 */
	public synchronized void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	public synchronized void removeAllItems() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so lookups happen only when a view is first inflated.
	 */
	public class WorkformItemViewHolder {
		TextView tvOrderCode;
		TextView tvCustOrderCode;
		TextView tvWorkOrderCode;
		TextView tvContactLinkPhone;
		TextView tvCustName;
		TextView tvServiceName;
		TextView tvAccNbr;
		TextView tvAddress;
		TextView tvSingleTime;
		LinearLayout linearLayout;
	}
}
