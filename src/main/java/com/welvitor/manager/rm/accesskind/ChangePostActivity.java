/*
 * Shows a selection screen with a fixed two-row table and two chained drop-down lists filled from
 * the server. onCreate sends a SEARCH_TYPE_MAIN request, and parseResponse switches on the request
 * type: SEARCH_TYPE_MAIN fills dicts and binds the first spinner, SEARCH_TYPE_MAIN2 fills dicts2
 * and binds the second. Picking an entry in the first spinner stores its id in code and sends
 * SEARCH_TYPE_MAIN2, and getData copies code into the request parameters. The two buttons open
 * SelRsLineActivity or SelRsPotActivity, and a table row click opens ShowWorkDetailActivity.
 */
package com.welvitor.manager.rm.accesskind;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.ShowWorkDetailActivity;
import com.welvitor.TableAdapter;
import com.welvitor.TableAdapter.TableCell;
import com.welvitor.TableAdapter.nTableRow;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.util.DictItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePostActivity extends ManagerActivity {
	// 站址列表试图
	ListView lv;
	// 选项卡
	private Button changebutton, changepotbutton;
	private Spinner spinner, spinner2;

	/**
	 * Entries for the first spinner, built from codeA/codeB pairs; rightResponseParser2 clears it
	 * and refills it on every SEARCH_TYPE_MAIN reply.
	 */
	List<DictItem> dicts = new ArrayList<DictItem>(); // 试客问题与答案
	/**
	 * Entries for the second spinner, rebuilt the same way by rightResponseParser3 on every
	 * SEARCH_TYPE_MAIN2 reply.
	 */
	List<DictItem> dicts2 = new ArrayList<DictItem>(); // 试客问题与答案

	private ArrayAdapter<String> adapter, adapter2;
	/**
	 * Request kinds passed to sendRequest; parseResponse switches on the same values to pick the
	 * parser and spinner.
	 */
	private final static int SEARCH_TYPE_MAIN = 1;
	private final static int SEARCH_TYPE_MAIN2 = 2;

	private static final String[] items = { "\ufffd\u043c\u0334\ufffd", "\ufffd\ufffd\u00b7\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd" };

	/**
	 * Sent as "code" in every request body; it stays "-1" for the first request and changes only
	 * through sendRest.
	 */
	private String code = "-1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.welvitor.R.layout.change_post_view);

		changebutton = (Button) findViewById(R.id.change_post_line);
		changepotbutton = (Button) findViewById(R.id.change_post_pot);

		changebutton.setOnClickListener(this);
		changepotbutton.setOnClickListener(this);

		// 获取ListView对象
		lv = (ListView) findViewById(R.id.change_post_ListView01);

		// The table is built once here and is not updated by any server reply: one header row and
		// one fixed data row.
		ArrayList<nTableRow> table = new ArrayList<nTableRow>();
		TableCell[] titles = new TableCell[5];
		int tableWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int cellWidth = tableWidth / titles.length;
		titles[0] = new TableCell("\u0461\ufffd\ufffd", -2,
				-2, 0, 0);
		titles[1] = new TableCell("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd", 120, 50, 0, 0);
		titles[2] = new TableCell("\ufffd\ufffd\u01b7\ufffd\ufffd", 120, -1, 0, 0);
		titles[3] = new TableCell("\u04b5\ufffd\ufffd\ufffd\ufffd\ufffd", 120, -1, 0, 0);
		titles[4] = new TableCell("\ufffd\u037b\ufffd", 140, -1, 0, 0);
		table.add(new nTableRow(titles));

		TableCell[] cells = new TableCell[5];
		cells[0] = new TableCell(R.drawable.checkbox_checked_hdpi,
				-2, -2, 1, 0);
		// Data cells take their widths from the matching header cells, so the columns line up with
		// the headings.
		cells[1] = new TableCell("110001 ", titles[1].width,
				-2, 0, 0);
		cells[2] = new TableCell("\ufffd\ufffd\u0368\ufffd\u7ef0", titles[2].width, -1, 0, 0);
		cells[3] = new TableCell("8566758", titles[3].width, -1, 0, 0);
		cells[4] = new TableCell("\ufffd\ufffd\ufffd\ufffd\u02af", titles[4].width, -1, 0, 0);
		table.add(new nTableRow(cells));

		TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());
		// 填充数据
		sendRequest(ChangePostActivity.this, SEARCH_TYPE_MAIN, 0, null);
		// 动态生成下拉菜单
		spinner = (Spinner) findViewById(R.id.change_post_spinner01);
		spinner2 = (Spinner) findViewById(R.id.change_post_spinner02);

	}

	/**
	 * 获取稽核问题
	 */
	public void sendRest(String code) {
		// The field must be set before sendRequest, because getData reads code when it builds the
		// request body.
		this.code = code;
		sendRequest(ChangePostActivity.this, SEARCH_TYPE_MAIN2, 0, null);
	}

	/**
	 * 将问题数据与下拉列表绑定
	 */
	public void initSpinnerData() {
		// A new adapter is created on each call over the dicts list itself, so the spinner shows
		// whatever the latest parse left in it.
		ArrayAdapter<DictItem> _Adapter = new ArrayAdapter<DictItem>(this,
				android.R.layout.simple_spinner_item, dicts);
		_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(_Adapter);
		// The listener subclasses SpinnerSelectedListener, so only onItemSelected needs
		// overriding; a spinner can report its first selection once the adapter is bound, which
		// would send SEARCH_TYPE_MAIN2 without a user pick.
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				Toast.makeText(
						ChangePostActivity.this,
						"\ufffd\ufffd:" + spinner.getSelectedItem().toString() + "\ufffd\ufffd"
								+ ((DictItem) spinner.getSelectedItem()).getId()
								+ "\ufffd\ufffd\u05b5:"
								+ ((DictItem) spinner.getSelectedItem()).getText(),
						Toast.LENGTH_LONG).show();
				// Chains the lists: for a selected entry whose id is 5, sendRest("5") sets code to
				// "5" and the next request body carries {"code":"5","actionName":"CommonAction"}.
				sendRest(((DictItem) spinner.getSelectedItem()).getId()
						.toString());
			}
		});
	}

	/**
	 * 将问题数据与下拉列表绑定
	 */
	public void initSpinnerData2() {
		ArrayAdapter<DictItem> _Adapter = new ArrayAdapter<DictItem>(this,
				android.R.layout.simple_spinner_item, dicts2);
		_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(_Adapter);
		spinner2.setOnItemSelectedListener(new SpinnerSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				Toast.makeText(
						ChangePostActivity.this,
						"\ufffd\ufffd:" + spinner2.getSelectedItem().toString() + "\ufffd\ufffd"
								+ ((DictItem) spinner2.getSelectedItem()).getId()
								+ "\ufffd\ufffd\u05b5:"
								+ ((DictItem) spinner2.getSelectedItem()).getText(),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Both request types go to the same servlet; only the code value in the body separates them.
	 */
	@Override
	public String getRequestContent(int type) {
		String req = DataSource.getInstance().getSysAdress()
				+ "/MOBILE_YYW/AndrServlet";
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
		// When the superclass handles the reply, its result is returned directly and the dialog
		// removal below is skipped.
		if (super.parseResponse(type, response)) {
			return true;
		}

		switch (type) {
			case SEARCH_TYPE_MAIN:
				// 将返回字符串转化为稽核问题
				rightResponseParser2(response);
				// 将问题数据与下拉列表绑定
				initSpinnerData();
				break;
			case SEARCH_TYPE_MAIN2:
				rightResponseParser3(response);
				initSpinnerData2();
				break;

			default:
				break;
		}
		// Runs after either list is bound, and also for unknown types.
		removeDialog(2);

		return true;

	}

	/**
	 * 将返回字符串转化为稽核问题
	 */
	private void rightResponseParser2(String response) {
		try {
			Log.i("tag", "response ---> " + response);
			JSONObject jsonData;
			dicts.clear(); // 先清空list
			JSONObject json = new JSONObject(response);
			JSONObject json1 = json.optJSONObject("body");
			// If the reply has no "body" object, json1 is null and the call throws; the catch
			// swallows it and dicts stays empty because it was cleared first.
			if (json1.has("listdata")) {
				// 问题列表信息
				JSONArray sgqs = json1.getJSONArray("listdata");
				for (int i = 0; i < sgqs.length(); i++) {
					jsonData = sgqs.getJSONObject(i);
					// A missing or non-integer codeA in any entry throws and ends the loop,
					// keeping only the entries added before it.
					DictItem dict = new DictItem(jsonData.getInt("codeA"), jsonData.getString("codeB"));
					dicts.add(dict);
				}
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * 将返回字符串转化为稽核问题
	 */
	private void rightResponseParser3(String response) {
		try {
			Log.i("tag", "response ---> " + response);
			JSONObject jsonData;
			// Cleared before parsing, so a failed reply leaves the second spinner with no entries
			// rather than old ones.
			dicts2.clear(); // 先清空list
			JSONObject json = new JSONObject(response);
			JSONObject json1 = json.optJSONObject("body");
			if (json1.has("listdata")) {
				// 问题列表信息
				JSONArray sgqs = json1.getJSONArray("listdata");
				for (int i = 0; i < sgqs.length(); i++) {
					jsonData = sgqs.getJSONObject(i);
					DictItem dict = new DictItem(jsonData.getInt("codeA"), jsonData.getString("codeB"));
					dicts2.add(dict);
				}
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * nextTeachName is not used; the body depends only on code. If building the JSON fails, null
	 * is returned.
	 */
	public Map getData(String nextTeachName) {
		Map map = null;
		try {
			JSONObject jsonData2 = new JSONObject();
			jsonData2.put("code", code); // 内容
			jsonData2.put("actionName", "CommonAction");
			map = new HashMap();
			map.put("params", jsonData2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	// 选择按钮触发事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			// Each button only starts its screen and does not wait for a result.
			case R.id.change_post_line:
				intent = new Intent(this, SelRsLineActivity.class);
				startActivity(intent);
				break;
			case R.id.change_post_pot:
				intent = new Intent(this, SelRsPotActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 列表点击事件
	 **/
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
				// click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		)

		{	    		/*
			 * 创建[查看工单详细页面] 传递参数,此参数可以在listItem中获得
	    		 */
			Intent intent = new Intent();
			// The same fixed value is passed for every row; the clicked position is not used.
			intent.putExtra("selectedData", "test");
			intent.setClass(ChangePostActivity.this,
					ShowWorkDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * No-op base listener so the anonymous listeners above override only onItemSelected.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
								   long arg3) {

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
