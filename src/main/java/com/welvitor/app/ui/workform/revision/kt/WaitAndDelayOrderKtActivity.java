/*
 * Lets the user put a work order into wait-install or delay-install state, with a chosen reason, a
 * description and an applicant. The order id and code come from the launching intent. The radio
 * group picks the mode, which swaps the visible layout, sets operName and operType, and fires that
 * mode's reason query. Each query's callback fills its own spinner and hides the other. Both modes
 * share reasonList, mWaitReasonArr and reason_type_et_id. Submit goes through a confirm dialog,
 * then doSubmit picks the endpoint from operType. On success the activity sets the REFRESH result
 * and finishes.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待装/缓装工单处理
 */
public class WaitAndDelayOrderKtActivity extends BaseActivity {

	private static final String TAG = WaitAndDelayOrderKtActivity.class.getSimpleName();
	/**
	 * Holds the progress dialog of the most recent request; each callback dismisses whatever
	 * dialog this field holds when the callback runs.
	 */
	private Dialog mPgDialog;
	private Resources res;

	private Session session; 

	/**
	 * Staff id sent as ExecStaffId; it starts as the session staff and is replaced by the pick
	 * returned from OrgStaffTreeView.
	 */
	private Long applyId;
	/**
	 * operType is either "WaitOper" or "DelayOper" and decides both the submit endpoint and which
	 * spinner supplies ReasonName; operName only feeds the confirm message.
	 */
	private String operType, operName;
	private Long orgId;

	private JsonAjaxCallback<JSONObject> orderCallback;
	private JsonAjaxCallback<JSONObject> reasonCallback;

	private LinearLayout wait_ly;
	private LinearLayout delay_ly;

	private TextView mWorkOrderCode;
	private TextView apply_tv;
	private EditText apply_et;

	private String workOrderId;
	private String workOrderCode;
	/**
	 * Code of the selected reason, sent as ReasonCode; it is set to the first entry when a
	 * non-empty list loads and then follows spinner selection.
	 */
	private String reason_type_et_id;

	private Spinner wait_reason_type_spinner;
	private Spinner delay_reason_type_spinner;
	private EditText reason_describe_et;

	private ArrayAdapter<String> reasonTypeAdapter;

	/**
	 * Display names indexed in step with reasonList, or a single placeholder entry when the server
	 * returns no reasons.
	 */
	protected String[] mWaitReasonArr;
	/**
	 * One map per reason with keys RETURN_REASON_CODE and RETURN_REASON_NAME, shared by both modes
	 * and read by WaitReasonSelectedListener by position.
	 */
	private List<Map<String, String>> reasonList = new ArrayList<Map<String, String>>();

	/** 提交 */
	private View mConfirmBtn;
	/** 取消 */
	private Button mCancelBtn;

	private Button btn_wait;

