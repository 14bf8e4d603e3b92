/*
 * Shows signal readings as rows, each filled from a string map's "SignalName", "Unit",
 * "SignalValue" and "Remark" values, with even rows tinted light yellow. Tapping a row opens
 * PowerDetailActivity and passes that row's "AreaId", "CityId", "StationId" and "EquipmentId"
 * values as intent extras. Views are inflated once and recycled through a holder kept in the tag.
 * The header, footer and clear methods change the list and then notify observers.
 */
package com.welvitor.app.adapter.workform.revision.power;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.power.PowerDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PowerListAdapter extends BaseAdapter {
    private static final String TAG = "PowerListAdapter";

    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvSignalName;

        TextView tvUnit;

        TextView tvSignalValue;

        ImageView touch;

        Button btnWorkOrderDetail;

        TextView tvRemark;
    }


    /**
     * Replaced by reference with non-null constructor data, so this adapter and its caller edit
     * the same list.
     */
    public List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;

    private AppContext mAppContext;

	public PowerListAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerListAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * Does not call initAQuery, so res is null for adapters built this way.
     */
    public PowerListAdapter(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data != null) {
            mList = data;
        }
    }

    /**
     * Sets up the same fields as the three-argument constructor.
     */
    public PowerListAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data,
                            Handler mHandler, GestureDetector mGestureDetector) {
        this.mContext = context;
        this.mAppContext = mAppContext;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

	private void initAQuery() {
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
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		PowerItemViewHolder holder = null;
		
		if (convertView == null) {
			// A null root means the item root's layout_* attributes are not applied by any parent
			// during inflation.
			convertView = mInflater.inflate(R.layout.power_list_item,
                    null);
			
			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            holder.tvSignalName = (TextView) convertView.findViewById(R.id.signal_name_tv);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.unit_tv);
            holder.tvSignalValue = (TextView) convertView.findViewById(R.id.signal_value_tv);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.remark_tv);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}

        Map<String, String> workForm = mList.get(position);


        String signalName = workForm.get("SignalName");
        String unit = workForm.get("Unit");
        String signalValue = workForm.get("SignalValue");
        String remark = workForm.get("Remark");

        // Positions 0, 2, 4 get opaque light yellow, and 1, 3, 5 get 0x000000, whose alpha is
        // zero, so odd rows are transparent; both branches run so that recycled rows lose the
        // other tint.
        if(position%2==0){//设置条目隔行背景颜色
            holder.linearLayout.setBackgroundColor(0xFFFFFFCC);
        }else{
            holder.linearLayout.setBackgroundColor(0x000000);
        }

        holder.tvSignalName.setText(signalName);
        holder.tvUnit.setText(unit);
        holder.tvSignalValue.setText(signalValue);
        holder.tvRemark.setText(remark);

        // A new listener replaces the old one on each bind, so a recycled row opens the detail for
        // its current position rather than the one it showed before.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle =new Bundle();
                Intent intent = new Intent(v.getContext(), PowerDetailActivity.class);
                // The map is read at click time, not bind time, so if the list changed since this
                // row was drawn, the extras come from whatever map now sits at this index, or the
                // index is out of range.
                Map<String, String> workForm = mList.get(position);
                String areaId = workForm.get("AreaId");
                String cityId = workForm.get("CityId");
                String stationId = workForm.get("StationId");
                String equipmentId = workForm.get("EquipmentId");
                intent.putExtra("AreaId", areaId);
                intent.putExtra("CityId", cityId);
                intent.putExtra("StationId", stationId);
                intent.putExtra("EquipmentId", equipmentId);
                // The bundle is empty, so this adds no extras.
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        // New maps go in front in their own order, e.g. [A] plus [X, Y] gives [X, Y, A];
        // position-based ids and the positions captured by click listeners shift once rows are
        // rebound.
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public synchronized void setAccepted(int positon, String isAccepted) {
        // Writes the flag into the map without redrawing; getView does not display WorkOrderState.
        mList.get(positon).put("WorkOrderState", isAccepted);
    }

    public boolean isAccepted(int positon) {
        // Everything except exactly "N" counts as accepted; a map with no "WorkOrderState" entry
        // throws NullPointerException here.
        return !mList.get(positon).get("WorkOrderState")
                .equals("N");
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

}
