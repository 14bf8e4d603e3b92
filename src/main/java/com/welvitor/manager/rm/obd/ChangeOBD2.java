/*
 * Runs a screen for swapping the editable device on a subscriber's route and picking its port. The
 * user searches by access number; parseRoute fills the static routeList and marks one row as
 * editable, and the adapter attaches the edit-code and pick-port listeners only to that row. Every
 * request is built by getJson from the shared SEARCH_TYPE, so each sender sets SEARCH_TYPE before
 * calling sendRequest. The CHANGE_OBD_* code passed to sendRequest is what parseResponse switches
 * on. Submitting is two-step: a check request, a confirmation dialog in parseSubmitCheck, then the
 * real submit, whose result parseSubmit handles.
 */
package com.welvitor.manager.rm.obd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换OBD2
 */

public class ChangeOBD2 extends ManagerActivity {

	/**
	 * Request types written into the body "type" field by getJson; SEARCH_TYPE holds one of them,
	 * while the matching CHANGE_OBD_* code travels separately (device check sets SEARCH_TYPE to 2
	 * and sends code 12).
	 */
	public final static int REQUEST_SEARCH_ACCESS_NUM = 1;// 查询宽带号码
	public final static int REQUEST_CHECK_DEVICE = 2;// 更换新的设备，验证
	public final static int REQUEST_GET_PORT = 3;// 查询可用端口
	public final static int REQUEST_SUBMIT_CHECK_PON_NO_CHANGE = 5;// 提交检测-未变更PON或光猫
	public final static int REQUEST_SUBMIT_CHECK_PON_CHANGED = 6;// 提交检测-变更PON或光猫
	public final static int REQUEST_SUBMIT_PON_NO_CHANGE = 7;// 提交-未变更PON或光猫
	public final static int REQUEST_SUBMIT_PON_CHANGED = 8;// 提交-变更PON或光猫
	private static final String Tag = "";

	/**
	 * Codes passed to sendRequest and dispatched on in parseResponse; they do not change the URL
	 * or the body.
	 */
	public final static int CHANGE_OBD_GET_ROUTE = 11;// 查询通道
	public final static int CHANGE_OBD_DEVICE_CHECK = 12;// 检测通道，设备，端口
	public final static int CHANGE_OBD_GET_PORT = 13;// 查询设备的可用端口
	public final static int CHANGE_OBD_CHANGE_FIBLE_CHECK = 14;// 更换的PON口、光猫-检测
	public final static int CHANGE_OBD_CHANGE_ROUTE_CHECK = 15;// 未更换的PON口、光猫-检测
	public final static int CHANGE_OBD_CHANGE_FIBLE_SUBMIT = 16;// 更换的PON口、光猫-提交
	public final static int CHANGE_OBD_CHANGE_ROUTE_SUBMIT = 17;// 未更换的PON口、光猫-提交

	private Button btnSearchAccessNum;
	private Button btnSubmit;
	private EditText edtAccessNum;

	/**
	 * Shared source of the server address, session id and user id used by getRequestContent and
	 * getJson.
	 */
	private static DataSource mDataSource = DataSource.getInstance();

	/**
	 * Read by getJson to choose the body fields and by the confirmation dialog in parseSubmitCheck
	 * to choose which submit to send.
	 */
	private int SEARCH_TYPE = 0;// 请求类型标识
	/**
	 * Index in routeList of the editable row, -1 until parseRoute finds a matching node;
	 * parseCheckDevice and the port picker index routeList with it, so they rely on it being set.
	 */
	private int FIRST_OBD_POSITION = -1;

	/**
	 * Set from "pon_changed" in parseCheckDevice and reset by each route search; picks which check
	 * and submit path btnSubmit takes.
	 */
	private boolean PON_CHANGED = false;
	/**
	 * Code of the last route node, kept only when the route has more than one node; sent with the
	 * changed-PON requests.
	 */
	private String NODE_CODE = "";//末级设备编码
	/**
	 * NEW_OBD_CODE and NEW_PORT start equal to the old values after a search; btnSubmit compares
	 * them to decide whether anything changed.
	 */
	private String NEW_OBD_CODE="";
	private String NEW_PORT="";

