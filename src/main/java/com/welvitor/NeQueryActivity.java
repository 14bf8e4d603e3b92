/*
 * Shows a fixed five-column table in a list: one header row and nine identical data rows, all
 * built in onCreate and handed to TableAdapter. Tapping any row opens ShowWorkDetailActivity with
 * a constant extra, whichever row was tapped. The options menu has two items: one replaces this
 * screen with PhotoUpload, the other ends the process.
 */
package com.welvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.TableAdapter.TableCell;
import com.welvitor.TableAdapter.nTableRow;
import com.welvitor.upload.PhotoUpload;

import java.util.ArrayList;

public class NeQueryActivity extends Activity {
	private static final int MENU_QUIT_ID = 4;
	private static final int MENU_BACK_ID = 1;
	private static final int MENU_ID_2 = 2;
	ListView lv;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ne_query_view);

		lv = (ListView) findViewById(R.id.ListView01);
		ArrayList<nTableRow> table = new ArrayList<nTableRow>();
		TableCell[] cell = new TableCell[5];
		int windth = getWindowManager().getDefaultDisplay().getWidth();
		int cellwidth = windth / cell.length;

		// Every cell in every row takes its width from this first header cell, so changing 130
		// here resizes all columns of the header and the nine data rows.
		cell[0] = new TableCell("\ufffd\ufffd\u052a\ufffd\ufffd\ufffd", 130, -1, 0, 0);
		cell[1] = new TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bd", cell[0].width, -1, 0, 0);
		cell[2] = new TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", cell[0].width, -1, 0, 0);
		cell[3] = new TableCell("\ufffd\ufffd\u057e", cell[0].width, -1, 0, 0);
		cell[4] = new TableCell("\ufffd\u037a\ufffd", cell[0].width, -1, 0, 0);
		table.add(new nTableRow(cell));
		TableCell[] cell2 = new TableCell[5];
		cell2[0] = new TableCell("NE-32-42-NIEIEE", cell[0].width, -2, 0, 0);
		cell2[1] = new TableCell("CDMA", cell[0].width, -1, 0, 0);
		cell2[2] = new TableCell("\ufffd\ufffd\ufffd\ufffd", cell[0].width, -1, 0, 0);
		cell2[3] = new TableCell("\ufffd\ufffd\ufffd\ufffd", cell[0].width, -1, 0, 0);
		cell2[4] = new TableCell("N00001", cell[0].width, -1, 0, 0);
		// The same cell2 array is passed all nine times rather than a fresh array per row, so all
		// data rows are built from one set of TableCell objects.
		for (int i = 0; i < 9; i++) {
			table.add(new nTableRow(cell2));
		}

		lv.setAdapter(new TableAdapter(this, table, null, 0));
		lv.setOnItemClickListener(new ItemClickEvent());

	}

	class ItemClickEvent implements AdapterView.OnItemClickListener { // 响应列表项点击事件
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {

			Intent intent = new Intent();

			// The extra is always the string "test", whatever position or id was tapped, so the
			// detail screen cannot tell rows apart through it.
			intent.putExtra("selectedData", "test");
			intent.setClass(NeQueryActivity.this, ShowWorkDetailActivity.class);
			startActivity(intent);

			onPause();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_BACK_ID, 0, R.string.back_button);
		menu.add(Menu.NONE, MENU_QUIT_ID, 0, R.string.quit);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_BACK_ID:

			// Back starts PhotoUpload and then finishes this activity, so it is no longer on the
			// stack beneath PhotoUpload.
			Intent intent = new Intent().setClass(this, PhotoUpload.class);
			startActivity(intent);
			NeQueryActivity.this.finish();

			break;
		case MENU_QUIT_ID:
			// Ends the whole process at once rather than finishing only this activity.
			System.exit(0);
			break;
		default:
			// Any other id goes to the framework's default handling, and its return value is
			// passed back.
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;
	}
}
