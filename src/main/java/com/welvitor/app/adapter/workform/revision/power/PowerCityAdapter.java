/*
 * Shows a list of string maps as rows of their "CityId" and "CityName" values and highlights one
 * chosen row in grey. getView inflates a row only when no recycled view is offered, storing a
 * holder of its text views in the tag for reuse. The header, footer and clear methods edit the
 * list and then notify observers; setSelectItem just stores the index for the next bind.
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

public class PowerCityAdapter extends BaseAdapter {
    private static final String TAG = "PowerCityAdapter";

    /**
     * Holds the row's child views so lookups by id happen once per inflated row.
     */
    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvCityId;

        TextView tvCityName;


        TextView tvAreaId;

        TextView tvAreaName;

    }


    /**
     * Public, so other classes can edit the list directly, but then they must call
     * notifyDataSetChanged themselves; a constructor given non-null data shares that list rather
     * than copying it.
     */
    public List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;
    private int selectItem = -1;

    private AppContext mAppContext;

	public PowerCityAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerCityAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * This constructor does not call initAQuery, leaving res null.
     */
    public PowerCityAdapter(Context context, List<Map<String, String>> data) {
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
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		PowerItemViewHolder holder = null;
		
		if (convertView == null) {
			// With a null root, the item's own layout_* attributes are not applied by a parent at
			// inflate time.
			convertView = mInflater.inflate(R.layout.power_city_item,
                    null);
			
			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            holder.tvCityId = (TextView) convertView.findViewById(R.id.city_id_tv);
            holder.tvCityName = (TextView) convertView.findViewById(R.id.city_name_tv);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}
		
        // Throws IndexOutOfBoundsException if the list was shortened without notifying observers
        // before this bind.
        Map<String, String> workForm = mList.get(position);


        String cityId = workForm.get("CityId");
        String cityName = workForm.get("CityName");

        holder.tvCityId.setText(cityId);
        holder.tvCityName.setText(cityName);

        // 设置是否选中背景色
        if (position == selectItem) {
            // The colour is set on every bind so a recycled row drops a highlight left from
            // another position; the else colour has zero alpha and is transparent.
            holder.linearLayout.setBackgroundColor(0xFFC4C4C4);
        } else {
            holder.linearLayout.setBackgroundColor(0x000000);
        }

		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }


    public synchronized void removeAllItems() {
        // Empties the shared list; selectItem keeps its value, so it highlights whatever row later
        // lands at that index.
        mList.clear();
        notifyDataSetChanged();
    }

    // 设置选中效果
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }


}
