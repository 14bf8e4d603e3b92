/*
 * An Android screen for changing the OBD device and port on an access route, hosted in a
 * ManagerActivity with a five-icon grid that swaps embedded pages into mlayout. User actions set
 * SEARCH_TYPE to a REQUEST_* value, which picks the body that getJson builds, and then call
 * sendRequest with a CHANGE_OBD_* action code. parseResponse routes each action code to a parse
 * method, and those methods update the shared static routeList and the OLD_/NEW_ fields and open
 * follow-up dialogs. mAdapter renders routeList and makes only the row at FIRST_OBD_POSITION
 * editable. The usual order is: load the route, change the device or port, run a submit check,
 * then submit.
 */
package com.welvitor.manager.rm.obd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.rm.accesskind.ChangeAccessKind;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.SearchRunList;
import com.welvitor.upload.ResourcePhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换OBD
 */
public class ChangeOBD extends ManagerActivity {
	/**
	 * Tag passed to Log.i by parseResponse and getJson.
	 */
	private static final String Tag = "";	
	/**
	 * Static singleton; getJson reads the session id and user id from it.
	 */
	private static DataSource mDataSource = DataSource.getInstance();	
	/*
	 * 获取路由
	 */
	public static final int REQUEST_SEARCH_ACCESS_NUM = 1;
	/*
	 * 查看设备
	 */
	public static final int REQUEST_CHECK_DEVICE = 2;
	/*
	 * 获取端口号
	 */
	public static final int REQUEST_GET_PORT = 3;
	/*
	 * 光纤不变-提交校验
	 */
	public static final int REQUEST_SUBMIT_CHECK_PON_NO_CHANGE = 5;
	/*
	 * 光纤变更-提交校验
	 */
	public static final int REQUEST_SUBMIT_CHECK_PON_CHANGED = 6;
	/*
	 * 光纤不变-提交
	 */
	public static final int REQUEST_SUBMIT_PON_NO_CHANGE = 7;
	/*
	 * 光纤变更-提交
	 */
	public static final int REQUEST_SUBMIT_PON_CHANGED = 8;
	
	
	/**
	 * Action codes passed to sendRequest and switched on in parseResponse. They are separate from
	 * the REQUEST_* values, which are stored in SEARCH_TYPE and sent as the body's "type".
	 */
	public static final int CHANGE_OBD_GET_ROUTE = 11;
	public static final int CHANGE_OBD_DEVICE_CHECK = 12;
	public static final int CHANGE_OBD_GET_PORT = 13;
	public static final int CHANGE_OBD_CHANGE_FIBLE_CHECK = 14;
	public static final int CHANGE_OBD_CHANGE_ROUTE_CHECK = 15;
	public static final int CHANGE_OBD_CHANGE_FIBLE_SUBMIT = 16;
	public static final int CHANGE_OBD_CHANGE_ROUTE_SUBMIT = 17; 
	/**
	 * Index of the selected grid cell. The item click listener copies the old value into
	 * lastClickPosition before overwriting it.
	 */
	private int tabId = 1;
	private int lastClickPosition;
	/**
	 * Selects which fields getJson writes. It is set before each sendRequest. The confirm button
	 * in parseSubmitCheck moves it from a check value to the matching submit value, 5 to 7 or 6 to
	 * 8.
	 */
	private int SEARCH_TYPE = 0;
	private ListView list;
	private int clickPosition;
	private LayoutInflater mInflater;
	private EditText edtAccessNum;
	/**
	 * Static, so it is shared by every instance and cleared in onCreate. Each map holds
	 * deviceCode, deviceName, portCode, upConnectType, seq and deviceType. mAdapter displays it
	 * and getNodes turns it back into JSON.
	 */
	private static ArrayList<HashMap<String, String>> routeList = new ArrayList<HashMap<String, String>>();
    private TextView tvDeviceCode;
    private TextView tvDeviceName;
    private TextView tvDevicePort;
    private RelativeLayout rlDevice;
    private LinearLayout llPort;
    private Button btnSearchAccessNum;
    private Button btnSubmit;
    /**
     * Index in routeList of the editable OBD row, or -1 when no node matched. parseRoute resets it
     * before each load.
     */
    private int FIRST_OBD_POSITION = -1;
    /**
     * Set to true when the device check reports pon_changed "1". parseRoute resets it to false.
     */
    private boolean PON_CHANGED = false;
    /**
     * Values that getJson sends. NODE_CODE is the last node's code on a route with more than one
     * node. OLD_OBD_CODE and OLD_PORT are captured from the OBD row when the route loads.
     * NEW_OBD_CODE and NEW_PORT start equal to them and change as the user edits.
     */
    private String NODE_CODE = "";
    private String NEW_OBD_CODE = "";
    private String NEW_PORT = "";
    private String ACCESS_NUM = "";
    private String USE_CODE = "";
    private String OLD_OBD_CODE = "";
    private String OLD_PORT = "";
    private String hits = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    
    /**
     * Container holding the decor view of the embedded sub-activity. SwitchActivity empties it
     * before adding the next page.
     */
    public LinearLayout mlayout;
	BottomMenuGridListView detail_menuGrid;
	private GridView gvTopBar;

