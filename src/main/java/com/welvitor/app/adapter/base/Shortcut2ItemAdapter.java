/*
 * Shows ShortcutMenuEx entries as rows, with the catalog name above the menu name. The list
 * reference can be replaced through setList, which turns null into an empty list. getList returns
 * whatever reference is currently held.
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
import com.welvitor.app.bean.base.ShortcutMenuEx;

import java.util.Collections;
import java.util.List;

/**
 * 用于我的常用数据填充的adapter2
 * 
 */
public class Shortcut2ItemAdapter extends BaseAdapter {

    private List<ShortcutMenuEx> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The list is used as given, so data must not be null or getCount throws until setList
     * replaces it.
     */
    public Shortcut2ItemAdapter(Context context, List<ShortcutMenuEx> data) {
        mContext = context;
        mList = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView icon;
        TextView title1;
        TextView title2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ShortcutMenuEx entity = mList.get(position);
        ViewHolder holder = null;
        // A recycled view is reused only when its id equals shortcut2_list_lv. Any other id, or no
        // view, leads to a fresh inflation with newly looked-up views.
        if (convertView == null || convertView.getId() != R.id.shortcut2_list_lv) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shortcut2_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.shortcut2_item_icon);
            holder.title1 = (TextView) convertView.findViewById(R.id.shortcut2_item_title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.shortcut2_item_title2);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title1.setText(entity.getCatalogName());
        holder.title2.setText(entity.getMenuName());

        // The holder is stored on every bind so the reuse branch can read it back from the tag.
        convertView.setTag(holder);
        return convertView;
    }

    public List<ShortcutMenuEx> getList() {
        return mList;
    }

    public void setList(List<ShortcutMenuEx> list) {
        // A null list becomes the immutable empty list, giving zero rows. setList does not call
        // notifyDataSetChanged, so the caller must call it for rows to change.
        mList = ((list != null) ? list : Collections.<ShortcutMenuEx> emptyList());
    }
}
