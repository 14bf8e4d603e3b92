/*
 * Renders each list row from a group of CommonDataBean entries. getView inflates
 * commondata_listview only when no recycled row is given and caches its views in an AppItem tag.
 * It then writes up to seven displayable entries as "name:value" lines, with a black name and a
 * dark-gray value. Text views left over after those entries are blanked, so recycled rows show no
 * stale text. The public selected and showImage fields are read on every getView call, so changing
 * them takes effect once the list redraws, for example after notifyDataSetChanged.
 */
package com.welvitor.manager.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;

import java.util.ArrayList;

/**
 * Adapter for the CommonDataList View.
 */
public class CommonDataListAdapter extends BaseAdapter {

    public Activity mActivity = null;
    public Context mContext = null;
    /**
     * One inner list per row; getCount and getView read it directly, so the adapter sees changes
     * made through this reference.
     */
    public ArrayList<ArrayList<CommonDataBean>> dataList;
    /**
     * Position drawn with the selected background; -1 matches no row because positions start at 0.
     */
    public int selected = -1;
    /**
     * When true, each row's icon is made visible with the gallery2 background; when false, getView
     * leaves the icon as the layout or a recycled row had it.
     */
    public boolean showImage = true;


    public CommonDataListAdapter(Activity mActivity, ArrayList<ArrayList<CommonDataBean>> dataList) {
        super();
        this.mActivity = mActivity;
        this.mContext = mActivity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole bean group for the row, not a single bean.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View holder stored as the row's tag; getView fills only mAppIcon, phoneCallBtn and
     * txtViewList.
     */
    class AppItem {
        ImageView mAppIcon;//Function icon.
        Button phoneCallBtn;//Button to dialling.
        TextView timeCountDown;//Countdown time.
        TextView leftTimeTitle;
        TextView list_title1;
        TextView list_title2;
        TextView list_title3;
        TextView list_title4;
        TextView list_title5;
        TextView list_title6;
        TextView list_title7;
        TextView list_title8;
        TextView list_title9;

        /**
         * The seven row text views in display order: list_title1, 2, 4, 5, 6, 7 and 8. Its size
         * caps how many entries a row shows.
         */
        ArrayList<TextView> txtViewList = new ArrayList<TextView>();


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppItem item;

        // A null convertView means there is no recycled row, so the row is inflated and its views
        // looked up once; otherwise the holder comes back from the tag.
        if (convertView == null) {

            item = new AppItem();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.commondata_listview, parent, false);

            item.mAppIcon = (ImageView) convertView.findViewById(R.id.list_left_image);
            item.phoneCallBtn = (Button) convertView.findViewById(R.id.take_call);
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title1));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title2));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title4));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title5));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title6));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title7));
            item.txtViewList.add((TextView) convertView.findViewById(R.id.list_title8));
            convertView.setTag(item);
        } else {
            item = (AppItem) convertView.getTag();
        }

        ArrayList<CommonDataBean> dataGrop = this.dataList.get(position);
        // j counts entries actually shown and indexes txtViewList, while i walks every bean, so
        // hidden beans use no slot.
        int j = 0;
        CommonDataBean data;
        for (int i = 0; i < dataGrop.size(); i++) {

            // Stops once all seven text views are used, which keeps txtViewList.get(j) in range;
            // further displayable beans are dropped.
            if (j >= 7)//The list display seven data.
            {
                break;
            }

            data = dataGrop.get(i);

            // An entry is shown when its display flag is non-null and "1" ends with it, which
            // holds for "1" and for an empty string.
            if (data.getIsDisplay() != null && "1".endsWith(data.getIsDisplay())) {
                TextView txt = item.txtViewList.get(j);

                String key = data.getFiledName();
                String value = data.getFiledValue();
                String valueType = data.getFiledType();

                String title = key + ":" + value;
                SpannableStringBuilder bulider = new SpannableStringBuilder(title);
                ForegroundColorSpan bSpan = new ForegroundColorSpan(Color.BLACK);
                // The whole line is colored black first, and the value part is recolored below.
                bulider.setSpan(bSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // An empty or null value leaves the line all black.
                if (value != null && !"".equals(value)) {
                ForegroundColorSpan fs = new ForegroundColorSpan(Color.DKGRAY);
                // The value starts one past the colon. Example: key "Name" and value "Tom" give
                // "Name:Tom", so dark gray spans 5 to 8, covering "Tom".
                int start = key.length() + 1;
                int end = title.length();

                    bulider.setSpan(fs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                txt.setText(bulider);
                // Only "textview" (13sp) and "title" (16sp) change the size; other types keep
                // whatever size the recycled view already had.
                if ("textview".equals(valueType)) {
                    txt.setTextSize(13);
                } else if ("title".equals(valueType)) {
                    txt.setTextSize(16);
                } else if ("bold".equalsIgnoreCase(valueType)) {

                }

                txt.setVisibility(View.VISIBLE);
                j++;
            }

        }

        // Blanks the unused text views so a recycled row doesn't keep an earlier row's entries;
        // they stay visible, just empty.
        for (; j < item.txtViewList.size(); j++) {
            item.txtViewList.get(j).setText("");
        }

        if (showImage) {
            item.mAppIcon.setVisibility(View.VISIBLE);
            item.mAppIcon.setBackgroundResource(R.drawable.gallery2);
        }

        // The else branch clears the background, which is needed because a recycled view may still
        // carry the selected drawable.
        if (position == selected) {
            convertView.setBackgroundResource(R.drawable.commonlist_selected_bg);
        } else {
            convertView.setBackgroundDrawable(null);
        }

        return convertView;
    }
}
