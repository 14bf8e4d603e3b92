package com.welvitor.app.ui.workform.revision.publiccontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.welvitor.app.util.AlertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单改约: moves the booked time of an order (KT "10S" or fault "1SA") to a new time, with a reason from
 * the back end's change-appointment reasons. Extras WorkOrderID, OrderID, WorkOrderCode, BokTime,
 * OrderClass; returns REFRESH after a successful submit.
 */
public class ChangeAppointOrderActivity extends BaseActivity {

	private static final String TAG = ChangeAppointOrderActivity.class.getSimpleName();
	private static final String URL_PREFIX = "http://203.0.113.10:80/ZPHONE/api/client";
	protected static final String REASON_URL = URL_PREFIX + "/xj/kt/changeappoint/reason/query";

	private String workOrderId, orderId, orderClass, bokTime;
	private EditText appointDateEt, commentEt;
	private Spinner reasonSpinner;
	private Dialog mPgDialog;
	private final List<Map<String, String>> reasonList = new ArrayList<Map<String, String>>();

	/** Title of the screen. */
	protected String titleName() {
		return "工单改约";
	}

	/** Endpoint the form is submitted to. */
	protected String submitUrl() {
		return URL_PREFIX + "/xj/workorder/changeappoint/submit";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_change_appoint_order);
		showSupportActionBar(titleName(), true, false);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			workOrderId = data.getString("WorkOrderID");
			orderId = data.getString("OrderID");
			orderClass = data.getString("OrderClass");
			bokTime = data.getString("BokTime");
			((TextView) findViewById(R.id.workorder_code_content_tv)).setText(data.getString("WorkOrderCode"));
		}
		((TextView) findViewById(R.id.old_bok_time_tv)).setText(bokTime);
		((TextView) findViewById(R.id.accept_order_staff_tv)).setText(SessionManager.getInstance().getStaffName());
		appointDateEt = (EditText) findViewById(R.id.appoint_date_et);
		commentEt = (EditText) findViewById(R.id.return_order_comment);
		reasonSpinner = (Spinner) findViewById(R.id.sp_change_appoint_reason);
		appointDateEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				new DialogFactory().createTimeSelDialog(ChangeAppointOrderActivity.this, appointDateEt, now).show();
			}
		});
		((Button) findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadReasons();
	}

	private void loadReasons() {
		try {
			JSONObject json = new JSONObject();
			json.put("WorkOrderID", workOrderId);
			json.put("OrderClass", orderClass);
			Map<String, Object> params = ParamHelper.buildJSONParam(REASON_URL, json);
			mPgDialog = new DialogFactory().createProgressDialog(this, getString(R.string.loading_and_wait));
			mPgDialog.show();
			aQuery.ajax(REASON_URL, params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseReasons(url, json, status);
				}
			});
		} catch (Exception e) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
		}
	}

	private void parseReasons(String url, JSONObject json, AjaxStatus status) {
		new JsonCallbackHandler(this).handle(url, json, status, new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray arr = json.optJSONArray("CANCEL_REASON_LIST");
				List<String> names = new ArrayList<String>();
				for (int i = 0; arr != null && i < arr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("ReasonCode", arr.getJSONObject(i).optString("ReasonCode"));
					map.put("ReasonName", arr.getJSONObject(i).optString("ReasonName"));
					reasonList.add(map);
					names.add(map.get("ReasonName"));
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ChangeAppointOrderActivity.this,
						android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				reasonSpinner.setAdapter(adapter);
			}
		});
	}

	private void confirmSubmit() {
		if (appointDateEt.getText().toString().trim().length() == 0) {
			new DialogFactory().createAlertDialog(this, "提示", "请选择改约时间!", "确定").show();
			return;
		}
		int pos = reasonSpinner.getSelectedItemPosition();
		if (pos == AdapterView.INVALID_POSITION || pos >= reasonList.size()) {
			new DialogFactory().createAlertDialog(this, "提示", "请选择改约原因!", "确定").show();
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定要" + titleName() + "吗?");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doSubmit(reasonList.get(reasonSpinner.getSelectedItemPosition()));
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void doSubmit(Map<String, String> reason) {
		try {
			JSONObject json = new JSONObject();
			json.put("WorkOrderID", workOrderId);
			json.put("OrderID", orderId);
			json.put("OrderClass", orderClass);
			json.put("StaffId", SessionManager.getInstance().getStaffId());
			json.put("OldBokTime", bokTime);
			json.put("BokTime", appointDateEt.getText().toString());
			json.put("ReasonCode", reason.get("ReasonCode"));
			json.put("ReasonName", reason.get("ReasonName"));
			json.put("Comments", commentEt.getText().toString());
			Log.d(TAG, json.toString());
			Map<String, Object> params = ParamHelper.buildJSONParam(submitUrl(), json);
			mPgDialog = new DialogFactory().createProgressDialog(this, getString(R.string.submitting_and_wait));
			mPgDialog.show();
			aQuery.ajax(submitUrl(), params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmit(url, json, status);
				}
			});
		} catch (Exception e) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
		}
	}

	private void parseSubmit(String url, JSONObject json, AjaxStatus status) {
		new JsonCallbackHandler(this).handle(url, json, status, new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(ChangeAppointOrderActivity.this);
				builder.setMessage(getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		});
	}
}
