package com.welvitor.app.adapter.workform.revision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backs the device list of the IP picker: rows read by the keys "EquName" and "IP".
 */
public class IPQryListAdapter extends BaseAdapter {

    public class IPItemViewHolder {
        TextView tvEquName;

        TextView tvIP;
    }

    /** Public: IPQryActivity clears it before a new result. */
    public List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private LayoutInflater mInflater;

    public IPQryListAdapter(Context context, AppContext mAppContext, List<Map<String, String>> data) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data != null) {
            this.mList = data;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        IPItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ip_qry_item, null);
            holder = new IPItemViewHolder();
            holder.tvEquName = (TextView) convertView.findViewById(R.id.equ_name_tv);
            holder.tvIP = (TextView) convertView.findViewById(R.id.ip_tv);
            convertView.setTag(holder);
        } else {
            holder = (IPItemViewHolder) convertView.getTag();
        }
        Map<String, String> row = mList.get(position);
        holder.tvEquName.setText(row.get("EquName"));
        holder.tvIP.setText(row.get("IP"));
        return convertView;
    }

    /** Inserts ahead of the current rows, keeping the given order. */
    public synchronized void addFromHeader(List<Map<String, String>> data) {
        mList.addAll(0, data);
        notifyDataSetChanged();
    }
}
