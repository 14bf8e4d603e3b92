/*
 * Shows a fixed table in a ListView: a header row of four cells and three sample rows, all passed
 * to TableAdapter as nTableRow objects. A click on any row, the header included, opens
 * ShowWorkDetailActivity with the extra selectedData set to "test".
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

public class ManagerPhoneActivity extends Activity {
	ListView lv;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manager_phone_view);
		lv = (ListView) findViewById(R.id.phone_ListView01);

		ArrayList<nTableRow> table = new ArrayList<nTableRow>();

		TableCell[] titles = new TableCell[4];

		int width = getWindowManager().getDefaultDisplay().getWidth()
				/ titles.length;

		// The header cells fix the column widths at 180, 110, 110 and 160. Each data cell reuses
		// titles[i].width, so a width changed here moves the whole column.
		titles[0] = new TableCell("\ufffd\ufffd\ufffd\ufffd", 180, 50, 0, 0);
		titles[1] = new TableCell("\ufffd\u023c\ufffd", 110, LayoutParams.MATCH_PARENT, 0, 0);
		titles[2] = new TableCell("\u05f4\u032c", 110, LayoutParams.MATCH_PARENT, 0, 0);
		titles[3] = new TableCell("\u0524\ufffd\ufffd\ufffd\ufffd",160, LayoutParams.MATCH_PARENT, 0, 0);

		table.add(new nTableRow(titles));

		TableCell[] row1 = {
				new TableCell("10000000001 ", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd", titles[1].width, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd ", titles[2].width,			LayoutParams.MATCH_PARENT, 0, 0),
				new TableCell("500 ", titles[3].width,		LayoutParams.MATCH_PARENT, 0, 0), };

		TableCell[] row2 = {
				new TableCell("10000000002 ", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd", titles[1].width, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd ", titles[2].width,			LayoutParams.MATCH_PARENT, 0, 0),
				new TableCell("500 ", titles[3].width,		LayoutParams.MATCH_PARENT, 0, 0), };

		TableCell[] row3 = {
				new TableCell("10000000003 ", titles[0].width,LayoutParams.WRAP_CONTENT, 0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd", titles[1].width, LayoutParams.MATCH_PARENT,			0, 0),
				new TableCell("\ufffd\ufffd\ufffd\ufffd ", titles[2].width,			LayoutParams.MATCH_PARENT, 0, 0),
				new TableCell("1200 ", titles[3].width,		LayoutParams.MATCH_PARENT, 0, 0), };
		
		table.add(new nTableRow(row1));
		table.add(new nTableRow(row2));
		table.add(new nTableRow(row3));

		// Index 0 of the list is the header, so a list position is one ahead of the data row it
		// shows.
		TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());

	}

	// Click event handler
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		/**
		 * position and id are ignored, so every row sends the same extra to the same activity.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent it=new Intent(); 
			it.putExtra("selectedData", "test");
			startActivity(it.setClass(ManagerPhoneActivity.this,ShowWorkDetailActivity.class));
		}
	}
}
