/*
 * Shows a list of strings as rows of white size-20 text, building each row afresh. Each row has a
 * thin blue bar above it, and the last row gets a second bar below, so neighbouring rows share one
 * bar.
 */
package com.welvitor.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器
 * 
 */
public class ListAdapter extends BaseAdapter
{
    /**
     * Held by reference, so changes to the caller's list appear the next time the list view
     * refreshes.
     */
    private final List<String> mItem;
    private final Context context;

    /**
     * 构造方法
     * 
     * @param context 传入当前window上下文
     * @param item 传入要用到的数组
     */
    public ListAdapter(Context context, List<String> item)
    {
        this.context = context;
        mItem = item;
    }

    @Override
    public int getCount()
    {
        return mItem.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItem.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * convertView is ignored, so every call builds a new layout, separator and text view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new Separator(context));
        TextView view = new TextView(context);
        view.setText(mItem.get(position));
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        layout.addView(view);
        // Only the last row gets a bottom bar; the other rows rely on the top bar of the row after
        // them.
        if (position == mItem.size() - 1)
        {
            layout.addView(new Separator(context));
        }
        return layout;
    }

    /**
     * 分割线
     * 
     * 
     */
    public class Separator extends View
    {
        /**
         * 分割线构造方法
         * 
         * @param context 传入当前window上下文
         */
        public Separator(Context context)
        {
            super(context);
            // Width fills the parent and height is 2 pixels, which makes the separator a
            // horizontal bar.
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
            setLayoutParams(params);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            // Fills the whole 2-pixel view with blue.
            canvas.drawColor(Color.BLUE);
            Paint paint = new Paint();
            canvas.drawLine(0, 0, 0, 0, paint);
        }
    }
}