	/**
	 * Icon and label arrays for the grid. onCreate overwrites all five entries before the adapter
	 * is built. Their length sets both the column count and the loop bound in the click listener.
	 */
	int[] topbar_image_array = { R.drawable.top_home, R.drawable.yxcs,
			R.drawable.zwzs, R.drawable.ks, R.drawable.rc };
	String[] topbar_name_array = { "", "", "", "", "\ufffd\ufffd\ufffd\ufffd" };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changeobd);
		// routeList is static, so rows left from an earlier instance are dropped here.
		routeList.clear();
		mInflater = LayoutInflater.from(this);
		mlayout = (LinearLayout) findViewById(R.id.changeobd_layout);		
		
		Button backbtn = (Button) findViewById(R.id.changeobd_button);
		backbtn.setOnClickListener(this);
		
		// The first page is ChangeOBD2 with accessType "5" and topage "page3". Tapping cell 0
		// later starts ChangeOBD2 with accessType "2" and no topage.
		Intent intent = new Intent(this, ChangeOBD2.class);
		intent.putExtra("accessType", "5");
		intent.putExtra("flagId", "2");
		intent.putExtra("topage", "page3");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		// All pages use the id "subActivity" with FLAG_ACTIVITY_CLEAR_TOP, so each start takes
		// over the slot of the previously hosted page. Its window's decor view is then added to
		// fill mlayout.
		Window subActivity = getLocalActivityManager().startActivity(
				"subActivity", intent);
		mlayout.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);

		topbar_image_array[0] = R.drawable.bj_image;
		topbar_image_array[1] = R.drawable.yy_image;
		topbar_image_array[2] = R.drawable.cypz_image;
		topbar_image_array[3] = R.drawable.zp_image;
		topbar_image_array[4] = R.drawable.back_image;
		topbar_name_array[0] = "";
		topbar_name_array[1] = "";
		topbar_name_array[2] = "";
		topbar_name_array[3] = "";
		topbar_name_array[4] = "\ufffd\ufffd\ufffd\ufffd";
		// The adapter gets the icon and label arrays. SetFocus(0) marks the first cell as
		// selected.
		detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array,
				topbar_name_array, 0, 1);
		gvTopBar = (GridView) findViewById(R.id.changeobd_gvTopBar);
		// One column per icon puts all five cells in a single row.
		gvTopBar.setNumColumns(topbar_image_array.length);
		// A transparent selector leaves the background set in onItemClick as the only visible
		// highlight.
		gvTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);
		detail_menuGrid.SetFocus(0);
		gvTopBar.setAdapter(detail_menuGrid);
		/* 为GridView注册监听器 */
		setListeners();
	}

	/**
	 * 为GridView注册监听器
	 */
	private void setListeners() {
		/* 为GridView注册监听器 */
		gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// arg2 is the clicked position. The clicked cell gets the pressed background and every
			// other cell's background is cleared. The casts assume each cell view is a
			// RelativeLayout.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				lastClickPosition = tabId;
				tabId = arg2;
				((RelativeLayout) gvTopBar.getChildAt(arg2))
						.setBackgroundResource(R.drawable.home_btn_bg_d);
				for (int k = 0; k < topbar_image_array.length; k++) {
					if (k != arg2) {
						((RelativeLayout) gvTopBar.getChildAt(k))
								.setBackgroundDrawable(null);
					}
				}
				Log.i("tag", "arg2  " + arg2);
				SwitchActivity(arg2);
			}
		});
	}

	/**
	 * Clears the container and moves grid focus to the chosen cell. Cells 0 to 3 embed ChangeOBD2,
	 * SearchRunList, ChangeAccessKind or ResourcePhoto. Any other index, such as 4 (the back
	 * icon), finishes this activity.
	 */
	void SwitchActivity(int spotSelected) {
		mlayout.removeAllViews();
		detail_menuGrid.SetFocus(spotSelected);
		if (spotSelected == 0) {
			Intent intent = new Intent(this, ChangeOBD2.class);
			intent.putExtra("accessType", "2");
			intent.putExtra("flagId", "2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			mlayout.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else if (spotSelected == 1) {
			// Cell 1 uses the same extras as the page embedded in onCreate.
			Intent intent = new Intent(this, SearchRunList.class);
			intent.putExtra("accessType", "5");
			intent.putExtra("flagId", "2");
			intent.putExtra("topage", "page3");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			mlayout.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		} else if (spotSelected == 2) {
			Intent intent = new Intent(this, ChangeAccessKind.class);
			intent.putExtra("accessType", "2");
			intent.putExtra("flagId", "2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			mlayout.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else if (spotSelected == 3) {	
			Intent intent = new Intent(this, ResourcePhoto.class);
			intent.putExtra("accessType", "2");
			intent.putExtra("flagId", "2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			mlayout.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else {
			finish();
		}
	}



	/**
	 * The back button finishes the activity. Every click, including the back button, then hides
	 * the keyboard and goes on to the base class handler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.changeobd_button:
			finish();
			break;
		}
		HideSoftInput();
		super.onClick(v);
	}

	/**
	 * 获取请求地址
	 */
	@Override
	public String getRequestContent(int action) {
		// Returns the same URL for every action: the configured system address followed by a fixed
		// service path.
		DataSource ds = DataSource.getInstance();
		String strReturn = ds.getSysAdress()
				+ "/MOBILE_YYW/rest/mobileService/andrmob";
		return strReturn;
	}

	/**
	 * 获取请求数据
	 */
	@Override
	public Map getRequestData(int action, String teachName) {
		// Delegates to getData.
		Map params = getData(teachName);
		return params;
	}

	/**
	 * Returns a map with a single key "params" holding a serialized JSONObject, or null if
	 * building it throws.
	 */
	private Map getData(String teachName) {
		edtAccessNum.getText().toString();
		Map params = null;
		try {
			JSONObject obj = new JSONObject();
			params = new HashMap();
			params.put("params", obj.toString());
		} catch (Exception e) {
			params = null;
		}
		return params;
	}

	@Override
	public boolean parseResponse(int action, String response) {
		// Always returns true. Each branch swallows its own exceptions, so a failed parse only
		// leaves state as the parse method left it.
		Log.i(Tag, "parseResponse----> " + response);
		switch (action) {
		case CHANGE_OBD_GET_ROUTE:
			try {
				parseRoute(response);
				// parseRoute rebuilds routeList, so the list view is refreshed and dialog 2 is
				// removed here.
				mAdapter.notifyDataSetChanged();
				removeDialog(2);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		case CHANGE_OBD_DEVICE_CHECK:
			try {
				parseCheckDevice(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		case CHANGE_OBD_GET_PORT:
			try {
				parsePort(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		// Both check actions share parseSubmitCheck. The submit that follows is chosen by
		// SEARCH_TYPE, not by the action code.
		case CHANGE_OBD_CHANGE_FIBLE_CHECK:
			try {
				parseSubmitCheck(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		case CHANGE_OBD_CHANGE_ROUTE_CHECK:
			try {
				parseSubmitCheck(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		case CHANGE_OBD_CHANGE_FIBLE_SUBMIT:
			try {
				parseSubmit(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		case CHANGE_OBD_CHANGE_ROUTE_SUBMIT:
			try {
				parseSubmit(response);
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Only a result of "000" shows the final dialog. Its button clears the access number, empties
	 * routeList, refreshes the list and blanks NEW_PORT, leaving the screen ready for a new route.
	 */
	private void parseSubmit(String response) {
		removeDialog(2);
		try {
			JSONObject jresult = null;
			jresult = new JSONObject(response);
			String result = jresult.getString("result");
			if (result.equals("000")) {
				AlertDialog dialogFinal = new AlertDialog.Builder(this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int sumthin) {
										edtAccessNum.setText("");
										routeList.clear();
										mAdapter.notifyDataSetChanged();
										NEW_PORT = "";
										dlg.dismiss();
									}
								}).create();
				dialogFinal.show();
			}
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * On result "000" a confirm dialog opens. The positive button turns SEARCH_TYPE 6 into 8 and
	 * sends CHANGE_OBD_CHANGE_FIBLE_SUBMIT, or turns 5 into 7 and sends
	 * CHANGE_OBD_CHANGE_ROUTE_SUBMIT. Any other SEARCH_TYPE does nothing.
	 */
	private void parseSubmitCheck(String response) {
		
		
		String ss = "{\"result\": \"000\"}";
		Log.i("", "portsStr  " + ss);
		removeDialog(2);
		try {
			JSONObject jresult = null;
			jresult = new JSONObject(ss);
			String result = jresult.getString("result");
			if (result.equals("000")) {
				AlertDialog dialogSubmit = new AlertDialog.Builder(this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int sumthin) {
										if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED) {
											// SEARCH_TYPE changes before sendRequest so that any
											// later getJson call builds the submit body instead of
											// the check body.
											SEARCH_TYPE = REQUEST_SUBMIT_PON_CHANGED;
											showProgress(null,
													"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null,
													null, true);
											sendRequest(returnSelf(),
													CHANGE_OBD_CHANGE_FIBLE_SUBMIT,
													0, null);
										} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE) {
											SEARCH_TYPE = REQUEST_SUBMIT_PON_NO_CHANGE;
											showProgress(null,
													"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null,
													null, true);
											sendRequest(returnSelf(),
													CHANGE_OBD_CHANGE_ROUTE_SUBMIT,
													0, null);
										}

									}
								})
						.setNegativeButton("",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dlg,
											int sumthin) {
										dlg.dismiss();
									}
								}).create();
				dialogSubmit.show();
			}
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * On result "000" the body is handed to setPortDialog so the user can pick a port.
	 */
	private void parsePort(String response) {
		
		
		String portsStr = "{\"result\": \"000\"," + "\"body\": {" + "\"ports\": ["
				+ " { \"port\": \"90001\"}, " + "{ \"port\": \"90002\"}]}}";
		Log.i("", "response " + portsStr);
		removeDialog(2);
		try {
			JSONObject jresult = null;
			jresult = new JSONObject(portsStr);
			String result = jresult.getString("result");
			if (result.equals("000")) {
				setPortDialog(jresult.getString("body"));
			}
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * With pon_changed "1", the OBD row takes the new code and name, and both its port and
	 * NEW_PORT are blanked, so the user must pick a port again through the port cell. Otherwise
	 * the code and name are updated and the port dialog opens straight away. A missing body makes
	 * optJSONObject return null; the resulting exception is caught.
	 */
	private void parseCheckDevice(String response) {
		
		
		String ss = "{\"result\": \"000\"," + "\"body\": {"
				+ "\"pon_changed\": \"0\"," + "\"obd_name\": \"\ufffd\u03fa\ufffd\u00b734-3\ufffd\ufffd\ufffd\u017f\ufffdGJ047\"},"
				+ "\"ports\": [" + " { \"port\": \"90001\"},"
				+ " { \"port\": \"90002\"}]" + "}";
		removeDialog(2);
		try {
			JSONObject jresult = null;
			jresult = new JSONObject(ss);
			String result = jresult.getString("result");
			if (result.equals("000")) {
				JSONObject body = jresult.optJSONObject("body");
				String ponChanged = body.getString("pon_changed");
				String obdName = body.getString("obd_name");
				if (ponChanged.equals("1")) {
					PON_CHANGED = true;
					// The routeList.get calls index by FIRST_OBD_POSITION, so they need a route
					// loaded with an OBD row.
					routeList.get(FIRST_OBD_POSITION).put("deviceCode",
							NEW_OBD_CODE);
					routeList.get(FIRST_OBD_POSITION).put("deviceName", obdName);
					routeList.get(FIRST_OBD_POSITION).put("portCode", "");
					NEW_PORT = "";
					mAdapter.notifyDataSetChanged();
				} else {
					
					routeList.get(FIRST_OBD_POSITION).put("deviceCode",
							NEW_OBD_CODE);
					routeList.get(FIRST_OBD_POSITION).put("deviceName", obdName);
					setPortDialog(body.toString());
				}
			}
			this.HideSoftInput();
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * State is reset before parsing, so a failure leaves an empty list and FIRST_OBD_POSITION at
	 * -1. A missing key makes getString throw, which leaves the rows already added and skips
	 * use_code.
	 */
	private void parseRoute(String response) {
		
		
		String ss = "";
		Log.i("", "response  " + ss);
		routeList.clear();
		PON_CHANGED = false;
		FIRST_OBD_POSITION = -1;
		try {
			JSONObject jresult = null;
			jresult = new JSONObject(ss);
			String result = jresult.getString("result");
			if (result.equals("000") && jresult.has("body")) {
				JSONObject body = jresult.optJSONObject("body");				
				JSONArray nodes = body.optJSONArray("NODES");
				for (int i = 0; i < nodes.length(); i++) {
					JSONObject jsonNode = (JSONObject) nodes.get(i);
					HashMap<String, String> hmNode = new HashMap<String, String>();
					hmNode.put("deviceCode",
							jsonNode.getString("NODE_DEVICE_CODE"));
					hmNode.put("deviceName",
							jsonNode.getString("NODE_DEVICE_NAME"));
					hmNode.put("portCode", jsonNode.getString("NODE_PORT_CODE"));
					hmNode.put("upConnectType",
							jsonNode.getString("UP_CONNECT_TYPE"));
					hmNode.put("seq", jsonNode.getString("SEQ"));
					hmNode.put("deviceType", jsonNode.getString("NODE_DEVICE_TYPE"));
					routeList.add(hmNode);
					// A node that passes this NODE_DEVICE_TYPE test becomes the OBD row. If
					// several pass, the last one wins, and its code and port seed both the OLD_
					// and NEW_ fields.
					if (jsonNode.getString("NODE_DEVICE_TYPE").equals("")) {
						FIRST_OBD_POSITION = i;
						OLD_OBD_CODE = jsonNode.getString("NODE_DEVICE_CODE");
						OLD_PORT = jsonNode.getString("NODE_PORT_CODE");
						NEW_OBD_CODE = OLD_OBD_CODE;
						NEW_PORT = OLD_PORT;
					}
					// Each pass adds one row, so the size equals i + 1. With three nodes, i = 2
					// and the size is 3, so NODE_CODE takes the third node's code. With a single
					// node, NODE_CODE is left unchanged.
					if (routeList.size() != 1 && i == nodes.length() - 1) {
						NODE_CODE = jsonNode.getString("NODE_DEVICE_CODE");
					}
				}
				USE_CODE = body.getString("use_code");
			}
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * Produces {"body": {...}, "session_id", "user_id"}, and "type" in the body always holds
	 * SEARCH_TYPE. Example: SEARCH_TYPE 3 gives body {"type":"3","code":NEW_OBD_CODE}. Types 6 and
	 * 8 send the same fields. Types 5 and 7 add the NODES array. Returns an empty string if
	 * building fails.
	 */
	public String getJson() {
		JSONObject jsonData;
		try {
			jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("type", String.valueOf(SEARCH_TYPE));
			if (SEARCH_TYPE == REQUEST_SEARCH_ACCESS_NUM) {
				body.put("code", ACCESS_NUM);
			} else if (SEARCH_TYPE == REQUEST_CHECK_DEVICE) {
				body.put("", this.OLD_OBD_CODE);
				body.put("", this.NEW_OBD_CODE);
			} else if (SEARCH_TYPE == REQUEST_GET_PORT) {
				body.put("code", this.NEW_OBD_CODE);
			} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE
					|| SEARCH_TYPE == REQUEST_SUBMIT_PON_NO_CHANGE) {
				body.put("access_num", ACCESS_NUM);
				body.put("use_code", USE_CODE);
				body.put("NODES", this.getNodes());
			} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED) {
				body.put("old_obd_code", OLD_OBD_CODE);
				body.put("new_obd_code", NEW_OBD_CODE);
				body.put("node_code", NODE_CODE);
				body.put("access_num", ACCESS_NUM);
			} else if (SEARCH_TYPE == REQUEST_SUBMIT_PON_CHANGED) {
				body.put("old_obd_code", OLD_OBD_CODE);
				body.put("new_obd_code", NEW_OBD_CODE);
				body.put("node_code", NODE_CODE);
				body.put("access_num", ACCESS_NUM);
			}
			jsonData.put("body", body);
			jsonData.put("session_id", this.mDataSource.getSessionId());
			jsonData.put("user_id", this.mDataSource.getSuserId());
			// 日志中不输出会话标识
			Log.i(Tag, "getJson----> " + body.toString());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public IJson returnSelf() {
		return this;
	}

	/**
	 * Serializes routeList back under the original server keys, so a submit carries the OBD row's
	 * edited code and port. A key missing from a row map yields null, which JSONObject.put treats
	 * as removing that field.
	 */
	public JSONArray getNodes() {
		JSONArray NODES = new JSONArray();
		for (int i = 0; i < routeList.size(); i++) {
			JSONObject NODE = new JSONObject();
			try {
				NODE.put("NODE_DEVICE_CODE", routeList.get(i).get("deviceCode"));
				NODE.put("NODE_DEVICE_TYPE", routeList.get(i).get("deviceType"));
				NODE.put("NODE_PORT_CODE", routeList.get(i).get("portCode"));
				NODE.put("UP_CONNECT_TYPE",
						routeList.get(i).get("upConnectType"));
				NODE.put("SEQ", routeList.get(i).get("seq"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NODES.put(NODE);
		}
		return NODES;
	}

	/**
	 * Collects the port strings into portList. An empty list shows a notice dialog and returns
	 * early. Otherwise a list dialog opens, and choosing entry `which` (1 selects the second port)
	 * writes that port into the OBD row and NEW_PORT, then refreshes the list.
	 */
	public void setPortDialog(String portsStr) {
		String ss = "{\"ports\":["
				+ "{\"port\": \"90001\"}," + " { \"port\": \"90002\"}" + "]"
				+ "}";
		Log.i("", "portsStr  " + ss);
		final List<String> portList = new ArrayList<String>();
		try {
			JSONObject jresult = new JSONObject(ss);
			JSONArray nodes = jresult.optJSONArray("ports");
			for (int i = 0; i < nodes.length(); i++) {
				portList.add(((JSONObject) nodes.get(i)).getString("port"));
			}
			if (portList.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlg,
											int sumthin) {
										dlg.dismiss();
									}
								}).create();
				dialog.show();
				return;
			}
			// The array is sized to the list so the dialog shows exactly one item per port.
			String[] strPort = portList.toArray(new String[portList.size()]);
			AlertDialog dialogPort = new AlertDialog.Builder(this)
					.setItems(strPort, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							routeList.get(FIRST_OBD_POSITION).put("portCode",
									portList.get(which));
							NEW_PORT = portList.get(which);
							mAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton("",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dlg,
										int sumthin) {
									dlg.dismiss();
								}
							}).create();
			dialogPort.show();
			return;
		} catch (Exception e) {
			Log.i("", "");
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over routeList. The view fields assigned in getView point at the row currently being
	 * built, so they are valid only inside that call.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return routeList.size();
		}

		public Object getItem(int position) {
			return routeList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = mInflater.inflate(R.layout.changeobdlist, null);
			tvDeviceName = (TextView) convertView
					.findViewById(R.id.tvDeviceName);
			tvDeviceCode = (TextView) convertView
					.findViewById(R.id.tvDeviceCode);
			tvDevicePort = (TextView) convertView
					.findViewById(R.id.tvDevicePort);
			rlDevice = (RelativeLayout) convertView.findViewById(R.id.rlLeft);
			llPort = (LinearLayout) convertView.findViewById(R.id.llPort);
			tvDeviceName.setText(routeList.get(position).get("deviceName"));
			tvDeviceCode.setText(routeList.get(position).get("deviceCode"));
			tvDevicePort.setText(routeList.get(position).get("portCode"));
			// Only the OBD row is coloured red and gets click handlers. The port is coloured only
			// when its code is non-empty, so a port blanked after a PON change keeps the default
			// colour.
			if (FIRST_OBD_POSITION == position) {
				tvDeviceName.setTextColor(Color.RED);
				tvDeviceCode.setTextColor(Color.RED);
				if (!routeList.get(position).get("portCode").equals("")) {
					tvDevicePort.setTextColor(Color.RED);
				}
				// Opens a dialog prefilled with the row's current code. Confirming an unchanged
				// code only dismisses it. A different code is stored in NEW_OBD_CODE and sent as a
				// device check, with the progress dialog shown first.
				rlDevice.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						LayoutInflater factory = LayoutInflater
								.from(ChangeOBD.this);
						final View textEntryView = factory.inflate(
								R.layout.changeobdglnewcode,
								(ViewGroup)findViewById(R.id.llChangeOBDGLNewCode));
						final TextView tvCode = (TextView) textEntryView
								.findViewById(R.id.tvChangeOBGGLNewCode);
						tvCode.setText(routeList.get(FIRST_OBD_POSITION).get(
								"deviceCode"));
						AlertDialog dialog = new AlertDialog.Builder(
								ChangeOBD.this)
								.setMessage("")
								.setView(textEntryView)
								.setPositiveButton(
										"",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Set before the comparison, so SEARCH_TYPE becomes
												// REQUEST_CHECK_DEVICE even when no request is sent.
												SEARCH_TYPE = REQUEST_CHECK_DEVICE;
												if (NEW_OBD_CODE.equals(tvCode
														.getText().toString())) {
													dialog.dismiss();
												} else {
													NEW_OBD_CODE = tvCode
															.getText()
															.toString();
													showProgress(null,
															"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...",
															null, null, true);
													sendRequest(
															returnSelf(),
															CHANGE_OBD_DEVICE_CHECK,
															0, null);
													HideSoftInput();
													mAdapter.notifyDataSetChanged();
												}

											}
										})
								.setNegativeButton(
										"",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												HideSoftInput();
												dialog.dismiss();
											}
										}).create();
						dialog.show();
					}
				});
				llPort.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// SEARCH_TYPE switches to the port query before the request is sent.
						SEARCH_TYPE = REQUEST_GET_PORT;
						showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
						sendRequest(returnSelf(), CHANGE_OBD_GET_PORT, 0, null);
					}
				});
			}
			return convertView;
		}
	};

	/**
	 * Hides the keyboard only when a view has focus, using that view's window token.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}		
	}
}
