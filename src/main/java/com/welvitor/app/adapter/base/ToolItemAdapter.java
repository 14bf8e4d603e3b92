/*
 * Fills an adapter view with MyAdapterItem entries, each showing a drawable resource as its icon
 * and a string resource as its name. The one-argument constructor starts from an empty list, while
 * the two-argument one uses the caller's list directly. The adapter has no methods of its own that
 * change the list.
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
import com.welvitor.app.bean.base.MyAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于高级查询数据填充的adapter
 *
 */
public class ToolItemAdapter extends BaseAdapter
{
    private static final String TAG = ToolItemAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty default means the one-argument constructor gives zero rows.
     */
    private List<MyAdapterItem> mList = new ArrayList<MyAdapterItem>();

    public class ToolItemViewHolder {
        TextView toolItemName;
        ImageView toolItemIcon;
    }

    public ToolItemAdapter(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ToolItemAdapter(Context context, List<MyAdapterItem> list)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is assigned without a null check, so it must not be null or getCount throws.
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ToolItemViewHolder holder = null;

        // A new row is inflated only when no recycled view is offered; the holder travels in the
        // view's tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.toolbox_item, null);
            holder = new ToolItemViewHolder();
            convertView.setTag(holder);
        } else
        {
            holder = (ToolItemViewHolder) convertView.getTag();
        }

        MyAdapterItem item = mList.get(position);

        holder.toolItemIcon = (ImageView) convertView.findViewById(R.id.toolbox_item_icon);
        // getDrawableId is used as a drawable resource id.
        holder.toolItemIcon.setImageResource(item.getDrawableId());

        holder.toolItemName = (TextView) convertView.findViewById(R.id.toolbox_item_name);
        // setText with an int treats getTextId as a string resource id and loads the text from
        // resources, so it must name an existing string resource.
        holder.toolItemName.setText(item.getTextId());

        return convertView;
    }

}