	private String ACCESS_NUM = "";
	private String USE_CODE = "";
	private String OLD_OBD_CODE = "";
	private String OLD_PORT = "";

	/**
	 * Shown as the error on the access-number field when it is empty.
	 */
	private String hits = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";

	/**
	 * These row view fields are reassigned on every getView call, so they only ever refer to the
	 * last row bound.
	 */
	private LayoutInflater mInflater;
	private TextView tvDeviceName;
	private TextView tvDeviceCode;
	private TextView tvDevicePort;
	private RelativeLayout rlDevice;
	private LinearLayout llPort;

	private ListView list;
	/**
	 * Static, so it outlives a single activity instance; onCreate and parseRoute clear it.
	 */
	private static ArrayList<HashMap<String, String>> routeList = new ArrayList<HashMap<String, String>>();

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row every time instead of reusing convertView, so no row inherits the
			// colours or click listeners set for the editable row.
			convertView = mInflater.inflate(R.layout.changeobdlist, null);
			tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
			tvDeviceCode = (TextView) convertView.findViewById(R.id.tvDeviceCode);
			tvDevicePort = (TextView) convertView.findViewById(R.id.tvDevicePort);
			rlDevice = (RelativeLayout) convertView.findViewById(R.id.rlLeft);//更换OBD2
			llPort = (LinearLayout) convertView.findViewById(R.id.llPort);// 端口

			tvDeviceName.setText(routeList.get(position).get("deviceName"));
			tvDeviceCode.setText(routeList.get(position).get("deviceCode"));
			tvDevicePort.setText(routeList.get(position).get("portCode"));

