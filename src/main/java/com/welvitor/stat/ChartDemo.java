package com.welvitor.stat;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的报表 (SubThridMainLayout, SubGridMainLayout): the list of report charts by name and description; a
 * chart opens the screen its execute() gives.
 */
public class ChartDemo extends ListActivity {

	private final IChart[] charts = new IChart[] { new AverageTemperatureChart() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (IChart chart : charts) {
			Map<String, String> row = new HashMap<String, String>();
			row.put(IChart.NAME, chart.getName());
			row.put(IChart.DESC, chart.getDesc());
			rows.add(row);
		}
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { IChart.NAME, IChart.DESC }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(charts[position].execute(this));
	}
}
