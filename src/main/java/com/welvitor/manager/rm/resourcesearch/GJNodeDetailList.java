/*
 * An activity that lists the nodes returned for one code and shows a row's full details in an
 * alert when it is tapped. doResourceSearch stores the code and sends one request, but only while
 * no rows are loaded. getRequestData builds that request's JSON payload. parseResponse turns a
 * type 4 reply into rows of the shared list handed to the adapter, then refreshes the view. The
 * click listener records the tapped position in flag, and onCreateDialog reads it to pick the row
 * it shows.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJNodeDetailList extends ManagerActivity {
	ResourceScan.ReportDataList mResourceList;
	/**
	 * The map of the most recent row built by parseBasicResponse; a new one is made for each node.
	 */
	Map<String, String> map;
	GJNodesDetail gJNodeDetail;
	MyVerticalAdapter adapter;
	/**
	 * Position of the last tapped row, set before dialog 5000 is shown so onCreateDialog reads the
	 * right entry of list.
	 */
	int flag;
	private ListView gjNodesListView;
	private String code = "";

	private DataSource mDataSource = DataSource.getInstance();

	/**
	 * Rows behind the adapter, one map per node; parseBasicResponse clears and refills it, and
	 * doResourceSearch sends nothing while it is non-empty.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.gj_node_detail_list);

		gjNodesListView = (ListView) this.findViewById(R.id.gjNodesListView);

		// Binds the keys to the views in order: panelno to gjpanelno, rowcolumnno to
		// gjrowcolumnno, status to gjstatus and olcode to gjolcode; jcode and jcdeviceid appear
		// only in the dialog.
		adapter = new MyVerticalAdapter(this, list,
				R.layout.rsc_scan_gj_node_list, new String[] { "panelno",
						"rowcolumnno", "status", "olcode" }, new int[] {
						R.id.gjpanelno, R.id.gjrowcolumnno, R.id.gjstatus,
						R.id.gjolcode });

		gjNodesListView.setAdapter(adapter);

		gjNodesListView.setOnItemClickListener(new ListViewItemClickListener());
	}

	public class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			flag = position;

			// Activity caches managed dialogs by id, so removing first makes onCreateDialog run
			// again and build the message from the newly tapped row instead of reusing the earlier
			// one.
			removeDialog(5000);
			showDialog(5000);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		Dialog detailDialog = new Dialog(this);
		Map<String, String> mapDailog;
		String Msg;
		switch (id) {
		case 5000:
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mapDailog = list.get(flag);
            // The six fields are joined with empty separators, so panelno "3" and rowcolumnno
            // "2-5" read as "32-5".
            Msg = ""
                            + (String) mapDailog.get("panelno")
                            + ""
                            + (String) mapDailog
                                    .get("rowcolumnno")
                            + ""
                            + (String) mapDailog
                                    .get("status")
                            + ""
                            + (String) mapDailog.get("olcode")
                            + ""
                            + (String) mapDailog.get("jcode")
                            + ""
                            + (String) mapDailog
                                    .get("jcdeviceid");
            mBuilder.setMessage(Msg);
            mBuilder.setTitle("");
            mBuilder.setNeutralButton(Res.UIString.STR_OK,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Discards the cached dialog on OK, so the next tap rebuilds it.
                            removeDialog(5000);
                        }
                    });
            dialog = mBuilder.create();
            break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void doResourceSearch(int requestType, String code, boolean isLocate) {
		// Once nodes are loaded, later calls do nothing and the stored code is left unchanged.
		if (list.size() <= 0) {
			this.code = code;
			showProgress(null,
					"", null, null,
					true);
			sendRequest(this, requestType, 0, null);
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
		// getData's "params" entry is an empty JSON object; the next line overwrites it with the
		// real payload.
		Map map = getData(param);
		map.put("params", getGJBasic1());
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
	 * Builds {"body":{"type":4,"code":code,"panelno":""},"session_id":…,"user_id":…} and returns
	 * "" if a JSONException occurs.
	 */
	public String getGJBasic1() {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject basic = new JSONObject();
			basic.put("type", 4);
			basic.put("code", code);
			basic.put("panelno", "");
			jsonObject.put("body", basic);
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			Log.e("", basic.toString());
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean parseResponse(int requestType, String rspString) {
		switch (requestType) {
		case 4:
			try {
				parseBasicResponse(rspString);
				// If parsing throws part way through the array, list keeps the rows added before
				// the failure, because it was cleared first.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		// Dialog id 2 is removed after every reply, whatever its type, and true is always
		// returned.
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

		if (result.equals("000")) {
			if (json.has("body")) {
				JSONObject jsonObject = null;
				jsonObject = json.optJSONObject("body");
				JSONArray array = jsonObject.optJSONArray("NODE");
				// Rows are replaced only on "000" with a "body"; other results leave list as it
				// was.
				map = new HashMap<String, String>();
				list.clear();

				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put("panelno", jsonObject.getString("panelno"));
					// Joins rowno and columnno with "-", so rowno "2" and columnno "5" give "2-5".
					map.put("rowcolumnno",
							jsonObject.getString("rowno") + "-"
									+ jsonObject.getString("columnno"));
					map.put("status", jsonObject.getString("status"));
					map.put("olcode", jsonObject.getString("olcode"));
					map.put("jcode", jsonObject.getString("jcode"));
					map.put("jcdeviceid", jsonObject.getString("jcdeviceid"));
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

}
