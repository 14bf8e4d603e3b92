/*
 * Shows a form for putting a work order into the 待装 state: it shows the order code, lets the user
 * pick a receiving staff member and a reason, and posts the choice to the server. onCreate reads
 * the order from the intent extras, wires the buttons in initControls, then starts the reason
 * query in initDelaysDatas. The query reply fills the spinner and the parallel list
 * waitReasonList, and the spinner listener keeps wait_reason_type_et_id in step with the shown
 * item. Confirm runs doSubmit after a dialog, and parseResult closes the screen with a refresh
 * result once the server reports success.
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
 * 工单待装
 */
public class WaitOrderKtActivity extends BaseActivity {

	/**
	 * Passed to showSupportActionBar as the action bar title.
	 */
	private static final String mTitleName = "待装";
	private static final String TAG = WaitOrderKtActivity.class.getSimpleName();
	// 工单ID
	private String workOrderId;
	// 工单号
	private String workOrderCode;
	// 接单人内码
	private Long waitId;
	// 机构ID
	private Long orgId;
	private Resources res;
	private Session session;
	private TextView mWorkOrderCode;
	private EditText wait_et;
	private EditText wait_reason_describe_et;
	private View mConfirmBtn;
	private Button mCancelBtn;
	private Spinner wait_reason_type_spinner;
	private Button btn_wait;
	// 退单原因选择数组
	protected String[] mWaitReasonArr;
	// 等待的进度框
	private Dialog mPgDialog;
	// 提交待装的回调
	private JsonAjaxCallback<JSONObject> waitOrderCallback;
	// 获取待装原因的回调
	private JsonAjaxCallback<JSONObject> waitReasonCallback;
	/**
	 * Code of the chosen reason, sent as ReasonCode: set to the first reason's code when the list
	 * loads, then replaced on each spinner selection.
	 */
	private String wait_reason_type_et_id;
	private ArrayAdapter<String> waitReasonTypeAdapter;
	/**
	 * Holds one map per reason in the order the server sent them, so a spinner position is also an
	 * index into this list.
	 */
	private List<Map<String, String>> waitReasonList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before initControls because the code TextView is filled from
		// workOrderCode there; with no extras both id and code become "-1".
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_wait_kt);

		res = getResources();
		session = mAppContext.getSession();

		Bundle data = getIntent().getExtras();
		if (null != data) {
			workOrderId = data.getString("WorkOrderID");
			workOrderCode = data.getString("WorkOrderCode");
		} else {
			workOrderId="-1";
			workOrderCode = "-1";
		}
		Log.d(TAG,"workOrderId==>"+workOrderId+"workOrderCode==>"+workOrderCode);
		showSupportActionBar(mTitleName, true, false);
		initControls();
		initDelaysDatas();
	}

	/**
	 * The receiver field starts as the logged-in staff member, so submitting without opening the
	 * picker sends the current user's id as ExecStaffId.
	 */
	private void initControls() 
	{
		mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_tv);
		mWorkOrderCode.setText(workOrderCode);
		mWorkOrderCode.setEnabled(false);
		wait_et = (EditText) findViewById(R.id.wait_et);
		wait_et.setText(SessionManager.getInstance().getStaffName());
		waitId = SessionManager.getInstance().getStaffId();
		btn_wait = (Button) findViewById(R.id.btn_wait);
		// Request code 131 must match the check in onActivityResult, which copies the picked staff
		// id and name back into this form.
		btn_wait.setOnClickListener(new View.OnClickListener()
		{
			// 跳到组织人员树选择接单人
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				// The tree is rooted at the current job's organisation and asked for staff entries
				// ("STA").
				intent.putExtra("OrgId", ""+session.getCurrentJob().getOrgId());
				intent.putExtra("PartyType", "STA");
				intent.setClass(WaitOrderKtActivity.this,OrgStaffTreeView.class);
		        startActivityForResult(intent, 131);
			}
		});
		wait_reason_type_spinner = (Spinner) findViewById(R.id.wait_reason_type);
		wait_reason_describe_et = (EditText) findViewById(R.id.wait_reason_describe_et);
		mConfirmBtn = (Button)findViewById(R.id.confirm);
		// The order is submitted only from the positive button of this dialog; cancel just closes
		// the dialog and leaves the form as it is.
		mConfirmBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(
						WaitOrderKtActivity.this);
				builder.setMessage(res
						.getString(R.string.confirm_to_wait_order));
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
		mCancelBtn = (Button)findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Finishes without calling setResult, so the caller gets no refresh request.
				finish();
			}
		});
		
	}
	
	/**
	 * 创建等待进度框
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = null;
		DialogFactory mFactory = new DialogFactory();
		mPgDialog = mFactory.createProgressDialog(this,
				res.getString(resId));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}
	/**
	 * The onSuccess override holds only the success path, a message dialog; other outcomes are
	 * left to JsonCallbackHandler and the parser's own handling.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser parser = new JsonResultParser(WaitOrderKtActivity.this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						WaitOrderKtActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The REFRESH result is set before finish so the opening screen
								// learns the order changed.
								setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(
				WaitOrderKtActivity.this);
		handler.handle(url, json, status, parser);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
			// Any exception here, such as a null intent when the picker returns no data, is
			// printed and the form keeps its previous receiver.
			try 
			{
				super.onActivityResult(requestCode, resultCode, intent);
				// 131: 选择接单人的请求码
				if (requestCode == 131)
				{
	
					if (Activity.RESULT_OK == resultCode) 
					{
						Bundle extras = intent.getExtras();
						// Bundle.getLong returns 0 when "id" is missing, so waitId becomes 0 in
						// that case.
						long id = extras.getLong("id");
						String name = extras.getString("name");
						extras.getString("partyType");
						waitId = id;
						wait_et.setText(name);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	/**
	 * Builds the request from the current form state; for example code W1, receiver 42 and reason
	 * R1 give WorkOrderID, workOrderCode "W1", ExecStaffId 42, ReasonCode "R1", plus the shown
	 * reason name and the typed description.
	 */
	protected void doSubmit() {
		JSONObject json = new JSONObject();
		try {
			json.put("WorkOrderID", workOrderId);
			// Taken from the disabled TextView, which initControls filled with workOrderCode.
			json.put("workOrderCode", mWorkOrderCode.getText().toString());
			json.put("ExecStaffId", waitId);
			json.put("ReasonCode", wait_reason_type_et_id);
			json.put("ReasonName", wait_reason_type_spinner
					.getSelectedItem().toString());
			json.put("ReasonDesc", wait_reason_describe_et.getText()
					.toString());

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/submit", json);
			// The shared mPgDialog field is reassigned here, and the callback below dismisses
			// whatever dialog that field holds when the reply arrives.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			waitOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					// The dialog is dismissed before parsing so a result or error dialog is not
					// shown under the progress dialog.
					mPgDialog.dismiss();
					parseResult(url, json, status);
				}
			};
			Log.e(TAG,"请求参数json:"+json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/submit", params,
					JSONObject.class, waitOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	}
		
		/**
		 * Called once from onCreate; the loading dialog stays up until the reason query callback
		 * runs.
		 */
		private void initDelaysDatas() {
			JSONObject json = new JSONObject();
			try {
				mPgDialog = createPgDialog(R.string.loading_and_wait);
				mPgDialog.show();
				json.put("WorkOrderID", workOrderId);
				Map<String, Object> params = ParamHelper.buildJSONParam(
						"http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/reason/query", json);

				waitReasonCallback = new JsonAjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						mPgDialog.dismiss();
						parseReasonTypeResult(url, json, status);
					}
				};
				aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/waitorder/reason/query", params,
						JSONObject.class, waitReasonCallback);
			} catch (Exception ex) {
				AlertUtils.showAlert(WaitOrderKtActivity.this,
						R.string.opt_prompt, R.string.unknown_error);
				ex.printStackTrace();
			}
		}
		
		/**
		 * Fills mWaitReasonArr with reason names and waitReasonList with code/name maps at the
		 * same indexes, then binds the names to the spinner.
		 */
		protected void parseReasonTypeResult(String url, JSONObject json,
				AjaxStatus status) {

			JsonResultParser parser = new JsonResultParser(
					WaitOrderKtActivity.this) {

				@Override
				protected void onSuccess(JSONObject json) throws Exception {
					JSONArray cancelReasonTypeArr = json
							.optJSONArray("CANCEL_REASON_LIST");
					// For example two reasons (R1, "A") and (R2, "B") give the names ["A","B"],
					// two maps, and R1 as the starting code; an absent or empty CANCEL_REASON_LIST
					// gives a single placeholder name, adds nothing to the list and leaves the
					// code unchanged.
					if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
						mWaitReasonArr = new String[cancelReasonTypeArr.length()];
						for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
							JSONObject cancelReason = cancelReasonTypeArr
									.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("RETURN_REASON_CODE",
									cancelReason.getString("ReasonCode"));
							map.put("RETURN_REASON_NAME",
									cancelReason.getString("ReasonName"));
							waitReasonList.add(map);
							mWaitReasonArr[i] = cancelReason
									.getString("ReasonName");
						}
						// Matches the spinner's first item, which is shown selected by default.
						wait_reason_type_et_id = waitReasonList.get(0).get(
								"RETURN_REASON_CODE");
					} else {
						mWaitReasonArr = new String[1];
						mWaitReasonArr[0] = "暂无退单原因";
					}

					// Built over the array, so later changes to waitReasonList are not shown by
					// the spinner.
					waitReasonTypeAdapter = new ArrayAdapter<String>(
							WaitOrderKtActivity.this,
							android.R.layout.simple_spinner_item,
							mWaitReasonArr);
					waitReasonTypeAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					wait_reason_type_spinner.setAdapter(waitReasonTypeAdapter);
					wait_reason_type_spinner
							.setOnItemSelectedListener(new WaitReasonSelectedListener());
					// The spinner is only shown once data has been bound to it.
					wait_reason_type_spinner.setVisibility(View.VISIBLE);

				}
			};
			JsonCallbackHandler callbackHandler = new JsonCallbackHandler(
					WaitOrderKtActivity.this);
			callbackHandler.handle(url, json, status, parser);
		}

		/**
		 * Maps the spinner position to the reason code through waitReasonList, relying on both
		 * being filled in the same order.
		 */
		class WaitReasonSelectedListener implements AdapterView.OnItemSelectedListener {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 无原因数据时只有占位项
				if (position >= waitReasonList.size()) {
					return;
				}
				Map<String, String> cancelReasonMap = waitReasonList
						.get(position);
				// Sets the code sent as ReasonCode by doSubmit.
				wait_reason_type_et_id = cancelReasonMap
						.get("RETURN_REASON_CODE");
			}

			/**
			 * Nothing is cleared here, so the last chosen code stays in wait_reason_type_et_id.
			 */
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		}
		
}
