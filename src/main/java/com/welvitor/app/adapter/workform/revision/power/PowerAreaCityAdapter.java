/*
 * Shows a list of string maps as rows, each with its "AreaId" and "AreaName" values, and paints
 * one chosen row grey. Rows are inflated once and then recycled through a view holder kept in the
 * row's tag. The add and clear methods change the list and notify observers so it redraws, while
 * setSelectItem only records which index getView should highlight.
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

public class PowerAreaCityAdapter extends BaseAdapter {
    private static final String TAG = "PowerCityAdapter";

    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvCityId;

        TextView tvCityName;


        TextView tvAreaId;

        TextView tvAreaName;

    }

    /**
     * Starts empty, so getCount is 0 without data; a non-null list given to a constructor replaces
     * it by reference, so later changes here also change the caller's list.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    private AppContext mAppContext;

	public PowerAreaCityAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerAreaCityAdapter(Context context,AppContext mAppContext,List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * Unlike the other constructors this one skips initAQuery, so res stays null.
     */
    public PowerAreaCityAdapter(Context context, List<Map<String, String>> data) {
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
        // The id is the index, so it shifts when addFromHeader inserts rows ahead of it.
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		PowerItemViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.power_areacity_item,
                    null);

			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            holder.tvAreaId = (TextView) convertView.findViewById(R.id.area_id_tv);
            holder.tvAreaName = (TextView) convertView.findViewById(R.id.area_name_tv);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}

        Map<String, String> workForm = mList.get(position);


        String areaId = workForm.get("AreaId");
        String areaName = workForm.get("AreaName");

        holder.tvAreaId.setText(areaId);
        holder.tvAreaName.setText(areaName);

        // 设置是否选中背景色
        if (position == selectItem) {
            // Both branches set a colour because a recycled row may still show the grey of its
            // previous position; 0x000000 has alpha zero, so unselected rows are transparent.
            holder.linearLayout.setBackgroundColor(0xFFC4C4C4);
        } else {
            holder.linearLayout.setBackgroundColor(0x000000);
        }

		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        // New items go before old ones in their own order, e.g. [A, B] plus [X, Y] gives [X, Y, A,
        // B]; selectItem is not shifted, so the highlight lands on whichever map now sits at that
        // index.
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public synchronized void setAccepted(int positon, String isAccepted) {
        mList.get(positon).put("WorkOrderState", isAccepted);
    }

    public boolean isAccepted(int positon) {
        // Any value other than exactly "N" counts as accepted; a map without "WorkOrderState"
        // makes equals run on null and throw NullPointerException.
        return !mList.get(positon).get("WorkOrderState")
                .equals("N");
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    // 设置选中效果
    public void setSelectItem(int selectItem) {
        // Nothing is redrawn here; the caller must notify observers before the new highlight
        // shows.
        this.selectItem = selectItem;
    }

}
