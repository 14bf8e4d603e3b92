/*
 * Shows a list of codes for the caller to pick from and returns the choice as the "codeName" extra
 * with RESULT_OK. On create it sends a MAIN request with action "pussdata2" and at once shows two
 * fixed entries through a SimpleAdapter. Tapping one of them, or OK, returns "9001". When the MAIN
 * reply arrives, parseResponse fills tableList and iniView swaps in a TableAdapter whose row 0 is
 * a header. setTableData then appends one row per entry, and tapping a data row returns that
 * entry's name1. Cancel finishes without setting a result.
 */
package com.welvitor.manager.rm.accesskind;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.TableAdapter.TableCell;
import com.welvitor.TableAdapter.nTableRow;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelRsPotListActivity extends ManagerActivity {

	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = SEARCH_TYPE_MAIN + 1;
	// tableRow的标题
	private LinkedList<String> titleList = new LinkedList<String>();
	// tableRow的内容
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();

	ArrayList<nTableRow> table = new ArrayList<nTableRow>();
	TableAdapter tableAdapter;
	ListView lv;

	private Button changebutton;

	private Button canlcebutton;
	private Spinner spinner;

	/**
	 * Row maps for the SimpleAdapter; each map's keys must match the from-array in onCreate.
	 */
	public List<Map<String, Object>> mdata = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题请求
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sel_rs_pot_list);
		changebutton = (Button) findViewById(R.id.pot_list_ok);
		canlcebutton = (Button) findViewById(R.id.pot_list_cancle);
		changebutton.setOnClickListener(this);
		canlcebutton.setOnClickListener(this);
		// The request is sent before the fixed items are bound, so the placeholder list shows
		// until a reply replaces the adapter.
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "pussdata2");
		initData();
		// Binds "JobImage", "jobPath" and "moreImage" to the three view ids in the same order.
		SimpleAdapter adapter_day = new SimpleAdapter(this, mdata,
				R.layout.jobview, new String[] { "JobImage", "jobPath",
						"moreImage" },
				new int[] { R.id.JobImage, R.id.txtJobPath, R.id.more_image2 });
		lv = (ListView) findViewById(R.id.pot_list_ListView01);
		lv.setAdapter(adapter_day);
		lv.setOnItemClickListener(new ItemClickEvent());

	}

	public void initData() {

		Map<String, Object> item = new HashMap<String, Object>();
		item.put("jobPath",
				"\ufffd\u02ff\u06ba\ufffd:9001   \ufffd\ufffd\ufffd\ufffd\ufffd\u02ff\ufffd:951SLL SLL00LS/SLE013/0050-0/91/01");
		item.put("JobImage", R.drawable.selectedbtn_hdpi);
		// A null value leaves that image view without a picture.
		item.put("moreImage", null);
		mdata.add(item);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("jobPath",
				"\ufffd\u02ff\u06ba\ufffd:9002   \ufffd\ufffd\ufffd\ufffd\ufffd\u02ff\ufffd:951SLL SLL00LS/SLE013/0050-0/91/02");
		item2.put("JobImage", R.drawable.selectedbtn_hdpi);
		item2.put("moreImage", null);
		mdata.add(item2);

	}

	/**
	 * Installs a TableAdapter with only the header row. Data rows come later from setTableData, so
	 * table positions are offset by one from tableList.
	 */
	public void iniView() {
		lv = (ListView) findViewById(R.id.pot_list_ListView01);
		TableCell[] tc = new TableCell[3];
		int w = (getWindowManager().getDefaultDisplay().getWidth()) / tc.length;
		tc[0] = new TableCell("\u0461\ufffd\ufffd", -2, -2, 0,
				0);
		tc[1] = new TableCell("\ufffd\u02ff\u06ba\ufffd", 160, 40, 0,
				0);
		tc[2] = new TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\u02ff\ufffd", 380, -1, 0,
				0);
		table.add(new nTableRow(tc));
		tableAdapter = new TableAdapter(this, table, null, 0);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				// the first row is the header
				if (idx > 0) {
					// Row 0 is the header, so position 1 maps to tableList index 0. This holds
					// because setTableData appends rows in tableList order directly after the
					// header.
					LinkedHashMap m = tableList.get(idx - 1);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("codeName", m.get("name1")
							.toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Appends a checkbox, name1 and name2 cell for each parsed entry. A map without name1 or name2
	 * would throw here, but rightResponseParser2 always stores all four keys.
	 */
	public void setTableData() {
		for (LinkedHashMap map : tableList) {
			TableCell[] tc = {
					new TableCell(R.drawable.checkbox_hdpi, -2, -2,
							3, 0),
					new TableCell(map.get("name1").toString(), 160, -2,
							0, 0),
					new TableCell(map.get("name2").toString(), 380, -1,
							0, 0) };
			table.add(new nTableRow(tc));
		}
		tableAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pot_list_ok:
			// A null action reaches getData as "topage"; Android's JSONObject.put with a null
			// value leaves that key absent.
			sendRequest(this, SEARCH_TYPE_DATA, 0, null);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The fixed "9001" is returned at once, whatever row is selected and whether or not
			// the request succeeds.
			bundle.putString("codeName", "9001");
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.pot_list_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	public IJson returnSelf() {
		return this;
	}

	public String getRequestContent(int type) {
		DataSource ds = DataSource.getInstance();
		// Unlike SelRsPotActivity, this screen uses the directserv endpoint for every request
		// type.
		String content = ds.getSysAdress() + "/MOBILE_YYW/rest/mobileService/"
				+ "directserv/" + "/SERVICE_CODE_145";
		return content;
	}

	public Map getRequestData(int type, String action) {
		return getData(action);
	}

	public boolean parseResponse(int type, String data) {
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + data.toString());
		if (super.parseResponse(type, data)) {
			return true;
		}
		// Only MAIN replies are rendered; other types just fall through to closing dialog 2.
		switch (type) {
		case SEARCH_TYPE_MAIN:
			rightResponseParser2(data);
			iniView();
			setTableData();
			break;
		}

		removeDialog(2);
		return true;

	}

	/**
	 * Each "listdata" element becomes a map of name1 to name4 appended to tableList. Any parse
	 * error stops the loop silently and keeps the entries already added.
	 */
	private void rightResponseParser2(String data) {
		try {
			Log.i("tag", "response ---> " + data);
			JSONObject json = new JSONObject(data);
			if (json.has("listdata")) {
				JSONArray array = json.getJSONArray("listdata");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					LinkedHashMap map = new LinkedHashMap();
					map.put("name1", obj.getString("name1") + "");
					map.put("name2", obj.getString("name2"));
					map.put("name3", obj.getString("name3"));
					map.put("name4", obj.getString("name4"));
					tableList.add(map);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Builds the "params" envelope. Only "topage" varies with the action, while passData is always
	 * type 3 with an empty createDate. It returns null if building the JSON throws.
	 */
	public Map getData(String action) {
		try {
			JSONObject json = new JSONObject();
			json.put("createDate", "");
			json.put("type", "3");

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("actionName", "CommonAction");
			jsonObj.put("intefaceCode", "IOMORFER");
			jsonObj.put("jobId", DataSource.getInstance().getJobId());
			jsonObj.put("defaultJobId", DataSource.getInstance()
					.getDefaultJobId());
			jsonObj.put("staffId", DataSource.getInstance().getStaffId());
			jsonObj.put("orgId", DataSource.getInstance().getOrgId());
			jsonObj.put("topage", action);
			jsonObj.put("passData", json);

			Map map = new HashMap();
			map.put("params", jsonObj.toString());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Listener for the placeholder SimpleAdapter list. Every position returns the same "9001" code
	 * until iniView replaces the listener.
	 */
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("codeName", "9001");
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
