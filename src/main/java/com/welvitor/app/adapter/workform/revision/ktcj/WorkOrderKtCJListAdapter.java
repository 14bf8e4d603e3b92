/*
 * Backs a list of work-order rows, each a map of string fields, and binds every row into a
 * reusable item view whose child views are cached in a holder on the view's tag. Rows whose
 * AlertState is the overtime code get red text, and all other rows get back the text colors saved
 * when the view was inflated. Releasing the arrow image sends a message carrying the row index to
 * the handler, if one was given, and swaps the arrow picture using a single flag shared by every
 * row. Tapping the detail button or the row body opens the detail screen with that row's fields as
 * extras.
 */
package com.welvitor.app.adapter.workform.revision.ktcj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.ktcj.WorkOrderCJDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WorkOrderKtCJListAdapter extends BaseAdapter {
	
	private static final String TAG = "WorkformItemKtAdapter";

	private Context mContext;
	/**
	 * Starts as an empty list, so getCount works even when no list is passed. A non-null list
	 * given to a constructor is kept as the same object, so add and clear calls here also change
	 * the caller's list.
	 */
	private List<Map<String,String>> mList = new ArrayList<Map<String,String>>();
	private AppContext mAppContext;
	private LayoutInflater mInflater;
	private Resources res;
	/**
	 * There is one flag for the whole adapter, not one per row. Every release on any row's arrow
	 * flips it, and it decides which image that arrow gets next.
	 */
	private boolean isLeft=false;
	
	private ProgressDialog mPgDialog;
	private AQuery aQuery;
	private AjaxCallback<JSONObject> workOrderOptCallback;
	private Session session;
	/**
	 * Only the five-argument constructor sets this. When it is null, a release still swaps the
	 * arrow image but no message is sent.
	 */
	private Handler handler;
	private GestureDetector mGestureDetector;

	/**
	 * Leaves mAppContext, session, handler and the gesture detector null, and keeps the empty
	 * default list.
	 */
	public WorkOrderKtCJListAdapter(Context context) {
		this.mContext = context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initAQuery();
	}
	
	/**
	 * appContext must be non-null because its session is read at once. A null list keeps the empty
	 * default.
	 */
	public WorkOrderKtCJListAdapter(Context context,AppContext appContext, List<Map<String,String>> list) {
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(list != null) {
			this.mList = list;
		}
		initAQuery();
	}
	
	public WorkOrderKtCJListAdapter(Context context,AppContext appContext, List<Map<String,String>> list,Handler handler,GestureDetector mGestureDetector) {
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		this.handler = handler;
		this.mGestureDetector = mGestureDetector;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(list != null) {
			this.mList = list;
		}
		initAQuery();
	}
	
	public WorkOrderKtCJListAdapter(Context context, List<Map<String,String>> list) {
		this.mContext = context;
		initAQuery();
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(list != null) {
			this.mList = list;
		}
	}
	
	/**
	 * Every constructor calls this because getView reads the overtime color through res.
	 */
	private void initAQuery(){
		aQuery = new AQuery(mContext);
		res = mContext.getResources();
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
		// The id is just the row index, so the ids of existing rows shift when addFromHeader
		// inserts rows in front of them.
		return position;
	}
	
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";		//正常
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";		//告警
	/**
	 * getView compares AlertState only against this code. Any other value, or a missing key, gets
	 * the saved default colors.
	 */
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";	//超时

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final WorkformItemViewHolder holder;
		if (convertView == null) { 
            convertView = mInflater.inflate(R.layout.xj_workform_query_kt_item, null);
            holder = new WorkformItemViewHolder ();
            convertView.setTag(holder);
            holder.tvOrderCode = (TextView) convertView.findViewById(R.id.ordercode_tv);
            holder.tvCustOrderCode = (TextView) convertView.findViewById(R.id.cust_ordercode_tv);
            holder.tvContactLinkPhone = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
            holder.tvCustName = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
            holder.tvServiceName =(TextView) convertView.findViewById(R.id.workorder_service_name_tv);
            holder.tvAccNbr =(TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.workorder_address_tv);
            holder.tvSingleTime =(TextView) convertView.findViewById(R.id.workorder_order_daodantime_tv);
            holder.btnWorkOrderDetail = (Button) convertView.findViewById(R.id.btnWorkOrderDetail);
            
            holder.touch = (ImageView) convertView.findViewById(R.id.touch);
            holder.linearLayout =(LinearLayout) convertView.findViewById(R.id.linearLayout);
            // The colors are captured once, at inflation and before any red can be applied, so a
            // recycled view can be restored. defaultColors[i] belongs to colorViews[i], so both
            // must keep the same order.
            TextView[] colorViews = colorViews(holder);
            holder.defaultColors = new ColorStateList[colorViews.length];
            for(int i = 0; i < colorViews.length; i++) {
            	holder.defaultColors[i] = colorViews[i].getTextColors();
            }
		}else {
            holder = (WorkformItemViewHolder) convertView.getTag();
		}
		final WorkformItemViewHolder finalHolder = holder;
		final int finalPosition = position;
		// A new listener is set on every bind so that it captures the position of the row now
		// shown in this possibly recycled view.
		holder.touch.setOnTouchListener(new View.OnTouchListener(){  			//设置触摸监听  
			@Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // 将事件传递给手势检测器  
                if(1 == event.getAction()){
                	Message msg = new Message();
                	msg.what = 1;
                	msg.obj = finalHolder.touch;
                	msg.arg1 = finalPosition;
                	if(handler != null) {
                		handler.sendMessage(msg);
                	}
                	
		            if(!isLeft)
		            {
		            	finalHolder.touch.setImageResource(R.drawable.arrow02);
		            	isLeft=true;
		            }else
		            {
		            	finalHolder.touch.setImageResource(R.drawable.arrow2);
		            	isLeft=false;
		            }
                }
                // Every event, not just the release, goes to the gesture detector, if there is one,
                // and its result decides whether the touch is consumed.
                return mGestureDetector != null && mGestureDetector.onTouchEvent(event); 
            }
        });
		
		// Keys missing from the map give null values.
		final Map<String,String> map = mList.get(position);
		final String workOrderId = map.get("WorkOrderID");
		final String serviceName = map.get("ServiceName");
		final String orderCode = map.get("Sonbr");
		final String custOrderCode = map.get("Conbr");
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
		final String extState = map.get("ExtState");
		final String isFtth = map.get("IsFtth");
		String alertState = map.get("AlertState");
		
		// The null check comes first, so a row without AlertState takes the restore branch.
		if(alertState != null && alertState.equals(WORK_ORDER_LIMIT_OVERTIME)){
			setColor(holder, res.getColor(R.color.red));
		}else {
			// A recycled view may still be red from an overtime row, so the default colors are set
			// back on every bind.
			TextView[] colorViews = colorViews(holder);
			for(int i = 0; i < colorViews.length; i++) {
				colorViews[i].setTextColor(holder.defaultColors[i]);
			}
		}
		
		holder.tvOrderCode.setText(orderCode);	
		holder.tvCustOrderCode.setText(custOrderCode);
		holder.tvContactLinkPhone.setText(custPhone);
		holder.tvCustName.setText(custName);
		holder.tvServiceName.setText(serviceName);
		holder.tvAccNbr.setText(accNbr);
		holder.tvAddress.setText(address);
		holder.tvSingleTime.setText(createDate);
		// The button and the row layout build identical extras.
		holder.btnWorkOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(v.getContext(), WorkOrderCJDetailActivity.class);
				bundle.putString("WorkOrderID",workOrderId);
				bundle.putString("OrderID",map.get("OrderID"));
				// The cast needs the row's map to implement Serializable, or a ClassCastException
				// is thrown when the row is tapped.
				bundle.putSerializable("map", (Serializable) map);
				// This value is one-based; for example, row 0 is sent as 1.
				bundle.putInt("curSelectedPos", position+1);
				bundle.putString("ExtState",extState);
				bundle.putString("IsFtth",isFtth);
				intent.putExtras(bundle);
				v.getContext().startActivity(intent);
			}
		});
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(v.getContext(), WorkOrderCJDetailActivity.class);
				bundle.putString("WorkOrderID",workOrderId);
				bundle.putString("OrderID",map.get("OrderID"));
				bundle.putSerializable("map", (Serializable) map);
				bundle.putInt("curSelectedPos", position+1);
				bundle.putString("ExtState",extState);
				bundle.putString("IsFtth",isFtth);
				intent.putExtras(bundle);
				v.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keep this order in step with defaultColors, which is filled by index from this array.
	 */
	private TextView[] colorViews(WorkformItemViewHolder holder){
		return new TextView[]{holder.tvOrderCode, holder.tvCustOrderCode, holder.tvContactLinkPhone,
				holder.tvCustName, holder.tvServiceName, holder.tvAccNbr, holder.tvAddress,
				holder.tvSingleTime, holder.btnWorkOrderDetail};
	}

	/**
	 * Colors the same nine views that colorViews lists, but it does not update defaultColors.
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
		holder.btnWorkOrderDetail.setTextColor(color);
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
	 * Does the same as removeAllItems: it empties the shared list and refreshes the view.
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
     * Built once per inflated view and stored as its tag. The views stay package-visible so
     * getView and setColor can reach them directly.
     */
    public class WorkformItemViewHolder { 
    	TextView tvOrderCode;		//订单编号
    	TextView tvCustOrderCode;
        TextView tvContactLinkPhone;	//客户联系号码
        TextView tvCustName;
        TextView tvServiceName; 		//业务产品名称
        TextView tvAccNbr;			//服务号码
        TextView tvAddress;
        TextView tvSingleTime;		//创建时间
        Button btnWorkOrderDetail;
        
        ImageView touch;
        LinearLayout linearLayout;
        ColorStateList[] defaultColors;
    }
	
}
