/*
 * Queries a remote service for free ports matching the context passed in the launching Intent,
 * shows the rows in a paged, filterable list, and submits a port change with a chosen reason.
 * onCreate builds the list and bottom menu, then sends the first query. The request type passed to
 * sendRequest selects the branch in both getRequestData and parseResponse. The query response
 * fills zyAllDeviceData with every row and the shared zyDeviceData "list" entry with the visible
 * slice, which filterData and the footer later rebuild from zyAllDeviceData. A tapped or
 * long-pressed row sets portId, which the change dialog sends together with oldPortId and the
 * reason picked in its spinner.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to sendRequest as the IJson handler, so through its base class it is an IJson; it
 * overrides the base's click and request hooks.
 */
public class ZYDeviceFreeActivity extends ManagerActivity {

	/**
	 * Request type codes, passed to sendRequest and switched on in getRequestData and
	 * parseResponse.
	 */
	private final static int SEARCH_TYPE_MAIN = 1;
	private final static int SEARCH_TYPE_UPDATE = 2;

	private static String TAG = ZYDeviceFreeActivity.class.getName();
	private ZYDeviceQueryViewAdapter zyDeviceAdapter;
	/**
	 * Shared with zyDeviceQueryViewAdapter as the same map object: "list" holds the rows now shown
	 * and "keys" maps field names to labels. Code replaces these entries with put and never swaps
	 * the map, so the adapter keeps seeing the current data.
	 */
	private Map<String, Object> zyDeviceData = new HashMap<String, Object>();
	/**
	 * Every row of the last query response, unfiltered; the visible "list" is always built from it
	 * in order.
	 */
	private List<Map<String, String>> zyAllDeviceData = new ArrayList<Map<String, String>>();
	private DataSource mDataSource = DataSource.getInstance();
	private String SERVICE_NAME = "ResQuery";
	private ListView listView = null;
	private Button searchbtn, cancelSearchbtn;
	private EditText accNbrEd;
	private String filterStr = "";
	private String oldPortId = "";// 传递到页面来的端口标识
	private String deviceName = "";
	private String serviceNo = "";
	private String node2name = "";
	private String cableName = "";
	private boolean cancel = false;// 取消事件标识
	private String updateReason = "";// 修改原因
	private String updateReasonId = "";// 修改原因编码

	/**
	 * The newly chosen port, set by a tap or long press on a row; empty or null means nothing is
	 * chosen, which startModify refuses.
	 */
	private String portId = "";
	private String operation = "";
	private String regionCode = "";
	private String title = "";
	private TextView titleView, btnlayoutview, moreDataTxt;
	// -----分页处理变量的初始化--------------
	private int pageSize = 10;// 每页要显示的数据长度,预设一页显示10条
	/**
	 * Starts at 2 because the first pageSize rows are already shown. With 25 rows the first footer
	 * click loads 20 and moves this to 3; the next one computes 30, caps it at 25 and leaves it at
	 * 3.
	 */
	private int curIndex = 2;// 下一次加载的页数。
	/**
	 * Read by getView to paint the highlight on the tapped row; only a plain tap sets them.
	 */
	private int curSelectedIndex = 0;
	private boolean isSelected = false;
	private ProgressBar pg;
	// --------------------------------

	// 底部菜单
	GridView gvBottomBar;

	/**
	 * Parallel to bottombar_name_array; position 0 starts the change and position 1 closes the
	 * screen, matching the cases in SwitchActivity.
	 */
	int bottombar_image_array[] = { R.drawable.yy_image,
			R.drawable.back_image};

	String bottombar_name_array[] = { "资源变更", "返回"};

	private int tabId = 0, lastClickPosition;

