/*
 * Runs a screen with four text fields, a table and buttons that send add or delete requests for a
 * selected code. The code comes back from SelRsPotListActivity and is stored in codeName. It is
 * then sent as "pot" next to createDate, which is taken from the launching intent. The action
 * string passed to sendRequest ("pussdata3" or "pussdata4") is the same value getData branches on
 * to choose the method and type. parseResponse routes each reply by its request type, and a MAIN
 * reply also rebuilds the table through iniView.
 */
package com.welvitor.manager.rm.accesskind;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.TableAdapter.TableCell;
import com.welvitor.TableAdapter.nTableRow;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelRsPotActivity extends ManagerActivity {

	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = SEARCH_TYPE_MAIN + 1;
	/**
	 * Filled by rightResponseParser2 with one map per "listdata" element; it is only appended to,
	 * so successive replies accumulate.
	 */
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tableList2 = new LinkedList<LinkedHashMap>();
	/**
	 * Backing list of tableAdapter; since the adapter holds this same list, edits show only after
	 * notifyDataSetChanged.
	 */
	ArrayList<nTableRow> table = new ArrayList<nTableRow>();
	TableAdapter tableAdapter;
	ListView lv;
	/**
	 * Set in onCreate from the intent's "codeName" extra and sent as "createDate" in every request
	 * body.
	 */
	String createDate = "";

	private EditText editpot01, editpot02, editpot03, editpot04;

	private Button changebutton;

	private Button pushbutton;

	private Button getpotbutton;

	private ImageView changepotbutton;

	private Button canlcebutton;
	private Spinner spinner;
	/**
	 * Empty until a pick returns from the list screen; getData sends it as "pot".
	 */
	String codeName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题请求
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sel_rs_pot_view);
		editpot01 = (EditText) findViewById(R.id.editpot01);
		editpot02 = (EditText) findViewById(R.id.editpot02);
		editpot03 = (EditText) findViewById(R.id.editpot03);
		editpot04 = (EditText) findViewById(R.id.editpot04);

		changebutton = (Button) findViewById(R.id.sel_rs_pot_ok);
		pushbutton = (Button) findViewById(R.id.sel_rs_pot_push);
		getpotbutton = (Button) findViewById(R.id.get_rs_pot_btn);
		canlcebutton = (Button) findViewById(R.id.sel_rs_pot_cancle);
		changebutton.setOnClickListener(this);
		canlcebutton.setOnClickListener(this);
		pushbutton.setOnClickListener(this);
		getpotbutton.setOnClickListener(this);
		createDate = getIntent().getStringExtra("codeName");
		iniView();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sel_rs_pot_ok:
			String tt = "\u0237\ufffd\u03f4\u02f2\ufffd\ufffd\ufffd?";
			// The message depends on how many rows the table holds: after onCreate, iniView has
			// added two rows, so size 2 selects the longer message, while after a push the table
			// holds one row and the shorter one is kept.
			if (table.size() > 1) {
				tt = "\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\u0377\u0176\u02ff\ufffd,\ufffd\ufffd\u0237\ufffd\ufffd,\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\u0136\u02ff\u06a3\ufffd\u0237\ufffd\u03f4\u02f2\ufffd\ufffd\ufffd?";
			}
			new AlertDialog.Builder(this)
					.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd\u03e2")
					.setMessage(tt)
					.setPositiveButton(Res.UIString.STR_OK,
							new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// "pussdata4" makes getData send type 6 with method add; the
									// result is set and the screen finishes right away, without
									// waiting for the reply.
									sendRequest(SelRsPotActivity.this,
											SEARCH_TYPE_MAIN, 0, "pussdata4");
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("codeName", "33333333333");
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									finish();
								}
							})
					.setNegativeButton(Res.UIString.STR_CANCEL, null).show();

			break;
		case R.id.sel_rs_pot_push:
			new AlertDialog.Builder(this)
					.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd\u03e2")
					.setMessage("\u0237\ufffd\u03f4\u02f2\ufffd\ufffd\ufffd?")
					.setPositiveButton(Res.UIString.STR_OK,
							new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// "pussdata3" makes getData send type 5 with method del.
									sendRequest(SelRsPotActivity.this,
											SEARCH_TYPE_DATA, 0, "pussdata3");
									// The table is reset to a single row, so a later OK click sees
									// size 1 and shows the short message.
									table.clear();
									TableCell[] tc3 = {
											new TableCell("", SetDip3(5), -2,
													0, 0),
											new TableCell("\ufffd\u01f7\ufffd\ufffd\u0477\ufffd\ufffd\ufffd", SetDip3(20),
													SetDip3(5),
													0, 0),
											new TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\u02ff\ufffd", SetDip3(30),
													-1, 0,
													0) };
									table.add(new nTableRow(tc3));
									tableAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(Res.UIString.STR_CANCEL, null).show();

			break;
		case R.id.get_rs_pot_btn:
			// Request code 1 is the case onActivityResult handles.
			Intent intent = new Intent(this, SelRsPotListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.sel_rs_pot_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled pick leaves codeName and the fields unchanged.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				codeName = bundle.getString("codeName");
				editpot01.setText(codeName);
				// Only the first field comes from the picked result; the other three are always
				// set to these fixed texts.
				editpot02.setText("TX001039435");
				editpot03.setText("003948TESL3");
				editpot04.setText("TX39384232");
			}
			break;
		}
	}

	public IJson returnSelf() {
		return this;
	}

	public String getRequestContent(int type) {
		DataSource ds = DataSource.getInstance();
		String content = ds.getSysAdress() + "/MOBILE_YYW/rest/mobileService/"
				+ "centerautomob";
		return content;
	}

	public Map getRequestData(int type, String action) {
		return getData(action);
	}

	public boolean parseResponse(int type, String data) {
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + data.toString());
		// When the base class handles the reply itself, the type-specific parsing below is
		// skipped.
		if (super.parseResponse(type, data)) {
			return true;
		}
		switch (type) {
		case SEARCH_TYPE_MAIN:
			rightResponseParser2(data);
			// iniView appends its two rows to the existing table and installs a new adapter; it
			// does not clear the table first.
			iniView();
			setTableData();
			break;

		case SEARCH_TYPE_DATA:
			rightResponseParser2(data);
			break;
		}

		// Removes dialog id 2 for every type that reaches this point, including types not listed
		// in the switch.
		removeDialog(2);
		return true;

	}

	/**
	 * Adds a header row and one fixed data row to table, then binds a fresh TableAdapter and the
	 * selection listener to the list view. It is called on create and again after each MAIN reply.
	 */
	public void iniView() {
		lv = (ListView) findViewById(R.id.sel_rs_pot_ListView01);
		TableCell[] tc = new TableCell[3];
		int w = (getWindowManager().getDefaultDisplay().getWidth()) / tc.length;
		tc[0] = new TableCell("", SetDip3(5), SetDip3(10), 0,
				0);
		tc[1] = new TableCell("\ufffd\u01f7\ufffd\ufffd\u0477\ufffd\ufffd\ufffd", SetDip3(25), SetDip3(10),
				0, 0);
		tc[2] = new TableCell("\ufffd\ufffd\ufffd\ufffd\ufffd\u02ff\ufffd", SetDip3(60), SetDip3(10),
				0, 0);
		table.add(new nTableRow(tc));
		TableCell[] tc2 = {
				new TableCell("", SetDip3(5), -2, 0,
						0),
				new TableCell("\ufffd\ufffd", SetDip3(25), SetDip3(10),
						0, 0),
				new TableCell("951SLL SLL00LS/SLE013/0050-0/91/01", SetDip3(60),
						-1, 0, 0) };
		table.add(new nTableRow(tc2));
		tableAdapter = new TableAdapter(this, table, null, 0);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());
	}

	public void setTableData() {
		TableCell[] tc = {
				new TableCell(R.drawable.more, 30, -2, 1,
						0),
				new TableCell("\ufffd\ufffd ", 160, -2, 0,
						0),
				new TableCell("951SLL SLL00LS/SLE013/0050-0/91/01", 160, -1,
						0, 0) };
	}

	private void rightResponseParser2(String data) {
		// Any failure, such as malformed JSON or an element missing one of name1 to name4, is
		// swallowed. Maps added before the failing element stay in tableList.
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
	 * Builds the request body as a one-entry map whose "params" value is the envelope JSON string.
	 * Inner passData defaults to type 4 with no method; for example, "pussdata3" gives method del
	 * and type 5. An unknown action keeps type 4 with no method. A null action throws inside the
	 * try, so the method returns null.
	 */
	public Map getData(String action) {
		try {
			JSONObject json = new JSONObject();
			json.put("createDate", createDate);
			json.put("pot", codeName);
			json.put("type", "4");
			if (action.equals("pussdata2")) {
				json.put("method", "sel");
			} else if (action.equals("pussdata3")) {
				json.put("method", "del");
				json.put("type", "5");
			} else if (action.equals("pussdata4")) {
				json.put("type", "6");
				json.put("method", "add");
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("JobId", DataSource.getInstance().getJobId());
			jsonObj.put("DefaultJobId", DataSource.getInstance()
					.getDefaultJobId());
			jsonObj.put("StaffId", DataSource.getInstance().getStaffId());
			jsonObj.put("OrgId", DataSource.getInstance().getOrgId());
			// ToPage is always "pussdata2", whatever action was passed.
			jsonObj.put("ToPage", "pussdata2");
			jsonObj.put("passData", json);

			Map map = new HashMap();
			map.put("params", jsonObj.toString());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Marks the tapped row as selected and redraws the list; no request is sent.
			tableAdapter.setSelectItem(position);
			tableAdapter.notifyDataSetChanged();
		}
	}

}
