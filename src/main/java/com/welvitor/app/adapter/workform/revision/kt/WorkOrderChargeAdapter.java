/*
 * Shows work orders as list rows, each bound from a String-keyed map of order fields, and turns
 * input on a row into either a message to the owning screen or a jump to the order detail screen.
 * getView reads the map, paints the row red when AlertState holds the overtime code, toggles three
 * badge images from "1" flags and fills eight text fields. A touch area on each row posts its
 * position to the supplied Handler and feeds the GestureDetector. A click on the row body starts
 * WorkOrderFullDetailActivity with the order's data. The header and footer methods change the
 * backing list and refresh the view.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WorkOrderChargeAdapter extends BaseAdapter {

	private static final String TAG = "WorkformItemKtAdapter";

	/**
	 * AlertState codes; in getView only the overtime value changes a row's color.
	 */
	public static final String WORK_ORDER_LIMIT_NORMAL 		= "10N";  //正常
	public static final String WORK_ORDER_LIMIT_ALERT 		= "10A";
	public static final String WORK_ORDER_LIMIT_OVERTIME 	= "10V";
	
	private Context mContext;
	private AjaxCallback<JSONObject> workOrderOptCallback; 
	private AppContext mAppContext;
	private Session session;
	private AQuery aQuery;
	
	private LayoutInflater mInflater;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private Resources res;
	
	private ProgressDialog mPgDialog;
	private boolean isLeft = false;
	
	private Handler handler;
	
	/**
	 * When this is "1", clicks on the row body do nothing; when it is null, as in constructors
	 * that never set it, clicks open the detail screen.
	 */
	private String mZjzjkType;
	
	private GestureDetector mGestureDetector;
	
	private String myActivityFrom;
	
	
	/**
	 * Leaves the list empty and handler, detector and session null; the touch listener in getView
	 * checks handler and detector for null.
	 */
	public WorkOrderChargeAdapter(Context context, String fromActivity) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myActivityFrom = fromActivity;
		initAQuery();
	}

	public WorkOrderChargeAdapter(Context context, AppContext app, List<Map<String, String>> list,
			 Handler handler,GestureDetector mGestureDetector,String zjzjktype, String fromActivity) {
		mContext = context;
		mAppContext = app;
		session = mAppContext.getSession();

		this.handler = handler;
		this.mGestureDetector = mGestureDetector;
		mZjzjkType = zjzjktype;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, not copied, so the mutators below change it too.
		if (list != null) {
			mList = list;
		}
		initAQuery();
		
		myActivityFrom = fromActivity;
	}
	
	public WorkOrderChargeAdapter(Context context, AppContext app, List<Map<String, String>> list,String fromActivity) {
		mContext = context;
		mAppContext = app;
		session = mAppContext.getSession();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list != null) {
			mList = list;
		}
		initAQuery();
		myActivityFrom = fromActivity;
	}

	/**
	 * Unlike the other constructors, this one skips initAQuery.
	 */
	public WorkOrderChargeAdapter(Context context, List<Map<String, String>> list, String fromActivity) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list != null) {
			mList = list;
		}
		myActivityFrom = fromActivity;
	}

	private void initAQuery() {
		aQuery = new AQuery(mContext);
		res = mContext.getResources();
	}
	

	public class WorkformItemViewHolder {
		TextView tvOrderCode;		//单编码
		TextView tvCustOrderCode;	//客户单编码
		TextView tvContactLinkPhone;	//联系电话
		TextView tvCustName;	//联系人
		TextView tvServiceName;	//业务名称
		TextView tvAccNbr;	//业务号码
		TextView tvAddress;	//地址
		
		TextView tvSingleTime;	//到单时间
		
		LinearLayout linearLayout;
		ImageView horderImg;
		ImageView nporderImg;
		ImageView yworderImg;
		/**
		 * Text color of the freshly inflated row, used to undo the overtime red.
		 */
		int normalColor;
		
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
			convertView = mInflater.inflate(R.layout.xj_workform_query_kt_item, null);
			holder = new WorkformItemViewHolder();
			convertView.setTag(holder);
			
			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.ordercode_tv);
			holder.tvCustOrderCode = (TextView) convertView.findViewById(R.id.cust_ordercode_tv);
			holder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
			holder.tvCustName = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
			holder.tvServiceName=(TextView) convertView.findViewById(R.id.workorder_service_name_tv);
			holder.tvAccNbr = (TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_address_tv);
			holder.tvSingleTime = (TextView) convertView.findViewById(R.id.workorder_order_daodantime_tv);
			
			holder.linearLayout = (LinearLayout)convertView
					.findViewById(R.id.linearLayout);
			
			holder.horderImg=(ImageView) convertView.findViewById(R.id.order_h);
			holder.nporderImg=(ImageView) convertView.findViewById(R.id.order_np);
			holder.yworderImg=(ImageView) convertView.findViewById(R.id.order_yw);
			// Captured before any setColor call, so it holds the layout's own color and not red
			// left behind by an earlier binding.
			holder.normalColor = holder.tvOrderCode.getCurrentTextColor();
		} else {
			holder = (WorkformItemViewHolder) convertView.getTag();
		}

		final Map<String, String> item = (Map<String, String>) mList.get(position);
		final String workOrderId = (String) item.get("WorkOrderID");
		String serviceName = (String) item.get("ServiceName");//业务名称 
		String orderCode = (String) item.get("Sonbr");//工单编码 
		String custOrderCode = (String) item.get("Conbr"); //客户单编码
		String workOrderTh = (String) item.get("WorkOrderCode");//工单TH
		String accNbr = (String) item.get("AccNbr");//业务号码
		String custName = (String) item.get("CustName");//客户名称
		String custLinkPerson = (String) item.get("CustLinkPerson");//联系人
		final String custPhone = (String) item.get("ContactPhone");//联系电话
		String tacheName = (String) item.get("TacheName");//当前环节  
		String tacheCode = (String) item.get("TacheCode");//当前环节CODE    
		String address = (String) item.get("Address");//地址
		String slaTime = (String) item.get("SlaTime");//限制时间 
		String workOrderType = (String) item.get("WorkOrderType");//工单类型 
		String createDate = (String) item.get("CreateDate");//到货时间  
		String isNporder = (String) item.get("IsNPOrder");//NP工单标识
		String extState = (String) item.get("ExtState");//是否有退单权限
		String isFtth=(String) item.get("IsFtth");//是否为综调工单
		String isYWOrder=(String) item.get("isYWOrder");          //是否为移网工单  1  不为综调
		String alertState=(String) item.get("AlertState");          //是否即将超限

		
		//超限工单：工单变红
		if(alertState!=null && alertState.equals(WORK_ORDER_LIMIT_OVERTIME)){
			setColor(holder,mContext.getResources().getColor(R.color.red));
		}else{
			setColor(holder,holder.normalColor);
		}
		
		// Each badge is set both ways for the same reason, so a recycled row never keeps a badge
		// from the order it showed before.
		if("1".equals(isFtth)){
			holder.horderImg.setVisibility(View.VISIBLE);
		}else{
			holder.horderImg.setVisibility(View.GONE);
		}
		if("1".equals(isNporder)){
			holder.nporderImg.setVisibility(View.VISIBLE);
		}else{
			holder.nporderImg.setVisibility(View.GONE);
		}
		if(isYWOrder != null && isYWOrder.equals("1")){
			holder.yworderImg.setVisibility(View.VISIBLE);
		}else{
			holder.yworderImg.setVisibility(View.GONE);
		}

		holder.tvOrderCode.setText(orderCode);
		holder.tvCustOrderCode.setText(custOrderCode);
		holder.tvContactLinkPhone.setText(custPhone);
		holder.tvCustName.setText(custName);
		holder.tvServiceName.setText(serviceName);
		holder.tvAccNbr.setText(accNbr);
		holder.tvAddress.setText(address);
		holder.tvSingleTime.setText(createDate);
		
		// Listeners are set again on every bind so they capture this call's position and item
		// rather than those of the order the recycled view showed before.
		convertView.findViewById(R.id.touch).setOnTouchListener((v, event) -> { // the arrow opens the list-level menu for this row
			// On finger lift, sends message what 1 with arg1 set to the row position and obj set
			// to the touched view; for the third row, arg1 is 2.
			if (event.getAction() == android.view.MotionEvent.ACTION_UP && handler != null) handler.sendMessage(handler.obtainMessage(1, position, 0, v));
			// Reports the event as consumed only if a detector exists and handles it; otherwise
			// false lets the view's own touch handling run.
			return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
		});
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if(!"1".equals(mZjzjkType)){
					Bundle bundle = new Bundle();
					Intent it = new Intent(v.getContext(),
							WorkOrderFullDetailActivity.class);
					bundle.putString("WorkOrderID", workOrderId);
					bundle.putString("OrderID", (String) item.get("OrderID"));
					// The map itself goes into the bundle, so its implementation must be
					// Serializable or this cast throws.
					bundle.putSerializable("map", (Serializable) item);
					// Passed one-based: the first row, position 0, is sent as 1.
					bundle.putInt("curSelectedPos", position + 1);
					bundle.putString("ExtState", extState);
					bundle.putString("activityFrom", myActivityFrom);
					
					bundle.putString("IsFtth", isFtth);
					it.putExtras(bundle);
					v.getContext().startActivity(it);
				}
			}
		});
		
		return convertView;
	}
	
	

    /**
     * Applies one color to all eight text fields; the badge images keep their look.
     */
    public void setColor(WorkformItemViewHolder holder,int color){
    	holder.tvOrderCode.setTextColor(color);
    	holder.tvCustOrderCode.setTextColor(color);
    	holder.tvContactLinkPhone.setTextColor(color);
    	holder.tvCustName.setTextColor(color);
    	holder.tvServiceName.setTextColor(color);
    	holder.tvAccNbr.setTextColor(color);
    	holder.tvAddress.setTextColor(color);
    	holder.tvSingleTime.setTextColor(color);
    }

	/**
	 * 加载下拉刷新数据、上拉分页数据合并方法，设置状态
	 * 
	 * @param list
	 *            下拉刷新数据
	 */
	synchronized public void addFromHeader(List<Map<String, String>> list) {
		// Prepends, so every current row moves down by the size of list.
		mList.addAll(0, list);
		notifyDataSetChanged();
	}

	/**
	 * 加载下拉刷新数据、上拉分页数据合并方法，设置状态
	 * 
	 * @param list
	 *            下拉刷新数据
	 */
	synchronized public void addFromFooter(List<Map<String, String>> list) {
		// Replaces rather than appends: after a call the adapter holds exactly the rows in list,
		// for example 5 rows even if 20 were shown before.
		mList.clear();
		mList.addAll(list);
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
