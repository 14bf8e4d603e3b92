package com.welvitor.app.adapter.workform.revision.bz;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 故障工单(公有)列表适配器: the public pool's rows (contact keys ContactName/ContactTel). Touching a
 * row's arrow tells the list's handler (what=1, arg1=row, obj=arrow), which opens the slide menu.
 */
public class WorkOrderBzListAdapter extends BaseAdapter {

	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private GestureDetector mGestureDetector;
	private LayoutInflater mInflater;
	private Handler handler;
	private boolean isLeft = false;
	private Resources res;

	public static final String WORK_ORDER_LIMIT_OVERTIME = "10V"; //已超时

	public WorkOrderBzListAdapter(Context mContext, AppContext mAppContext, List<Map<String, String>> mList,
			Handler handler, GestureDetector gestureDetector) {
		super();
		this.handler = handler;
		this.mGestureDetector = gestureDetector;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList != null) this.mList = mList;
		this.res = mContext.getResources();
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

	static class ViewHolder {
		TextView tvOrderCode;
		TextView tvOrderTitle;
		TextView tvContactName;
		TextView tvContactTel;
		TextView tvServiceNbr;
		TextView tvProType;
		TextView tvPhnoem;
		TextView acceptTime;
		ImageView touch;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xj_workform_private_query_bz_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.workorder_code_tv);
			holder.tvOrderTitle = (TextView) convertView.findViewById(R.id.workorder_title_tv);
			holder.tvContactName = (TextView) convertView.findViewById(R.id.workorder_contact_name_tv);
			holder.tvContactTel = (TextView) convertView.findViewById(R.id.workorder_contact_tel_tv);
			holder.tvServiceNbr = (TextView) convertView.findViewById(R.id.workorder_service_nbr_tv);
			holder.tvProType = (TextView) convertView.findViewById(R.id.workorder_protype_tv);
			holder.tvPhnoem = (TextView) convertView.findViewById(R.id.workorder_fault_phenom_tv);
			holder.acceptTime = (TextView) convertView.findViewById(R.id.workorder_accept_time_tv);
			holder.touch = (ImageView) convertView.findViewById(R.id.touch);
			// the public pool has no address, urge count or detail screen
			((View) convertView.findViewById(R.id.workorder_contact_address_tv).getParent()).setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.workorder_fault_repeatNum).getParent()).setVisibility(View.GONE);
			((Button) convertView.findViewById(R.id.btnWorkOrderDetail)).setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageView touch = holder.touch;
		touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = touch;
					msg.arg1 = position;
					handler.sendMessage(msg);
					touch.setImageResource(isLeft ? R.drawable.arrow2 : R.drawable.arrow02);
					isLeft = !isLeft;
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});

		Map<String, String> orderMap = mList.get(position);
		int color = WORK_ORDER_LIMIT_OVERTIME.equals(orderMap.get("AlertState"))
				? res.getColor(R.color.red) : 0xFF222222;
		setText(holder.tvOrderCode, orderMap.get("WorkOrderCode"), color);
		setText(holder.tvOrderTitle, orderMap.get("OrderTitle"), color);
		setText(holder.tvContactName, orderMap.get("ContactName"), color);
		setText(holder.tvContactTel, orderMap.get("ContactTel"), color);
		setText(holder.tvServiceNbr, orderMap.get("AccNbr"), color);
		setText(holder.tvProType, orderMap.get("ProfType"), color);
		setText(holder.tvPhnoem, orderMap.get("FaultPhenomenaComment"), color);
		setText(holder.acceptTime, orderMap.get("FirstDealTime"), color);
		return convertView;
	}

	private static void setText(TextView tv, String text, int color) {
		tv.setText(text);
		tv.setTextColor(color);
	}

	/**
	 * 添加记录到末尾
	 */
	public synchronized void addFromFooter(List<Map<String, String>> elem) {
		mList.addAll(elem);
		this.notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public synchronized void removeAllItems() {
		mList.clear();
		this.notifyDataSetChanged();
	}
}
