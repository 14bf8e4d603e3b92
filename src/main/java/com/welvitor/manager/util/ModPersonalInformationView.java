/*
 * Builds a popup form for viewing and editing a user's profile and exchanges it with the server
 * through the IJson callbacks. getView creates the widgets, wires the buttons and at once sends a
 * query. sendRequest hands this object to HttpThread, getRequestContent and getRequestData supply
 * the URL and form body, and onParseResponse turns the reply's result code into a message for
 * mHandler. The handler either shows an error dialog or calls parseResponse, which fills the form
 * after a query or closes the popup after an update. The fields is_imsi, is_autoLogin, is_myself,
 * imsi, username, password and responseData carry the query reply into the later update request,
 * so an update depends on a successful query first.
 */
package com.welvitor.manager.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************
 * 修改个人信息
 ***************************************************/
public class ModPersonalInformationView implements IJson {
	/**
	 * Request types and error codes share one value space because each is used as a Handler
	 * msg.what, so all six must stay distinct.
	 */
	public static final int TYPE_QUERY_PERSONAL_INFORMATION = 334455;// 查询个人信息
	public static final int TYPE_UPDATA_PERSONAL_INFORMATION = 334456;// 更新个人信息
	/**
	 * Sent when the server returns result -1 or when the reply cannot be parsed, since result then
	 * stays at -1.
	 */
	public static final int error_f1 = 334458;
	public static final int error_01 = 334457;
	public static final int error_02 = 334459;
	public static final int error_03 = 334460;
	/**
	 * Serves as the log tag and also as the nextTeachName passed by doSearch; getRequestData fills
	 * the query body only when it receives this value.
	 */
	public static String TAG = ModPersonalInformationView.class.getSimpleName();
	private Context context = null;
	private LinearLayout mainLayout = null;// add容器view
	private LinearLayout lay_center = null;// 排版
	private LinearLayout lay_title = null;

	private LinearLayout lay_button = null;

	/**
	 * Pixel margin from StringUtil.SetDip(20), used on both sides of the right column and around
	 * the title.
	 */
	private int margin = StringUtil.SetDip(20);
	private int widthLeft;// 左边内容宽度
	private int widthRight;// 右边内容宽度

	private EditText edt_username = null;
	private EditText edt_staffName = null;
	private EditText edt_mobileTel = null;
	private EditText edt_email = null;
	private EditText edt_address = null;
	private EditText edt_password = null;

	private RadioGroup rdGrp_imsi = null;// 是否绑定imsi
	private RadioGroup rdGrp_autoLogin = null;// 是否自动登录

	private RadioButton rd_imsi_yes = null;
	private RadioButton rd_imsi_no = null;
	private RadioButton rd_autoLogin_yes = null;
	private RadioButton rd_autoLogin_no = null;
	private Button btnConfirm = null;
	private Button btnCancel = null;
	private Button btnSearch = null;

	/**
	 * 1 when "yes" is checked in the binding group; parseResponse resets it to 0 after every
	 * query.
	 */
	private int is_imsi = 0;// 判断是否绑定imsi
	/**
	 * 1 or 0, taken from the auto-login radio group or from the server's isAutoLogin value.
	 */
	private int is_autoLogin = 0;
	/**
	 * 1 when the queried record is the logged-in account's or this device's; it switches both the
	 * form layout and the update logic.
	 */
	private int is_myself = 1;// 判断是否为自己信息
	/**
	 * Taken from the query reply and compared with the text typed in the confirm dialog; clean
	 * sets it to "-1" until the next reply arrives.
	 */
	private String password = null;
	/**
	 * Starts as the queried record's value; getRequestData may replace it with the device's
	 * subscriber ID or clear it before sending.
	 */
	private String imsi = null;
	/**
	 * Set from the query reply and sent in the update, so the update targets the record that was
	 * queried, not the edit box text.
	 */
	private String username = null;
	public static final String PREFERENCE_NAME = "secrecy";
	public static final String SHARED_AUTOLOGIN = "autoLogin";
	/**
	 * Last parsed reply, read by the update branch when another user's record keeps its auto-login
	 * value.
	 */
	private JSONObject responseData = null;

