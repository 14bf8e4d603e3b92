/*
 * Shows a fixed task table in a ListView: a header with the columns task name, urgency and status,
 * followed by four task rows, all passed to TableAdapter as nTableRow objects. A click on any row,
 * the header at position 0 included, opens ShowWorkDetailActivity with the extra selectedData set
 * to "test".
 */
package com.welvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.TableAdapter.TableCell;
import com.welvitor.TableAdapter.nTableRow;

import java.util.ArrayList;

public class ManagerWorkActivity extends Activity {
	ListView lv;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manager_work_view);
		lv = (ListView) findViewById(R.id.ListView01);

		ArrayList<nTableRow> table = new ArrayList<nTableRow>();

		TableCell[] titles = new TableCell[3];

		int width = getWindowManager().getDefaultDisplay().getWidth()
				/ titles.length;

		// create table header
		titles[0] = new TableCell("任务名称", 270, 50, 0, 0);
		// The header widths are 270, 120 and 180. The rows reuse titles[0].width for the first
		// column but repeat 120 and 180 as literals. A change to these two header widths must
		// therefore be copied into every row to keep the columns aligned.
		titles[1] = new TableCell("紧急程度", 120, LayoutParams.MATCH_PARENT, 0, 0);
		titles[2] = new TableCell("状态", 180, LayoutParams.MATCH_PARENT, 0, 0); 

		table.add(new nTableRow(titles));

		TableCell[] row1 = {
				new TableCell("请尽快进行欠费催缴", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("紧急", 120, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("待完成   >", 180,			LayoutParams.MATCH_PARENT, 0, 0), };

		TableCell[] row2 = {
				new TableCell("请尽快进行客户拜访", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("紧急", 120, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("待完成   >", 180,			LayoutParams.MATCH_PARENT, 0, 0), };

		TableCell[] row3 = {
				new TableCell("请进行客户维系", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("一般", 120, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("待完成   >", 180,			LayoutParams.MATCH_PARENT, 0, 0), };

		TableCell[] row4 = {
				new TableCell("请考核确认 ", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("一般", 120, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("待完成   >", 180,			LayoutParams.MATCH_PARENT, 0, 0), };

		table.add(new nTableRow(row1));
		table.add(new nTableRow(row2));
		table.add(new nTableRow(row3));
		table.add(new nTableRow(row4));

		// Index 0 of the list is the header, so a list position is one ahead of the task row it
		// shows.
		TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());

	}

	// Click event handler
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		/**
		 * position and id are ignored, so every row, the header included, opens the same detail
		 * screen with the same extra.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent it=new Intent(); 
			it.putExtra("selectedData", "test");
			startActivity(it.setClass(ManagerWorkActivity.this,ShowWorkDetailActivity.class));
		}
	}
}
