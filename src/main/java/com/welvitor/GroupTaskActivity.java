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

/**
 * The task tab's 小组任务 table (TaskTabAction), built like ManagerWorkActivity; a row opens the work detail.
 */
public class GroupTaskActivity extends Activity {

	private static final String[][] ROWS = { { "小组周例会纪要整理", "一般", "待完成   >" }, { "片区线路联合巡检", "紧急", "待完成   >" } };

	/** The table's rows: name, urgency, state. */
	protected String[][] rows() {
		return ROWS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manager_work_view);
		ListView lv = (ListView) findViewById(R.id.ListView01);

		ArrayList<nTableRow> table = new ArrayList<nTableRow>();
		TableCell[] titles = new TableCell[3];
		titles[0] = new TableCell("任务名称", 270, 50, 0, 0);
		titles[1] = new TableCell("紧急程度", 120, LayoutParams.MATCH_PARENT, 0, 0);
		titles[2] = new TableCell("状态", 180, LayoutParams.MATCH_PARENT, 0, 0);
		table.add(new nTableRow(titles));
		final String[][] rows = rows();
		for (String[] row : rows) {
			table.add(new nTableRow(new TableCell[] {
					new TableCell(row[0], titles[0].width, LayoutParams.WRAP_CONTENT, 0, 0),
					new TableCell(row[1], 120, LayoutParams.MATCH_PARENT, 0, 0),
					new TableCell(row[2], 180, LayoutParams.MATCH_PARENT, 0, 0) }));
		}
		lv.setAdapter(new TableAdapter(this, table, null, 0));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent it = new Intent();
				it.putExtra("selectedData", rows[Math.max(0, position - 1)][0]);
				startActivity(it.setClass(v.getContext(), ShowWorkDetailActivity.class));
			}
		});
	}
}
