package com.welvitor.manager.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvitor.manager.config.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A flow page of the older client (menu type 9): the steps the server lists for the page named
 * by "topage", one row per step.
 */
public class FlowActivity extends ManagerActivity {

	private static final int FLOW_TYPE = 9;
	private final List<String> steps = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String topage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topage = getIntent().getStringExtra("topage");
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps);
		list.setAdapter(adapter);
		setContentView(list);
		showProgress();
		sendRequest(this, FLOW_TYPE, 0, topage);
	}

	@Override
	public String getRequestContent(int type) {
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	@Override
	public Map getRequestData(int type, String page) {
		Map params = new HashMap();
		try {
			JSONObject body = DataSource.getStaffInfo();
			body.put("topage", page);
			params.put("params", body.toString());
		} catch (Exception e) {
			// keys are never null
		}
		return params;
	}

	@Override
	public boolean parseResponse(int type, String response) {
		removeDialog(DIALOG_PROGRESS);
		if (super.parseResponse(type, response)) {
			return true;
		}
		try {
			JSONObject json = new JSONObject(response);
			setTitle(json.optString("formName"));
			JSONArray rows = json.getJSONObject("body").getJSONArray("listdata");
			steps.clear();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				steps.add(row.optString("title") + "  " + row.optString("sndtitle"));
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			showError(com.welvitor.manager.res.Res.UIString.ERR_TITLE, com.welvitor.manager.res.Res.UIString.error_009);
		}
		return false;
	}
}
