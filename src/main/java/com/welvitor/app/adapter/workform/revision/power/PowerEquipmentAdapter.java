/*
 * Lists string maps as rows of their "EquipmentId" and "EquipmentName" values, with every row
 * given a transparent background. A row is inflated only when no recycled view is offered, and its
 * text views are then cached in a holder stored as the view's tag. The list is grown or cleared
 * through the header, footer and clear methods, which notify observers, and the public list field
 * lets other classes read or edit it directly.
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

public class PowerEquipmentAdapter extends BaseAdapter {
    private static final String TAG = "PowerEquipmentAdapter";

    public class PowerItemViewHolder {
        LinearLayout linearLayout;

        TextView tvEquipmenteId;

        TextView tvEquipmentName;

    }


    /**
     * A constructor with non-null data keeps that very list; direct edits through this field need
     * a separate notifyDataSetChanged call to reach the screen.
     */
    public List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources res;

    private AppContext mAppContext;

	public PowerEquipmentAdapter(Context context) {

		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initAQuery();
    }

    public PowerEquipmentAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {

		this.mContext = context;
		this.mAppContext = mAppContext;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (data != null) {
            mList = data;
        }

        initAQuery();
    }

    /**
     * Leaves res null, since initAQuery is not called here.
     */
    public PowerEquipmentAdapter(Context context, List<Map<String, String>> data) {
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
			convertView = mInflater.inflate(R.layout.power_equipment_item,
                    null);
			
			holder = new PowerItemViewHolder();
			convertView.setTag(holder);

            holder.tvEquipmenteId = (TextView) convertView.findViewById(R.id.equipment_id_tv);
            holder.tvEquipmentName = (TextView) convertView.findViewById(R.id.equipment_name_tv);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

		} else {
			holder = (PowerItemViewHolder) convertView.getTag();
		}

        // Applied on each bind, so every row, new or recycled, ends up with a zero-alpha,
        // transparent background.
        holder.linearLayout.setBackgroundColor(0x000000);

        // Throws IndexOutOfBoundsException when position is past the end, as happens if the list
        // shrank without a notify.
        Map<String, String> workForm = mList.get(position);


        String equipmentId = workForm.get("EquipmentId");
        String equipmentName = workForm.get("EquipmentName");

        holder.tvEquipmenteId.setText(equipmentId);
        holder.tvEquipmentName.setText(equipmentName);


		return convertView;
	}

    public synchronized void addFromHeader(List<Map<String, String>> data) {
        // Prepends in the given order, so [A] plus [X, Y] becomes [X, Y, A], and ids, which are
        // positions, shift by two.
        mList.addAll(0, data);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<Map<String, String>> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public synchronized void setAccepted(int positon, String isAccepted) {
        // Stores the flag in the map only; rows are not redrawn.
        mList.get(positon).put("WorkOrderState", isAccepted);
    }

    public boolean isAccepted(int positon) {
        // Only the exact value "N" reads as not accepted; a missing key throws
        // NullPointerException.
        return !mList.get(positon).get("WorkOrderState")
                .equals("N");
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }


}
