/*
 * Lists string maps as rows of their "StationId" and "StationName" values on a transparent
 * background. getView inflates a row only when there is no recycled view to reuse, and it caches
 * the row's text views in a holder set as the tag. The header, footer and clear methods change the
 * list and then notify observers; setAccepted and isAccepted write and read a "WorkOrderState"
 * entry in one map.
 */
package com.welvitor.app.adapter.workform.revision.power;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PowerStationAdapter extends BaseAdapter {
    private static final String TAG = "PowerStationAdapter";

    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvStationId;

        TextView tvStationName;

    }


    /**
     * Public and, when a constructor receives non-null data, the same list object the caller
     * passed in; direct edits need their own notifyDataSetChanged.
     */
    public List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;

    private AppContext mAppContext;

	public PowerStationAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerStationAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * res remains null here because initAQuery is not called.
     */
    public PowerStationAdapter(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data != null) {
            mList = data;
        }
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
        // Ids are positions, so they change when rows are inserted at the head.
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		PowerItemViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.power_station_item,
                    null);

			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            holder.tvStationId = (TextView) convertView.findViewById(R.id.station_id_tv);
            holder.tvStationName = (TextView) convertView.findViewById(R.id.station_name_tv);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}

        // Applied on every bind, new or recycled; 0x000000 has zero alpha, so rows are
        // transparent.
        holder.linearLayout.setBackgroundColor(0x000000);

        // Throws IndexOutOfBoundsException if the list was shortened without a notify before this
        // bind.
        Map<String, String> workForm = mList.get(position);


        String stationId = workForm.get("StationId");
        String stationName = workForm.get("StationName");

        holder.tvStationId.setText(stationId);
        holder.tvStationName.setText(stationName);


		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        // Appends after existing rows, so earlier positions and ids stay as they were.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public synchronized void setAccepted(int positon, String isAccepted) {
        // Inserts or overwrites the key in that map, with no redraw.
        mList.get(positon).put("WorkOrderState", isAccepted);
    }

    public boolean isAccepted(int positon) {
        // Exactly "N" means not accepted and anything else means accepted; a missing key throws
        // NullPointerException.
        return !mList.get(positon).get("WorkOrderState")
                .equals("N");
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }


}
