/*
 * Lists option entries from a JSONArray, one row per element, each showing the element's "title"
 * and "content" strings and an open button. Tapping the button reads that element's "URI" string
 * at click time and passes it with the context to UIHelper.showOptiactionWid. The array is held as
 * given and never changed here, so its length is the row count.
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
import com.welvitor.app.common.UIHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 作业辅助的adapter
 * 
 */
public class OptionWordAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    
    private JSONArray mOptList;

    public class NotifiItemViewHolder {
        TextView titleText;
        TextView contentText;
        ImageView open_btn;
    }

    public OptionWordAdapter(Context context ,JSONArray optlist)
    {
        mContext = context;
        mOptList = optlist;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mOptList.length();
    }

    @Override
    public Object getItem(int position)
    {
        // This stays null when get throws JSONException, for instance when no value exists at the
        // position.
        Object obj = null;
        try {
            obj = mOptList.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        NotifiItemViewHolder holder = null;
        
        // Any exception while inflating or binding is printed, and the view is returned as far as
        // it was bound.
        try {
			
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.operation_list_item, null);
                holder = new NotifiItemViewHolder();
                convertView.setTag(holder);
            } else
            {
                holder = (NotifiItemViewHolder) convertView.getTag();
            }
            
            holder.titleText = (TextView) convertView.findViewById(R.id.opt_title);
            // optString yields an empty string when the key is absent, so a missing title or
            // content shows as blank text.
            holder.titleText.setText(mOptList.getJSONObject(position).optString("title"));
            holder.contentText = (TextView) convertView.findViewById(R.id.opt_content);
            holder.contentText.setText(mOptList.getJSONObject(position).optString("content"));
            holder.open_btn = (ImageView) convertView.findViewById(R.id.open_btn);
            // A new listener replaces the old one on each bind, so a recycled row always opens the
            // entry for its current position.
            holder.open_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// position is captured as final, and the element is looked up in mOptList
						// when the tap happens, not when the row was bound.
						UIHelper.showOptiactionWid(mContext, 
								mOptList.getJSONObject(position).optString("URI"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        return convertView;
    }

}
