/*
 * Lists orders as rows showing product instance id, service name, creation time and account
 * number, each row built from a map of strings. getView inflates a row only when no recycled view
 * is available, caches its views in a WorkformItemViewHolder and binds the current map. The detail
 * button and the row body both open SnCodeOrderFullDetailActivity with a lookup by account number
 * and area code instead of the row map. addFromHeader, addFromFooter, clear and removeAllItems
 * edit the backing list and then ask attached views to redraw.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.SnCodeOrderFullDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SnCodeOrderKtListAdapter 
	extends BaseAdapter{
		
	// 工单超时,定义颜色
	public static final String WORK_ORDER_LIMIT_NORMAL = "10N";
	public static final String WORK_ORDER_LIMIT_ALERT = "10A";
	/**
	 * getView in this class applies no alert colour; these values are only declared.
	 */
	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V";
		
	private static final String TAG = "SnCodeOrderKtListAdapter";
		
	/**
	 * A non-null list from a constructor is stored directly, not copied, so edits here also reach
	 * the caller's list.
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
		
	private Resources res;
		
	private ProgressDialog mPgDialog;
		
	private AjaxCallback<JSONObject> workOrderOptCallback;
		
	/**
	 * Starts with the empty default list; mAppContext and session stay null.
	 */
	public SnCodeOrderKtListAdapter(Context context){
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		initAQuery();
	}
		
	/**
	 * The session is read at once, so appContext must not be null; a null list keeps the empty
	 * default.
	 */
	public SnCodeOrderKtListAdapter(Context context, AppContext appContext, List<Map<String, String>> list){
			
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
	public SnCodeOrderKtListAdapter(Context context, AppContext appContext, List<Map<String, String>> list, 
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
	 * This form does not call initAQuery, so aQuery and res stay null; getView in this class reads
	 * neither.
	 */
	public SnCodeOrderKtListAdapter(Context context, List<Map<String, String>> list)
	{
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list != null){
			mList = list;
		}
	}
		
	/**
	 * Must run after mContext is set, because both the AQuery helper and the Resources lookup read
	 * it.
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
	 * The id is the position, so inserting rows at the head shifts every existing row's id.
	 */
	@Override
	public long getItemId(int position) { return position; }
		
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkformItemViewHolder viewHolder;
		// A null convertView means a new row is inflated and its holder is tagged onto it;
		// otherwise the tagged holder is reused.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.sx_workform_query_sncode_item, null);
			viewHolder = new WorkformItemViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.tvProinst = (TextView) convertView.findViewById(R.id.proinst_tv);
			viewHolder.tvServiceName = (TextView) convertView.findViewById(R.id.busitype_tv);
			viewHolder.tvAcceptTime = (TextView) convertView.findViewById(R.id.accepttime_tv);
			viewHolder.tvAccNbr = (TextView) convertView.findViewById(R.id.accnbr_tv);
			viewHolder.btnWorkOrderDetail = (Button) convertView.findViewById(R.id.btnWorkOrderDetail);
			
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
				
		}else{
			viewHolder = (WorkformItemViewHolder) convertView.getTag();
		}
		
		final Map<String, String> orderMap = mList.get(position);

		// Read under the key "PordInstId" exactly as written; a missing key gives null, which
		// shows as empty text.
		String proinst = orderMap.get("PordInstId");

		String serviceName = orderMap.get("ServiceName");
		// The accept-time view is filled from the CreateDate field.
		String acceptTime = orderMap.get("CreateDate");
		final String accnbr = orderMap.get("AccNbr");
		// The value is read from "AreaCode" but sent to the detail screen as "AreaId". Both it and
		// accnbr are final so the listeners capture this row's values.
		final String areaId = orderMap.get("AreaCode");
		
		viewHolder.tvProinst.setText(proinst);
		viewHolder.tvServiceName.setText(serviceName);
		viewHolder.tvAcceptTime.setText(acceptTime);
		viewHolder.tvAccNbr.setText(accnbr);
		
		// The listener is set on every bind, so a recycled row queries with its current account
		// number.
		viewHolder.btnWorkOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				Bundle bundle = new Bundle();
					
				Intent intent = new Intent(v.getContext(), SnCodeOrderFullDetailActivity.class);
					
				// The detail screen receives a lookup, not the row: the type is always the literal
				// "AccNbr". For example, a row with AccNbr A and AreaCode B sends
				// InputType=AccNbr, InputValue=A and AreaId=B.
				bundle.putString("InputType", "AccNbr");
				bundle.putString("InputValue", accnbr);
				bundle.putString("AreaId", areaId);
				
				intent.putExtras(bundle);
					
				v.getContext().startActivity(intent);
			}
		});
			
		// Tapping the row body sends the same three extras as the detail button.
		viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				Bundle bundle = new Bundle();
					
				Intent intent = new Intent(v.getContext(), SnCodeOrderFullDetailActivity.class);
				
				bundle.putString("InputType", "AccNbr");
				bundle.putString("InputValue", accnbr);
				bundle.putString("AreaId", areaId);
					
				intent.putExtras(bundle);
					
				v.getContext().startActivity(intent);
			}
		});
			
		return convertView;
	}
	
	/**
	 * Colours the instance, service and time views and the button, but leaves the account-number
	 * view unchanged. getView never restores colours, so a recycled row keeps any colour set here.
	 */
	public void setColor(WorkformItemViewHolder viewHolder, int alertColor)
	{
		viewHolder.tvProinst.setTextColor(alertColor);
		viewHolder.tvServiceName.setTextColor(alertColor);
		viewHolder.tvAcceptTime.setTextColor(alertColor);
		viewHolder.btnWorkOrderDetail.setTextColor(alertColor);
	}
		
	/**
	 * Inserts the given rows ahead of the existing ones, then refreshes.
	 */
	public synchronized void addFromHeader(List<Map<String, String>> list)
	{
		mList.addAll(0, list);
		notifyDataSetChanged();
	}
		
	/**
	 * Appends the given rows and keeps the earlier ones, then refreshes.
	 */
	public synchronized void addFromFooter(List<Map<String, String>> list)
	{
		mList.addAll(list);
		notifyDataSetChanged();
	}
		
	/**
	 * Same effect as removeAllItems: it empties the backing list and refreshes.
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
	 * Stored in each row view's tag so rebinding skips the findViewById lookups.
	 */
	public class WorkformItemViewHolder{
		TextView tvProinst;
		TextView tvServiceName;
		TextView tvAcceptTime;
		TextView tvAccNbr;
			
		Button btnWorkOrderDetail;
		LinearLayout linearLayout;
		}
}// end of class
