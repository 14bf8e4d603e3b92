/*
 * Backs a notice list in which each AppNotice becomes a row showing its title, content and notice
 * time. The notices live in one list. It starts as an empty ArrayList, or is the caller's list
 * when a non-null one is given. Every add or delete method changes that list and then calls
 * notifyDataSetChanged so the ListView rebuilds its rows, and these mutators are synchronized on
 * the adapter instance.
 */
package com.welvitor.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.bean.base.AppNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于ListView数据填充的adapter
 * 
 * 
 */
public class NoticeItemAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty default means the one-argument constructor yields an adapter with zero rows rather
     * than a null list.
     */
    private List<AppNotice> mList = new ArrayList<AppNotice>();

    public class NotifiItemViewHolder {
        TextView titleText;
        TextView contentText;
        TextView timeText;
    }

    public NoticeItemAdapter(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public NoticeItemAdapter(Context context, List<AppNotice> list)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list keeps the empty default. A non-null one is used directly, so changes the
        // caller makes to it show up here after the next notifyDataSetChanged.
        if (list != null)
        {
            mList = list;
        }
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
        NotifiItemViewHolder holder = null;

        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.notification_item, null);
            holder = new NotifiItemViewHolder();
            convertView.setTag(holder);
        } else
        {
            holder = (NotifiItemViewHolder) convertView.getTag();
        }

        // The three views are looked up again on every bind, so the holder only carries them
        // between the lookup and the setText calls.
        holder.titleText = (TextView) convertView.findViewById(R.id.notifi_title_tv);
        // Each field is read from the notice at the same position, which the ListView keeps within
        // 0 to getCount() minus 1.
        holder.titleText.setText(mList.get(position).getTitle());
        holder.contentText = (TextView) convertView.findViewById(R.id.notifi_content_tv);
        holder.contentText.setText(mList.get(position).getContent());
        holder.timeText = (TextView) convertView.findViewById(R.id.notifi_time_tv);
        holder.timeText.setText(mList.get(position).getNoticeTime());

        return convertView;
    }

    public synchronized void addNotice(AppNotice entity)
    {
        mList.add(entity);
        notifyDataSetChanged();
    }

    public synchronized void addNoticeAt(int position, AppNotice entity)
    {
        mList.add(position, entity);
        notifyDataSetChanged();
    }

    public synchronized void deleteNoticeAt(int position)
    {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole list at position and keeps its order: adding [a, b] at 1 into [x, y] gives
     * [x, a, b, y].
     */
    public synchronized void addNoticeListAt(int position, List<AppNotice> list)
    {
        mList.addAll(position, list);
        notifyDataSetChanged();
    }

    public synchronized void addNoticeListFromHeader(List<AppNotice> list)
    {
        // Prepending [a, b] to [x] gives [a, b, x], so the new notices appear at the top in their
        // given order.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addNoticeListFromFooter(List<AppNotice> list)
    {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This does the same as addNotice.
     */
    public synchronized void addNoticeFromFooter(AppNotice noticeEntity)
    {
        mList.add(noticeEntity);
        notifyDataSetChanged();
    }
}
