/*
 * Shows a list of work orders, each a map of string fields, as rows of a list view, and reuses row
 * views through a holder kept in each view's tag. getView fills each row with codes, contact,
 * service, address and creation date. It shows up to four marker icons from "1" flags and turns
 * the text red when AlertState is the overtime code. Tapping the arrow image sends a message to
 * the optional handler and flips an arrow state shared by all rows. Tapping the detail button or
 * the row opens WorkOrderFullDetailActivity with that row's data, unless the zjzjk type is "1".
 * The synchronized mutators change the backing list and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.welvitor.app.adapter.workform.revision.kt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WorkOrderKtListAdapter extends BaseAdapter {
	private static final String TAG = "WorkformItemKtAdapter";

	// 超时
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";
	// 预警
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";
	// 正常
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";

	private AppContext mAppContext;
	/**
	 * Starts empty, so a null list given to a constructor still yields a count of zero. A non-null
	 * list is kept by reference, so the add and clear methods here also change the caller's list.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private LayoutInflater mInflater;
	private Context mContext;
	private AQuery aQuery;
	private ProgressDialog mPgDialog;
	private Session session;
	/**
	 * One flag for the whole adapter, not one per row: every ACTION_UP on any row's arrow flips it
	 * and picks that arrow's image from the new value.
	 */
	private boolean isLeft = false;
	/**
	 * When this equals "1", taps on the detail button and on the row do nothing; any other value,
	 * null included, opens the detail screen.
	 */
	private String mZjzjkType;
	/**
	 * Receives a message on each arrow tap; when null, a tap only flips the arrow image.
	 */
	private Handler handler;
	/**
	 * Receives every touch event from the arrow image, and its result becomes the touch listener's
	 * return value; when it is null the listener returns false.
	 */
	private GestureDetector mGestureDetector;
	private Resources res;
	private AjaxCallback<JSONObject> workOrderOptCallback;

	/**
	 * This constructor and the next leave mAppContext, session, handler and the gesture detector
	 * null.
	 */
	public WorkOrderKtListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initAQuery();
	}

	public WorkOrderKtListAdapter(Context context, List<Map<String, String>> aList) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (aList != null) {
			mList = aList;
		}
		this.initAQuery();
	}

	/**
	 * appContext must not be null, because its session is read immediately.
	 */
	public WorkOrderKtListAdapter(Context context, AppContext appContext,
			List<Map<String, String>> aList) {
		mContext = context;
		mAppContext = appContext;
		session = mAppContext.getSession();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (aList != null) {
			this.mList = aList;
		}
		this.initAQuery();
	}

	/**
	 * Only this constructor sets the handler, gesture detector and zjzjk type, so arrow taps post
	 * messages only for adapters built this way.
	 */
	public WorkOrderKtListAdapter(Context context, AppContext appContext,
			List<Map<String, String>> aList, Handler handler,
			GestureDetector mGestureDetector, String zjzjkType) {
		mContext = context;
		mAppContext = appContext;
		session = mAppContext.getSession();
		this.handler = handler;
		this.mGestureDetector = mGestureDetector;
		this.mZjzjkType = zjzjkType;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (aList != null) {
			mList = aList;
		}
		this.initAQuery();
	}

	/**
	 * Every constructor calls this last, after mContext is set, because both AQuery and the
	 * resources need the context; res supplies the red colour in getView.
	 */
	private void initAQuery() {
		this.aQuery = new AQuery(mContext);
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
		// The id is just the position, so it shifts whenever addFromHeader inserts rows in front.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WorkformItemViewHolder holder;

		// setColor is never undone, so a view whose holder was marked overtime is not recycled; a
		// fresh view is inflated instead, which keeps red text from carrying over to a normal row.
		if (convertView == null || ((WorkformItemViewHolder) convertView.getTag()).overtimeColor) {
			convertView = mInflater.inflate(R.layout.xj_workform_query_kt_item, null);
			holder = new WorkformItemViewHolder();
			convertView.setTag(holder);
			holder.tvOrderCode = (TextView) convertView
					.findViewById(R.id.ordercode_tv);
			holder.tvCustOrderCode = (TextView) convertView
					.findViewById(R.id.cust_ordercode_tv);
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
			holder.btnWorkOrderDetail = (Button) convertView
					.findViewById(R.id.btnWorkOrderDetail);
			holder.touch = (ImageView) convertView.findViewById(R.id.touch);
			holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
			holder.horderImg=(ImageView)convertView.findViewById(R.id.order_h);
			holder.nporderImg=(ImageView)convertView.findViewById(R.id.order_np);
			holder.yworderImg=(ImageView)convertView.findViewById(R.id.order_yw);
			holder.robOrderImg=(ImageView)convertView.findViewById(R.id.order_rob);
		} else {
			holder = (WorkformItemViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind so that the captured position and holder belong
		// to the row now shown, not the row the recycled view showed before.
		holder.touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(MotionEvent.ACTION_UP == event.getAction()){
					// The message carries what = 1, the tapped arrow ImageView in obj and the row
					// position in arg1, e.g. arg1 = 4 for the fifth row.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = holder.touch;
					msg.arg1 = position;
					if (handler != null) {
						handler.sendMessage(msg);
					}
					if(!isLeft){
						holder.touch.setImageResource(R.drawable.arrow02);
						isLeft = true;
					}else{
						holder.touch.setImageResource(R.drawable.arrow2);
						isLeft = false;
					}
				}
				// The touch is treated as handled only when a detector exists and consumes the
				// event.
				return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
			}
		});

		// Display text comes from the keys Sonbr, Conbr, ContactPhone, CustName, ServiceName,
		// AccNbr, Address and CreateDate; several other fields are read into locals here but never
		// placed in a view.
		final Map<String, String> map_ = mList.get(position);
		final String workOrderId = map_.get("WorkOrderID");
		String serviceName = map_.get("ServiceName");
		String orderCode = map_.get("Sonbr");
		String custOrderCode = map_.get("Conbr");	

		String workOrderCode = map_.get("WorkOrderCode");
		String accNbr = map_.get("AccNbr");
		String custName = map_.get("CustName");
		String custLinkPerson = map_.get("CustLinkPerson");
		String custPhone = map_.get("ContactPhone");
		String tacheName = map_.get("TacheName");
		String tacheCode = map_.get("TacheCode");
		String address = map_.get("Address");
		String slaTime = map_.get("SlaTime");
		final String workOrderType = map_.get("WorkOrderType");
		String createDate = map_.get("CreateDate");
		String isNporder = map_.get("IsNPOrder");
		String isRobOrder=map_.get("isRobOrder");
		final String extState = map_.get("ExtState");
		final String isFtth = map_.get("IsFtth");
		final String isYWOrder = map_.get("IsYwOrder");
		String alertState=map_.get("AlertState");
		// Marking the holder here makes the view ineligible for reuse on the next bind, as checked
		// at the top of this method.
		if (alertState!=null&& alertState.equals(WORK_ORDER_LIMIT_OVERTIME)) {
			setColor(holder, res.getColor(R.color.red));
			holder.overtimeColor = true;
		}
		// Each marker icon shows only when its flag is exactly "1"; a null, missing or other value
		// hides it with GONE, so recycled rows do not keep old icons.
		if("1".equals(isFtth)){
			holder.horderImg.setVisibility(View.VISIBLE);
		}else{
			holder.horderImg.setVisibility(View.GONE);
		}
		
		if ("1".equals(isNporder)) {
			holder.nporderImg.setVisibility(View.VISIBLE);
		}else{
			holder.nporderImg.setVisibility(View.GONE);
		} 
		if (isYWOrder!=null&&isYWOrder.equals("1")) {
			holder.yworderImg.setVisibility(View.VISIBLE);
		}else{
			holder.yworderImg.setVisibility(View.GONE);
		}
		
		if("1".equals(isRobOrder)){
			holder.robOrderImg.setVisibility(View.VISIBLE);
		}else{
			holder.robOrderImg.setVisibility(View.GONE);
		} 
		
		holder.tvOrderCode.setText(orderCode);
		holder.tvCustOrderCode.setText(custOrderCode);
		holder.tvContactLinkPhone.setText(custPhone);
		holder.tvCustName.setText(custName);
		holder.tvServiceName.setText(serviceName);
		holder.tvAccNbr.setText(accNbr);
		holder.tvAddress.setText(address);
		holder.tvSingleTime.setText(createDate);
		
		// The button and the row share identical click logic, each building its own Intent and
		// Bundle from values captured for this position.
		holder.btnWorkOrderDetail
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!"1".equals(mZjzjkType)){
							Bundle bundle = new Bundle();

							Intent intent = new Intent(v.getContext(),
								WorkOrderFullDetailActivity.class);
							
							bundle.putString("WorkOrderID", workOrderId);
							bundle.putString("OrderID", map_.get("OrderID"));
							// The row map must be Serializable, such as a HashMap, or this cast
							// throws ClassCastException when the button is tapped.
							bundle.putSerializable("map", (Serializable)map_);
							// Passed one-based: the first row, at position 0, is sent as 1.
							bundle.putInt("curSelectedPos", position + 1);						
							bundle.putString("activityFrom", "ktList");
							bundle.putString("ExtState", extState);
							bundle.putString("IsFtth", isFtth);
							bundle.putString("isYWOrder", isYWOrder);
							intent.putExtras(bundle);

							v.getContext().startActivity(intent);
						}else{
							
						}
					}
				});
		// Tapping the row body does the same thing as the detail button, including doing nothing
		// when the zjzjk type is "1".
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"1".equals(mZjzjkType)){
					Bundle bundle = new Bundle();

					Intent intent = new Intent(v.getContext(),
						WorkOrderFullDetailActivity.class);
					
					bundle.putString("WorkOrderID", workOrderId);
					bundle.putString("OrderID", map_.get("OrderID"));
					bundle.putSerializable("map", (Serializable)map_);
					bundle.putInt("curSelectedPos", position + 1);						
					bundle.putString("activityFrom", "ktList");
					bundle.putString("ExtState", extState);
					bundle.putString("IsFtth", isFtth);
					bundle.putString("isYWOrder", isYWOrder);
					intent.putExtras(bundle);

					v.getContext().startActivity(intent);
				}else{
					
				}
			}
		});
		return convertView;
	}

	/**
	 * Recolours the nine text views and the detail button but not the icons or the arrow; nothing
	 * in this file sets the colour back.
	 */
	public void setColor(WorkformItemViewHolder holder, int color) {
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
	 * Inserts at index 0, so existing rows shift down: with 10 rows and 3 added, the old first row
	 * moves to position 3.
	 */
	public synchronized void addFromHeader(List<Map<String, String>> aList) {
		mList.addAll(0, aList);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the whole list rather than appending: it clears first, then copies in aList.
	 */
	public synchronized void addFromFooter(List<Map<String, String>> aList) {
		mList.clear();
		mList.addAll(aList);
		this.notifyDataSetChanged();
	}

	/**
	 * clear and removeAllItems do the same thing: empty the list and refresh.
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
	 * Caches the row's child views so findViewById runs only when a view is inflated;
	 * overtimeColor records that the row's text has been turned red.
	 */
	public class WorkformItemViewHolder {
		TextView	tvCustOrderCode;
		TextView tvOrderCode;
		TextView tvContactLinkPhone;
		TextView tvCustName;
		TextView tvServiceName;
		TextView tvAccNbr;
		TextView tvAddress;
		TextView tvSingleTime;
		Button btnWorkOrderDetail;
		ImageView touch;
		LinearLayout linearLayout;
		ImageView horderImg;
		ImageView nporderImg;
		ImageView yworderImg;
		ImageView robOrderImg;
		boolean overtimeColor;
	}
}