	public ModPersonalInformationView(Context context) {
		this.context = context;
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// Left column takes a fifth of the screen and the right column the rest minus two margins;
		// with DEVICE_WIDTH 480 and a margin of 30, left is 96 and right is 480-96-60=324.
		widthLeft = GlobalVariable.DEVICE_WIDTH / 5;
		widthRight = GlobalVariable.DEVICE_WIDTH - widthLeft - margin - margin;
	}

	@Override
	public String getRequestContent(final int requestType) {
		// Both request types go to the same endpoint; they differ only by QueryMethod in the body.
		return DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	public Map<String, String> getRequestData(final int requestType, final String nextTeachName) {
		// The JSON body is wrapped as a string under the single form key "params"; an unknown
		// requestType sends "{}".
		JSONObject jsonData = new JSONObject();
		if (requestType == TYPE_QUERY_PERSONAL_INFORMATION) {
			try {
				// If nextTeachName is not TAG, the query body stays empty.
				if (nextTeachName.equals(TAG)) {
					jsonData.put("username", edt_username.getText());
					jsonData.put("imsi", DataSource.getInstance().getImis());
					jsonData.put("actionName", "ModPersonalInfo");
					jsonData.put("QueryMethod", "query");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestType == TYPE_UPDATA_PERSONAL_INFORMATION) {
			try {

				// When the user chose to bind, the device's subscriber ID replaces the imsi from
				// the query reply.
				if (is_imsi == 1) {// 判断是否绑定imsi
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					imsi = tm.getSubscriberId();
				}

				jsonData.put("username", username);
				jsonData.put("staffName", edt_staffName.getText());
				jsonData.put("mobileTel", edt_mobileTel.getText());
				jsonData.put("email", edt_email.getText());
				jsonData.put("address1", edt_address.getText());
				Log.i(TAG, "============is_autoLogin: " + is_autoLogin);
				// For another user's record, the "unchanged" choice copies isAutoLogin from the
				// last reply and keeps its imsi, while "no" sends 0 with an empty imsi; for
				// example, a reply with isAutoLogin 0 left at "unchanged" sends 0 and the old
				// imsi.
				if (is_myself == 0) {

					if (is_autoLogin == 1) {
						is_autoLogin = Integer.parseInt(responseData.getString("isAutoLogin"));

					} else {
						imsi = "";
					}
				} else {
					// For the user's own record, choosing auto-login while no imsi is stored fills
					// in the device's subscriber ID.
					if ("".equals(imsi) && is_autoLogin == 1) {
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						imsi = tm.getSubscriberId();
					}

				}
				jsonData.put("isAutoLogin", is_autoLogin);// 是否自动登录
				jsonData.put("imsi", imsi);// IMSI
				Log.i(TAG, "============is_autoLogin: " + is_autoLogin);
				jsonData.put("actionName", "ModPersonalInfo");
				jsonData.put("QueryMethod", "updata");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("params", jsonData.toString());

		return params;
	}

	@Override
	public void onParseResponse(int whichRequest, String response) {
		((MainLayout) context).removeDialog(2);
		Log.i(TAG, "===========返回的数据是: " + whichRequest);
		// Stays -1 if the body is not JSON or has no "result" key, which routes the reply to
		// error_f1.
		int result = -1;
		try {
			JSONObject jsonData = new JSONObject(response);
			// Kept for getRequestData's update branch.
			responseData = jsonData;
			result = Integer.parseInt(jsonData.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "===========result: " + result);
		// Results are posted to mHandler, which runs on the thread that created this object
		// because the Handler has no explicit Looper.
		Message msg = new Message();
		switch (result) {
		case -1:
			/******************* 查询条件错误 ********************/
			msg.what = error_f1;
			break;
		case 0:
			/******************* 查询成功 ********************/
			msg.what = whichRequest;
			msg.obj = response;
			break;
		case 1:
			/******************* 用户名不存在 ********************/
			msg.what = error_01;
			break;
		case 2:
			/******************* 更新失败 ********************/
			msg.what = error_02;
			break;
		case 3:
			/******************* 此imsi已被占用 ********************/
			msg.what = error_03;
			break;

		// An unknown result code leaves msg.what at 0, which matches no handler case, so nothing
		// is shown.
		default:
			break;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean parseResponse(final int whichRequest, final String response) {
		// Any missing key or parse error returns false, possibly leaving the form partly filled.
		try {
			// 解析返回来的json服务器数据
			JSONObject jsonData = new JSONObject(response);
			if (whichRequest == TYPE_QUERY_PERSONAL_INFORMATION) {// 查询
				username = jsonData.getString("username");
				edt_username.setText(jsonData.getString("username"));
				edt_staffName.setText(jsonData.getString("staffName"));
				edt_mobileTel.setText(jsonData.getString("mobileTel"));
				edt_email.setText(jsonData.getString("email"));
				edt_address.setText(jsonData.getString("address1"));
				// With is_imsi 0, the own-record branch checks child 1 - 0 = 1, the "no" button.
				is_imsi = 0;
				imsi = jsonData.getString("imsi");
				// isAutoLogin "1" checks child 1 - 1 = 0 ("yes") and "0" checks child 1 ("no");
				// this relies on the yes/no child order set in initViews.
				is_autoLogin = Integer.parseInt(jsonData.getString("isAutoLogin"));
				// The record counts as the user's own when its username matches the logged-in
				// account or its imsi matches this device's.
				if (jsonData.getString("username").equals(DataSource.getInstance().GetUserAccount())
						|| jsonData.getString("imsi").equals(DataSource.getInstance().getImis())) {
					// 如果自己查自己，则显示原有数据
					is_myself = 1;
					((View) rdGrp_imsi.getParent()).setVisibility(View.VISIBLE);
					((RadioButton) rdGrp_imsi.getChildAt(1 - is_imsi)).setChecked(true);
					((RadioButton) rdGrp_autoLogin.getChildAt(1 - is_autoLogin)).setChecked(true);
				} else {
					// For another user, the binding row is hidden and the auto-login buttons are
					// relabeled "unchanged" and "no (delete imsi)", with "unchanged" preselected
					// and meaning is_autoLogin 1.
					is_myself = 0;
					is_autoLogin = 1;
					((View) rdGrp_imsi.getParent()).setVisibility(View.GONE);
					((RadioButton) rdGrp_autoLogin.getChildAt(0)).setChecked(true);
					((RadioButton) rdGrp_autoLogin.getChildAt(0)).setText("不变");
					((RadioButton) rdGrp_autoLogin.getChildAt(1)).setText("否(删除imsi)");
				}

				// Stored only for the comparison in the confirm dialog.
				password = jsonData.getString("password");
			} else if (whichRequest == TYPE_UPDATA_PERSONAL_INFORMATION) {// 更新
				((ManagerActivity) context).showToast("个人信息更新成功!");
				((MainLayout) context).popupWindow.dismiss();
				// Only an update of the user's own record writes the auto-login choice to local
				// preferences.
				if (is_myself == 1)
					AutoPhoneLoginSave();// 保存自动登录信息
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 信息发送
	public void sendRequest(final IJson jsonBusiness, final int requestType, final int requestMethod,
			final String nextTeachName) {
		// Each request gets its own HttpThread instance.
		HttpThread httpThread = new HttpThread();
		httpThread.sendHttpRequest(jsonBusiness, requestType, requestMethod, nextTeachName);
	}

	/**
	 * initViews must run before initButtonEvent because the listeners attach to widgets it
	 * creates; each call appends another set of rows to mainLayout and sends another query.
	 */
	public View getView() {
		initViews();
		initButtonEvent();
		// 查询用户信息
		doSearch(TYPE_QUERY_PERSONAL_INFORMATION);
		return mainLayout;
	}

	protected void initViews() {
		// Builds label-and-input rows inside a ScrollView; initButtonEvent adds the button row
		// afterwards so it sits below the form.
		mainLayout.setBackgroundResource(R.drawable.pop2_hpdi);
		LinearLayout lay_username = new LinearLayout(context);
		LinearLayout lay_staffName = new LinearLayout(context);
		LinearLayout lay_mobileTel = new LinearLayout(context);
		LinearLayout lay_email = new LinearLayout(context);
		LinearLayout lay_address = new LinearLayout(context);
		LinearLayout lay_imsi = new LinearLayout(context);
		LinearLayout lay_autoLogin = new LinearLayout(context);

		lay_username.setOrientation(LinearLayout.HORIZONTAL);
		lay_staffName.setOrientation(LinearLayout.HORIZONTAL);
		lay_mobileTel.setOrientation(LinearLayout.HORIZONTAL);
		lay_email.setOrientation(LinearLayout.HORIZONTAL);
		lay_address.setOrientation(LinearLayout.HORIZONTAL);
		lay_imsi.setOrientation(LinearLayout.HORIZONTAL);
		lay_autoLogin.setOrientation(LinearLayout.HORIZONTAL);
		final TextView txt_userame = new TextView(context);
		final TextView txt_staffName = new TextView(context);
		final TextView txt_mobileTel = new TextView(context);
		final TextView txt_email = new TextView(context);
		final TextView txt_address = new TextView(context);
		final TextView txt_imsi = new TextView(context);
		final TextView txt_autoLogin = new TextView(context);

		txt_userame.setText(R.string.mod_username);
		txt_staffName.setText(R.string.mod_staff_name);
		txt_mobileTel.setText(R.string.mod_phone_number);
		txt_email.setText(R.string.mod_email);
		txt_address.setText(R.string.mod_address);
		txt_imsi.setText(R.string.binding_imsi);
		txt_autoLogin.setText(R.string.autoLogin);

		edt_username = new EditText(context);
		edt_staffName = new EditText(context);
		edt_mobileTel = new EditText(context);
		edt_email = new EditText(context);
		edt_address = new EditText(context);

		// Prefilled with the logged-in account and disabled, so the query always asks for that
		// account.
		edt_username.setText(DataSource.getInstance().GetUserAccount());
		edt_username.setEnabled(false);// 不可修改
		rdGrp_imsi = new RadioGroup(context);
		rd_imsi_yes = new RadioButton(context);
		rd_imsi_no = new RadioButton(context);

		rdGrp_autoLogin = new RadioGroup(context);
		rd_autoLogin_yes = new RadioButton(context);
		rd_autoLogin_no = new RadioButton(context);
		rdGrp_imsi.setOrientation(LinearLayout.HORIZONTAL);
		// Child 0 must be "yes" and child 1 "no": parseResponse and both change listeners select
		// and read buttons by these indexes.
		rdGrp_imsi.addView(rd_imsi_yes, 0);
		rdGrp_imsi.addView(rd_imsi_no, 1);
		rd_imsi_yes.setText(R.string.yes);
		rd_imsi_no.setText(R.string.no);
		rdGrp_autoLogin.setOrientation(LinearLayout.HORIZONTAL);
		rdGrp_autoLogin.addView(rd_autoLogin_yes, 0);
		rdGrp_autoLogin.addView(rd_autoLogin_no, 1);
		rd_autoLogin_yes.setText(R.string.yes);
		rd_autoLogin_no.setText(R.string.no);

		btnConfirm = new Button(context);
		btnCancel = new Button(context);
		btnSearch = new Button(context);
		// Created hidden and not added to any layout here.
		btnSearch.setVisibility(View.GONE);
		btnConfirm.setText(R.string.modify);
		btnCancel.setText(R.string.back_button);
		btnSearch.setText(R.string.btn_search);
		btnConfirm.setBackgroundResource(R.drawable.send_formdetail_btn);
		btnCancel.setBackgroundResource(R.drawable.send_formdetail_btn);
		btnSearch.setBackgroundResource(R.drawable.send_list_btn);

		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(widthLeft,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(widthRight,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams paramsUsername = new LinearLayout.LayoutParams(paramsRight.width - margin * 4,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTitle.setMargins(margin, margin, margin, margin);
		paramsLeft.setMargins(margin, 0, 0, 0);
		paramsUsername.setMargins(0, 0, margin, 0);

		lay_username.addView(txt_userame, paramsLeft);
		lay_username.addView(edt_username, paramsRight);

		lay_staffName.addView(txt_staffName, paramsLeft);
		lay_staffName.addView(edt_staffName, paramsRight);

		lay_mobileTel.addView(txt_mobileTel, paramsLeft);
		lay_mobileTel.addView(edt_mobileTel, paramsRight);

		lay_email.addView(txt_email, paramsLeft);
		lay_email.addView(edt_email, paramsRight);

		lay_address.addView(txt_address, paramsLeft);
		lay_address.addView(edt_address, paramsRight);

		lay_imsi.addView(txt_imsi, paramsLeft);
		lay_imsi.addView(rdGrp_imsi, paramsRight);

		lay_autoLogin.addView(txt_autoLogin, paramsLeft);
		lay_autoLogin.addView(rdGrp_autoLogin, paramsRight);

		TextView txt_title = new TextView(context);
		txt_title.setText(R.string.mod_personal_informaiton);
		txt_title.setGravity(Gravity.CENTER);
		lay_title = new LinearLayout(context);
		lay_title.setGravity(Gravity.CENTER);
		lay_title.addView(txt_title, paramsTitle);
		LinearLayout.LayoutParams pt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(lay_title, pt);
		lay_center = new LinearLayout(context);
		lay_center.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lay_center.addView(lay_username, lp);
		lay_center.addView(lay_staffName, lp);
		lay_center.addView(lay_mobileTel, lp);
		lay_center.addView(lay_email, lp);
		lay_center.addView(lay_address, lp);
		lay_center.addView(lay_imsi, lp);
		lay_center.addView(lay_autoLogin, lp);
		ScrollView scroll = new ScrollView(context);
		LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scroll.addView(lay_center, paramsMain);
		// Fixed 320dp height, so longer content scrolls instead of pushing the buttons off screen.
		mainLayout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, StringUtil
				.SetDip(320)));

	}

	protected void initButtonEvent() {
		// Asks for the password; an empty entry or a mismatch with the queried password shows an
		// alert, and only a match sends the update.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "===========校验密码...  ");
				// A fresh EditText per click, so no earlier typed value carries over.
				edt_password = new EditText(context);
				edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				AlertDialog.Builder checkPassword = new AlertDialog.Builder(context);
				checkPassword.setMessage("请输入密码").setCancelable(false).setView(edt_password).setPositiveButton(
						R.string.button_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if ("".equals(edt_password.getText().toString().trim()))
									alertDlg("密码不能为空,请输入密码");
								else if (edt_password.getText().toString().trim().equals(password))
									doSearch(TYPE_UPDATA_PERSONAL_INFORMATION);
								else
									alertDlg("密码错误,请重新输入");
							}
						}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = checkPassword.create();
				alertDialog.show();
			}
		});
		// Closes the host's popup without sending anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainLayout) context).popupWindow.dismiss();
			}
		});
		LinearLayout.LayoutParams paramsBtms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lay_button = new LinearLayout(context);
		lay_button.setOrientation(LinearLayout.HORIZONTAL);
		lay_button.setGravity(Gravity.CENTER);
		// Raw pixel margins, not converted through SetDip.
		paramsBtms.setMargins(10, 0, 10, 0);
		lay_button.addView(btnConfirm, paramsBtms);
		lay_button.addView(btnCancel, paramsBtms);
		LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(lay_button, paramsMain);
		// 单选框监听
		rdGrp_imsi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Compares the checked ID with the IDs of child 0 and child 1 to set is_imsi.
				if (checkedId == rdGrp_imsi.getChildAt(0).getId()) {
					is_imsi = 1;
				} else if (checkedId == rdGrp_imsi.getChildAt(1).getId()) {
					is_imsi = 0;
				}
			}
		});
		rdGrp_autoLogin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Also fires when parseResponse checks a button, so is_autoLogin follows
				// programmatic selection too.
				if (checkedId == rdGrp_autoLogin.getChildAt(0).getId()) {
					is_autoLogin = 1;
				} else if (checkedId == rdGrp_autoLogin.getChildAt(1).getId()) {
					is_autoLogin = 0;
				}
			}
		});
		// 查询按钮监听
		btnSearch.setOnClickListener(new View.OnClickListener() {

			// Clears the editable fields first so old values are not shown while the new query
			// runs.
			public void onClick(View view) {
				clean();
				doSearch(TYPE_QUERY_PERSONAL_INFORMATION);
			}
		});

	}

	public AlertDialog.Builder alert = null;

	/**
	 * Shows a non-cancelable dialog with the message and a single OK button that just closes it.
	 */
	public void alertDlg(final String msg) {
		alert = new AlertDialog.Builder(context);
		alert.setMessage(msg).setCancelable(false)
				.setPositiveButton(com.welvitor.R.string.button_ok, null);
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Leaves the username, radio groups and other state untouched; password becomes "-1" until the
	 * next reply.
	 */
	private void clean() {
		Log.i(TAG, "========清除显示的数据");
		edt_staffName.setText("");
		edt_address.setText("");
		edt_email.setText("");
		edt_mobileTel.setText("");
		password = "-1";
		Log.i(TAG, "========清除over");
	}

	/**
	 * Stores the auto-login choice as a boolean under "autoLogin" in the private "secrecy"
	 * preferences; commit writes it before returning.
	 */
	public void AutoPhoneLoginSave() {
		// 声明sharedPreferences对象，用来保存自动登录设置
		Log.i(TAG, "===>> " + is_autoLogin);
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// 实例化一个SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 通过已设置好的SharedPreferences.Editor，写入是否自动登录
		editor.putBoolean(SHARED_AUTOLOGIN, is_autoLogin == 1);

		// 提交所有的put操作
		editor.commit();
	}

	/**
	 * Dialog 2 is removed here and again in onParseResponse, and a progress dialog is shown while
	 * the request is in flight; requests always use method 0 and TAG.
	 */
	private void doSearch(int whichRequet) {
		Log.i(TAG, "===========sendRequest开始请求...  ");
		((MainLayout) context).removeDialog(2);

		((MainLayout) context).showProgress(null, "处理中,请稍后...", null, null, false);
		sendRequest(this, whichRequet, 0, TAG);

	}

	/**
	 * Runs the UI side of every reply: error codes open an alert, while both request types go to
	 * parseResponse with the raw reply.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, "===========msg.what: " + msg.what);
			switch (msg.what) {
			case error_f1:
				alertDlg("查询条件错误,请联系管理员!");
				break;
			case TYPE_QUERY_PERSONAL_INFORMATION:
			case TYPE_UPDATA_PERSONAL_INFORMATION:
				// 发送要解析的字符串信息
				parseResponse(msg.what, (String) (msg.obj));
				break;
			case error_01:
				alertDlg("用户名不存在!");
				break;
			case error_02:
				alertDlg("更新失败");
				break;
			case error_03:
				alertDlg("本机imsi已被占用,无法更新");
				break;

			}
		}
	};
}
