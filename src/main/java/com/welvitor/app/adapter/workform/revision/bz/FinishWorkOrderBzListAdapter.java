/*
 * Feeds finished work orders, each held as a string map, into rows built from the
 * sx_workform_finish_query_bz_item layout. Every constructor keeps the caller's list object, or an
 * empty one when null is passed, and caches Resources. getView reads fixed keys from the row's map
 * and paints the row red when AlertState equals the overtime code. It then makes both the detail
 * button and the whole row open FinishOrderBzDetailActivity with that map. The add, clear and
 * state methods change that same list, and all of them except setAccepted call
 * notifyDataSetChanged so the list view redraws.
 */
package com.welvitor.app.adapter.workform.revision.bz;

import android.content.Context;
import android.content.Intent;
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

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.bz.FinishOrderBzDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已完成工单列表适配器
 */

public class FinishWorkOrderBzListAdapter extends BaseAdapter{

	/**
	 * The caller's list object replaces this empty default when a constructor receives a non-null
	 * one, so rows added or cleared here also change the caller's list.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String,String>>();
	private Context mContext;
	private GestureDetector mGestureDetector;
	private LayoutInflater mInflater;
    private AppContext mAppContext;
    private Handler handler;
	private boolean isLeft = false;
    private Resources res;
    
    /**
     * Compared against each row's AlertState entry; only the overtime code leads to a branch in
     * getView.
     */
    public static final String WORK_ORDER_LIMIT_OVERTIME = "10V"; //已超时
    public static final String WORK_ORDER_LIMIT_ALERT = "10A"; //预警
    public static final String WORK_ORDER_LIMIT_NORMAL = "10N"; //正常

	private static final String TAG = "PrivateWorkOrderBzListAdapter";

	/**
	 * @param mContext
	 * @param mList
	 */
   public FinishWorkOrderBzListAdapter(Context mContext, List<Map<String, String>> mList){
		super();
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list keeps the empty default, so getCount returns 0 instead of throwing.
		if(mList!=null) this.mList = mList;
		initAQuery();
	}


	/**
	 * 新建空的列表
	 * @param mContext
	 */
	public FinishWorkOrderBzListAdapter(Context mContext){

		// Rows arrive only later through addFromHeader or addFromFooter; mAppContext, handler and
		// mGestureDetector stay null.
		super();
		this.mContext = mContext;
	    this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    initAQuery();
	}

	   /**
	    * 列表构造方法
	    * @param mContext
	    * @param mList
	    */
	   public FinishWorkOrderBzListAdapter(Context mContext,AppContext mAppContext, List<Map<String, String>> mList){
			super();
			this.mContext = mContext;
			this.mAppContext = mAppContext;
		    this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    if(mList!=null) this.mList = mList;
		    initAQuery();
		}
	   
	    public FinishWorkOrderBzListAdapter(Context mContext, AppContext mAppContext, List<Map<String, String>> mList, Handler handler,GestureDetector gestureDetector){
	        super();
	        this.mContext = mContext;
	        this.mAppContext = mAppContext;
	        this.handler = handler;
	        this.mGestureDetector = gestureDetector;
	        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(mList!=null) this.mList = mList;
	        initAQuery();
	    }

	/**
	 * Every constructor calls this last, after mContext is set, so getView can look up R.color.red
	 * from the cached Resources for each row.
	 */
	private void initAQuery() {
	    res=mContext.getResources();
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
		// The id is just the row index, so every existing row's id grows by the batch size after
		// addFromHeader.
		return position;
	}
	
	
	/**
	 * Caches a row's child views together with the text colors they had right after inflation, so
	 * a recycled row that was painted red can be put back.
	 */
	public class WorkformItemViewHolder{
		
