/*
 * Shows a graded list of customers as simple rows, each built from a map with camelCase keys and
 * showing order code, service, contact name, phone and address. getView builds a row's views once,
 * caches them in a WorkformItemViewHolder and binds the current map. Tapping a row opens
 * LevelOrderDetailActivity with the whole map under "map_". addFromFooter here replaces the list
 * contents instead of appending, and rows get no alert colouring.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.LevelOrderDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @desc  分级名单适配器
 *
 */
public class LevelOrderAdapter extends BaseAdapter{
	
	private static final String TAG = "WorkformItemKtAdapter";
	
	/**
	 * A non-null list passed to a constructor becomes this field directly, so the edit methods
	 * below also change the caller's list.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String,String>>();
	private boolean isLeft = false;
	private Context mContext;
	private AppContext mAppContext;
	private Session session;
	private LayoutInflater mInflater;
	private Handler handler;
	/**
	 * Only the seven-argument constructor sets this; it stays null with every other constructor.
	 */
	private String mZjzjkType;
	
	private GestureDetector mGestureDetector;
	
	private AQuery aQuery;
	
	private Resources res;
	
	private ProgressDialog mPgDialog;
	
	private AjaxCallback<JSONObject> workOrderOptCallback;
	/**
	 * Every constructor sets this from its activityFrom argument.
	 */
	private String myActivityFrom;
	
	public LevelOrderAdapter(Context context,String activityFrom){
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myActivityFrom=activityFrom;
		initAQuery();
	}
	
	/**
	 * The session is read at once, so appContext must not be null.
	 */
	public LevelOrderAdapter(Context context, AppContext appContext, List<Map<String, String>> list,String activityFrom){
		
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(list != null){
			mList = list;
		}
		
		initAQuery();
		
		this.myActivityFrom=activityFrom;
	}
	
	public LevelOrderAdapter(Context context, AppContext appContext, List<Map<String, String>> list, 
			Handler handler, GestureDetector mGestureDetector,String zjzjkType,String activityFrom)
	{
		
		this.mContext = context;
		this.mAppContext = appContext;
		this.session = mAppContext.getSession();
		this.handler = handler;
		this.mGestureDetector = mGestureDetector;
		mZjzjkType=zjzjkType;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list != null){
			mList = list;
		}
		
		this.myActivityFrom=activityFrom;
		
		initAQuery();
	}
	
	/**
	 * This form does not call initAQuery, so aQuery and res stay null; getView in this class reads
	 * neither.
	 */
	public LevelOrderAdapter(Context context, List<Map<String, String>> list,String activityFrom)
	{	
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list != null){
			mList = list;
		}
		this.myActivityFrom=activityFrom;
		
	}
	
	private void initAQuery()
	{
		aQuery = new AQuery(this.mContext);
		res = this.mContext.getResources();
	}
	
	@Override
	public int getCount() {return mList.size();}

	@Override
	public Object getItem(int position) { return mList.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkformItemViewHolder viewHolder;
		// A null convertView means a new row is inflated and its holder is stored in the tag; a
		// recycled row reuses the tagged holder.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.sx_level_order_item, null);
			viewHolder = new WorkformItemViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.tvOrderCode = (TextView) convertView.findViewById(R.id.ordercode_tv);
			viewHolder.tvServerName = (TextView) convertView.findViewById(R.id.serverName);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			viewHolder.tvCustName = (TextView) convertView.findViewById(R.id.cust_name);
			viewHolder.tel_tv  =(TextView) convertView.findViewById(R.id.tel_tv);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
		}else{
			viewHolder = (WorkformItemViewHolder) convertView.getTag();
		}
		final Map<String, String> orderMap = mList.get(position);
		
		
		// A key missing from the map yields null, and setText(null) leaves that TextView empty.
		final String startID = orderMap.get("startID");
		final String serverName= orderMap.get("serviceName");
		final String custName=orderMap.get("cust_name");
		final String localNetId=orderMap.get("localNetId");
		final String accNbr=orderMap.get("accNbr");
		final String contactName=orderMap.get("contactName");
		final String contactPhone=orderMap.get("contactPhone");
		final String addressName=orderMap.get("addressName");
		final String createDate=orderMap.get("createDate");
		final String acceptDate=orderMap.get("acceptDate");
		final String userLevel=orderMap.get("userLevel");
		final String orderSource=orderMap.get("orderSource");
		final String comments=orderMap.get("comments");
		
		viewHolder.tvAddress.setText(addressName);
		viewHolder.tel_tv.setText(contactPhone);
		viewHolder.tvOrderCode.setText(startID);
		viewHolder.tvServerName.setText(serverName);
		// The customer-name view is filled from contactName, not from cust_name.
		viewHolder.tvCustName.setText(contactName);
		// The listener is replaced on each bind, so a recycled row opens the map of the row it now
		// shows.
		viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				Bundle bundle;
				
				// The detail screen is started from the adapter's stored context rather than the
				// clicked view's, so that context must be able to launch an activity.
				intent = new Intent(mContext, LevelOrderDetailActivity.class);
				
				bundle = new Bundle();
				// The cast needs the map's runtime class to implement Serializable; otherwise the
				// click throws ClassCastException.
				bundle.putSerializable("map_", (Serializable)orderMap);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

	
	/**
	 * Inserts the given rows ahead of the current ones, then refreshes.
	 */
	public synchronized void addFromHeader(List<Map<String, String>> list)
	{
		mList.addAll(0, list);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears first, so afterwards only the given rows remain: with 20 rows shown and 10 passed,
	 * the list holds exactly those 10.
	 */
	public synchronized void addFromFooter(List<Map<String, String>> list)
	{   
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Same effect as removeAllItems: it empties the list and refreshes.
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
	 * Stored in each row view's tag; it has no cached colours because this adapter never recolours
	 * rows.
	 */
	public class WorkformItemViewHolder{
		TextView tvOrderCode;
		TextView tel_tv;
		TextView tvServerName;
		TextView tvCustName;
		TextView tvAddress;
		LinearLayout linearLayout;
	}

}
