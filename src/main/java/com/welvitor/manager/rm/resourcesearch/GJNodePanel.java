/*
 * An activity that lists the panels for a code and, when a panel is tapped, fetches that panel's
 * nodes and opens GalleryPanelNodes with the raw reply. Request type 5 loads panels into list,
 * storing Xsize and Ysize as one "X-Y" string. Request type 6 is built from the tapped row:
 * getGJBasic2 reads list.get(flag), sends its panelno, and splits the "X-Y" value into rowNum and
 * columnNum. parseResponse later passes these as extras. So a type 5 reply must have filled list,
 * and flag must be set, before a type 6 request is built. gjCode carries the code between
 * doResourceSearch and both payload builders.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJNodePanel extends ManagerActivity {
	/**
	 * Of these, only SEARCH_TYPE_OPTICAL_CONN is used here, as the "type" extra for
	 * GalleryPanelNodes.
	 */
	public static final int SEARCH_TYPE_OPTICAL = 1;
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
	public static final int SEARCH_TYPE_OBD = 7;
	public static final int SEARCH_TYPE_OBD_PORT = 8;
	public static final int SEARCH_TYPE_ERROR = -1;
	Map<String, String> map;
	GJNodesDetail gJNodeDetail;
	MyVerticalAdapter adapter;
	/**
	 * Tapped position, read by getGJBasic2 to choose the panel.
	 */
	int flag;
	ListView listView;
	private String code = "";
	/**
	 * Last code passed to doResourceSearch; the click listener sends it again for type 6.
	 */
	private String gjCode = "";
	private String panelNo = "";
	/**
	 * rowNum and columnNum are filled by getGJBasic2 when the type 6 request is built and read
	 * when its reply arrives.
	 */
	private String rowNum = "";
	private String columnNum = "";
	/**
	 * Raw type 6 reply forwarded to GalleryPanelNodes.
	 */
	private String rString = "";

	private DataSource mDataSource = DataSource.getInstance();

	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Filled only by parseBasicResponse2, with rowno and columnno kept separate.
	 */
	List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.gj_node_panel);

		listView = (ListView) this.findViewById(R.id.gjPanelListView);

		// Reuses the node row layout: XYsize goes to gjrowcolumnno, freeNum to gjstatus and Number
		// to gjolcode.
		adapter = new MyVerticalAdapter(this, list,
				R.layout.rsc_scan_gj_node_list, new String[] { "panelno",
						"XYsize", "freeNum", "Number" }, new int[] {
						R.id.gjpanelno, R.id.gjrowcolumnno, R.id.gjstatus,
						R.id.gjolcode });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListViewItemClickListener2());
	}

	public class ListViewItemClickListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Must be set before the request below, since getGJBasic2 reads list.get(flag) while
			// building it.
			flag = position;
			// request the nodes of the selected panel
			doResourceSearch(6, gjCode, true);
		}
	}

	@Override
	public void doResourceSearch(int requestType, String code, boolean isLocate) {
		// Overwritten on every call, even when no request is sent.
		gjCode = code;
		// Type 5 is sent only while list is empty; type 6 is always sent; any other type sends
		// nothing. For example, with three panels loaded, type 5 does nothing and type 6 proceeds.
		if (list.size() <= 0
				|| requestType != 5) {
			if (requestType == 5) {
				showProgress(null,
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null,
						true);
				sendRequest(this, requestType, 0, null);
			} else if (requestType == 6) {
				showProgress(null,
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null,
						true);
				sendRequest(this, requestType, 0, null);

			}
		}
	}

	@Override
	public String getRequestContent(int requestType) {
		String url = String.valueOf(DataSource.getInstance().getSysAdress())
				+"/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}

	@Override
	public Map getRequestData(int requestType, String param) {
		Map map = getData(param);
		// Type 5 uses getGJBasic1; every other type uses getGJBasic2.
		map.put("params", requestType == 5 ? getGJBasic1() : getGJBasic2());
		return map;
	}

	private Map getData(String topage) {
		try {
			JSONObject realData = new JSONObject();
			Map map = new HashMap();
			map.put("params", realData.toString());

			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Type 5 body with an empty panelno; returns "" on failure.
	 */
	public String getGJBasic1() {
		code = gjCode;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject basic = new JSONObject();
			basic.put("type", 5);
			basic.put("panelno", "");
			basic.put("code", code);
			jsonObject.put("body", basic);
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			Log.e("=====Tojson===", basic.toString());
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getGJBasic2() {
		code = gjCode;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject basic = new JSONObject();
			Map<String, String> item = list.get(flag);
			panelNo = item.get("panelno");
			String tmp = item.get("XYsize");
			// "4-12" gives rowNum "4" and columnNum "12". A value without "-" throws at sTemp[1],
			// which the catch turns into an empty payload.
			String[] sTemp = tmp.split("-");
			rowNum = sTemp[0];
			columnNum = sTemp[1];
			basic.put("type", 6);
			basic.put("code", code);
			basic.put("panelno", panelNo);
			jsonObject.put("body", basic);
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			Log.e("=====Tojson===", basic.toString());
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean parseResponse(int requestType, String rspString) {
		switch (requestType) {
		case 5:
			try {
				parseBasicResponse(rspString);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			try {
				// The type 6 reply is not parsed here; it goes to GalleryPanelNodes as is, with
				// the row and column counts saved when the request was built.
				rString = rspString;
				Intent i = new Intent();
				i.putExtra("rString", rString);
				i.putExtra("rowNum", rowNum);
				i.putExtra("columnNum", columnNum);
				i.putExtra("type", SEARCH_TYPE_OPTICAL_CONN);
				i.setClass(this, GalleryPanelNodes.class);
				startActivity(i);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		// Dialog id 2 is removed after every reply, and true is always returned.
		removeDialog(2);
		return true;
	}

	public void parseBasicResponse(String ret) throws JSONException {
		JSONObject json = null;
		// A reply with no "result" key takes the "1001" branch.
		String result = "1001";
		json = new JSONObject(ret);
		if (json.has("result")) {
			result = json.getString("result");
		}
		Log.e("reurn string=", json.toString());
		if (result.equals("000")) {
			if (json.has("body")) {
				JSONObject jsonObject = null;
				jsonObject = json.optJSONObject("body");
				JSONArray array = jsonObject.optJSONArray("NODE");
				map = new HashMap<String, String>();
				list.clear();

				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put("panelno", jsonObject.getString("panelno"));
					// Xsize and Ysize are joined with "-", and getGJBasic2 splits on the same
					// character.
					map.put(
							"XYsize",
							jsonObject.getString("Xsize") + "-"
									+ jsonObject.getString("Ysize"));
					map.put("freeNum", jsonObject.getString("freeNum"));
					map.put("Number", jsonObject.getString("Number"));
					list.add(map);
				}
			}
		} else if (result.equals("1001")) {
			showToast("");
		} else if (result.equals("2008")) {
			showToast("");
		} else if (result.equals("1002")) {
			showToast("");
		} else if (result.equals("1003")) {
			showToast("");
		} else if (result.equals("1004")) {
			showToast("");
		} else if (result.equals("1005")) {
			showToast("");
		} else if (result.equals("2009")) {
			showToast("");
		} else if (result.equals("2004")) {
			showToast("");
		} else if (result.equals("2003")) {
			showToast("");
		}
	}

	/**
	 * Uses the same result handling as parseBasicResponse, except that "2003" shows no toast; on
	 * "000" it also keeps the raw reply in rString.
	 */
	public void parseBasicResponse2(String ret) throws JSONException {
		JSONObject json = null;
		String result = "1001";
		json = new JSONObject(ret);
		if (json.has("result")) {
			result = json.getString("result");
		}
		Log.e("reurn string=", json.toString());
		if (result.equals("000")) {
			rString = ret;
			if (json.has("body")) {
				JSONObject jsonObject = null;
				jsonObject = json.optJSONObject("body");
				JSONArray array = jsonObject.optJSONArray("NODE");
				map = new HashMap<String, String>();
				list2.clear();

				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put("panelno", jsonObject.getString("panelno"));
					map.put("rowno", jsonObject.getString("rowno"));
					map.put("columnno", jsonObject.getString("columnno"));
					map.put("status", jsonObject.getString("status"));
					map.put("olcode", jsonObject.getString("olcode"));
					map.put("jcode", jsonObject.getString("jcode"));
					map.put("jcdeviceid", jsonObject.getString("jcdeviceid"));
					list2.add(map);
				}
			}
		} else if (result.equals("1001")) {
			showToast("");
		} else if (result.equals("2008")) {
			showToast("");
		} else if (result.equals("1002")) {
			showToast("");
		} else if (result.equals("1003")) {
			showToast("");
		} else if (result.equals("1004")) {
			showToast("");
		} else if (result.equals("1005")) {
			showToast("");
		} else if (result.equals("2009")) {
			showToast("");
		} else if (result.equals("2004")) {
			showToast("");
		}
	}
}