		TextView tvOrderCode;//工单编码
		TextView tvOrderTitle;
		TextView tvContactLinkPerson;
		TextView tvContactLinkPhone;//联系电话
		TextView tvServiceNbr;
		TextView tvProType;
		TextView tvAddress;//安装地址
        TextView tvPhnoem;//故障现象
        TextView acceptTime;//受理时间

		Button btnWorkOrderDetail;//详情
		LinearLayout linearLayout;
		int defaultColor;
		int defaultButtonColor;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    WorkformItemViewHolder holder;
        if(convertView == null) {
            // Inflation happens only when the list offers no recycled row. With a null parent, the
            // layout root's own layout_ attributes are not applied.
            convertView = mInflater.inflate(R.layout.sx_workform_finish_query_bz_item, null);
            holder = new WorkformItemViewHolder();
            convertView.setTag(holder);

			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.workorder_code_tv);
			holder.tvOrderTitle = (TextView) convertView.findViewById(R.id.workorder_title_tv);
			holder.tvContactLinkPerson = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
			holder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
			holder.tvServiceNbr = (TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
			holder.tvProType = (TextView) convertView.findViewById(R.id.workorder_protype_tv);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_contact_address_tv);
			holder.tvPhnoem = (TextView) convertView.findViewById(R.id.workorder_fault_phenom_tv);
			holder.acceptTime = (TextView) convertView.findViewById(R.id.workorder_accept_time_tv);

			holder.btnWorkOrderDetail = (Button)convertView.findViewById(R.id.btnWorkOrderDetail);
			holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
			// The colors are read here, before any setColor call, so they are the layout's own
			// colors. Reading them from a recycled row could pick up red instead.
			holder.defaultColor = holder.tvOrderCode.getCurrentTextColor();
			holder.defaultButtonColor = holder.btnWorkOrderDetail.getCurrentTextColor();
			
        } else {
            holder = (WorkformItemViewHolder) convertView.getTag();
        }

		// position is always below getCount, which is mList.size(). A key missing from the map
		// yields null, and setText(null) shows an empty view.
		final Map<String, String> orderMap = mList.get(position);
    	
		final String workOrderId = orderMap.get("WorkOrderID");
		String orderCode = orderMap.get("OrderCode");
		String orderTitle = orderMap.get("OrderTitle");
		String contactLinkPerson = orderMap.get("CustLinkPerson");
		String contactLinkPhone = orderMap.get("CustLinkPhone");
		String subscribeTime = orderMap.get("subscribeTime");
		String accNbr = orderMap.get("AccNbr");
		String profType = orderMap.get("ProfType");
		String address = orderMap.get("Address");
		String phonem = orderMap.get("FaultPhenomenaComment");
		String acceptTime = orderMap.get("FirstDealTime");
		
		String alertState = orderMap.get("AlertState");
        final String flag = orderMap.get("WorkOrderState");
        final  String bookState = orderMap.get("BookState");
		
		// Only the overtime state "10V" shows red. Other states get the layout's default colors back.
		if(alertState != null && alertState.equals(WORK_ORDER_LIMIT_OVERTIME)){
			setColor(holder, res.getColor(R.color.red));//字体设置为红色
		} else {
			setColor(holder, holder.defaultColor);
			// setColor also gives the button the text color, so the button's own default has to be
			// restored after that call.
			holder.btnWorkOrderDetail.setTextColor(holder.defaultButtonColor);
		}

		holder.tvOrderCode.setText(orderCode);
		holder.tvOrderTitle.setText(orderTitle);
		holder.tvContactLinkPerson.setText(contactLinkPerson);
		holder.tvContactLinkPhone.setText(contactLinkPhone);
		holder.tvServiceNbr.setText(accNbr);
		holder.tvProType.setText(profType);
		holder.tvAddress.setText(address);
		holder.tvPhnoem.setText(phonem);
		holder.acceptTime.setText(acceptTime);

		
		// Listeners are set again on every bind because a recycled row still holds the listener,
		// and with it the captured position and map, of the row it showed before.
		holder.btnWorkOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Bundle bundle = new Bundle();
				 Intent intent = new Intent(v.getContext(),FinishOrderBzDetailActivity.class);
                 bundle.putString("WorkOrderID",workOrderId);
                 bundle.putString("OrderID",orderMap.get("OrderID")); 

