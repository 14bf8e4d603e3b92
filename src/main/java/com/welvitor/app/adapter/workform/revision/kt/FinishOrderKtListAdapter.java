/*
 * Shows finished work orders as list rows, where each row is a map of string fields keyed by names
 * such as "Sonbr" and "AlertState". Tapping the row body or its detail button opens
 * FinishOrderFullDetailActivity with the row's ids, its whole map and its one-based position.
 * getView inflates a row once and caches its views in a WorkformItemViewHolder, along with the
 * text colours they had at inflation. On every bind it either paints the row red for the overtime
 * alert state or restores those cached colours. The add, clear and remove methods change the
 * backing list and then call notifyDataSetChanged so attached list views redraw.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.FinishOrderFullDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FinishOrderKtListAdapter 
	extends BaseAdapter{
	
	// 工单超时,定义颜色
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";
	/**
	 * getView compares AlertState only against this value: an exact match turns the row red, and
	 * any other value, including null, keeps the default colours.
	 */
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";
	
	private static final String TAG = "WorkformItemKtAdapter";
	
	/**
	 * Backing rows, one map per work order. A constructor given a non-null list stores that same
	 * list object rather than a copy, so the add, clear and remove methods below also change the
	 * caller's list.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String,String>>();
	private boolean isLeft = false;
	private Context mContext;
	private AppContext mAppContext;
	private Session session;
	private LayoutInflater mInflater;
	private Handler handler;
	
	private GestureDetector mGestureDetector;
	
	private AQuery aQuery;
	
	/**
	 * Used by getView to look up the red overtime colour. Every constructor in this class calls
	 * initAQuery, so it is set before any row is bound.
	 */
	private Resources res;
	
	private ProgressDialog mPgDialog;
	
	private AjaxCallback<JSONObject> workOrderOptCallback;
	
	/**
	 * Starts with the empty default list, so rows arrive only through addFromHeader or
	 * addFromFooter; mAppContext and session stay null.
	 */
	public FinishOrderKtListAdapter(Context context){
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		initAQuery();
	}
	
	/**
	 * The session is read from appContext straight away, so appContext must not be null. A null
	 * list keeps the empty default instead.
	 */
	public FinishOrderKtListAdapter(Context context, AppContext appContext, List<Map<String, String>> list){
		
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(list != null){
			mList = list;
		}
		
		initAQuery();
	}
	
	/**
	 * Same as the three-argument form, and it also keeps the handler and gesture detector.
	 */
	public FinishOrderKtListAdapter(Context context, AppContext appContext, List<Map<String, String>> list, 
			Handler handler, GestureDetector mGestureDetector)
	{
		
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		this.handler = handler;
		this.mGestureDetector = mGestureDetector;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list != null){
			mList = list;
		}
		
		initAQuery();
	}
	
	/**
	 * Takes no AppContext, so mAppContext and session stay null.
	 */
	public FinishOrderKtListAdapter(Context context, List<Map<String, String>> list)
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list != null){
			mList = list;
		}
		
		// res is needed by getView for overtime orders
		initAQuery();
	}
	
	/**
	 * Runs after mContext is assigned because both calls read it; it creates the AQuery helper and
	 * caches Resources.
	 */
	private void initAQuery()
	{
		aQuery = new AQuery(this.mContext);
		res = this.mContext.getResources();
	}
	
	@Override
	public int getCount() {return mList.size();}

	@Override
	public Object getItem(int position) { return mList.get(position); }

	/**
	 * The id is just the position, so ids shift when rows are inserted: after addFromHeader adds
	 * two rows, the row that had id 0 gets id 2.
	 */
	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkformItemViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is stored in the tag. Otherwise the tagged holder is reused, which skips the
		// findViewById lookups.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.sx_workform_query_kt_finish_item, null);
			viewHolder = new WorkformItemViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.tvOrderCode = (TextView) convertView.findViewById(R.id.ordercode_tv);
			viewHolder.tvCustOrderCode = (TextView) convertView.findViewById(R.id.cust_ordercode_tv);
			viewHolder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
			viewHolder.tvCustName = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
			viewHolder.tvServiceName = (TextView) convertView.findViewById(R.id.workorder_service_name_tv);
			viewHolder.tvAccNbr = (TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_address_tv);
			viewHolder.tvSingleTime = (TextView) convertView.findViewById(R.id.workorder_order_daodantime_tv);
			viewHolder.btnWorkOrderDetail = (Button) convertView.findViewById(R.id.btnWorkOrderDetail);
			
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			
			// Records each view's text colours at inflation, before any red can be applied, so a
			// recycled red row can be reset later. defaultColors follows the order of colorViews
			// index for index.
			TextView[] colorViews = colorViews(viewHolder);
			viewHolder.defaultColors = new ColorStateList[colorViews.length];
			for (int i = 0; i < colorViews.length; i++) {
				viewHolder.defaultColors[i] = colorViews[i].getTextColors();
			}
			
		}else{
			viewHolder = (WorkformItemViewHolder) convertView.getTag();
		}
		
		final Map<String, String> orderMap = mList.get(position);
		
		// workorder id
		final String workOrderId = orderMap.get("WorkOrderID");
		
		// 取出数据
		String serviceName = orderMap.get("ServiceName");
		final String orderCode = orderMap.get("Sonbr");
		String custOrderCode = orderMap.get("Conbr");
		String workOrderCode = orderMap.get("WorkOrderCode");
		final String accNbr = orderMap.get("AccNbr");
		String custName = orderMap.get("CustName");
		String custLinkPerson = orderMap.get("CustLinkPerson");
		String custPhone = orderMap.get("ContactPhone");
		String tacheName = orderMap.get("TacheName");
		String tacheCode = orderMap.get("TacheCode");
		String address = orderMap.get("Address");
		String slaTime = orderMap.get("SlaTime");
		String workOrderType = orderMap.get("WorkOrderType");
		String createDate = orderMap.get("CreateDate");
		// 工单扩展状态
		final String extState = orderMap.get("ExtState");
		final String isFtth = orderMap.get("IsFtth");
		// 定义警告级别和颜色
		String alertState = orderMap.get("AlertState");
		
		// Example: a row with AlertState "10V" gets all nine coloured views set to red. If that
		// view is later reused for a row with "10N" or no AlertState, the else branch copies back
		// the colours saved at inflation, so no red carries over.
		if((alertState != null) && alertState.equals(WORK_ORDER_LIMIT_OVERTIME)){
			setColor(viewHolder, res.getColor(R.color.red));
		}else{
			TextView[] colorViews = colorViews(viewHolder);
			for (int i = 0; i < colorViews.length; i++) {
				colorViews[i].setTextColor(viewHolder.defaultColors[i]);
			}
		}
		
		viewHolder.tvOrderCode.setText(orderCode);
		viewHolder.tvCustOrderCode.setText(custOrderCode);
		viewHolder.tvContactLinkPhone.setText(custPhone);
		viewHolder.tvCustName.setText(custName);
		viewHolder.tvServiceName.setText(serviceName);
		viewHolder.tvAccNbr.setText(accNbr);
		viewHolder.tvAddress.setText(address);
		viewHolder.tvSingleTime.setText(createDate);
		
		// The listener is set on every bind, so a recycled row points at the current orderMap and
		// position rather than at the row it showed before.
		viewHolder.btnWorkOrderDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				
				Intent intent = new Intent(v.getContext(), FinishOrderFullDetailActivity.class);
				
				bundle.putString("WorkOrderID", workOrderId);
				bundle.putString("OrderID", orderMap.get("OrderID"));
				// The cast needs the map's runtime class to implement Serializable; otherwise the
				// click throws ClassCastException.
				bundle.putSerializable("map", (Serializable)orderMap);
				
				// The position is sent one-based, so the first row (position 0) sends 1.
				bundle.putInt("curSelectedPos", position+1);

				bundle.putString("ExtState", extState);
				bundle.putString("IsFtth", isFtth);
				intent.putExtras(bundle);
				
				v.getContext().startActivity(intent);
				
			}
		});
		
		// Tapping the row body sends exactly the same extras as the detail button.
		viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				
				Intent intent = new Intent(v.getContext(), FinishOrderFullDetailActivity.class);
				
				bundle.putString("WorkOrderID", workOrderId);
				bundle.putString("OrderID", orderMap.get("OrderID"));
				bundle.putSerializable("map", (Serializable)orderMap);
				
				bundle.putInt("curSelectedPos", position+1);

				bundle.putString("ExtState", extState);
				bundle.putString("IsFtth", isFtth);
				intent.putExtras(bundle);
				
				v.getContext().startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Applies one colour to the same nine views that colorViews returns; getView calls it only for
	 * overtime rows.
	 */
	public void setColor(WorkformItemViewHolder viewHolder, int alertColor)
	{
		viewHolder.tvOrderCode.setTextColor(alertColor);
		viewHolder.tvCustOrderCode.setTextColor(alertColor);
		viewHolder.tvContactLinkPhone.setTextColor(alertColor);
		viewHolder.tvCustName.setTextColor(alertColor);
		viewHolder.tvServiceName.setTextColor(alertColor);
		viewHolder.tvAccNbr.setTextColor(alertColor);
		viewHolder.tvAddress.setTextColor(alertColor);
		viewHolder.tvSingleTime.setTextColor(alertColor);
		viewHolder.btnWorkOrderDetail.setTextColor(alertColor);
	}
	
	/**
	 * Builds a fresh array on each call; the Button fits in it because Button extends TextView.
	 * Its order must stay in step with defaultColors.
	 */
	private TextView[] colorViews(WorkformItemViewHolder h)
	{
		return new TextView[]{h.tvOrderCode, h.tvCustOrderCode, h.tvContactLinkPhone, h.tvCustName,
				h.tvServiceName, h.tvAccNbr, h.tvAddress, h.tvSingleTime, h.btnWorkOrderDetail};
	}
	
	/**
	 * Inserts the given rows, in their given order, ahead of the existing ones, then refreshes.
	 */
	public synchronized void addFromHeader(List<Map<String, String>> list)
	{
		mList.addAll(0, list);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends the given rows after the existing ones and keeps every earlier row.
	 */
	public synchronized void addFromFooter(List<Map<String, String>> list)
	{
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * clear and removeAllItems do the same thing: they empty the backing list and refresh.
	 */
	public synchronized void clear()
	{
		mList.clear();
		notifyDataSetChanged();
	}
	
	public synchronized void removeAllItems()
	{
		mList.clear();
		notifyDataSetChanged();
	}
	
	
	/**
	 * Stored in each row view's tag. defaultColors holds one entry per view returned by
	 * colorViews.
	 */
	public class WorkformItemViewHolder{
		TextView tvOrderCode;
		TextView tvCustOrderCode;
		TextView tvContactLinkPhone;
		TextView tvCustName;
		TextView tvAddress;
		TextView tvServiceName;
		TextView tvAccNbr;
		TextView tvSingleTime;
		
		Button btnWorkOrderDetail;
		
		LinearLayout linearLayout;
		
		ColorStateList[] defaultColors;
	}
}// end of class
