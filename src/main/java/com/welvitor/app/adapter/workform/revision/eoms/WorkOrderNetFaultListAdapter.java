package com.welvitor.app.adapter.workform.revision.eoms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.eoms.WorkOrderNetFaultDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络故障工单列表适配器: a row shows the order's code, type, level, description and times; a tap
 * opens the detail, the arrow (touch) tells the list's handler which row the slide menu acts on.
 */
public class WorkOrderNetFaultListAdapter extends BaseAdapter {

	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private LayoutInflater mInflater;
	private Handler handler;
	private GestureDetector mGestureDetector;
	private boolean isLeft = false;

	public WorkOrderNetFaultListAdapter(Context mContext, AppContext mAppContext, List<Map<String, String>> mList) {
		this(mContext, mAppContext, mList, null, null);
	}

	public WorkOrderNetFaultListAdapter(Context mContext, AppContext mAppContext, List<Map<String, String>> mList,
			Handler handler, GestureDetector gestureDetector) {
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		this.mGestureDetector = gestureDetector;
		if (mList != null) this.mList = mList;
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
		return position;
	}

	class NetFaultItemViewHolder {
		TextView tvOrderCode;
		TextView tvBusinessType;
		TextView tvFaultType;
		TextView tvFaultLevel;
		TextView tvFaultDescribe;
		TextView tvFaultTime;
		TextView tvOrderLimit;
		ImageView touch;
		LinearLayout linearLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NetFaultItemViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sx_workform_private_query_net_fault_item, null);
			holder = new NetFaultItemViewHolder();
			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.workorder_code_tv);
			holder.tvBusinessType = (TextView) convertView.findViewById(R.id.busitype_tv);
			holder.tvFaultType = (TextView) convertView.findViewById(R.id.faultkind_tv);
			holder.tvFaultLevel = (TextView) convertView.findViewById(R.id.faultgrade_tv);
			holder.tvFaultDescribe = (TextView) convertView.findViewById(R.id.fault_desc_tv);
			holder.tvFaultTime = (TextView) convertView.findViewById(R.id.happentime_tv);
			holder.tvOrderLimit = (TextView) convertView.findViewById(R.id.fault_limit_tv);
			holder.touch = (ImageView) convertView.findViewById(R.id.touch);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (NetFaultItemViewHolder) convertView.getTag();
		}
		final ImageView touch = holder.touch;
		touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (handler == null) {
					return false;
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = touch;
					msg.arg1 = position;
					handler.sendMessage(msg);
					touch.setImageResource(isLeft ? R.drawable.arrow2 : R.drawable.arrow02);
					isLeft = !isLeft;
				}
				return mGestureDetector == null || mGestureDetector.onTouchEvent(event);
			}
		});

		final Map<String, String> orderMap = mList.get(position);
		holder.tvOrderCode.setText(orderMap.get("order_code"));
		holder.tvBusinessType.setText(orderMap.get("business_type"));
		holder.tvFaultType.setText(orderMap.get("fault_type"));
		holder.tvFaultLevel.setText(orderMap.get("fault_level"));
		holder.tvFaultDescribe.setText(orderMap.get("fault_describe"));
		holder.tvFaultTime.setText(orderMap.get("fault_time"));
		holder.tvOrderLimit.setText(orderMap.get("order_limit"));

		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", (Serializable) orderMap);
				// One-based, as the list counts its search header.
				bundle.putInt("curSelectedPos", position + 1);
				Intent intent = new Intent(v.getContext(), WorkOrderNetFaultDetailActivity.class);
				intent.putExtras(bundle);
				v.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/** Appends a page of rows. */
	public synchronized void addFromFooter(List<Map<String, String>> elem) {
		mList.addAll(elem);
		notifyDataSetChanged();
	}

	public synchronized void removeAllItems() {
		mList.clear();
		notifyDataSetChanged();
	}
}
