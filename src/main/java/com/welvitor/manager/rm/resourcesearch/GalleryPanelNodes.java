/*
 * Shows the entries of one panel or OBD frame as a horizontal gallery with one cell per entry, and
 * opens a detail list for the tapped entry. onCreate reads the type and a JSON string from the
 * intent and parses it into list2, one string map per entry, using the parser for that type. It
 * then builds the adapter, click listener and title, but only when at least one entry was
 * produced. Types 3 and 8 are the only ones handled; the cell label is rowcolumnno for type 3 and
 * pbh for type 8. Taps forward the entry's fields to GJNodeSearchLink under the same type number,
 * using the extra keys that activity reads.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.welvitor.R;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：OBD分机框或者光缆新屏幕显示activity及其任务响应类
 */
public class GalleryPanelNodes extends ManagerActivity {
	private Gallery gallery; // 滑动居中的显示图标
	private String jsonString;
	private GalleryPanelNodesAdapter adapter;
	/**
	 * Parsed entries, shared by the parsers, the adapter and the click listener; each gallery
	 * position is the same index in this list.
	 */
	private List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	/**
	 * Last tapped gallery position.
	 */
	private int flag;
	GestureDetector mGesture = null;
	private int type;
	public static final int SEARCH_TYPE_ERROR = -1;
	public static final int SEARCH_TYPE_OPTICAL = 1;
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
	public static final int SEARCH_TYPE_OBD = 7;
	public static final int SEARCH_TYPE_OBD_PORT = 8;
	private int rowNum;
	private int columnNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_panel_nodes_main);
		Intent intent = getIntent();
		// 初始化显示数据
		this.type = intent.getIntExtra("type", SEARCH_TYPE_ERROR);
		jsonString = intent.getStringExtra("rString");
		if (type == SEARCH_TYPE_OPTICAL_CONN) {
			// For type 3 both extras are required: Integer.parseInt throws NumberFormatException
			// on a null or non-numeric value.
			rowNum = Integer.parseInt(intent.getStringExtra("rowNum"));
			columnNum = Integer.parseInt(intent.getStringExtra("columnNum"));
		}
		Log.e("jsonString", jsonString);
		try {
			switch (type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				parseBasicResponse2(jsonString);
				break;
			case SEARCH_TYPE_OBD_PORT:
				parseObdResponse(jsonString);
				break;
			}

		} catch (JSONException e) {
			// On a parse error only a log is written; list2 keeps any entries added before the
			// failure.
			Log.e("\ufffd\ufffd\ufffd\ufffdJSON", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			e.printStackTrace();
		}
		// If list2 is empty, the gallery gets no adapter and the title is left unchanged; this
		// also covers unhandled types.
		if (list2.size() > 0) {
			gallery = (Gallery) findViewById(R.id.gallery); // 找到Gallery控件

			switch (type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				adapter = new GalleryPanelNodesAdapter(this, list2,
						"rowcolumnno");
				break;
			case SEARCH_TYPE_OBD_PORT:
				adapter = new GalleryPanelNodesAdapter(this, list2, "pbh");
				break;
			}


			gallery.setAdapter(adapter);// 添加Adapter到Gallery上
			gallery.setOnItemClickListener(new GalleryOnItemClickListener());
			switch (type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				// The title is a fixed prefix followed by the first entry's panelno.
				this.setTitle("\ufffd\ufffd\ufffd\u0163\ufffd" + list2.get(0).get("panelno"));
				break;
			case SEARCH_TYPE_OBD_PORT:
				this.setTitle("\ufffd\u05b9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2");
				break;
			}

		}
	}
	/**
	 * 解析光缆面板节点数据（目前使用内置的测试数据，未使用传入的response）
	 */
	public void parseBasicResponse2(String response) throws JSONException {
		String s = "{\"result\": \"000\",\"body\": {\"use_code\": \"DT-POS-003510\", \"NODE\": [ { \"panelno\": \"90005\",\"rowno\": \"\u00fb\ufffd\ufffd\",\"columnno\": 90001,\"status\": \"\ufffd\ufffd\u03f6\ufffd\u02ff\ufffd\",\"olcode\": \"\u00fb\ufffd\ufffd\",\"jcode\": 1,\"jcdeviceid\": 1}]}}";
		Log.i("tag", "response " + s);
		JSONObject obd = new JSONObject(s);
		// optJSONObject and optJSONArray return null instead of throwing when the key is missing
		// or holds another type.
		JSONObject obj = obd.optJSONObject("body");
		JSONArray array = obj.optJSONArray("NODE");
		// list2 is cleared only after the JSON text has parsed, so malformed text leaves earlier
		// entries in place.
		list2.clear();
		Map<String, String> map = null;
		for (int i = 0; i < array.length(); i++) {
			JSONObject items = array.getJSONObject(i);
			map = new HashMap<String, String>();
			map.put("panelno", items.getString("panelno"));
			map.put("rowno", items.getString("rowno"));
			// getString also accepts numbers and returns their text, so columnno 90001 is stored
			// as "90001".
			map.put("columnno", items.getString("columnno"));
			// Row and column are joined with a dash; for example rowno "2" and columnno 5 give
			// "2-5", which becomes the cell label for type 3.
			map.put("rowcolumnno", items.getString("rowno") + "-"
					+ items.getString("columnno"));
			map.put("status", items.getString("status"));
			map.put("olcode", items.getString("olcode"));
			map.put("jcode", items.getString("jcode"));
			map.put("jcdeviceid", items.getString("jcdeviceid"));
			list2.add(map);
		}
	}

	/**
	 * 解析OBD端口数据（解析传入的response）
	 */
	public void parseObdResponse(String response) throws JSONException {
		String s = response;
		Log.i("tag", "response " + s);
		JSONObject obd = new JSONObject(s);
		JSONObject obj = obd.optJSONObject("body");
		// OBD data is read from the lower-case key "nodes", unlike "NODE" in the panel format.
		JSONArray array = obj.optJSONArray("nodes");
		list2.clear();
		Map<String, String> map = null;
		for (int i = 0; i < array.length(); i++) {
			JSONObject items = array.getJSONObject(i);
			map = new HashMap<String, String>();
			// getString throws JSONException when any of the four keys is missing, which stops the
			// loop and keeps the entries added so far.
			map.put("pbh", items.getString("pbh"));
			map.put("jcdeviceid", items.getString("jcdeviceid"));
			map.put("olcode", items.getString("olcode"));
			map.put("status", items.getString("status"));
			list2.add(map);
		}
	}

	/**
	 * 画廊项点击事件监听类
	 */
	public class GalleryOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Gallery positions map one to one onto list2, because the adapter reports
			// list2.size() items in the same order.
			flag = position;
			Map<String, String> mapDialog = list2.get(flag);
			Intent intent = new Intent();
			switch (type) {
			case SEARCH_TYPE_OPTICAL_CONN:
				// The values 3 and 8 equal SEARCH_TYPE_OPTICAL_CONN and SEARCH_TYPE_OBD_PORT,
				// which GJNodeSearchLink switches on to choose its category list and the extras it
				// reads.
				intent.putExtra("type", 3);
				intent.putExtra("panelno", mapDialog.get("panelno"));
				intent.putExtra("rowcolumnno", mapDialog.get("rowcolumnno"));
				intent.putExtra("status", mapDialog.get("status"));
				intent.putExtra("olcode",mapDialog.get("olcode"));
				intent.putExtra("jcode", mapDialog.get("jcode"));
				intent.putExtra("jcdeviceid", mapDialog.get("jcdeviceid"));
				break;
			case SEARCH_TYPE_OBD_PORT:
				intent.putExtra("type", 8);
				intent.putExtra("pbh", mapDialog.get("pbh"));
				intent.putExtra("jcdeviceid", mapDialog.get("jcdeviceid"));
				intent.putExtra("olcode", mapDialog.get("olcode"));
				intent.putExtra("status", mapDialog.get("status"));
				break;
			}

			// No flags are set, so the detail list opens on top of this activity.
			intent.setClass(GalleryPanelNodes.this, GJNodeSearchLink.class);
			startActivity(intent);
		}
	}

}
