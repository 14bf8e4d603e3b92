/*
 * Renders each ReportDataList entry as a list row made of a title bar and, when the entry is
 * expanded, a key/value table below it. getView always builds a fresh vertical layout and ignores
 * convertView. The title part chooses one of two inflated layouts depending on whether the entry
 * has an external button. The detail part lays out the entry's mDetail map as table rows.
 */
package com.welvitor.stat;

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

public class ReportListViewAdapter extends BaseAdapter {
	
	public Report.ReportDataList mList;
	
	public Context mContext;
	public LayoutInflater lInflater;
	public Activity mActivity;
	
	/**
	 * Number of key/value pairs per table row; with 1 each detail pair gets its own row.
	 */
	protected static final int MAX_CLOUMN = 1;
	private static final int lineSpace = 5;
	private static final int MAX_ROW = 5;
	
	public ReportListViewAdapter(Activity activity, Report.ReportDataList list) {
		mActivity = activity;
		mContext = mActivity;
		lInflater = mActivity.getLayoutInflater();
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Items are identified by their key, which ProvinceReport uses to match transfer entries.
		return mList.get(position).getKey();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(getTitleView(position, parent));
		if(mList.get(position).bDetail) {
			layout.addView(getDetailView(position, parent));
		}
		return layout;
	}
	
	public View getTitleView(int position,ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = null;
		TextView titleTv = null;
		// The value "-1" marks an entry with no external button; any other value inflates the
		// layout containing one and attaches the entry's own click listener.
		if(!mList.get(position).getExternal().equals("-1"))
		{
			view = inflater.inflate(R.layout.listdata_with_external, parent, false);
			//在此获得外部按钮并增加点击事件
			Button externalBtn = (Button)view.findViewById(R.id.external);
			//判断是什么按钮，设置背景
			if(mList.get(position).getExternal().equals("\ufffd\ufffd\ufffd\ufffd"))
				externalBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_other_btn));
			else if(mList.get(position).getExternal().equals("\ufffd\ufffd\ufffd\ufffd"))
				externalBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_detail_btn));
			externalBtn.setOnClickListener(mList.get(position).getOnClickListener());
		}
		else
			view = inflater.inflate(R.layout.listdata_without_external, parent, false);
		
		titleTv = (TextView)view.findViewById(R.id.title);
		titleTv.setText(mList.get(position).getTitle());
		return view;
	}
	
	public View getDetailView(int position,ViewGroup parent) {
		TableLayout view = new TableLayout(mActivity);
		view.setOrientation(TableLayout.VERTICAL);
		view.setBackgroundColor(Color.GREEN);
		
		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		int rowNum;
		// Ceiling division of the pair count by MAX_CLOUMN; with 5 pairs and 1 column this gives 5
		// rows, and an empty map gives 0 rows and an empty table.
		if((mList.get(position).mDetail.size()%MAX_CLOUMN)==0)
			rowNum = mList.get(position).mDetail.size()/MAX_CLOUMN;
		else
			rowNum = mList.get(position).mDetail.size()/MAX_CLOUMN+1;
		
		
		for(int i=0;i<rowNum;i++)
		{
			TableRow row = new TableRow(mContext);
			rows.add(row);
		}
		
		Iterator<String> iterator = mList.get(position).mDetail.keySet().iterator();
		
		for(int i=0;i<rowNum;i++){
			for(int j=0;j<MAX_CLOUMN;j++)
			{
				TableRow.LayoutParams lpKey = new TableRow.LayoutParams();
				// Only the last row gets a bottom margin, so the green table background shows as a
				// border below the final cells while the rows above butt against each other.
				if(i==(rowNum-1))
				{
					lpKey.setMargins(2, 2, 0,2);
				}
				else
				{
					lpKey.setMargins(2, 2, 0, 0);
				}
				TableRow.LayoutParams lpValue = new TableRow.LayoutParams();
				if(i==(rowNum-1))
				{
					lpValue.setMargins(2, 2, 2, 2);
				}
				else
				{
					lpValue.setMargins(2, 2, 2,0);
				}
				
				TextView tvKey = new TextView(mContext);
				// Black cells over the green table let the 2-pixel margins show through as grid
				// lines.
				tvKey.setBackgroundColor(Color.BLACK);
				tvKey.setWidth(130);
				tvKey.setHeight(40);
				TextView tvValue = new TextView(mContext);
				tvValue.setBackgroundColor(Color.BLACK);
				tvValue.setWidth(100);
				tvValue.setHeight(40);
				// When the grid has more cells than pairs, the leftover cells are filled with
				// empty text so every row keeps the same width.
				if(iterator.hasNext()) {
					
					String key = iterator.next();
					String value = mList.get(position).mDetail.get(key);
					
					tvKey.setText(key);
					tvValue.setText(value);
				} else {
					tvKey.setText("");
					tvValue.setText("");
				}
				TableRow rowView = rows.get(i);
				rowView.addView(tvKey,lpKey);
				rowView.addView(tvValue,lpValue);
			}
		}
		for(int j=0;j<rows.size();j++)
		{
			view.addView(rows.get(j));
		}
		return view;
	}
}
