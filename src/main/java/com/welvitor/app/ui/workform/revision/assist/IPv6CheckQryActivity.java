/*
 * Lets the user enter or pick a device IP, choose a check category and a check item from two
 * linked spinners, and post them as JSON to a server endpoint; the returned "Result" HTML is shown
 * in a scrollable text view. Choosing a category in checkTypeSp runs CheckTypeSelectedListener,
 * which stores checkType and rebuilds checkIndexSp's adapter from standAloneArr or netWorkArr. The
 * IP field is typed by hand or filled from IPQryActivity's reply in onActivityResult. Submitting
 * shows a cancellable progress dialog held in mPgDialog, which the response callback dismisses
 * before parsing.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IPv6CheckQryActivity extends BaseActivity {
	private static final String TAG = "IPv6CheckQryActivity";
	private static final String mTitleName = "IPv6一键检测";
	private Resources res;
	private Session session;
	private AjaxCallback<JSONObject> replyOrderCallback;
	private AjaxCallback<JSONObject> checkIndexCallback;
	private Button mConfirmBtn;
	private Button mResetBtn;
	private EditText value_et;
	private Spinner checkTypeSp;
	private Spinner checkIndexSp;

	/**
	 * Holds the label text of the chosen category, not its position; getCheckIndex compares it
	 * with literal labels, so renaming an entry in checkTypeArr means changing those comparisons
	 * too.
	 */
	private String checkType;
	private String checkIndex;
	private TextView ip_info_tv;
	private Dialog mPgDialog;

	private String[] checkTypeArr;
	private String[] standAloneArr;
	private String[] standAloneIdArr;
	private String[] netWorkArr;
	private String[] netWorkIdArr;

	private ArrayAdapter<String> checkTypeAdapter;
	private ArrayAdapter<String> checkIndexAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipv6_check_qry_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		SearchSpinnerValue.initResType();
		initControls();
	}

	private Button mSelIPBtn;
	private LinearLayout search_result_pn;

	private void initControls() {
		mSelIPBtn = (Button) findViewById(R.id.selectIP);
		mSelIPBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IPv6CheckQryActivity.this,
						IPQryActivity.class);
				// onActivityResult does not check this request code; it accepts any RESULT_OK
				// reply.
				startActivityForResult(intent, 1001);
			}
		});
		ip_info_tv = (TextView) findViewById(R.id.ip_info_tv);
		search_result_pn = (LinearLayout) findViewById(R.id.search_result_pn);
		value_et = (EditText) findViewById(R.id.value_et);
		// 一键检测分类
		checkTypeSp = (Spinner) findViewById(R.id.check_type);
		// The order matters: doSubmit sends position + 1 as CheckType, so "单机状态" goes out as "1"
		// and "网络状态" as "2".
		checkTypeArr = new String[2];
		checkTypeArr[0] = "单机状态";
		checkTypeArr[1] = "网络状态";

		standAloneArr = new String[12];
		standAloneIdArr = new String[12];
		standAloneArr[0] = "全部";
		standAloneArr[1] = "告警信息";
		standAloneArr[2] = "日志信息";
		standAloneArr[3] = "设备访问记录";
		standAloneArr[4] = "版本、补丁";
		standAloneArr[5] = "设备运行时间";
		standAloneArr[6] = "设备、板卡温度";
		standAloneArr[7] = "电压";
		standAloneArr[8] = "风扇状态";
		standAloneArr[9] = "内存利用率";
		standAloneArr[10] = "CPU利用率";
		standAloneArr[11] = "单板状态";

		// The index in standAloneArr or netWorkArr is sent as CheckKpiID, with 0 for the "全部"
		// entry; picking "Vrrp状态" sends "7".
		netWorkArr = new String[19];
		netWorkArr[0] = "全部";
		netWorkArr[1] = "端口状态";
		netWorkArr[2] = "端口流量、带宽利用率";
		netWorkArr[3] = "端口错报、计数（CRC）该命令重复执行3次，每次间隔3分钟，3次自动进行错报比对";
		netWorkArr[4] = "端口光功率";
		netWorkArr[5] = "互联端口Ping测试，带本端端口源地址发起ping测试";
		netWorkArr[6] = "链路聚合组端口状态";
		netWorkArr[7] = "Vrrp状态";
		netWorkArr[8] = "Bfd会话状态";
		netWorkArr[9] = "Arp数量检测";
		netWorkArr[10] = "Ospf邻居状态检测";
		netWorkArr[11] = "Isis邻居状态检测";
		netWorkArr[12] = "Bgp邻居状态检测";
		netWorkArr[13] = "Ldp邻居状态检测";
		netWorkArr[14] = "PIM邻居检测";
		netWorkArr[15] = "NAT Session占用率检查";
		netWorkArr[16] = "地址池利用率检查";
		netWorkArr[17] = "License占用率检查";
		netWorkArr[18] = "最大在线用户数";

		checkTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, checkTypeArr);
		checkTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		checkTypeSp.setAdapter(checkTypeAdapter);
		// A Spinner reports its initial selection once laid out, so this listener also fills
		// checkIndexSp before the user touches anything.
		checkTypeSp
				.setOnItemSelectedListener(new CheckTypeSelectedListener());
		checkIndexSp = (Spinner) findViewById(R.id.check_index);

		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mResetBtn = (Button) findViewById(R.id.reset);
		// The results panel stays hidden until a successful response arrives.
		search_result_pn.setVisibility(View.GONE);
		mConfirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the IP text is sent as typed.
				if (StringUtils.isBlank(value_et.getText())) {
					UIHelper.toastMessage(IPv6CheckQryActivity.this,
							R.string.search_value_null);
				} else {
					doSubmit();
				}
			}
		});
		mResetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				value_et.setText("");
				// Changing the category back to position 0 also rebuilds the item list through
				// CheckTypeSelectedListener.
				checkTypeSp.setSelection(0);
				checkIndexSp.setSelection(0);
			}
		});
	}

	/**
	 * Replaces the adapter instead of updating it, so the item selection starts again at position
	 * 0 on every category change; an unknown checkType gives a single blank entry.
	 */
	private void getCheckIndex() {
		if ("单机状态".equals(checkType)) {
			checkIndexAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, standAloneArr);
		} else if ("网络状态".equals(checkType)) {
			checkIndexAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, netWorkArr);
		} else {
			String[] arr = { "" };
			checkIndexAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, arr);
		}
		checkIndexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		checkIndexSp.setAdapter(checkIndexAdapter);
	}

	private void doSubmit() {
		JSONObject json = new JSONObject();
		try {
			json.put("dev_ip", value_et.getText());
			json.put("menuId", "1002");
			json.put("CheckType",
					String.valueOf(checkTypeSp.getSelectedItemPosition() + 1));
			json.put("CheckKpiID",
					String.valueOf(checkIndexSp.getSelectedItemPosition()));
			// The label text of the chosen item is sent alongside its position.
			json.put("CheckKpiName", checkIndexSp.getSelectedItem());
			json.put("userID", session.getStaffInfo().getUsername());

			Map<String, Object> params = null;
			params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", json);

			// The dialog is kept in the field so the callback can dismiss it; cancelling it calls
			// ajaxCancel on the inherited aQuery.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					// Dismissed first so whatever the parsing shows is not hidden behind the
					// progress dialog.
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status);
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", params,
					JSONObject.class, replyOrderCallback);
		} catch (JSONException e) {
			// Reached when building the request body fails; no request is sent.
			AlertUtils.showAlert(IPv6CheckQryActivity.this,
					R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(IPv6CheckQryActivity.this,
					R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	private Dialog createPgDialog(int resId) {
		DialogFactory f = new DialogFactory();
		Dialog mPgDialog = f.createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	private void parseSubmitResult(String url, JSONObject json,
			AjaxStatus status) {
		// Only onSuccess is overridden here; other outcomes are left to JsonResultParser's own
		// handling.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {

				Log.e(TAG, "" + json.toString());

				if (json != null) {
					ip_info_tv
							.setMovementMethod(ScrollingMovementMethod
									.getInstance());
					// optString gives an empty string when "Result" is missing, so the panel is
					// still shown but empty.
					ip_info_tv.setText(Html.fromHtml(json.optString("Result")));
					search_result_pn.setVisibility(View.VISIBLE);
				}
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	class CheckTypeSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 indexes checkTypeArr directly because the adapter was built from that array.
			checkType = checkTypeArr[arg2];
			getCheckIndex();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "requestCode=" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK reply is expected to carry extras with an "IP" string, which replaces
			// the IP field's text.
			equIP = data.getExtras().getString("IP");
			value_et.setText(equIP);
		}
	}

	private String equIP;
}