                 //点击当前orderID具体信息，以及当前被选择item
                 bundle.putSerializable("map", (Serializable)orderMap);
                 // curSelectedPos is 1-based, so the row at position 0 sends 1. The map put just
                 // above must be Serializable at run time, as HashMap is, or the cast throws on
                 // click.
                 bundle.putInt("curSelectedPos", position+1); 
                 
                 bundle.putString("WorkOrderState", flag);
                 
                 bundle.putString("BookState", bookState);
                 
                 intent.putExtras(bundle);
                 v.getContext().startActivity(intent);
				
			}
		});
		
		
		// A tap anywhere on the row sends the same extras to the same activity as the button does.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				
				 Intent intent = new Intent(v.getContext(),FinishOrderBzDetailActivity.class);
				 
                 bundle.putString("WorkOrderID",workOrderId);
                 bundle.putString("OrderID",orderMap.get("OrderID"));
                 //点击当前orderID具体信息，以及当前被选择item
                 bundle.putSerializable("map", (Serializable)orderMap);
                 bundle.putInt("curSelectedPos", position+1); 
                 
                 bundle.putString("WorkOrderState", flag);
                 
                 bundle.putString("BookState", bookState);
                 
                 intent.putExtras(bundle);
                 v.getContext().startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * 设置字体颜色
	 * @param color
	 */
	public void setColor(WorkformItemViewHolder holder,int color){
		// Paints every bound text view and the detail button with one color. A caller that wants
		// the button to differ must set it after this call.
		holder.tvOrderCode.setTextColor(color);
		holder.tvOrderTitle.setTextColor(color);
		holder.tvContactLinkPerson.setTextColor(color);
		holder.tvContactLinkPhone.setTextColor(color);
		holder.tvServiceNbr.setTextColor(color);
		holder.tvProType.setTextColor(color);
		holder.tvAddress.setTextColor(color);
		holder.tvPhnoem.setTextColor(color);
		holder.acceptTime.setTextColor(color);
		holder.btnWorkOrderDetail.setTextColor(color);
	}

	/**
	 * 添加记录到前端
	 * @param elem
	 */
	public synchronized void addFromHeader(List<Map<String, String>> elem){
		
		// The batch goes in ahead of the existing rows in its own order, so rows [C] plus batch
		// [A, B] become [A, B, C].
		mList.addAll(0, elem);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加记录到后端
	 * @param elem
	 */
	public synchronized void addFromFooter(List<Map<String, String>> elem){
		
		// Appends after the last row, so rows [A] plus batch [B, C] become [A, B, C].
		mList.addAll(elem);
		this.notifyDataSetChanged();
	}

	


	/**
	 * 设置工单状态：确认或未确认
	 * @param position
	 */
	public synchronized void setAccepted(int position,String workState){
		
		
		// Changes the row's map in place, so that map must be mutable, and an index outside 0 to
		// getCount()-1 throws. No redraw is requested, so a click keeps sending the WorkOrderState
		// captured at the last bind until getView runs again.
		mList.get(position).put("WorkOrderState", workState);
		
		
	}
	
	/**
	 * 判断该工单是否处于已确认状态
	 * @param position
	 */
	public boolean isAccepted(int position){
		// Returns true for any state other than "N". The row must hold WorkOrderState, because a
		// missing entry makes equals run on null and throw.
		return !mList.get(position).get("WorkOrderState").equals("N");
	}

	/**
	 * 清空
	 */
	public synchronized void removeAllItems() {
		 
		// Clears the shared list object itself, so the caller's list empties too.
		mList.clear();
		this.notifyDataSetChanged();
	}
	

}
