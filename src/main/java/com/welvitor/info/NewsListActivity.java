package com.welvitor.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tree picker of the older client's forms: lists the nodes given in "treedata"
 * ([{id,name}...]) and hands the picked one back as "codeName" (its id) and "name".
 */
public class NewsListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> ids = new ArrayList<String>();
		final List<String> names = new ArrayList<String>();
		try {
			JSONArray nodes = new JSONArray(String.valueOf(getIntent().getStringExtra("treedata")));
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject node = nodes.getJSONObject(i);
				ids.add(node.optString("id"));
				names.add(node.optString("name"));
			}
		} catch (Exception e) {
			// no nodes given: an empty list
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra("codeName", ids.get(position));
				result.putExtra("name", names.get(position));
				setResult(RESULT_OK, result);
				finish();
			}
		});
		setContentView(list);
	}
}
