/*
 * Lets the user move an order's access line to a different port. On start it queries the server
 * with the access number, product code and area code, and lists the returned ports as radio
 * buttons. On confirmation it submits the chosen port together with a change reason. The first
 * query's response fills the old-port and current-OBD fields that the submit later sends, so a
 * useful submit depends on a query having succeeded. Each request shows the shared progress
 * dialog, and each response passes through a JsonCallbackHandler and JsonResultParser pair.
 */
package com.welvitor.app.ui.workform.revision.sa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortChangeJGActivity extends BaseActivity {

	private static final String TAG = "PortChangeNewActivity";
	private Button confirmBtn;
	private Button cancelBtn;
	private AjaxCallback<JSONObject> searchLinePortCallback;
	private AjaxCallback<JSONObject> changePortCallback;
	private List<Map<String, String>> freeObdList = null;
	private Dialog myDialog;
	/**
	 * Progress dialog of the latest request. createPgDialog replaces it on every query or submit,
	 * and the callbacks and parsers dismiss whichever instance is current.
	 */
	private Dialog mPgDialog;
	private Resources res;
	private RadioGroup free_port;
	private RadioGroup rg_ChangeReason;
	private Intent intent;
	private Intent initIntent = null;
	private String mCode;
	private String mId;
	private int OptionType = 0;

	private int parentType = 0;
	private boolean isflag = true;

	/**
	 * Filled from the obdin_port field of the last port query and sent as ObdinPort on submit;
	 * stays null until a response carries that field.
	 */
	private String oldPortId; // 原端口ID

	private String oldPortCode; // 原端口号

	private String oldPortName; //原端口名字

	/**
	 * These three are overwritten by every successful query, set to an empty string when the key
	 * is absent, and sent unchanged with the submit.
	 */
	private String thisObdId; // 当前OBD的ID

	private String thisObdCode; // 当前OBD的Code

	private String thisObdName; // 当前OBD的name

	// 业务参数
	private String productCode;
	private String areaCode;
	private String accNbr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取资源文件对象；
		this.res = getResources();
		setContentView(R.layout.port_change_jg_view);
		showSupportActionBar("修改端口", true, false);

		// 获取工单信息；
		this.initIntent = getIntent();

		// Created here, so the null check in initPortView always passes once onCreate has run.
		intent = new Intent(); // 为返回做准备；

		if (initIntent != null && initIntent.getExtras() != null) {
			Bundle bundle = initIntent.getExtras();

			productCode = bundle.getString("ProductCode");
			areaCode = bundle.getString("AreaCode");
			accNbr = bundle.getString("AccNbr");
		}

		initAjaxCallback();

		// Callbacks and controls must both exist before the first query: the request is handed its
		// callback at once, and the response fills free_port.
		initControl();

		// 查询端口信息
		searchPortInfo("");
	}

	// 初始化异步回调对象；
	private void initAjaxCallback() {
		// Parses the query response and then dismisses the progress dialog if the parser has not
		// already done so.
		this.searchLinePortCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// 解析端口查询返回数据
				parseResult(url, json, status);
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};

		this.changePortCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseChangeResult(url, json, status);
				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
	}

	// 控件初始化
	private void initControl() {

		this.free_port = (RadioGroup) this.findViewById(R.id.free_port);

		this.rg_ChangeReason = (RadioGroup) this
				.findViewById(R.id.change_reason);

		this.confirmBtn = (Button) this.findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new ButtonListenerNew());

		this.cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new ButtonListenerNew());
		this.findViewById(R.id.qryODBBtn).setOnClickListener(new ButtonListenerNew());

	}

	// 按OBD编码查询端口信息
	private void searchPortInfo(String obdCode) {
		// An empty obdCode asks for ports by the order's own details, as onCreate does; a typed
		// code asks for that OBD's ports.
		JSONObject json = new JSONObject();
		// If building the params throws, this empty map is sent instead and the request still goes
		// out.
		Map<String, Object> params = Collections.emptyMap();
		try {

			mPgDialog = createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();

			json.put("accNbr", this.accNbr);
			json.put("prodCode", this.productCode);
			json.put("nmareaCode", this.areaCode);
			json.put("optionType", "1");
			json.put("obdcode", obdCode == null ? "" : obdCode);
			params = ParamHelper.buildJSONParam(json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:" + json.toString());

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/workorder/updateProtOnWay",
				params, JSONObject.class, searchLinePortCallback);
	}

	// 修改端口信息
	private void changePortInfo() {
		// 获得点击结点的tag，即PortId
		int protId = free_port.getCheckedRadioButtonId();
		int changId = rg_ChangeReason.getCheckedRadioButtonId();
		// -1 means no port is checked, so only a prompt is shown and nothing is sent.
		if (protId == -1) {
			DialogFactory df = new DialogFactory();
			df.createAlertDialog(PortChangeJGActivity.this, "操作提示", "请选择新端口",
					"确定").show();
		} else {
			// getChildAt works with the checked id because initPortView gives each button its
			// child index as its id. The button's tag holds that port's obd_id, which is sent as
			// PortId.
			RadioButton selRa = (RadioButton) free_port.getChildAt(protId);
			RadioButton changRa = (RadioButton) rg_ChangeReason
					.findViewById(changId);
			JSONObject json = new JSONObject();
			Map<String, Object> params = Collections.emptyMap();

			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			try {

				// Staff and organisation come from the logged-in session, so a session must be
				// active.
				json.put("staffId", this.session.getStaffInfo().getStaffId());
				json.put("staffName", this.session.getStaffInfo()
						.getStaffName());
				json.put("orgId", this.session.getCurrentJob().getOrgId());

				json.put("optName", "在途改端口");

				json.put("ObdId", thisObdId); // 当前OBD的ID
				json.put("ObdCode", thisObdCode); // 当前OBD的Code
				json.put("ObdName", thisObdName); // 当前OBD的name

				json.put("PortId", selRa.getTag() + ""); // 需要修改的端口ID

				json.put("AccNbr", this.accNbr);
				json.put("inPortStatus", changRa.getTag() + "");
				json.put("UserName", SessionManager.getInstance().getStaffId()
						+ "+" + SessionManager.getInstance().getUsername());
				json.put("StaffName", SessionManager.getInstance()
						.getStaffName());

				// Old port id from the last query response, sent as the port currently in use.
				json.put("ObdinPort", this.oldPortId); // 原在用接入端口Id
				json.put("ProdCode", this.productCode);
				json.put("NmareaCode", this.areaCode);
				params = ParamHelper.buildJSONParam(
						"http://203.0.113.10:80/ZPHONE/api/client/xj/zy/port/change/submit",
						json);
				Log.e(TAG, "请求参数json:" + json.toString());
				aQuery.ajax(
						"http://203.0.113.10:80/ZPHONE/api/client/xj/zy/port/change/submit",
						params, JSONObject.class, changePortCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 返回工单
	private void returnMainView() {
		// Finishes with RESULT_OK and an empty Intent; both the back key and the cancel button end
		// here.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	// 处理端口信息页面
	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		// On failure the port list is emptied, so no port from an earlier query can be submitted
		// after a failed one.
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				free_port.clearCheck();
				free_port.removeAllViews(); // 删除所有单选按钮

				DialogFactory df = new DialogFactory();
				df.createAlertDialog(PortChangeJGActivity.this, "操作提示",
						resultMsg, "确定").show();

			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {

				Log.e("returnJson", json.toString());
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				// 解析端口信息
				JSONObject json1 = new JSONObject(json.getString("resultData"));
				String inportInfo = json1.optString("obdin_port", ""); // OBD原在用接入端口
				if (!inportInfo.equals("")) {
					// Example: "p1,12,A" gives id p1, code 12 and name A. One or two parts fill
					// only the leading fields. More than three parts match no case and leave all
					// three fields unchanged.
					String prodParam[] = inportInfo.split(",");
					switch (prodParam.length) {
					case 1: // 如果含有1个参数，则为端口ID
						oldPortId = prodParam[0];
						break;

					case 2: // 如果含有2个参数，则为端口ID,端口号
						oldPortId = prodParam[0];
						oldPortCode = prodParam[1];
						break;

					case 3: // 如果含有3个参数，则为端口ID,端口号,端口名字
						oldPortId = prodParam[0];
						oldPortCode = prodParam[1];
						oldPortName = prodParam[2];
						break;
					}
				}

				thisObdId = json1.optString("obd_id", ""); // 当前OBD的ID
				thisObdCode = json1.optString("obd_code", ""); // 当前OBD的Code
				thisObdName = json1.optString("obd_name", ""); // 当前OBD的name

				JSONArray workOrderArr = null;

				workOrderArr = json1.optJSONArray("PortList");

				// 端口列表数据不为空
				if (workOrderArr != null) {
					int len = workOrderArr.length();
					if (len > 0) {
						initPortView(workOrderArr);
					} else {
						DialogFactory df = new DialogFactory();
						df.createAlertDialog(PortChangeJGActivity.this,
								"操作提示", "查不到端口信息", "确定").show();

					}

				} else {
					DialogFactory df = new DialogFactory();
					df.createAlertDialog(PortChangeJGActivity.this, "操作提示",
							"查不到端口信息", "确定").show();
				}

			}

		};

		// JsonCallbackHandler decides from the status and body whether to hand the JSON to the
		// parser; this onFailure override only defers to the default.
		new JsonCallbackHandler(this) {

			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}

		}.handle(url, json, status, parser);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1001 with result code 1 is handled: a success message is shown, and
		// the activity closes once the user confirms.
		if (requestCode == 1001) {

			if (resultCode == 1) {

				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("改标准地址成功");
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});

				builder.create().show();
			}
		}
	}

	private void parseChangeResult(String url, JSONObject json,
			AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				DialogFactory df = new DialogFactory();
				df.createAlertDialog(PortChangeJGActivity.this, "操作提示",
						resultMsg, "确定").show();
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}

				// On success the activity finishes only after the user confirms, returning
				// BaseConstants' REFRESH value as the result code.
				CustomDialog.Builder builder = new CustomDialog.Builder(PortChangeJGActivity.this);

				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
		};

		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);
	}

	// 初始化端口单选框数据
	private void initPortView(JSONArray collection) {

		// Old buttons are removed first, so a new OBD query replaces the list rather than
		// appending to it.
		if (intent != null) {
			free_port.clearCheck();
			free_port.removeAllViews();
			intent.getStringExtra("FreePortList");

			try {
				for (int i = 0; i < collection.length(); i++) {
					JSONObject portInof = collection.getJSONObject(i);
					RadioButton portButton = new RadioButton(this);
					// The id equals the child index, which changePortInfo relies on when it calls
					// getChildAt with the checked id.
					portButton.setId(i);

					portButton.setWidth(2000);
					// The tag carries the port's obd_id for the submit, while the text shows its
					// obd_code.
					portButton.setTag(portInof.optString("obd_id", ""));

					portButton.setText(portInof.optString("obd_code", ""));
					free_port.addView(portButton);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	// 监听back键 ,退出当前activity

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back, when not auto-repeated, returns RESULT_OK like the cancel button. Every key event
		// returns true, so the system's default key handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			returnMainView();

		}

		return true;

	}

	@Override
	protected void onDestroy() {

		// Both dialogs are dismissed so none stays attached to the destroyed window; dismissal
		// failures are only printed.
		if (myDialog != null) {
			try {
				myDialog.dismiss();
			} catch (Exception e) {
				System.out.println("myDialog关闭失败！");
			}
		}

		if (mPgDialog != null) {
			try {
				mPgDialog.dismiss();
			} catch (Exception e) {
				System.out.println("mPgDialog关闭失败！");
			}
		}

		super.onDestroy();
	}

	// 实现类，添加监听
	public class ButtonListenerNew implements View.OnClickListener {

		/**
		 * A separate instance is attached to each button, and dispatch is by view id.
		 */
		public void onClick(View v) {

			switch (v.getId()) {

			// 处理按钮：“查询OBD按钮”
			case R.id.qryODBBtn: {

				EditText odb_et = (EditText) PortChangeJGActivity.this
						.findViewById(R.id.obd_et);

				// Blank or whitespace-only input only shows a prompt. Otherwise the untrimmed text
				// is sent as the OBD code.
				if (odb_et.getText().toString().trim().equals("")) {
					DialogFactory df = new DialogFactory();
					df.createAlertDialog(PortChangeJGActivity.this, "操作提示",
							"请输出OBD编码", "确定").show();
				} else {
					searchPortInfo(odb_et.getText().toString());
					PortChangeJGActivity.this.OptionType = 1;
					PortChangeJGActivity.this.isflag = false;
				}
			}
				break;

			// 处理按钮：“确定按钮”
			case R.id.confirmBtn: {

				// changePortInfo runs only after the user confirms in this dialog; the negative
				// button just closes it.
				CustomDialog.Builder builder = new CustomDialog.Builder(PortChangeJGActivity.this);

				builder.setMessage("确认修改端口吗?");
				builder.setPositiveButton(R.string.confirm,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								// 提交修改端口
								changePortInfo();

							}
						});
				builder.setNegativeButton(R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();

			}
				break;
			// 处理按钮：“取消按钮”
			case R.id.cancelBtn: {
				returnMainView();
			}
				break;
			}

		}
	}

	/**
	 * Builds the dialog but does not show it. Cancelling it aborts every pending aQuery request,
	 * so a cancelled query or submit gets no further handling here.
	 */
	private Dialog createPgDialog(int id) {

		DialogFactory df = new DialogFactory();
		Dialog mPgDialog = df.createProgressDialog(PortChangeJGActivity.this,
				res.getString(id));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}

		});
		return mPgDialog;
	}

}