	private static final String mTitleName = "待/缓装";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_wait_delay_kt);

		this.res = this.getResources();

		session = this.mAppContext.getSession();

		// Without extras, both id and code fall back to "-1", and those values are still used in
		// every request.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			workOrderId = bundle.getString("WorkOrderID");
			workOrderCode = bundle.getString("WorkOrderCode");
		}else{
			workOrderId = "-1";
			workOrderCode = "-1";
		}
		Log.d(TAG,"workOrderId==>"+workOrderId+"workOrderCode==>"+workOrderCode);
		this.showSupportActionBar(mTitleName, true, false);
		// initControls must run after workOrderCode is read, because it writes the code into the
		// text view that doSubmit later reads back; it must also run before the reason query,
		// whose callback uses the spinners.
		initControls();
		// The screen opens in wait mode and loads wait reasons immediately.
		operName = "待装";
		operType = "WaitOper";
		initWaitDatas();
	}

	private void initControls() {
		mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_tv);
		mWorkOrderCode.setText(workOrderCode);
		mWorkOrderCode.setEnabled(false);
		apply_et = (EditText) findViewById(R.id.apply_et);
		// The applicant defaults to the logged-in staff member until one is picked from the tree.
		apply_et.setText(SessionManager.getInstance().getStaffName());
		applyId = SessionManager.getInstance().getStaffId();
		apply_tv = (TextView) findViewById(R.id.apply_tv);
		wait_ly = (LinearLayout) findViewById(R.id.wait_ly);
		delay_ly = (LinearLayout) findViewById(R.id.delay_ly);
		final RadioGroup groups = (RadioGroup) findViewById(R.id.choice_rg);
		final RadioButton is_delay = (RadioButton) findViewById(R.id.is_delay);
		final RadioButton is_wait = (RadioButton) findViewById(R.id.is_wait);
		groups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == is_delay.getId()) { // 单选1
					apply_tv.setText("缓装申请人:");
					delay_ly.setVisibility(View.VISIBLE);
					wait_ly.setVisibility(View.GONE);
					// initDelayDatas does not read operType, so setting operType after the call
					// has no effect on the query.
					operName = "缓装";
					initDelayDatas();
					operType = "DelayOper";
				} else if (checkedId == is_wait.getId()) { // 单选2
					operName = "待装";
					apply_tv.setText("待装申请人:");
					operType = "WaitOper";
					delay_ly.setVisibility(View.GONE);
					wait_ly.setVisibility(View.VISIBLE);
					initWaitDatas();
				}
			}
		});

		btn_wait = (Button)findViewById(R.id.btn_wait);
		btn_wait.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The picker is rooted at the current job's organisation and limited to party type
				// STA; the request code 0x83 is matched in onActivityResult.
				intent.putExtra("OrgId", session.getCurrentJob().getOrgId() + "");
				intent.putExtra("PartyType", "STA");
				intent.setClass(WaitAndDelayOrderKtActivity.this, OrgStaffTreeView.class);
				startActivityForResult(intent, 0x83);
			}

		});
		wait_reason_type_spinner = (Spinner) findViewById(R.id.wait_reason_type);
		delay_reason_type_spinner = (Spinner) findViewById(R.id.delay_reason_type);
		reason_describe_et = (EditText) findViewById(R.id.reason_describe_et);
		// 数据提交
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		// doSubmit only runs from the dialog's positive button; the negative button just closes
		// the dialog.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						WaitAndDelayOrderKtActivity.this);
				builder.setMessage("确定要执行" + operName + "操作吗?");
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								doSubmit();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		// 取消操作
		mCancelBtn = (Button) findViewById(R.id.cancel);
		// Finishes without setting a result, so the caller gets no REFRESH signal.
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds a progress dialog whose message comes from a string resource. Its cancel listener
	 * only dismisses the dialog and leaves the pending request alone, so the request's callback
	 * still runs.
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,res.getString(resId));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * Passes the submit response to JsonCallbackHandler with a parser that defines only the
	 * success path: a dialog whose confirm button sets the REFRESH result code and then finishes
	 * the activity.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(WaitAndDelayOrderKtActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						WaitAndDelayOrderKtActivity.this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		};
		new JsonCallbackHandler(WaitAndDelayOrderKtActivity.this).handle(url,
				json, status, parser);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Only picker results with RESULT_OK are applied. Any exception here, such as a null
			// data intent, is caught and printed, leaving the previous applicant in place.
			if (requestCode == 0x83 && Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				// Bundle.getLong returns 0 when "id" is absent, so a result without an id sets
				// applyId to 0.
				long id = bundle.getLong("id");
				String name = bundle.getString("name");
				bundle.getString("partyType");
				applyId = id;
				apply_et.setText(name);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the submit payload from the current mode's state and sends it to the wait or delay
	 * endpoint chosen by operType.
	 */
	protected void doSubmit() {
		JSONObject json = new JSONObject();
		try {
			json.put("WorkOrderID", workOrderId);
			json.put("workOrderCode", mWorkOrderCode.getText().toString());
			json.put("ExecStaffId", applyId);
			json.put("ReasonCode",reason_type_et_id);
			// The reason name is the selected text of the active mode's spinner. When no reasons
			// were returned, this is the placeholder text.
			json.put("ReasonName", ("DelayOper".equals(operType) ? delay_reason_type_spinner : wait_reason_type_spinner).getSelectedItem().toString());
			json.put("ReasonDesc", reason_describe_et.getText().toString());
			// The progress dialog is shown before the request; the callback dismisses it and then
			// hands the response to parseResult.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			orderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
									 AjaxStatus status) {
					mPgDialog.dismiss();
					parseResult(url, json, status);
				}
			};
			Log.e(TAG,"请求参数json:"+json.toString());
			Map<String, Object> params;
			// Wait mode and delay mode each post the same payload to their own submit endpoint.
			if ("WaitOper".equals(operType)) {
				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/submit", json);
				aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/submit", params,JSONObject.class, orderCallback);
			} else if ("DelayOper".equals(operType)) {
				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/submit", json);
				aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/submit", params,JSONObject.class, orderCallback);
			}
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	/**
	 * Queries the wait-install reasons for this order; parseReasonTypeResult fills the wait
	 * spinner from the reply.
	 */
	private void initWaitDatas() {
		JSONObject json = new JSONObject();
		try {
			mPgDialog = createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();
			json.put("WorkOrderID", workOrderId);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/reason/query", json);
			reasonCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
									 AjaxStatus status) {
					mPgDialog.dismiss();
					parseReasonTypeResult(url, json, status);
				}
			};
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/reason/query", params,
					JSONObject.class, reasonCallback);
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	/**
	 * Queries the delay-install reasons for this order; parseDealyReasonTypeResult fills the delay
	 * spinner from the reply.
	 */
	private void initDelayDatas() {
		JSONObject json = new JSONObject();
		try {
			mPgDialog = createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();
			json.put("WorkOrderID", workOrderId);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/reason/query", json);
			reasonCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
									 AjaxStatus status) {
					mPgDialog.dismiss();
					parseDealyReasonTypeResult(url, json, status);
				}
			};
			Log.e(TAG,"请求参数json:"+json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/reason/query", params,JSONObject.class, reasonCallback);
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * 待装数据处理
	 * @param url
	 * @param json
	 * @param status
	 */
	protected void parseReasonTypeResult(String url, JSONObject json,
										 AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// Each entry must carry ReasonCode and ReasonName; getString throws when either is
				// missing, and that exception leaves onSuccess.
				JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
				if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
					// reasonList is cleared only when a non-empty list arrives. Example: entries
					// {A,"x"} and {B,"y"} give names ["x","y"] and preselect code "A"; picking
					// position 1 later sets "B".
					reasonList.clear();
					mWaitReasonArr = new String[cancelReasonTypeArr.length()];
					for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
						JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
						map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
						reasonList.add(map);
						mWaitReasonArr[i] = cancelReason.getString("ReasonName");
					}
					// The spinner starts at position 0, so the first reason's code is stored up
					// front to match what is shown.
					reason_type_et_id = reasonList.get(0).get("RETURN_REASON_CODE");
				} else {
					// The placeholder is not added to reasonList, so its position has no code
					// behind it.
					mWaitReasonArr = new String[1];
					mWaitReasonArr[0] = "无原因可选";
				}
				reasonTypeAdapter = new ArrayAdapter<String>(WaitAndDelayOrderKtActivity.this,android.R.layout.simple_spinner_item, mWaitReasonArr);
				reasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The adapter is rebuilt on every load, which resets the selection to the first
				// item.
				wait_reason_type_spinner.setAdapter(reasonTypeAdapter);
				// 原因
				wait_reason_type_spinner.setOnItemSelectedListener(new WaitReasonSelectedListener());
				// Showing this spinner and hiding the delay one keeps only the active mode's
				// reasons on screen.
				wait_reason_type_spinner.setVisibility(View.VISIBLE);
				delay_reason_type_spinner.setVisibility(View.GONE);
				}
		};
		new JsonCallbackHandler(WaitAndDelayOrderKtActivity.this).handle(url,json, status, parser);
	}

	/**
	 * 缓装数据处理
	 * @param url
	 * @param json
	 * @param status
	 */
	protected void parseDealyReasonTypeResult(String url, JSONObject json,
											  AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// Same parsing as the wait reasons; only the target spinner differs.
				JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
				if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
					reasonList.clear();
					mWaitReasonArr = new String[cancelReasonTypeArr.length()];
					for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
						JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
						map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
						reasonList.add(map);
						mWaitReasonArr[i] = cancelReason.getString("ReasonName");
					}
					// The first delay reason's code becomes the default, matching the spinner's
					// initial position.
					reason_type_et_id = reasonList.get(0).get("RETURN_REASON_CODE");
				} else {
					mWaitReasonArr = new String[1];
					mWaitReasonArr[0] = "无原因可选";
				}
				reasonTypeAdapter = new ArrayAdapter<String>(WaitAndDelayOrderKtActivity.this,android.R.layout.simple_spinner_item, mWaitReasonArr);
				reasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The delay spinner gets the adapter, and the wait spinner is hidden below.
				delay_reason_type_spinner.setAdapter(reasonTypeAdapter);
				// 原因
				delay_reason_type_spinner
						.setOnItemSelectedListener(new WaitReasonSelectedListener());
				delay_reason_type_spinner.setVisibility(View.VISIBLE);
				wait_reason_type_spinner.setVisibility(View.GONE);
			}// end onsuccess
		};
		new JsonCallbackHandler(WaitAndDelayOrderKtActivity.this).handle(url,
				json, status, parser);
	}

	/**
	 * 待装/缓装原因列表选择listener
	 */
	class WaitReasonSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// 无原因可选时列表为空
			if (position < reasonList.size()) {
				Map<String, String> cancelReasonMap = reasonList.get(position);
				reason_type_et_id = cancelReasonMap.get("RETURN_REASON_CODE");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
