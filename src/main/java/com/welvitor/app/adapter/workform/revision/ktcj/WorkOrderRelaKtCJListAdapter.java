/*
 * Backs a list of related work-order rows, each a map of string fields, and fills seven text views
 * per row from fixed keys. Item views are reused through a holder on the view tag. Rows have no
 * color logic and no click or touch handling, and the add and clear methods change the list in
 * place before refreshing the view.
 */
package com.welvitor.app.adapter.workform.revision.ktcj;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkOrderRelaKtCJListAdapter extends BaseAdapter {
	
	private static final String TAG = "WorkOrderRelaKtCJListAdapter";

	private Context mContext;
	/**
	 * Defaults to an empty list. A non-null list given to a constructor is kept as the same
	 * object, so later changes here also reach the caller's list.
	 */
	private List<Map<String,String>> mList = new ArrayList<Map<String,String>>();
	private AppContext mAppContext;
	private LayoutInflater mInflater;
	private Resources res;
	private boolean isLeft=false;

	/**
	 * Keeps the empty default list, so the adapter starts with no rows.
	 */
	public WorkOrderRelaKtCJListAdapter(Context context) {
		this.mContext = context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	/**
	 * A null list keeps the empty default.
	 */
	public WorkOrderRelaKtCJListAdapter(Context context,AppContext appContext, List<Map<String,String>> list) {
		this.mContext = context;
		this.mAppContext = appContext;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(list != null) {
			this.mList = list;
		}
	}
	
	public WorkOrderRelaKtCJListAdapter(Context context, List<Map<String,String>> list) {
		this.mContext = context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(list != null) {
			this.mList = list;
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
		// The id is the row index, so it shifts when rows are inserted at the head.
		return position;
	}
	
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";		//正常
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";		//告警
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";	//超时

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final WorkformItemViewHolder holder;
		// Views are looked up only when a new row is inflated. Recycled rows reuse the lookups
		// stored in the tag.
		if (convertView == null) { 
            convertView = mInflater.inflate(R.layout.xj_workform_query_rela_kt_item, null);
            holder = new WorkformItemViewHolder ();
            convertView.setTag(holder);
            holder.tvWorkOrderCode = (TextView) convertView.findViewById(R.id.workorder_ordercode_tv);
            holder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
            holder.tvCustName = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
            holder.tvServiceName =(TextView) convertView.findViewById(R.id.workorder_service_name_tv);
            holder.tvAccNbr =(TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_address_tv);
            holder.tvSingleTime =(TextView) convertView.findViewById(R.id.workorder_order_daodantime_tv);
		}else {
            holder = (WorkformItemViewHolder) convertView.getTag();
		}
		
		// Keys missing from the map give null values.
		final Map<String,String> map = mList.get(position);
		final String workOrderId = map.get("WorkOrderID");
		final String serviceName = map.get("ServiceName");
		final String orderCode = map.get("OrderCode");
		final String workOrderCode = map.get("WorkOrderCode");
		final String accNbr = map.get("AccNbr");
		final String custName = map.get("CustName");
		final String custLinkPerson = map.get("CustLinkPerson");
		final String custPhone = map.get("ContactPhone");
		final String tacheName = map.get("TacheName");
		final String tacheCode = map.get("TacheCode");
		final String address = map.get("Address");
		final String slaTime = map.get("SlaTime");
		final String workOrderType = map.get("WorkOrderType");
		final String createDate = map.get("CreateDate");
		
		// The code shown comes from the WorkOrderCode key, not the OrderCode value read above.
		holder.tvWorkOrderCode.setText(workOrderCode);
		holder.tvContactLinkPhone.setText(custPhone);
		holder.tvCustName.setText(custName);
		holder.tvServiceName.setText(serviceName);
		holder.tvAccNbr.setText(accNbr);
		holder.tvAddress.setText(address);
		holder.tvSingleTime.setText(createDate);
		return convertView;
	}

	/**
	 * Recolors all seven holder views at once. getView never resets colors, so any color set here
	 * stays on a recycled view.
	 */
	public void setColor(WorkformItemViewHolder holder,int color){
		holder.tvWorkOrderCode.setTextColor(color);
		holder.tvContactLinkPhone.setTextColor(color);
		holder.tvCustName.setTextColor(color);
		holder.tvServiceName.setTextColor(color);
		holder.tvAccNbr.setTextColor(color);
		holder.tvAddress.setTextColor(color);
		holder.tvSingleTime.setTextColor(color);
	}
	
    /**
     * Inserts the new rows ahead of the existing ones and keeps their order. For example, [a, b]
     * added to [c] gives [a, b, c].
     */
    public synchronized void addFromHeader(List<Map<String,String>> list) {
    	mList.addAll(0, list);
        notifyDataSetChanged();
    }
    
    public synchronized void addFromFooter(List<Map<String,String>> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

	/**
	 * Does the same as removeAllItems.
	 */
	public synchronized void clear() {
		mList.clear();
        notifyDataSetChanged();
	}
	
    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * One holder per inflated view, stored as its tag.
     */
    public class WorkformItemViewHolder { 
        TextView tvContactLinkPhone;
        TextView tvCustName;
        TextView tvServiceName;
        TextView tvAccNbr;
        TextView tvAddress;
        TextView tvSingleTime;
        TextView tvWorkOrderCode;
    }
	
}