	private View moreView, lastSelectedView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zy_devices_free);
		Intent intent = getIntent();

		this.operation = intent.getStringExtra("operation");
		this.oldPortId = intent.getStringExtra("portId");
		this.deviceName = intent.getStringExtra("deviceName");
		this.serviceNo = intent.getStringExtra("serviceNo");
		this.node2name = intent.getStringExtra("node2name");
		this.cableName = intent.getStringExtra("cableName");
		this.regionCode = intent.getStringExtra("regionCode");
		this.title = intent.getStringExtra("title");
		// Both entries must exist before DisplayForm builds the adapter, whose getCount calls
		// size() on the "list" entry.
		this.zyDeviceData.put("list", new ArrayList<Map<String, String>>());
		this.zyDeviceData.put("keys", new HashMap<String, String>());

		TextView userName = (TextView) this
				.findViewById(R.id.search_run_list_title);
		userName.setText(DataSource.getInstance().getStaffName());

		titleView = (TextView) findViewById(R.id.search_run_list_layout_text);
		// Prepends the service number and the passed title to the text the layout already holds.
		titleView.setText(serviceNo + "的" + title + titleView.getText());
		searchbtn = (Button) this.findViewById(R.id.search_run_list_to_btn);
		cancelSearchbtn = (Button) this
				.findViewById(R.id.search_run_list_btn_cancel);
		accNbrEd= (EditText) this.findViewById(R.id.acc_nbr);

		searchbtn.setOnClickListener(this);
		cancelSearchbtn.setOnClickListener(this);

		// Must run before searchFreeDevice, because parsing the response uses moreDataTxt and
		// zyDeviceAdapter, which are created here.
		this.DisplayForm();

		BottomMenuGridListView detail_menuGrid = new BottomMenuGridListView(
				this, bottombar_image_array, bottombar_name_array, 0, 0);

		gvBottomBar = (GridView) findViewById(R.id.zy_devices_free_fun_gvTopBar);
		gvBottomBar.setNumColumns(bottombar_image_array.length);
		gvBottomBar.setGravity(Gravity.CENTER);
		gvBottomBar.setVerticalSpacing(0);
		gvBottomBar.setHorizontalSpacing(1);
		gvBottomBar.setVisibility(View.VISIBLE);
		gvBottomBar.setAdapter(detail_menuGrid);
		gvBottomBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				lastClickPosition = tabId;
				tabId = position;

				// getChildAt counts visible children, which matches position because the column
				// count equals the item count, so all cells sit in one row.
				RelativeLayout layout = (RelativeLayout) gvBottomBar
						.getChildAt(position);
				layout.setBackgroundResource(R.drawable.list_selected_bg);

				for (int i = 0; i < bottombar_image_array.length; i++) {
					if (i != position) {
						layout = (RelativeLayout) gvBottomBar.getChildAt(i);
						layout.setBackgroundResource(R.drawable.search_title_bg);
					}
				}
				SwitchActivity(position);

			}
		});
		searchFreeDevice();

	}

	/**
	 * Maps a bottom menu position to its action; other positions do nothing.
	 */
	private void SwitchActivity(int id) {

		switch (id) {
		case 0:
			startModify();
			break;
		case 1:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the change dialog only once a row has set portId; otherwise it shows a notice and
	 * sends nothing.
	 */
	private void startModify() {
		if (portId != null && !"".equals(portId)) {
			showOperReason();
		} else {
			new AlertDialog.Builder(ZYDeviceFreeActivity.this)
					.setTitle("系统提示").setMessage("没有选择空闲端口")
					.setPositiveButton(Res.UIString.STR_OK, null).show();
		}

	}

	/**
	 * Builds the list with a "load more" footer whose text stays hidden until a query response
	 * makes it visible. The footer is added before setAdapter, as ListView requires on older
	 * platforms.
	 */
	private void DisplayForm() {
		Log.i("ADI调试信息", "添加分页处理的View");
		moreView = getLayoutInflater().inflate(R.layout.zy_view_more, null);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		moreDataTxt = (TextView) moreView.findViewById(R.id.bt_load);
		moreDataTxt.setText("点击显示更多");
		moreDataTxt.setClickable(true);
		moreView.setBackgroundResource(R.drawable.list_item_bg_normal);
		moreDataTxt.setVisibility(TextView.GONE);
		this.listView = (ListView) findViewById(R.id.search_run_list);
		zyDeviceAdapter = new ZYDeviceQueryViewAdapter(this, zyDeviceData);
		moreView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		moreView.setVisibility(View.VISIBLE);
		listView.addFooterView(moreView);
		listView.setAdapter(zyDeviceAdapter);
		listView.setCacheColorHint(0);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// --------加载更多按钮事件------------------------------
		moreDataTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pg.setVisibility(ProgressBar.VISIBLE);
				moreDataTxt.setVisibility(TextView.GONE);
				// Loads more only while fewer rows are shown than were loaded; with a filter
				// active, filterData reapplies it with the larger size.
				if (getCurList().size() < zyAllDeviceData.size()) {
					int loadSize = curIndex * pageSize;
					if (loadSize >= zyAllDeviceData.size()) {
						loadSize = zyAllDeviceData.size();
					} else {
						curIndex++;
					}
					filterData(loadSize);
				} else {
					moreDataTxt.setText("无更多记录");
				}
				moreDataTxt.setVisibility(TextView.VISIBLE);
				pg.setVisibility(ProgressBar.GONE);
			}

		});
		// ---------------------------------------
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int idx, long arg3) {
				// The footer sits at position list.size(), so any index at or past that is the
				// footer; returning false leaves the long press unhandled.
				if (idx >= ((List) zyDeviceData.get("list")).size()) {
					Log.d("DEBUG", "footer不用响应...");
					return false;
				} else {
					Map tMap = (Map) ((List) zyDeviceData.get("list")).get(idx
							* 1);
					// A row carries its port id under PORTID or, if that is absent, under
					// JJXPORTID.
					portId = (String) tMap.get("PORTID");// 选择端口
					if (portId == null) {
						portId = (String) tMap.get("JJXPORTID");
					}

					// A long press chooses the row and opens the change dialog at once, while a
					// plain tap only chooses it.
					showOperReason();
					return true;
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= ((List) zyDeviceData.get("list")).size()) {
					Log.d("DEBUG", "footer不用响应...");
				} else {
					Map tMap = (Map) ((List) zyDeviceData.get("list"))
							.get(position * 1);
					portId = (String) tMap.get("PORTID");// 选择端口
					if (portId == null) {
						portId = (String) tMap.get("JJXPORTID");
					}
					// The highlight is drawn from these values the next time getView runs for the
					// row.
					curSelectedIndex = position;
					isSelected = true;
				}

			}
		});

	}

	/**
	 * Builds a form with the new and old port ids read-only, a reason spinner and a read-only
	 * reason code. Confirming shows progress and sends an update request. updateReason and
	 * updateReasonId change only in the spinner listener.
	 */
	public void showOperReason() {
		TextView reasonTx = new TextView(this, null,
				android.R.attr.textAppearanceMedium);
		TextView portIdTx = new TextView(this, null,
				android.R.attr.textAppearanceMedium);
		TextView oldPortIdTx = new TextView(this, null,
				android.R.attr.textAppearanceMedium);
		portIdTx.setText("新端口：");
		oldPortIdTx.setText("老端口：");
		
		Spinner reasonSelect = new Spinner(this);

		reasonTx.setText("修改原因：");
		TextView reasonCodeTx = new TextView(this, null,
				android.R.attr.textAppearanceMedium);
		final EditText reasonCode = new EditText(this);
		EditText portIdET = new EditText(this);
		EditText oldPortIdET = new EditText(this);
		reasonCodeTx.setText("修改原因编码：");
		reasonCode.setText("");
		reasonCode.setEnabled(false);
		
		portIdET.setText(portId);
		portIdET.setEnabled(false);
		oldPortIdET.setText(oldPortId);
		oldPortIdET.setEnabled(false);
		// Codes taken by the same index as the labels in zy_update_reason, so both arrays must
		// list their entries in the same order.
		final String[] reasonCodeStr = this.getResources().getStringArray(
				R.array.zy_update_reason_ids);

		final ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.zy_update_reason,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.drawable.drop_list_ys);
		reasonSelect.setAdapter(adapter);

		reasonSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				reasonCode.setText(reasonCodeStr[arg2]);
				updateReasonId = reasonCode.getText().toString();
				updateReason = String.valueOf(adapter.getItem(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		LinearLayout.LayoutParams layout1;

		LinearLayout linear2 = new LinearLayout(this);

		linear2.setOrientation(LinearLayout.VERTICAL);
		layout1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linear2.addView(portIdTx);
		linear2.addView(portIdET);
		linear2.addView(oldPortIdTx);
		linear2.addView(oldPortIdET);
		linear2.addView(reasonTx);
		linear2.addView(reasonSelect);
		linear2.addView(reasonCodeTx);
		linear2.addView(reasonCode);

		new AlertDialog.Builder(ZYDeviceFreeActivity.this).setTitle("资源修改")
				.setView(linear2)
				.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// showProgress clears the cancel flag first, so an earlier cancellation
						// does not drop this response.
						showProgress("资源信息修改中。。");
						// Inside the anonymous listener this refers to the listener, so returnSelf
						// supplies the activity as the handler.
						sendRequest(returnSelf(), SEARCH_TYPE_UPDATE, 0, null);
					}
				}).setNegativeButton(Res.UIString.STR_CANCEL, null).show();
	}

	/**
	 * Returns the activity typed as IJson, for use where this would be an inner class.
	 */
	public IJson returnSelf() {
		IJson temp = this;
		return temp;
	}

	/**
	 * Search applies the typed filter; cancel clears it and shows the first page of all rows. Both
	 * reset curIndex so the next footer click loads the second page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_run_list_to_btn:
			doSearch();
			this.curIndex = 2;
			break;
		case R.id.search_run_list_btn_cancel:
			filterStr = "";
			accNbrEd.setText("");
			this.curIndex = 2;
			filterData(this.pageSize);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same query as searchFreeDevice, but neither resets the shared map nor hides the
	 * keyboard.
	 */
	public void doLoad() {
		showProgress("数据查询中。。。");
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
	}

	@SuppressWarnings("unchecked")
	public List getCurList() {
		return (List) this.zyDeviceData.get("list");
	}

	/**
	 * Both request types go to the same endpoint under the system address; requestType is not
	 * used.
	 */
	@Override
	public String getRequestContent(int requestType) {
		DataSource ds = DataSource.getInstance();
		String url = ds.getSysAdress();
		url += "/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}

	@Override
	public Map getRequestData(int requestType, String nextTeachName) {
		// Stays null for an unknown request type or if building the body throws.
		Map reqMap = null;
		try {
			switch (requestType) {
			case SEARCH_TYPE_MAIN:
				reqMap = getZYQueryData(nextTeachName);
				break;
			case SEARCH_TYPE_UPDATE:
				reqMap = getZYUpdateData(nextTeachName);
				break;
			default:
				break;
			}
			Log.e("DEBUG", "发送数据是: " + reqMap);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i(TAG, ex.getMessage());
		}

		return reqMap;
	}

	@Override
	public boolean parseResponse(int requestType, String response) {
		Log.d("reponse返回的数据是：", response);
		// After the user cancels the progress dialog, a late response is dropped, but true is
		// still returned.
		if (this.cancel) {
			// Dialog id 2 is the one the progress cancel button also removes; each path of this
			// class closes it with removeDialog(2).
			removeDialog(2);
			Log.d("DEBUG", "响应取消事件，停止解析数据...");
			return true;
		} else {
			switch (requestType) {
			case SEARCH_TYPE_MAIN:
				parseZYQueryResponse(response);
				break;
			case SEARCH_TYPE_UPDATE:
				parseZYUpdateResponse(response);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Expects result, faildesc, list.node (an array) and title objects; "0" in result means
	 * success. If result or faildesc is missing, getString throws before zyAllDeviceData is
	 * cleared, so the catch leaves the data as it was.
	 */
	private void parseZYQueryResponse(String response) {

		try {
			this.moreDataTxt.setVisibility(TextView.VISIBLE);
			JSONObject holder = new JSONObject(response);

			String result = holder.getString("result");
			String msg = holder.getString("faildesc");
			this.zyAllDeviceData.clear();
			List nodeList = new ArrayList();
			Map titleMap = new HashMap();
			if ("0".equals(result)) {
				JSONObject listNode = holder.optJSONObject("list");
				JSONArray nodes = listNode.getJSONArray("node");
				JSONObject titleNode = holder.optJSONObject("title");
				int count = nodes.length();
				if (count != 0) {
					// Flattens each node's fields into a string map. Every row goes into
					// zyAllDeviceData and only the first pageSize rows into the visible list; the
					// typed filter is not applied here.
					for (int i = 0; i < nodes.length(); i++) {
						JSONObject node = (JSONObject) nodes.get(i);
						@SuppressWarnings("unchecked")
						Iterator<String> iter = node.keys();
						Map<String, String> m = new HashMap<String, String>();
						while (iter.hasNext()) {
							String key = iter.next();
							String value = node.getString(key);
							m.put(key, value);
						}
						if (i < this.pageSize) {
							nodeList.add(m);
						}
						this.zyAllDeviceData.add(m);
					}
					@SuppressWarnings("unchecked")
					Iterator<String> iter2 = titleNode.keys();
					while (iter2.hasNext()) {
						String key = iter2.next();
						String value = titleNode.getString(key);
						titleMap.put(key, value);
					}
				} else {
					removeDialog(2);
					new AlertDialog.Builder(this).setTitle("系统提示")
							.setMessage("没有查询到更多信息！")
							.setPositiveButton(Res.UIString.STR_OK, null).show();
				}
			} else {
				removeDialog(2);
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("查询时出错！" + msg)
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			}
			// On an error or an empty result, the visible list and the labels become empty
			// collections, and zyAllDeviceData has already been cleared.
			this.zyDeviceData.put("list", nodeList);
			this.zyDeviceData.put("keys", titleMap);
			Log.i("--->更新数据集记录数mCommonList：", ((List) this.zyDeviceData
					.get("list")).size()+"条");
			zyDeviceAdapter.notifyDataSetChanged();
			removeDialog(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * On success the dialog's OK closes the screen; on failure the server's faildesc is shown and
	 * the screen stays open.
	 */
	private void parseZYUpdateResponse(String response) {

		try {
			JSONObject holder = new JSONObject(response);
			String result = holder.getString("result");
			String msg = holder.getString("faildesc");
			if ("0".equals(result)) {
				removeDialog(2);
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("操作成功！")
						.setPositiveButton(Res.UIString.STR_OK,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			} else {
				removeDialog(2);
				new AlertDialog.Builder(this).setTitle("系统提示")
						.setMessage("操作失败，原因：" + msg)
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The body is one "params" entry holding the JSON text; businessOperation is the passed
	 * operation with "_Query" appended.
	 */
	public Map getZYQueryData(String nextTeachName) {
		Map params = new HashMap();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("UserName", this.mDataSource.GetUserAccount());
			jsonData.put("serviceNo", this.serviceNo);
			jsonData.put("businessOperation", this.operation + "_Query");
			jsonData.put("nodeName", this.deviceName);
			jsonData.put("cableName", this.cableName);
			jsonData.put("node2name", this.node2name);
			jsonData.put("node2name", this.node2name);
			jsonData.put("regionCode", this.regionCode);
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("JobId", DataSource.getInstance().getJobId());
			jsonData.put("StaffId", DataSource.getInstance().getStaffId());
			
			params.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Same form as the query body, with "_Update" appended to the operation, both port ids, the
	 * operator, and the reason label and code from the dialog.
	 */
	public Map getZYUpdateData(String nextTeachName) {
		Map params = new HashMap();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("UserName", this.mDataSource.GetUserAccount());
			jsonData.put("serviceNo", this.serviceNo);
			jsonData.put("businessOperation", this.operation + "_Update");
			jsonData.put("portid", portId);
			jsonData.put("oldportid", oldPortId);
			jsonData.put("operator", this.mDataSource.GetUserAccount());
			jsonData.put("updateReason", updateReason);
			jsonData.put("updateReasonNo", updateReasonId);
			jsonData.put("regionCode", this.regionCode);
			jsonData.put("actionName", "ResUpdate");
			jsonData.put("JobId", DataSource.getInstance().getJobId());
			jsonData.put("StaffId", DataSource.getInstance().getStaffId());
			params.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * With an empty filter it only prompts and leaves the list as it is; otherwise it shows the
	 * first pageSize matching rows.
	 */
	public void doSearch() {
		this.filterStr = this.accNbrEd.getText().toString();

		if ("".equals(filterStr)) {

			new AlertDialog.Builder(this).setTitle("系统提示").setMessage("请输入过滤条件！")
					.setPositiveButton(Res.UIString.STR_OK, null).show();

		} else {
			filterData(pageSize);
		}

	}

	/**
	 * Clears and refills the same map object, not a new one, so the adapter still holds the data
	 * it displays. The map always has both entries after onCreate, so the reset always runs.
	 */
	public void searchFreeDevice() {
		this.showProgress("数据查询中。。。");
		if (!this.zyDeviceData.isEmpty()) {
			this.zyDeviceData.clear();

			this.zyDeviceData.put("list", new ArrayList<Map<String, String>>());
			this.zyDeviceData.put("keys", new HashMap<String, String>());

		}
		this.sendRequest(this, SEARCH_TYPE_MAIN, 0, "");

		this.HideSoftInput();
	}

	/**
	 * Clears cancel before each request; the cancel button closes dialog 2 and sets cancel, so
	 * parseResponse drops the reply. The five-argument overload comes from the base class.
	 */
	public void showProgress(String infoMessage) {
		Log.d("DEBUG", "进度条...");
		this.cancel = false;
		showProgress(infoMessage, "请稍后.", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(2);
				ZYDeviceFreeActivity.this.cancel = true;
			}
		}, false);
	}

	/**
	 * Hides the keyboard from whichever view has focus; with no focused view nothing happens.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Takes rows in order from zyAllDeviceData, each one when there is no filter, or those whose
	 * port id contains the filter text (case-sensitive), and stops once loadSize are taken.
	 */
	private void filterData(int loadSize) {
		this.moreDataTxt.setText("点击显示更多");
		List<Map<String, String>> tList = new ArrayList<Map<String, String>>();
		int count = 0;
		for (int i = 0; i < this.zyAllDeviceData.size(); i++) {
			Map<String, String> tMap = this.zyAllDeviceData.get(i);
			if ("".equals(filterStr)) {
				count++;
				tList.add(tMap);
			} else {
				String tPortId = (String) tMap.get("PORTID");// 选择端口
				if (tPortId == null) {
					tPortId = (String) tMap.get("JJXPORTID");
				}
				if (tPortId != null && tPortId.contains(filterStr)) {
					tList.add(tMap);
					count++;
				}
			}
			if (count >= loadSize) {
				break;
			}
		}
		// With 25 rows and no filter, loadSize 10 takes 10, so the "more" text stays. loadSize 30
		// takes 25, fewer than 30, and 20 rows with loadSize 20 take all of them, so both show the
		// no-more text.
		if (count < loadSize || count == this.zyAllDeviceData.size()) {
			this.moreDataTxt.setText("无更多数据");
		}
		this.zyDeviceData.put("list", tList);
		this.zyDeviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads its rows through the map it is given, fetching "list" and "keys" again on each call,
	 * so the entries the activity puts in appear after notifyDataSetChanged.
	 */
	class ZYDeviceQueryViewAdapter extends BaseAdapter {
		public Map dataMap;
		public Activity mActivity;
		public Context mContext;
		public int selected = -1;
		public boolean showImage = true;

		public ZYDeviceQueryViewAdapter(Activity mActivity, Map dataMap) {
			this.dataMap = dataMap;
			this.mActivity = mActivity;
			this.mContext = this.mActivity;
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int index) {
			return getList().get(index);
		}

		public List getList() {
			return (List) this.dataMap.get("list");
		}

		public Map getKeyMap() {
			return (Map) this.dataMap.get("keys");
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Reuses recycled row views through the AppItem tag. It fills text views in the order of
		 * the row map's keys, which for a HashMap is not the response order. Each text shows a
		 * label from the keys map, or the raw key, followed by the value; keys past the tenth are
		 * not shown.
		 */
		public View getView(int index, View convertView, ViewGroup viewGroup) {
			AppItem appItem;
			if (convertView == null) {
				appItem = new AppItem();
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.zy_devices_free_detail, null);
				appItem.list_title1 = (TextView) convertView
						.findViewById(R.id.listViewTitle);
				appItem.list_title2 = (TextView) convertView
						.findViewById(R.id.listViewTitle2);
				appItem.list_title3 = (TextView) convertView
						.findViewById(R.id.listViewTitle3);
				appItem.list_title4 = (TextView) convertView
						.findViewById(R.id.listViewTitle4);
				appItem.list_title5 = (TextView) convertView
						.findViewById(R.id.listViewTitle5);
				appItem.list_title6 = (TextView) convertView
						.findViewById(R.id.listViewTitle6);
				appItem.list_title7 = (TextView) convertView
						.findViewById(R.id.listViewTitle7);
				appItem.list_title8 = (TextView) convertView
						.findViewById(R.id.listViewTitle8);
				appItem.list_title9 = (TextView) convertView
						.findViewById(R.id.listViewTitle9);
				appItem.list_title10 = (TextView) convertView
						.findViewById(R.id.listViewTitle10);

				convertView.setTag(appItem);

			} else {
				appItem = (AppItem) convertView.getTag();
			}
			Map bean = (Map) this.getList().get(index);
			Map titleMap = this.getKeyMap();
			Iterator iter = bean.keySet().iterator();
			int k = 0;
			while (iter.hasNext()) {
				k++;
				String key = (String) iter.next();
				String value = (String) bean.get(key);
				String title = null;
				if ((String) StringUtil.strObj(titleMap.get(key)) == "none") {
					title = key;
				} else {
					title = (String) StringUtil.strObj(titleMap.get(key));
				}
				if (k == 1) {

					appItem.list_title1.setVisibility(View.VISIBLE);
					appItem.list_title1.setText(title + ":" + value);
				}
				if (k == 2) {

					appItem.list_title2.setVisibility(View.VISIBLE);
					appItem.list_title2.setText(title + ":" + value);
				}
				if (k == 3) {

					appItem.list_title3.setVisibility(View.VISIBLE);
					appItem.list_title3.setText(title + ":" + value);
				}
				if (k == 4) {

					appItem.list_title4.setVisibility(View.VISIBLE);
					appItem.list_title4.setText(title + ":" + value);
				}
				if (k == 5) {

					appItem.list_title5.setVisibility(View.VISIBLE);
					appItem.list_title5.setText(title + ":" + value);
				}
				if (k == 6) {

					appItem.list_title6.setVisibility(View.VISIBLE);
					appItem.list_title6.setText(title + ":" + value);
				}
				if (k == 7) {

					appItem.list_title7.setVisibility(View.VISIBLE);
					appItem.list_title7.setText(title + ":" + value);
				}
				if (k == 8) {

					appItem.list_title8.setVisibility(View.VISIBLE);
					appItem.list_title8.setText(title + ":" + value);
				}
				if (k == 9) {

					appItem.list_title9.setVisibility(View.VISIBLE);
					appItem.list_title9.setText(title + ":" + value);
				}
				if (k == 10) {

					appItem.list_title10.setVisibility(View.VISIBLE);
					appItem.list_title10.setText(title + ":" + value);
				}
			}
			
			// Highlights the row that was last tapped; all others get the normal background, since
			// a recycled view may still carry the highlight.
			if (curSelectedIndex == index && isSelected) {
				convertView.setBackgroundResource(R.drawable.databg1);
			} else {
                            convertView.setBackgroundResource(R.drawable.list_item_bg_normal);
			}
			return convertView;
		}

		/**
		 * Holds the ten text views of a row, so findViewById runs only when a row view is first
		 * inflated.
		 */
		class AppItem {
			TextView list_title1;
			TextView list_title2;
			TextView list_title3;
			TextView list_title4;
			TextView list_title5;
			TextView list_title6;
			TextView list_title7;
			TextView list_title8;
			TextView list_title9;
			TextView list_title10;
		}
	}
}
