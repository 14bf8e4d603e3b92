/*
 * Adapts a report data list so that each list row stands for rowCount consecutive entries. The
 * first entry of each group supplies the item key, the external button and whether a detail table
 * is shown, while the title text stacks the titles of the whole group. The detail view draws that
 * first entry as a horizontally scrollable table: a header row from mtitle_column, one row per
 * mDetail2 entry and a totals row from msum_column.
 */
package com.welvitor.stat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class NewReportListViewAdapter extends ReportListViewAdapter {
	/**
	 * Entries per list row; it has to be at least 1, since getCount divides by it.
	 */
	int rowCount = 1;
	public NewReportListViewAdapter(Activity activity,
			Report.ReportDataList datalist,int nrowCount){
		super(activity, datalist);
		rowCount = nrowCount;
	}
	@Override
	public int getCount() {
		// Integer division drops trailing entries that do not fill a whole group, e.g. 7 entries
		// with rowCount 3 give 2 rows.
		return mList.size()/rowCount;
	}

	@Override
	public Object getItem(int position) {
		// Each position maps to the first entry of its group, at index position*rowCount.
		return (Object)mList.get(position*rowCount).getKey();
	}

	@Override
	public long getItemId(int position) {
		return position;	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new container is built on every call, and convertView is not reused.
		LinearLayout view = new LinearLayout(mActivity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(getTitleView(position, parent));
		if (mList.get(position*rowCount).bDetail) {
			view.addView(getDetailView(position, parent));
		}
		return view;
	}
		
	public  View getTitleView(int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Report.ReportData reportdata = mList.get(position*rowCount);
		View view;
		// An external value of -1 marks an entry without an action button; otherwise the button
		// shows that value and uses the entry's own click listener.
		if (!reportdata.getExternal().equals("-1")){
			 view = inflater.inflate(R.layout.listdata_with_external, parent, false);
			Button externalBtn = (Button) view.findViewById(R.id.external);
			externalBtn.setText(reportdata.getExternal());
			externalBtn.setOnClickListener(reportdata.getOnClickListener());
		}
		else {
			view = inflater.inflate(R.layout.listdata_without_external, parent, false);
		}
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		String titleData = mList.get(position*rowCount).getTitle();
		// Titles of the group's later entries are added on new lines, e.g. with rowCount 3,
		// position 1 stacks the titles of entries 3, 4 and 5.
		for (int k=1;k<rowCount;k++){
			titleData += "\n"+mList.get(position*rowCount+k).getTitle();
		}
		titleTv.setText(titleData);
		return view;
	}

	@Override
	public View getDetailView(int position, ViewGroup parent) {
		HorizontalScrollView scrollView = new HorizontalScrollView(mActivity);//滚动条对象
		scrollView.setFocusable(false);
		TableLayout view = new TableLayout(mActivity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xFF00FF00);
		
		//布局至少由两行组成  一行表头  一行表体
		ArrayList<TableRow> rows =new ArrayList<TableRow>();
		Report.ReportData data = mList.get(position*rowCount);
		// The table gets rowNum+2 rows: index 0 is the header, 1 to rowNum hold the detail
		// entries, and the last row holds the totals.
		int rowNum = data.mDetail2.size();
		
		int i;
		for(i=0;i<rowNum+2;i++){
			rows.add(new TableRow(mContext));
		}

		/**
		 * 明细数据处理
		 */
		Set mrs = data.mDetail2.keySet();
		Iterator iterator = mrs.iterator();   
		
		/**
		 * 表头，第一行数据
		 */
		LinkedHashMap<String,String> mtitle_column = data.mtitle_column;
		
		// The first title column is the fixed 80-wide label column, so the device width is shared
		// by the other columns, less 50 each; e.g. width 720 with 4 titles gives 720/3-50 = 190.
		int colNum = mtitle_column.size()-1;   
		int mwidth = GlobalVariable.DEVICE_WIDTH/colNum-50;
		
		//得到title字段
		Set<String> title_set =mtitle_column.keySet();
		Iterator<String> title_iterator = title_set.iterator();
		TableRow rowTileView = rows.get(0);
		// Header cells follow the map's insertion order; the first one gets the narrow label
		// width.
		for(int k = 0; k < mtitle_column.size(); k++) {
			
			String mkey = title_iterator.next();
			String value_data = mtitle_column.get(mkey);
			
			//单元格显示Value字段
			TextView tvValue = new TextView(mContext);
			tvValue.setBackgroundColor(0xFF000000);
			tvValue.setHeight(40);
			tvValue.setText(value_data);
			TableRow.LayoutParams lpKey = new TableRow.LayoutParams();
			if(k==0){
				lpKey.setMargins(0, 2, 2, 0);
				tvValue.setWidth(80);
				rowTileView.addView(tvValue, lpKey);
			} else{
				if(i==rowNum){
					lpKey.setMargins(2, 2, 2, 2);
					tvValue.setWidth(mwidth);
					rowTileView.addView(tvValue, lpKey);
				}else{
					lpKey.setMargins(0, 2, 2, 0);
					tvValue.setWidth(mwidth);
					rowTileView.addView(tvValue, lpKey);
				}
			}
		}
		
		/**
		 * 表格体 数据rows
		 */
		for(i=1;i<rowNum+1;i++){
			
			TableRow.LayoutParams lpKey = new TableRow.LayoutParams();
			// The margins leave the green table background showing between the black cells as grid
			// lines; the last detail row also gets a bottom margin.
			if(i==rowNum){
				lpKey.setMargins(0, 2, 2, 2);
			}else{
				lpKey.setMargins(0, 2, 2, 0);
			}
			TableRow.LayoutParams lpValue = new TableRow.LayoutParams();
			if(i==rowNum){
				lpValue.setMargins(0, 2, 2, 2);
			}else{
				lpValue.setMargins(0, 2, 2, 0);
			}
			TextView tvKey = new TextView(mContext);
			tvKey.setBackgroundColor(0xFF000000);
			tvKey.setWidth(80);
			tvKey.setHeight(40);
			TableRow rowView = rows.get(i);
			rowView.addView(tvKey, lpKey);			
			// Each body row takes the next mDetail2 key as its label and adds its value cells in
			// insertion order, each 80 wide rather than the header column width.
			if(iterator.hasNext()){
				String key = (String) iterator.next();
				LinkedHashMap mvalue = data.mDetail2.get(key);
				tvKey.setText(key);
				
				//结果集Map
				Set mrsSet = mvalue.keySet();
				Iterator miterator = mrsSet.iterator();
				for(int k = 0; k < mvalue.size(); k++) {
					
					String mkey = (String) miterator.next();
					String value_data = (String) mvalue.get(mkey);					
					//单元格显示Value字段
					TextView tvValue = new TextView(mContext);
					tvValue.setBackgroundColor(0xFF000000);
					tvValue.setWidth(80);
					tvValue.setHeight(40);
					tvValue.setText(value_data);
					rowView.addView(tvValue, lpValue);
				}				
			}		
			
		}
		
		
		/**
		 * 汇总栏  最后一行rows
		 */
		LinkedHashMap<String,String> mend_total_column = data.msum_column;
		 Set<String> end_total_Set =mend_total_column.keySet();
		 Iterator<String> end_total_iterator = end_total_Set.iterator();
		 // The totals row is the last row; its first cell gets the label width and the rest get
		 // the header column width.
		 TableRow row_end_total_View = rows.get(rowNum+1);
		for(int k = 0; k < mend_total_column.size(); k++) {
			
			String mkey = end_total_iterator.next();
			String value_data = mend_total_column.get(mkey);
			
			//单元格显示Value字段
			TextView tvValue = new TextView(mContext);
			tvValue.setBackgroundColor(0xFF000000);
			tvValue.setHeight(40);
			tvValue.setText(value_data);
			TableRow.LayoutParams lpKey = new TableRow.LayoutParams();
			if(k==0){
				lpKey.setMargins(0, 2, 2, 2);
				tvValue.setWidth(80);
				row_end_total_View.addView(tvValue, lpKey);
			} else{
				lpKey.setMargins(0, 2, 2, 2);
				tvValue.setWidth(mwidth);
				row_end_total_View.addView(tvValue, lpKey);
			}
		}
		
		
		// Rows are added in index order, and the table is placed in a horizontal scroller so that
		// wide tables can scroll.
		for (int j = 0; j < rows.size(); j++) {
			view.addView(rows.get(j));
		}
		scrollView.addView(view);//把View对象添加到滚动条中
		return scrollView;
	}


}
