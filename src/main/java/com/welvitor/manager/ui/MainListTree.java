/*
 * Screen that looks up an optical route by access number, shows its entries in a list, lets the
 * user edit or add splitter and node codes through dialogs, and submits the changed route.
 * SearchEvent sends the query, and the framework's initData callback receives results by code: 303
 * builds the buttons and list, 404 merges a dialog result into the list, 405 resets the screen,
 * and 406 asks for confirmation. The list rows live in the "subdata" LinkedList of the first map
 * in GlobalVariable.listTree. That one list object is read again by CheckRout and SendResult, so
 * edits made through 404 are what gets submitted.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ListForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainListTree extends ManagerActivity {

	List listItems;
	SimpleAdapter listItemAdapter;

	ListView list;
	/**
	 * Static, so the selected row index is shared by every instance of this screen. Only index 0
	 * (splitter) and the last index (node) can be edited.
	 */
	private static int mPosition;
	/**
	 * Static flag read by initData(404): true appends the dialog result to the list, false
	 * replaces the row at mPosition.
	 */
	private static boolean mIsAdd = false;
	private GridView gv;
	int colNum = 2;
	int ID = 0;
	int last = 0;
	String nowDisplayType = null;
	String nowpage = null;
	private Map selectedmap = null;
	private Map paramsMap = null;
	private Map nodeMap = null;
	private int index = 0;
	EditText codeEdit = null;
	private Button searchbtn, btnBack, btnExit, btnMenu;
	private ListViewAdapter mAdapter;
	/**
	 * Both rights are set only by ButLayout from the hidden-button forms. delRight takes effect
	 * only when the adapter is first created.
	 */
	private boolean modRight = false;
	private boolean delRight = false;

	private RelativeLayout listViewBelowlayout = null;
	private RelativeLayout listTreeBottomlayout = null;
	/**
	 * Target page for edit dialogs opened by tapping a row. It holds the topage of the last hidden
	 * form that ButLayout visited.
	 */
	String topage = null;
	private Handler progressHandler;
	private EditText edtDialog;
	/**
	 * Splitter code captured when the route is loaded. CheckRout compares against it to refuse a
	 * submit when the splitter was not changed.
	 */
	private String mOBDCode;
	/**
	 * Original text of the open dialog. The OK handler compares the entered text against it to
	 * detect an unmodified value.
	 */
	public static String mBack = "";
	List<Map> mainList;
	LinkedList<Map> l;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlistmune);

		list = (ListView) findViewById(R.id.listmune);

		codeEdit = (EditText) findViewById(R.id.maineditText1);
		codeEdit.setHint("请输入接入号");

		searchbtn = (Button) findViewById(R.id.mainbtnShowDialog);
		searchbtn.setOnClickListener(this);

		btnMenu = (Button) findViewById(R.id.main_list_mune_btn_mune);
		btnMenu.setOnClickListener(this);
		btnExit = (Button) findViewById(R.id.main_list_mune_btn_home);
		btnExit.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.main_list_mune_button);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the home button both just close this activity.
		case R.id.main_list_mune_button:
			finish();
			break;
		case R.id.main_list_mune_btn_mune:
			openOptionsMenu();
			break;
		case R.id.mainbtnShowDialog:
			SearchEvent();
			break;
		case R.id.main_list_mune_btn_home:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows store their display key under "value0", and the value is read with
	 * m.get(m.get("value0")). For example, if "value0" maps to "OBD" and "OBD" maps to "X1", the
	 * code is "X1". When the first row still holds the originally loaded code, the user gets an
	 * error. Otherwise request 9 sends the first and last rows' code pairs.
	 */
	public void CheckRout() {

		Map m = mainList.get(0);
		nowpage = m.get("nowpage") + "";
		nowDisplayType = m.get("displayType") + "";

		Log.i("tag", "mmmmmmmmmmmmmm---> " + m.toString());

		// This re-reads the live subdata list, so rows replaced or appended through initData(404)
		// are included.
		l = (LinkedList) m.get("subdata");

		Map fristMap = l.get(0);
		String nOBDCode = fristMap.get(fristMap.get("value0")) + "";

		Log.i("tag", mOBDCode + " nOBDCode " + nOBDCode);

		if (mOBDCode.equals(nOBDCode)) {

			showError("提醒", "分光器未修改，请修改分光器");
		} else {

			showProgress(null, "数据提交", null, null, true);

			int cout = l.size();
			// If the subdata list is empty, l.get(0) above already throws, so a last row always
			// exists here.
			Map lastMap = l.get(cout - 1);
			Map mainMap = new HashMap();
			Map inputmap = new HashMap();
			inputmap.put("topage", "checkgdld");
			inputmap.put(fristMap.get("value0"), nOBDCode);
			inputmap.put(lastMap.get("value0"),
					lastMap.get(lastMap.get("value0")));

			sendRequest(9, 0, inputmap);
		}

	}

	public void SearchEvent() {
		HideSoftInput();
		// An empty access number shows an inline error on the field and sends no request.
		if (codeEdit.getText().toString().equals("")) {
			codeEdit.setError("请输入接入号");

		} else {
			// Both global result lists are cleared before the query, so the next 303 callback
			// reads only fresh data.
			if (!GlobalVariable.listTree.isEmpty()) {
				GlobalVariable.listTree.clear();
			}
			GlobalVariable.listTreeBut.clear();
			Map inputmap = new HashMap();
			inputmap.put("topage", "querygldl");
			inputmap.put("access_num", codeEdit.getText().toString());
			showProgress(null, "请稍后", null, null, true);
			sendRequest(7, 0, inputmap);
		}
	}

	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// getCurrentFocus returns null when no view has focus, which is why there is a null check
		// before hiding the keyboard.
		View view = MainListTree.this.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void initData(int code) {
		switch (code) {
		case 303:
			// ButLayout has to run before the adapter is built, because it sets modRight and
			// delRight, which the constructor and row taps read.
			ButLayout();

			mainList = GlobalVariable.listTree;
			Log.i("tag", "mainList---> " + mainList.toString());
			Map m = mainList.get(0);
			nowpage = m.get("nowpage") + "";
			nowDisplayType = m.get("displayType") + "";

			l = (LinkedList) m.get("subdata");
			Map fristMap = l.get(0);
			// 记录原分光器编码，用于判断是否修改
			mOBDCode = fristMap.get(fristMap.get("value0")) + "";

			Log.i("tag", "lllllllllllllll---> " + l.toString());

			// The adapter and its click listener are created only once. Later loads just swap in
			// the new list, so delRight is never re-applied to an existing adapter.
			if (mAdapter == null) {
				mAdapter = new ListViewAdapter(this, l, delRight);

				list.setAdapter(mAdapter);
				// 设置列表项的点击状态

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						selectedmap = (Map) l.get(position);
						mPosition = position;
						mAdapter.setSelectItem(position);
						mAdapter.notifyDataSetChanged();

						Log.i("tag", "selectedmap--> " + selectedmap.toString());

						if (modRight) {
							mIsAdd = false;
							// A tap on a middle row only selects it. No dialog opens unless the
							// row is first or last.
							if (mPosition == 0) {
								CreateDialog("修改", topage, selectedmap
										.get(selectedmap.get("value0")) + "",
										"OBD");
							} else if (mPosition == l.size() - 1) {
								CreateDialog("修改", topage, selectedmap
										.get(selectedmap.get("value0")) + "",
										"NODE");
							}
						}
					}
				});
			} else {
				mAdapter.iniList(l);
				mAdapter.notifyDataSetChanged();
			}

			break;
		case 404:

			Map cfm = mainList.get(0);

			// The dialog result is expected as the "subdata" map of the first entry in
			// listDaiLogForm, which CreateDialog cleared before its request.
			List<Map> nodeList = GlobalVariable.listDaiLogForm;

			if (mIsAdd) {
				l = (LinkedList) cfm.get("subdata");
				Log.i("tag", "nodeList.get(0)-------------------->> "
						+ nodeList.get(0).toString());
				l.add((Map) nodeList.get(0).get("subdata"));

			} else {
				l = (LinkedList) cfm.get("subdata");
				Log.i("tag", "nodeList.get(0)-------------------->> "
						+ nodeList.get(0).toString());
				// Replaces the row chosen earlier with a tap or the edit button. Because l is the
				// same object stored in mainList, the change persists for a later submit.
				l.set(mPosition, (Map) nodeList.get(0).get("subdata"));
			}

			mAdapter.iniList(l);
			mAdapter.notifyDataSetChanged();

			break;
		case 405:
			showInfo("恭喜", "更纤请求已成功提交，请等待提示施工", null, "确认", null);

			codeEdit.setText("");
			ClearScreen();

			break;

		case 406: // 提交光路
			ConfirmRoute();
			break;

		}
		// Runs after every code, including codes this switch does not handle.
		removeDialog(2);
	}

	/**
	 * Builds the action buttons from the first map of GlobalVariable.listTreeBut. Its "hidden"
	 * forms grant edit and delete rights, and its "show" forms become clickable buttons. Buttons
	 * with isBottom "1" go into the bottom bar, and all others go into a horizontally scrollable
	 * row below the list.
	 */
	public void ButLayout() {
		listViewBelowlayout = (RelativeLayout) findViewById(R.id.ListViewBelowlayout);
		listTreeBottomlayout = (RelativeLayout) findViewById(R.id.ListTreeBottomlayout);

		List<Map> listTreeBut = GlobalVariable.listTreeBut;

		List<ListForm> hiddenButList = (List<ListForm>) listTreeBut.get(0).get(
				"hidden"); // 隐藏按钮集合
		LinkedList<ListForm> showButList = (LinkedList<ListForm>) listTreeBut
				.get(0).get("show");// 显示按钮集合

		// 底部按钮是否隐藏
		if (showButList.size() > 0) {
			listViewBelowlayout.setVisibility(View.VISIBLE);
			listTreeBottomlayout.setVisibility(View.VISIBLE);
		}

		int levelNum = (Integer) listTreeBut.get(0).get("levelNum"); // 一行按钮的个数
		int bottomLevelNum = (Integer) listTreeBut.get(0).get("bottomLevelNum"); // 底部按钮的个数
		boolean isCheckingPost;//是否需要查看
		// equals(true) compares against Boolean.TRUE, so any other value, including a string
		// "true", counts as false. A missing key throws a NullPointerException.
		if (listTreeBut.get(0).get("isCheckingPost").equals(true)) {
			isCheckingPost = true;
		} else {
			isCheckingPost = false;
		}

		for (final ListForm form : hiddenButList) {
			String buttonType = form.buttonType;
			String topage = form.topage;
			String displaytype = form.displaytype;

			// Types 2, 3 and 4 grant edit rights, and type 5 grants delete rights. Nothing is ever
			// reset to false, so rights from an earlier load carry over.
			if (buttonType.equals("4") || buttonType.equals("2")
					|| buttonType.equals("3")) {
				modRight = true;
			}
			if (buttonType.equals("5")) {
				delRight = true;
			}
			this.topage = topage;
		}

		final LinearLayout tblayout = new LinearLayout(this);
		LinearLayout.LayoutParams tblayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		final LinearLayout bottomlayout = new LinearLayout(this);

		for (final ListForm form : showButList) {

			final String topage = form.topage;
			final String displaytype = form.displaytype;
			final String buttonType = form.buttonType; // 取值：增加按钮3，编辑按钮4，提交光路按钮7
			final String isBottom = form.isBottom; // 取值：0正常按钮，1底部按钮
			final String orientation = form.orientation; // 取值：1纵向排列，其他横向排列

			Button button = new Button(this);
			LinearLayout.LayoutParams butlayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setText(form.name);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 编辑
					if (buttonType.equals("4")) {
						mIsAdd = false;

						if (selectedmap == null) {
							showError("提醒", "请选择记录");
						} else {

							if (mPosition == 0) {
								CreateDialog("修改", topage, selectedmap.get(
										selectedmap.get("value0")) + "",
										"OBD");
							} else if (mPosition == l.size() - 1) {
								CreateDialog("修改", topage, selectedmap.get(
										selectedmap.get("value0")) + "",
										"NODE");
							}
						}
					}
					// 增加
					else if (buttonType.equals("3")) {
						mIsAdd = true;
						CreateDialog("增加", topage, null, "NODE");
					}
					// 提交光路
					else if (buttonType.equals("7")) {
						if (isCheckingPost) {
							CheckRout();
						} else {
							ConfirmRoute();
						}

					}

				}
			});

			// Integer division splits the device width into equal slots less a 12-pixel margin.
			// For example, a width of 720 with levelNum 3 gives 720/3 − 12 = 228. A count of zero
			// throws an ArithmeticException.
			int butWidth = (GlobalVariable.DEVICE_WIDTH / levelNum) - 12;
			int butBottomWidth = (GlobalVariable.DEVICE_WIDTH / bottomLevelNum) - 12;

			Log.i("tag", "butWidth---> " + butWidth + " levelNum " + levelNum
					+ " GlobalVariable.DEVICE_WIDTH "
					+ GlobalVariable.DEVICE_WIDTH);
			if (isBottom.equals("1")) {
				if (orientation.equals("1")) {
					// The orientation is set on the shared layout for each button, so the last
					// bottom button's orientation decides the whole bar.
					bottomlayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 45);
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
				} else {
					bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
					if (isBottom.equals("1")) {
						butlayoutParams = new LinearLayout.LayoutParams(
								butBottomWidth, 45);
					} else {
						butlayoutParams = new LinearLayout.LayoutParams(
								butWidth, 45);
					}
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
				}

				bottomlayout.addView(button);
			} else {
				if (orientation.equals("1")) {
					// As with the bottom bar, the last non-bottom button's orientation decides the
					// orientation of the shared row.
					tblayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 45);
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.add_btn));
				} else {
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					butlayoutParams = new LinearLayout.LayoutParams(butWidth,
							45);
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.add_btn));
				}
				tblayout.addView(button);
			}
			button.setLayoutParams(butlayoutParams);

		}

		tblayout.setLayoutParams(tblayoutParams);

		HorizontalScrollView scrollView_but = new HorizontalScrollView(this); // 滚动条
		LinearLayout.LayoutParams scrollViewLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView_but.setLayoutParams(scrollViewLayout);
		scrollView_but.addView(tblayout);

		// Clearing both containers first keeps buttons from an earlier search from piling up when
		// ButLayout runs again.
		listViewBelowlayout.removeAllViews();
		listViewBelowlayout.addView(scrollView_but);
		listTreeBottomlayout.removeAllViews();
		listTreeBottomlayout.addView(bottomlayout);
	}

	/**
	 * Builds the same first-row and last-row code pairs as CheckRout, adds the access number from
	 * the search field, and sends them as request 9.
	 */
	public void SendResult() {

		showProgress(null, "数据提交", null, null, true);

		Map m = mainList.get(0);
		nowpage = m.get("nowpage") + "";
		nowDisplayType = m.get("displayType") + "";

		l = (LinkedList) m.get("subdata");
		Map fristMap = l.get(0);
		String nOBDCode = fristMap.get(fristMap.get("value0")) + "";

		int cout = l.size();
		Map lastMap = l.get(cout - 1);
		Map mainMap = new HashMap();
		Map inputmap = new HashMap();
		inputmap.put("topage", "checkgdld");
		inputmap.put("access_num", codeEdit.getText().toString());
		inputmap.put(fristMap.get("value0"), nOBDCode);
		inputmap.put(lastMap.get("value0"), lastMap.get(lastMap.get("value0")));

		sendRequest(10, 0, inputmap);
	}

	public void ConfirmRoute() {
		// Dismisses dialog id 2 before the confirmation, since this method is reached both from a
		// button and from initData(406).
		removeDialog(2);
		new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage("确认更改光路？")
				.setPositiveButton(Res.UIString.STR_OK,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// SendResult shows its own progress indicator first, and the
								// follow-up call runs right after the request is started.
								SendResult();
								showProgress(null, "数据提交", null, null, false);
							}
						}).setNegativeButton(Res.UIString.STR_CANCEL, null)
				.show();
	}

	public void ClearScreen() {
		// mainList is the same object as GlobalVariable.listTree, so this also empties the global
		// result. The adapter is then given that empty list.
		mainList.clear();
		mAdapter.iniList(mainList);
		mAdapter.notifyDataSetChanged();

		listViewBelowlayout.setVisibility(View.GONE);
		listTreeBottomlayout.setVisibility(View.GONE);
	}

	/**
	 * Opens a text dialog prefilled with content. When the text differs from content, it sends
	 * request 8 with the target page, the new code, and type "OBD" or "NODE". For an add, content
	 * is null, so any input, even an empty one, is sent.
	 */
	public void CreateDialog(String titile, final String topage,
			final String content, final String type) {
		edtDialog = new EditText(this);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		edtDialog.setLayoutParams(editParams);
		edtDialog.setPadding(15, 5, 15, 5);

		if (!(content == null || content.equals(""))) {
			edtDialog.setText(content);
		}
		mBack = content;
		new AlertDialog.Builder(this).setTitle(titile).setView(edtDialog)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String code = edtDialog.getText().toString();

						// When mBack is null, equals returns false, so add dialogs always submit.
						if (!code.equals(mBack)) {
							showProgress(null, "提交数据", null, null, true);

							// Clears the previous dialog result so that initData(404) reads only
							// the reply to this request.
							GlobalVariable.listDaiLogForm.clear();

							Map mainMap = new HashMap();
							Map inputmap = new HashMap();
							inputmap.put("topage", topage);
							inputmap.put("CODE", code);
							inputmap.put("TYPE", type);
							sendRequest(8, 0, inputmap);
						} else {
							showToast("信息未修改!");
						}

					}
				}).setNegativeButton("取消", null).show();
	}

	// 本地测试数据
	public List tempdata() {
		String str = "{\"result\": \"000\", \"colNum\": \"3\",\"nowpage\": \"23\",\"body\": {\"listdata\":[{\"value1\":\"示例路1-1号门口GJ046\",\"label0\":\"编码\",\"value0\":\"250TY.NH0001GJ046\",\"label1\":\"名称\"},{\"value1\":\"示例路1-1号门口GJ046\",\"label0\":\"编码\",\"value0\":\"250TY.NH0001GJ046\",\"label1\":\"名称\"},{\"value1\":\"示例路1-1号门口GJ046\",\"label0\":\"编码\",\"value0\":\"250TY.NH0001GJ046\",\"label1\":\"名称\"}],\"value1\":\"示例街100号三单元分管箱01\",\"value0\":\"DT-POS-003510\"}}";
		JSONObject jObject = null;
		JSONArray jobs = null;
		JSONObject jsonObject = null;
		List jArray = new ArrayList();
		List resultList = new ArrayList();
		List subList = new ArrayList();
		Map mMap = new HashMap();
		try {
			jObject = new JSONObject(str);
			JSONObject body = jObject.optJSONObject("body");
			Log.i("tag", "body detail--> " + body.toString());

			Log.i("tag", "fffffffff-->> " + body.length());

			if (body.has("listdata")) {

				jobs = body.getJSONArray("listdata");
				int count = jobs.length();
				for (int i = 0; i < count; ++i) {
					jsonObject = jobs.getJSONObject(i);
					Map sMap = new HashMap();
					// The loop bound is the colNum field, which is 2, not the "colNum" in the
					// JSON. Only value0 and value1 are copied from each item.
					for (int j = 0; j < colNum; j++) {
						sMap.put("value" + j, jsonObject.getString("value" + j));
						Log.i("ddddddddddd-->> ",
								jsonObject.length() + " -- " + jsonObject.getString("value" + j));
					}
					subList.add(sMap);
				}
			}

			for (int j = 0; j < colNum; j++) {
				mMap.put("value" + j, body.getString("value" + j));
			}

			// Builds the same shape the screen reads elsewhere: one map whose "subdata" holds the
			// row maps.
			mMap.put("subdata", subList);
			resultList.add(mMap);

			return resultList;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing key or malformed JSON makes getString throw. Execution then reaches this point
		// and returns an empty list.
		return jArray;

	}

}