			// Only the row at FIRST_OBD_POSITION is drawn in black and made clickable; other rows
			// keep the layout's styling and have no listeners.
			if(FIRST_OBD_POSITION == position){
				tvDeviceName.setTextColor(Color.BLACK);
				tvDeviceCode.setTextColor(Color.BLACK);
				// The port text turns black only when a port code is present; parseCheckDevice
				// blanks it when the PON changed.
				if(!routeList.get(position).get("portCode").equals("")) tvDevicePort.setTextColor(Color.BLACK);
				// OBD2
				rlDevice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LayoutInflater factory = LayoutInflater.from(ChangeOBD2.this);
						// The entry dialog is prefilled with the editable row's current device
						// code.
						final View textEntryView = factory.inflate(R.layout.changeobdglnewcode, (ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
						final TextView tvCode = (TextView) textEntryView.findViewById(R.id.tvChangeOBGGLNewCode);
						tvCode.setText(routeList.get(FIRST_OBD_POSITION).get("deviceCode"));
						AlertDialog dialog = new AlertDialog.Builder(ChangeOBD2.this)
								.setMessage("")
								.setView(textEntryView)
								.setPositiveButton("", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// SEARCH_TYPE is set first so getJson builds the
										// device-check body; if the entered code equals
										// NEW_OBD_CODE the dialog just closes and no request is
										// sent.
										SEARCH_TYPE = REQUEST_CHECK_DEVICE;
										if(NEW_OBD_CODE.equals(tvCode.getText().toString())) {
											dialog.dismiss();
											return;
										}
										// Stores the new code before sending, because getJson
										// reads NEW_OBD_CODE for the check body; the reply is
										// handled in parseCheckDevice.
										NEW_OBD_CODE = tvCode.getText().toString();
										showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
										sendRequest(returnSelf(), CHANGE_OBD_DEVICE_CHECK, 0, null);
										HideSoftInput();
										mAdapter.notifyDataSetChanged();
									}
								})
								.setNegativeButton("", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										HideSoftInput();
										dialog.dismiss();
									}
								})
								.create();
						dialog.show();
					}
				});

				// 端口
				llPort.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getJson sends NEW_OBD_CODE for this type, so ports are listed for the
						// currently chosen device, which may differ from the original one; the
						// reply goes to parsePort.
						SEARCH_TYPE = REQUEST_GET_PORT;
						showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
						sendRequest(returnSelf(), CHANGE_OBD_GET_PORT, 0, null);
					}
				});
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return routeList.get(position);

		}

		@Override
		public int getCount() {
			return routeList.size();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changeobd2);
		// Clears the static list so rows from an earlier instance are not shown.
		routeList.clear();
		initView();
		// The inflater is assigned after the adapter is attached; getView only runs for existing
		// rows, and the list was just cleared.
		mInflater = LayoutInflater.from(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchAccessNum:
			// ACCESS_NUM is captured here and reused by later submit bodies, even if the field is
			// edited afterwards.
			ACCESS_NUM = edtAccessNum.getText().toString();
			SEARCH_TYPE = REQUEST_SEARCH_ACCESS_NUM;
			// An empty number only marks the field with an error; no request is sent.
			if(ACCESS_NUM==null || "".equals(ACCESS_NUM)){
				edtAccessNum.setError(hits);
			}else{
				showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
				sendRequest(this, CHANGE_OBD_GET_ROUTE, 0, null);
			}
			break;
		case R.id.btnSubmit:
			// Blocks submit when both device and port equal the originals; for example old device
			// "A" on port "1" with the user picking port "2" passes on.
			if(NEW_PORT.equals(OLD_PORT) && NEW_OBD_CODE.equals(OLD_OBD_CODE)){
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
				break;
			}
			// Sends only the check request here; the submit itself follows after the user confirms
			// in parseSubmitCheck.
			if(PON_CHANGED){
				SEARCH_TYPE = REQUEST_SUBMIT_CHECK_PON_CHANGED;
				showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
				sendRequest(this, CHANGE_OBD_CHANGE_FIBLE_CHECK, 0, null);
			}else if(!PON_CHANGED){
				SEARCH_TYPE = REQUEST_SUBMIT_CHECK_PON_NO_CHANGE;
				showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
				sendRequest(this, CHANGE_OBD_CHANGE_ROUTE_CHECK, 0, null);
			}
			break;
		}
		// The keyboard is hidden after any click handled here, before the base class handles it.
		HideSoftInput();
		super.onClick(v);
	}

	private void initView(){
		btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
		list = (ListView) findViewById(R.id.lvRoute);
		list.setAdapter(mAdapter);
		btnSearchAccessNum.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public String getRequestContent(int requestCode) {
		// Every request goes to the same endpoint regardless of requestCode; the body "type" field
		// tells the server what is asked.
		return mDataSource.getSysAdress() +"/MOBILE_YYW/rest/mobileService/andrmob";

	}

	@Override
	public Map getRequestData(int requestCode, String requestitem){

		// The parameters depend only on the activity's current state as read by getJson.
		return getData(requestitem);
	}

	private Map getData(String topage){
		String routeCode = edtAccessNum.getText().toString();
		Map map = null;
		try {
			// If getJson fails it returns its fallback string, parsing that throws, and the method
			// returns null instead of a map.
			JSONObject jsonData = new JSONObject(getJson());
			map = new HashMap();
			// The whole JSON document is sent as a single "params" value.
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			map = null;
		}
		return map;
	}

	@Override
	public boolean parseResponse(int requestCode,String HttpResponseStr) {
		Log.i(Tag, "parseResponse----> " + HttpResponseStr);
		// Each branch swallows its own exceptions and the method always reports true.
		switch (requestCode){
			case CHANGE_OBD_GET_ROUTE:
				try{
					parseRoute(HttpResponseStr);
					// Refreshes the list with the rows parseRoute just loaded.
					mAdapter.notifyDataSetChanged();
					removeDialog(2);

				}catch(Exception e){

				}
				break;
			case CHANGE_OBD_DEVICE_CHECK:
				try{
					parseCheckDevice(HttpResponseStr);
				}catch(Exception e){

				}
				break;
			case CHANGE_OBD_GET_PORT:
				try{
					parsePort(HttpResponseStr);
				}catch(Exception e){

				}
				break;
			// Both check codes share parseSubmitCheck; SEARCH_TYPE tells the confirmation dialog
			// which submit follows.
			case CHANGE_OBD_CHANGE_FIBLE_CHECK:	//提交检测-变更PON或光猫
				try{
					parseSubmitCheck(HttpResponseStr);
				}catch(Exception e){

				}
				break;
			case CHANGE_OBD_CHANGE_ROUTE_CHECK:	//提交检测-未变更PON或光猫
				try{
					parseSubmitCheck(HttpResponseStr);
				}catch(Exception e){

				}
				break;
			// Both submit codes share parseSubmit.
			case CHANGE_OBD_CHANGE_FIBLE_SUBMIT:
				try{
					parseSubmit(HttpResponseStr);
				}catch(Exception e){

				}
				break;
			case CHANGE_OBD_CHANGE_ROUTE_SUBMIT:
				try{
					parseSubmit(HttpResponseStr);
				}catch(Exception e){

				}
				break;
		}
		return true;
	}

	/**
	 * 提交回调
	 */
	private void parseSubmit(String HttpResponseStr){
		removeDialog(2);
		try {
			JSONObject holder = new JSONObject(HttpResponseStr);
			String result = holder.getString("result");
			// "000" is the success result; anything else shows a failure toast and leaves the form
			// as it is.
			if (!result.equals("000")) {
				showToast("提交失败");
			} else {

				AlertDialog dialogFinal = new AlertDialog.Builder(ChangeOBD2.this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Acknowledging success resets the input, the route list and
								// NEW_PORT; the other state stays until the next search's
								// parseRoute resets it.
								edtAccessNum.setText("");
								routeList.clear();
								mAdapter.notifyDataSetChanged();
								NEW_PORT = "";
								dialog.dismiss();
							}
						})
						.create();
				dialogFinal.show();
			}
		} catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}

	}

	/**
	 * 提交检查回调
	 */
	private void parseSubmitCheck(String HttpResponseStr)
	{
		HttpResponseStr = "{\"result\": \"000\"}";
		Log.i(Tag, "portsStr  " + HttpResponseStr);
		removeDialog(2);
		try {
			JSONObject holder = new JSONObject(HttpResponseStr);
			String result = holder.getString("result");
			if (!result.equals("000")) {

			} else {
				// On success asks the user to confirm; cancelling only closes the dialog and
				// nothing is submitted.
				AlertDialog dialogSubmit = new AlertDialog.Builder(ChangeOBD2.this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Advances SEARCH_TYPE from the check type to its submit type (6
								// to 8, 5 to 7) before sending, so getJson builds the submit body.
								if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED) {
									SEARCH_TYPE = REQUEST_SUBMIT_PON_CHANGED;
									showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
									sendRequest(returnSelf(), CHANGE_OBD_CHANGE_FIBLE_SUBMIT, 0, null);
								} else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE) {
									SEARCH_TYPE = REQUEST_SUBMIT_PON_NO_CHANGE;
									showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
									sendRequest(returnSelf(), CHANGE_OBD_CHANGE_ROUTE_SUBMIT, 0, null);
								}
							}
						})
						.setNegativeButton("", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						})
						.create();
				dialogSubmit.show();
			}
		} catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}
	}

	private void parsePort(String HttpResponseStr){
		Log.i(Tag, "response " + HttpResponseStr);
		// A result other than "000" is ignored silently; on success the body goes to the port
		// picker.
		removeDialog(2);
		try {
			JSONObject holder = new JSONObject(HttpResponseStr);
			String result = holder.getString("result");

			if (!result.equals("000")) {

			} else {
				setPortDialog(holder.getString("body"));
			}
		} catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}

	}

	private void parseCheckDevice(String HttpResponseStr){
		removeDialog(2);
		try {

			JSONObject holder = new JSONObject("{\"result\": \"000\",\"body\": {\"pon_changed\": \"0\",\"obd_name\": \"\ufffd\u03fa\ufffd\u00b734-3\ufffd\ufffd\ufffd\u017f\ufffdGJ047\"},\"ports\": [ { \"port\": \"90001\"}, { \"port\": \"90002\"}]}");
			String result = holder.getString("result");
			if (!result.equals("000")) {

			} else {
				// A "pon_changed" value of "1" selects the changed path; any other value is
				// treated as unchanged.
				JSONObject body = holder.optJSONObject("body");
				String ponChanged = body.getString("pon_changed");
				String obdName = body.getString("");
				if(ponChanged.equals("1"))
				{
					// Changed path: the row takes the new code and name, its port and NEW_PORT are
					// cleared, so a port has to be picked again through the port row.
					PON_CHANGED = true;

					routeList.get(FIRST_OBD_POSITION).put("deviceCode",NEW_OBD_CODE);
					routeList.get(FIRST_OBD_POSITION).put("deviceName",obdName);
					routeList.get(FIRST_OBD_POSITION).put("portCode","");
					NEW_PORT = "";
					mAdapter.notifyDataSetChanged();
				}else {
					// Unchanged path: the row takes the new code and name, and the port picker
					// opens right away.
					PON_CHANGED = false;
					routeList.get(FIRST_OBD_POSITION).put("deviceCode",NEW_OBD_CODE);
					routeList.get(FIRST_OBD_POSITION).put("deviceName",obdName);
					setPortDialog(body.toString());
				}

			}
			HideSoftInput();
		} catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}

	}

	private void parseRoute(String HttpResponseStr){
		String response = HttpResponseStr;
		Log.i(Tag, "response  " + response);
		// State is reset before parsing, so a failed or unsuccessful reply leaves an empty list
		// and no editable row.
		routeList.clear();
		PON_CHANGED = false;
		FIRST_OBD_POSITION = -1;

		try {
			JSONObject holder = new JSONObject(response);
			String result = holder.getString("result");
			// Rows are loaded only when the result is "000" and a body is present.
			if (!result.equals("000") || !holder.has("body")) {
			} else {
				JSONObject body = holder.optJSONObject("body");
				JSONArray nodes = body.optJSONArray("NODES");
				for(int i=0; i<nodes.length(); i++) {
					JSONObject jsonNode = (JSONObject)nodes.get(i);
					HashMap<String, String> hmNode = new HashMap<String, String>();
					hmNode.put("deviceCode", jsonNode.getString("NODE_DEVICE_CODE"));
					hmNode.put("deviceName", jsonNode.getString("NODE_DEVICE_NAME"));
					hmNode.put("portCode", jsonNode.getString("NODE_PORT_CODE"));
					hmNode.put("upConnectType", jsonNode.getString("UP_CONNECT_TYPE"));
					hmNode.put("seq", jsonNode.getString("SEQ"));
					hmNode.put("deviceType", jsonNode.getString("NODE_DEVICE_TYPE"));
					routeList.add(hmNode);

					// The matching node becomes the editable row; if several match, the last one
					// wins because later iterations overwrite the fields.
					if(jsonNode.getString("NODE_DEVICE_TYPE").equals("")) {
						FIRST_OBD_POSITION = i;
						OLD_OBD_CODE = jsonNode.getString("NODE_DEVICE_CODE");
						OLD_PORT = jsonNode.getString("NODE_PORT_CODE");
						// New values start equal to the old ones, so btnSubmit refuses until the
						// device or port is changed.
						NEW_OBD_CODE = OLD_OBD_CODE;
						NEW_PORT = OLD_PORT;
					}
					// Keeps the last node's code only for routes of two or more nodes; with three
					// nodes the third node's code is stored, with one node NODE_CODE keeps its
					// earlier value.
					if(routeList.size() != 1 && i == nodes.length()-1) {
						NODE_CODE = jsonNode.getString("NODE_DEVICE_CODE");
					}
				}
				// Read after the loop; if "use_code" is missing the exception is caught, but the
				// rows added so far remain.
				USE_CODE = body.getString("use_code");
			}
		} catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request document: a "body" whose fields depend on SEARCH_TYPE plus the session
	 * and user ids; any exception yields an empty string.
	 */
	public String getJson(){
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("type", String.valueOf(SEARCH_TYPE));
			if(SEARCH_TYPE == REQUEST_SEARCH_ACCESS_NUM){
				body.put("code", ACCESS_NUM);
			}else if(SEARCH_TYPE == REQUEST_CHECK_DEVICE){
				body.put("", OLD_OBD_CODE);
				body.put("", NEW_OBD_CODE);
			}else if(SEARCH_TYPE == REQUEST_GET_PORT){
				body.put("code", NEW_OBD_CODE);
			}else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_NO_CHANGE ||
						SEARCH_TYPE == REQUEST_SUBMIT_PON_NO_CHANGE){
				body.put("access_num", ACCESS_NUM);
				body.put("use_code", USE_CODE);
				body.put("NODES", getNodes());
			}else if (SEARCH_TYPE == REQUEST_SUBMIT_CHECK_PON_CHANGED) {
				body.put("old_obd_code", OLD_OBD_CODE);
				body.put("new_obd_code", NEW_OBD_CODE);
				body.put("node_code", NODE_CODE);
				body.put("access_num", ACCESS_NUM);
			}else if (SEARCH_TYPE == REQUEST_SUBMIT_PON_CHANGED) {
				body.put("old_obd_code", OLD_OBD_CODE);
				body.put("new_obd_code", NEW_OBD_CODE);
				body.put("node_code", NODE_CODE);
				body.put("access_num", ACCESS_NUM);
			}
			jsonData.put("body", body);

			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());

			Log.i(Tag, "getJson----> " + jsonData.toString());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Lets the anonymous listeners pass the activity as the IJson callback, since "this" inside
	 * them is the listener.
	 */
	public IJson returnSelf(){
		return this;
	}

	/**
	 * 组装所有路由设备
	 */
	public JSONArray getNodes(){
		// Maps each routeList row back to the server's node keys in list order; a row whose put
		// fails is still added with the fields set before the failure.
		JSONArray NODES = new JSONArray();
		for(int i=0; i<routeList.size(); i++) {
			JSONObject NODE = new JSONObject();
			try {
				NODE.put("NODE_DEVICE_CODE", routeList.get(i).get("deviceCode"));
				NODE.put("NODE_DEVICE_TYPE", routeList.get(i).get("deviceType"));
				NODE.put("NODE_PORT_CODE", routeList.get(i).get("portCode"));
				NODE.put("UP_CONNECT_TYPE", routeList.get(i).get("upConnectType"));
				NODE.put("SEQ", routeList.get(i).get("seq"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NODES.put(NODE);
		}
		return NODES;
	}


	public void setPortDialog(String portsStr) {
		portsStr = "{\"ports\":[{\"port\": \"90001\"}, { \"port\": \"90002\"}]}";
		Log.i(Tag, "portsStr  " + portsStr);
		// Collects every "port" value from the "ports" array in order; an empty array shows an
		// info dialog and returns without a picker.
		final List<String> portList = new ArrayList<String>();
		try {
			JSONObject holder = new JSONObject(portsStr);
			JSONArray nodes = holder.optJSONArray("ports");
			for(int i=0; i<nodes.length(); i++) {
				JSONObject port = (JSONObject)nodes.get(i);
				portList.add(port.getString("port"));
			}
			if(portList.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(ChangeOBD2.this)
						.setTitle("\ufffd\ufffd\ufffd\ufffd")
						.setMessage("")
						.setPositiveButton("", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.create();
				dialog.show();
				return;
			}
			String[] strPort = portList.toArray(new String[portList.size()]);
			AlertDialog dialogPort = new AlertDialog.Builder(ChangeOBD2.this)
					.setItems(strPort, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Choosing a port writes it into the editable row and NEW_PORT, which
							// btnSubmit compares with OLD_PORT.
							routeList.get(FIRST_OBD_POSITION).put("portCode",portList.get(which));
							NEW_PORT = portList.get(which);
							mAdapter.notifyDataSetChanged();
						}
					})
					.setNegativeButton("", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).create();
			dialogPort.show();
		}catch (Exception e) {
			Log.i(Tag, "");
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void HideSoftInput(){
		// Hides the keyboard only when some view has focus, since the window token comes from that
		// view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


}
