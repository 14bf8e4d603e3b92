/*
 * Lists string maps as rows of their "EquTypeId" and "EquTypeName" values, with the row at the
 * selected index painted grey. Row views are inflated once, and their text views are kept in a
 * holder set as the tag. They are reused when the widget passes a recycled view back. Edits
 * through the header, footer and clear methods notify observers; setAccepted and setSelectItem
 * change state without notifying.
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

public class PowerEquTypeAdapter extends BaseAdapter {
    private static final String TAG = "PowerEquTypeAdapter";

    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvEquTypeId;

        TextView tvEquTypeName;


        TextView tvAreaId;

        TextView tvAreaName;


        TextView tvStationId;

        TextView tvStationName;

    }

    /**
     * Stays this empty list when a constructor gets null data, so getCount returns 0; non-null
     * data is kept by reference, not copied.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;
    /**
     * -1 never equals a position, so by default no row is grey.
     */
    private int selectItem = -1;

    private AppContext mAppContext;

	public PowerEquTypeAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerEquTypeAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * Skips initAQuery, so res is null when the adapter is built with this constructor.
     */
    public PowerEquTypeAdapter(Context context, List<Map<String, String>> data) {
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
        // Positions double as ids, so ids are not stable across insertions at the head.
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		PowerItemViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.power_equtype_item,
                    null);

			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            // These lookups happen only on inflation; a recycled view brings the holder back
            // through getTag.
            holder.tvEquTypeName = (TextView) convertView.findViewById(R.id.equtype_name_tv);
            holder.tvEquTypeId = (TextView) convertView.findViewById(R.id.equtype_id_tv);

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}

        Map<String, String> workForm = mList.get(position);


        String equTypeId = workForm.get("EquTypeId");
        String equTypeName = workForm.get("EquTypeName");

        holder.tvEquTypeId.setText(equTypeId);
        holder.tvEquTypeName.setText(equTypeName);

        // 设置是否选中背景色
        if (position == selectItem) {
            // Set in both branches so a reused row never keeps grey from an earlier position;
            // 0x000000 has zero alpha and shows as transparent.
            holder.linearLayout.setBackgroundColor(0xFFC4C4C4);
        } else {
            holder.linearLayout.setBackgroundColor(0x000000);
        }

		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        // Existing rows move down by data.size(), e.g. two new maps push the old index 0 to 2,
        // while selectItem keeps its value and so marks a different map.
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public synchronized void setAccepted(int positon, String isAccepted) {
        // Adds or overwrites the key in the stored map without a redraw.
        mList.get(positon).put("WorkOrderState", isAccepted);
    }

    public boolean isAccepted(int positon) {
        // True for anything but exactly "N"; if the key is absent, get returns null and the equals
        // call throws NullPointerException.
        return !mList.get(positon).get("WorkOrderState")
                .equals("N");
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    // 设置选中效果
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
