/*
 * Lists extra entries, filling each more_item row with a drawable icon, a title and a subtitle.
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
import com.welvitor.app.bean.base.MyAdapterExItem;

import java.util.List;

/**
 * 扩展项列表Adapter 
 */
public class MoreItemAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private List<MyAdapterExItem> mList;
    private Context mContext;
    
    class ViewHolder {
        ImageView icon;
        TextView title, subtitle;
    }
    
    public MoreItemAdapter(Context context, List<MyAdapterExItem> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        MyAdapterExItem item = mList.get(position);
        ViewHolder viewHolder;
        // Only views with the more_list_lv id keep their holder; any other recycled view is
        // discarded and replaced by a freshly inflated row.
        if (convertView != null && convertView.getId() == R.id.more_list_lv) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.more_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.more_item_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.more_item_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.more_item_subtitle);
        }
        viewHolder.icon.setImageResource(item.getDrawableId());
        viewHolder.title.setText(item.getTextStr());
        viewHolder.subtitle.setText(item.getSubtextStr());
        // Runs on both paths, so a new row gets its holder here and a reused row has its holder
        // stored again.
        convertView.setTag(viewHolder);
        return convertView;
    }
    public List<MyAdapterExItem> getList() {
        return mList;
    }

    public void setList(List<MyAdapterExItem> list) {
        // Does not call notifyDataSetChanged; the caller must do so after swapping the list.
        this.mList = list;
    }

}
