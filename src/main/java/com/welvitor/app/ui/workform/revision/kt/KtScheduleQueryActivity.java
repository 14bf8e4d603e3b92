/*
 * Looks up the opening progress of an order. The user types an order code, the confirm button
 * posts it as sonbr, and the reply's retJson.Wos array is shown as one text block listing each
 * work order's number, step name, state and remarks. The progress dialog is created on the first
 * query and reused; it shows while a request runs, and cancelling it aborts the request. Server
 * failures appear in an alert with the returned message.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KtScheduleQueryActivity extends BaseActivity {
	private Resources res;
	private Button confirm;
	private TextView tex_schedule;
	private TextView builder_et;
	private Dialog mPgDialog;
	private static final String mTitleName = "开通进度查询";
	private JsonAjaxCallback<JSONObject> workOrderCallback;
private String TAG = "KtScheduleQueryActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_kt_schedule);
		res = getResources();
		showSupportActionBar(mTitleName, true, false);
		initControl();
		initAjaxCallback();
	}

	private void initControl() {
		tex_schedule = (TextView) findViewById(R.id.tex_schedule);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRemoteData();
			}
		});

		builder_et = (TextView) findViewById(R.id.builder_et);

	}

	private void loadRemoteData() {
		// A blank code shows an alert and sends nothing.
		if (StringUtils.isBlank(builder_et.getText())) {
			new DialogFactory().create(this, "提示", "定单编码不能为空", "确定")
					.show();
		} else {
			Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
			loading(true);
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				json.put("sonbr", builder_et.getText());
				params = ParamHelper.buildJSONParam(
						"http://203.0.113.1:80/ZPHONE/api/client/workorder/qryOpenProgress", json);
			} catch (JSONException e) {
				e.printStackTrace();
				loading(false);
			}
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/qryOpenProgress", params, JSONObject.class,
					workOrderCallback);
		}
	}

	private void initAjaxCallback() {
		// The callback dismisses the progress dialog if it is showing and then passes the reply to
		// parseResult. The dialog always exists by then, because loadRemoteData calls
		// loading(true) before sending.
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);

			}
		};
	}

	/**
	 * The dialog is created on first use and kept for later queries. Every loading(false) call in
	 * this class comes after a loading(true), so mPgDialog is set by then.
	 */
	private void loading(boolean flag) {
		if (flag) {
			if (mPgDialog == null) {
				mPgDialog = createPgDialog();
			}
			mPgDialog.show();
		} else {
			mPgDialog.dismiss();
		}

	}

	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser persist = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			// This replaces the default failure handling: the server's message is logged and shown
			// in an alert.
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				Log.e("返回数据", resultMsg.toString());
				new DialogFactory().create(KtScheduleQueryActivity.this, "提示",
						resultMsg.toString(), "确定").show();
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				StringBuffer strBuf = new StringBuffer();
				JSONObject retJson = json.getJSONObject("retJson");
				// Each Wos entry adds four labelled lines and then blank lines, so two entries
				// give two blocks. Missing fields print as empty, but a missing retJson or Wos
				// makes getJSONObject or getJSONArray throw out of onSuccess.
				for (int i = 0; i < retJson.getJSONArray("Wos").length(); i++) {
					JSONObject Wo = retJson.getJSONArray("Wos").getJSONObject(
							i);
					strBuf.append("woNbr:" + Wo.optString("WoNbr", "") + "\n")
							.append("环节名称:" + Wo.optString("StepName", "") + "\n")
							.append("工单状态:" + Wo.optString("WoState", "") + "\n")
							.append("备注:" + Wo.optString("Remarks", "") + "\n\n\n");

				}
				// This replaces any earlier result instead of appending to it.
				tex_schedule.setText(strBuf.toString());
			}

		};
		JsonCallbackHandler persistHandler = new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};
		persistHandler.handle(url, json, status, persist);
		// The dialog is dismissed again after handling, even if the callback already dismissed it.
		loading(false);
	}

}
