/*
 * Builds each list row from a CommonBean.CommonBeanDataList entry. getView makes a fresh vertical
 * LinearLayout and adds a title view from getTitleView. When the entry's bDetail is set, it also
 * adds a key/value table from getDetailView. The title layout is picked by the entry's external
 * label, and only the layout with a button wires the entry's click listener to it. convertView is
 * not reused, so every call inflates and builds new views.
 */
package com.welvitor.manager.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for the list.
 */
public class CommonListViewAdapter extends BaseAdapter {

    public Activity mActivity = null;
    public Context mContext = null;
    /**
     * Row source; getCount, getItem and both view builders index into it by position.
     */
    public CommonBean.CommonBeanDataList mList = null;
    public LayoutInflater lInflater;

    /**
     * Key/value pairs per table row; getDetailView sets the row count to the entry count divided
     * by this, rounded up.
     */
    protected static final int MAX_CLOUMN = 1;
    private static final int MAX_ROW = 5;
    private static final int lineSpace = 5;

    int selectItem = -1;

    boolean hasRight = false;

    public CommonListViewAdapter(Activity activity, CommonBean.CommonBeanDataList list) {
        super();
        this.mActivity = activity;
        this.mContext = mActivity;
        lInflater = mActivity.getLayoutInflater();
        this.mList = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        this.hasRight = hasRight;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's key, not the entry itself.
        return this.mList.get(position).getKey();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(getTitleView(position, parent));
        // The detail table goes under the title only for entries whose bDetail is true; otherwise
        // the row is just the title.
        if (mList.get(position).bDetail) {
            layout.addView(getDetailView(position, parent));
        }

        return layout;
    }

    public View getTitleView(final int position, ViewGroup parent) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An external label of "-1" selects the layout without a button; any other value gets the
        // button layout. getExternal() must not return null, or equals throws.
        if (mList.get(position).getExternal().equals("-1")) {
            convertView = inflater.inflate(R.layout.listdata_without_external, parent, false);
        } else {
            convertView = inflater.inflate(R.layout.listcommon_data_with_external, parent, false);
            Button delBtn = (Button) convertView.findViewById(R.id.external);
            if (mList.get(position).getExternal().equals("其他")) {
                // Each of the two literal labels picks the rep_other_btn or rep_detail_btn
                // drawable, loaded through GlobalVariable.currentCONTEXT; any other label keeps
                // the layout's own button background.
                delBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_other_btn));
            } else if (mList.get(position).getExternal().equals("详情")) {
                delBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_detail_btn));
            }
            // The listener comes from the entry itself, so each row's button can act differently.
            delBtn.setOnClickListener(mList.get(position).getOnClickListener());
        }
        TextView view1 = (TextView) convertView.findViewById(R.id.list_title1);
        // String.valueOf turns a null key into the text "null" rather than throwing.
        view1.setText(String.valueOf(mList.get(position).getKey()));

        return convertView;
    }

    public View getDetailView(int position, ViewGroup parent) {
        TableLayout view = new TableLayout(mActivity);
        view.setOrientation(LinearLayout.VERTICAL);
        // The green table background shows through the 2-pixel cell margins set below, drawing
        // lines between the black cells.
        view.setBackgroundColor(Color.GREEN);
        TableRow row_temp;

        // 生成表格行
        // 表格行数
        int RowSum;
        ArrayList<TableRow> rows;
        TableRow.LayoutParams lpKey;
        TableRow.LayoutParams lpValue;
        TableRow rowView;
        TextView tvKey;
        TextView tvValue;

        rows = new ArrayList<TableRow>();

        // Rounds up: with MAX_CLOUMN at 1, five entries give five rows; with two columns, five
        // entries would give three rows, the last padded with blank cells.
        if (mList.get(position).mDetail.size() % MAX_CLOUMN == 0) {
            RowSum = mList.get(position).mDetail.size() / MAX_CLOUMN;
        } else {
            RowSum = mList.get(position).mDetail.size() / MAX_CLOUMN + 1;
        }

        // All rows are created before filling, so the nested loop can fetch row i by index.
        for (int i = 0; i < RowSum; i++) {
            row_temp = new TableRow(mContext);
            rows.add(row_temp);
        }

        String sKey = "";
        String sValue = "";

        // Entries are taken in the key set's iteration order, one pair per cell, until the
        // iterator runs out.
        Iterator<String> iterator = mList.get(position).mDetail.keySet().iterator();
        // 表格列
        for (int i = 0; i < RowSum; i++) {
            for (int j = 0; j < MAX_CLOUMN; j++) {
                // 单元格样式布局字段设置layoutparams
                lpKey = new TableRow.LayoutParams();
                // Only the last row gets a bottom margin, closing the grid; the other rows rely on
                // the next row's top margin.
                if (i == RowSum - 1) {
                    lpKey.setMargins(2, 2, 0, 2);
                } else {
                    lpKey.setMargins(2, 2, 0, 0);
                }

                lpValue = new TableRow.LayoutParams();
                if (i == RowSum - 1) {
                    // The value cell also gets a right margin, so the grid's right edge is drawn
                    // as well.
                    lpValue.setMargins(2, 2, 2, 2);
                } else {
                    lpValue.setMargins(2, 2, 2, 0);
                }
                // 生成单元格视图
                tvKey = new TextView(mContext);
                tvKey.setBackgroundColor(Color.BLACK);
                // Sizes are in pixels: key cells are 130 wide, value cells 100, and both are 40
                // high.
                tvKey.setWidth(130);
                tvKey.setHeight(40);

                tvValue = new TextView(mContext);
                tvValue.setBackgroundColor(Color.BLACK);
                tvValue.setWidth(100);
                tvValue.setHeight(40);

                if (iterator.hasNext()) {
                    sKey = iterator.next();
                    sValue = mList.get(position).mDetail.get(sKey);
                    tvKey.setText(sKey);
                    tvValue.setText(sValue);
                } else {
                    tvKey.setText("");
                    tvValue.setText("");
                }

                // 将单元格添加到行中
                rowView = rows.get(i);
                rowView.addView(tvKey, lpKey);
                rowView.addView(tvValue, lpValue);
            }
        }

        // 将行添加到表格中
        for (int i = 0; i < rows.size(); i++) {
            view.addView(rows.get(i));
        }

        return view;
    }
}
