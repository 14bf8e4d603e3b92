/*
 * Lists material items, filling each material_item row with a drawable icon, a name and a count.
 * getView reuses a row's holder only when the recycled view's id is more_list_lv; otherwise it
 * inflates a new row and looks up its three views. It then fills the views and stores the holder
 * as the row's tag. The list is the caller's reference and can be swapped with setList.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.bean.base.MyAdapterMatertialItem;

import java.util.List;

/**
 * 物料项列表Adapter 
 */
public class MaterialItemAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private List<MyAdapterMatertialItem> mList;
    private Context mContext;
    
    class ViewHolder {
        ImageView icon;
        TextView name, count;
    }
    
    public MaterialItemAdapter(Context context, List<MyAdapterMatertialItem> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        MyAdapterMatertialItem item = mList.get(position);
        ViewHolder viewHolder;
        // Only views with the more_list_lv id keep their holder; any other recycled view is
        // discarded and replaced by a freshly inflated row.
        if (convertView != null && convertView.getId() == R.id.more_list_lv) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.material_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.micon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.mname);
            viewHolder.count = (TextView) convertView.findViewById(R.id.mcount);
        }
        viewHolder.icon.setImageResource(item.getDrawableId());
        viewHolder.name.setText(item.getName());
        viewHolder.count.setText(item.getCount());
        // Runs on both paths, so a new row gets its holder here and a reused row has its holder
        // stored again.
        convertView.setTag(viewHolder);
        return convertView;
    }
    public List<MyAdapterMatertialItem> getList() {
        return mList;
    }

    public void setList(List<MyAdapterMatertialItem> list) {
        // Does not call notifyDataSetChanged; the caller must do so after swapping the list.
        this.mList = list;
    }

}
