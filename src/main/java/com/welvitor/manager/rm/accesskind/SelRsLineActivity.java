/*
 * Shows a selectable list and returns a choice to the caller. onCreate sends a SEARCH_TYPE_MAIN
 * request and shows one fixed row through a SimpleAdapter until the reply arrives. On that reply,
 * rightResponseParser2 stores each listdata entry in tableList, iniView puts a TableAdapter with a
 * header row on the ListView, and setTableData adds one row per stored entry. The confirm button
 * opens a dialog whose OK returns a "codeName" extra with RESULT_OK and closes the screen.
 */
package com.welvitor.manager.rm.accesskind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelRsLineActivity extends ManagerActivity {
	// 站址列表试图
	ListView lv;
	TextView btnlayoutview;
	EditText orderIdEdit;
	// 选项卡
	private Button changebutton, changepotbutton, canlcebutton;
	private Spinner spinner;
	private final static int SEARCH_TYPE_MAIN = 1;
	private final static int SEARCH_TYPE_DATA = 2;

	/**
	 * Not read anywhere in this class.
	 */
	private LinkedList<String> titleList = new LinkedList<String>();
	/**
	 * Parsed entries with keys name1 to name4; appended to on each reply and never cleared here.
	 */
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();

	/**
	 * Rows behind tableAdapter: iniView adds the header and setTableData adds data rows, both by
	 * appending.
	 */
	ArrayList<TableAdapter.nTableRow> table = new ArrayList<TableAdapter.nTableRow>();
	TableAdapter tableAdapter;

	/**
	 * Rows for the SimpleAdapter shown before the server reply; initData adds one.
	 */
	public List<Map<String, Object>> mdata = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.welvitor.R.layout.sel_rs_line_view);
		btnlayoutview = (TextView) findViewById(R.id.search_rs_list_layout_text);
		orderIdEdit = (EditText) findViewById(R.id.sel_rs_line_edit);

		changebutton = (Button) findViewById(R.id.sel_rs_line_ok);
		changepotbutton = (Button) findViewById(R.id.sel_rs_line_btn);
		canlcebutton = (Button) findViewById(R.id.sel_rs_line_cancle);

		changebutton.setOnClickListener(this);
		changepotbutton.setOnClickListener(this);
		canlcebutton.setOnClickListener(this);

		// 填充数据
		sendRequest(this, SEARCH_TYPE_MAIN, 0, null);

		// mdata must be filled before the adapter is created so the first row shows at once.
		initData();
		// Each "from" key maps to the view id at the same index, so JobImage goes to R.id.JobImage
		// and jobPath to R.id.txtJobPath.
		SimpleAdapter sa = new SimpleAdapter(this, mdata, R.layout.jobview, new String[] { "JobImage", "jobPath", "moreImage" }, new int[] { R.id.JobImage, R.id.txtJobPath, R.id.more_image2 });
		// 获取ListView对象
		lv = (ListView) findViewById(R.id.sel_rs_line_ListView01);
		lv.setAdapter(sa);
		lv.setOnItemClickListener(new ItemClickEvent());

	}


	public void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("jobPath", "\ufffd\ufffd\u0534\ufffd\ufffd\ufffd\ufffd:\ufffd\ufffd\ufffd\ufffd   \ufffd\ufffd\u0534\ufffd\ufffd\ufffd:ZY39203923 \ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\ufffd:\ufffd\ufffd\u0273\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:20M");
		// The image value is a drawable resource id, which SimpleAdapter binds to the ImageView.
		map.put("JobImage", R.drawable.selectedbtn_hdpi);
		map.put("moreImage", null);
		mdata.add(map);
	}

	/**
	 * Swaps the SimpleAdapter for a new TableAdapter over the table field and adds a header row;
	 * it must run before setTableData, which needs tableAdapter to exist.
	 */
	public void iniView() {
		// 获取ListView对象
		lv = (ListView) findViewById(R.id.sel_rs_line_ListView01);

		TableAdapter.TableCell[] titles = new TableAdapter.TableCell[5];
		int tableWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int cellWidth = tableWidth / titles.length;
		titles[0] = new TableAdapter.TableCell("\u0461\ufffd\ufffd", -2, -2, 0, 0);
		titles[1] = new TableAdapter.TableCell("\ufffd\ufffd\u0534\ufffd\ufffd\ufffd\ufffd", 120, 40, 0, 0);
		titles[2] = new TableAdapter.TableCell("\ufffd\ufffd\u0534\ufffd\ufffd\ufffd", 120, -1, 0, 0);
		titles[3] = new TableAdapter.TableCell("\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\ufffd", 120, -1, 0, 0);
		titles[4] = new TableAdapter.TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 140, -1, 0, 0);
		table.add(new TableAdapter.nTableRow(titles));

		tableAdapter = new TableAdapter(this, table, null, 0);

		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());


	}

	/**
	 * Adds a row for each stored entry. Since neither table nor tableList is cleared, a second
	 * reply would add another header and repeat the earlier rows; one reply with three entries
	 * gives a header plus three rows.
	 */
	public void setTableData() {
		for (LinkedHashMap lm : tableList) {
			TableAdapter.TableCell[] cells = new TableAdapter.TableCell[5];
			// The first cell is the checkbox image, built with a different fourth argument than
			// the text cells.
			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, -2, -2, 3, 0);
			cells[1] = new TableAdapter.TableCell(lm.get("name1").toString(), 120, -2, 0, 0);
			cells[2] = new TableAdapter.TableCell(lm.get("name2").toString(), 120, -1, 0, 0);
			cells[3] = new TableAdapter.TableCell(lm.get("name3").toString(), 120, -1, 0, 0);
			cells[4] = new TableAdapter.TableCell(lm.get("name4").toString(), 120, -1, 0, 0);
			table.add(new TableAdapter.nTableRow(cells));
		}
		tableAdapter.notifyDataSetChanged();
	}

	// 选择按钮触发事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Swaps the label for the edit box in the same place.
		case R.id.sel_rs_line_btn:
			btnlayoutview.setVisibility(View.GONE);
			orderIdEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.sel_rs_line_ok:
			// Nothing is returned unless OK is pressed; Cancel only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd\u03e2")
					.setMessage("\u0237\ufffd\u03f4\u02f2\ufffd\ufffd\ufffd?")
					.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent _data = new Intent();
							final Bundle b = new Bundle();
							// The returned value is fixed and does not depend on the list or the
							// edit box.
							b.putString("codeName", "33333333333");
							_data.putExtras(b);
							setResult(Activity.RESULT_OK, _data);
							finish();
						}
					})

					.setNegativeButton(Res.UIString.STR_CANCEL, null).show();

			break;
		case R.id.sel_rs_line_cancle:
			this.finish();
			break;
		default:
			break;
		}
	}


	/**
	 * The activity serves as its own IJson object.
	 */
	public IJson returnSelf() {
		return this;
	}



	@Override
	public String getRequestContent(int type) {
		String req = null;
		// The same service URL is used for every request type.
		req = DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/directserv/" + "SERVICE_CODE_145";
		return req;


	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		Map datas = getData(nextTeachName);
		return datas;
	}

	@Override
	public boolean parseResponse(int type, String response) {

		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + response.toString());
		// A reply the superclass handles is not parsed here and the dialog is not removed.
		if (super.parseResponse(type, response)) {
			return true;
		}

		switch (type) {
		case SEARCH_TYPE_MAIN:

			 // Parsing runs before the table is built, so setTableData sees the entries from this
			 // reply.
			 rightResponseParser2(response);

				iniView();
				setTableData();

			break;


		default:
			break;
		}
		removeDialog(2);

		return true;

	}

	/**
	 * Unlike ChangePostActivity, listdata is read from the top level of the reply and not from a
	 * "body" object. An entry is added only after all four getString calls succeed, so every
	 * stored map has all four keys setTableData reads; a bad entry stops parsing but keeps those
	 * before it.
	 */
	private void rightResponseParser2(String response) {
		try {
			Log.i("tag", "response ---> " + response);
			JSONObject jsonData;
			JSONObject json = new JSONObject(response);
			if (json.has("listdata")) {
				// 列表信息
				JSONArray sgqs = json.getJSONArray("listdata");
				for (int i = 0; i < sgqs.length(); i++) {
					jsonData = sgqs.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					lm.put("name1", jsonData.getString("name1") + "");
					lm.put("name2", jsonData.getString("name2"));
					lm.put("name3", jsonData.getString("name3"));
					lm.put("name4", jsonData.getString("name4"));

					tableList.add(lm);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * nextTeachName is not used. The body nests passData (an empty createDate and type "2") inside
	 * the job, staff and org ids and the interface code, sent as one JSON string under "params";
	 * null is returned if building fails.
	 */
	public Map getData(String nextTeachName) {
		Map map = null;

		try {
			JSONObject jsonData2 = new JSONObject();
			jsonData2.put("createDate", "");
			jsonData2.put("type", "2");

			JSONObject jsonData = new JSONObject();
			jsonData.put("JobId", DataSource.getInstance().getJobId());
			jsonData.put("DefaultJobId", DataSource.getDefaultJobId());
			jsonData.put("StaffId", DataSource.getInstance().getStaffId());
			jsonData.put("OrgId", DataSource.getOrgId());
			jsonData.put("InterfaceCode", "SelRmPort");
			jsonData.put("passData", jsonData2);

			map = new HashMap();
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 列表点击事件
	 **/
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Sets the background of the whole ListView, not the clicked row, and the position is
			// ignored.
			lv.setBackgroundResource(R.drawable.list_selected_bg);

		}
	}

}
