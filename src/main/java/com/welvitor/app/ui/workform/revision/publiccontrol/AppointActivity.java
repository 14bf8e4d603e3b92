/*
 * Lets the user assign a work order to a chosen party, with a reason and free-text comments.
 * onCreate reads the order identifiers from the launching intent and wires the buttons. It then
 * asks the server for the reason list, and the reply fills the reason spinner and sets a default
 * reason code. The picker button opens OrgStaffTreeView with request code 131, and its reply sets
 * cooperatorStaffId, mType and the shown name. Confirming runs doSubmit, which posts those values;
 * on a successful reply the screen returns REFRESH and finishes.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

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

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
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

public class AppointActivity extends BaseActivity {
	private static final String TAG = AppointActivity.class.getSimpleName();

	private static final String mTitleName = "指派";
	private EditText mCooperator;
	private Button mChooseCooperatorBtn;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private EditText mRecoverReason;

	/**
	 * Reason code sent as DispReasonId. The load callback sets it to the first reason, and the
	 * spinner listener updates it on each selection. It stays null when no reasons come back.
	 */
	private String appoint_reason_type_et_id;
	private ArrayAdapter<String> appointReasonTypeAdapter;
    private EditText Comments;
	private Spinner sp_appoint_reason;

	private EditText mMaintainStaffTel;
	private Session session;
	private Spinner mMaintainStaff;
	private String[] mMaintainStaffArr;
	private Dialog mPgDialog;
	private Map<String, String> mMaintainStaffMap;
	private List<Map<String, String>> mMaintainStaffList = new ArrayList<Map<String, String>>();
	private String workOrderId;// 故障单ID
	private Long orgId;
	/**
	 * Stays null until the picker returns RESULT_OK, and doSubmit refuses to send while it is
	 * null.
	 */
	private Long cooperatorStaffId;
	private String[] mAppointReasonArr;
	private Resources res;
	private String mType;//指派部门或员工的判别条件
	private ArrayAdapter<String> mMaintainStaffAdapter;
	private String orderId;//工单id
	private String OrderClass = null;
	private String workOrderCode;
	private String mAlarmState;

	/**
	 * Filled in the same loop as mAppointReasonArr, so map i matches spinner position i; the
	 * selection listener relies on this to turn a position back into a code.
	 */
	private List<Map<String, String>> appointReasonList = new ArrayList<Map<String, String>>();
   private JsonAjaxCallback<JSONObject> appointReasonCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or the lookups return null.
		setContentView(R.layout.xj_workorder_fault_appoint_bz);
		showSupportActionBar(mTitleName, true, false);
		res=getResources();
		session = mAppContext.getSession();
		Comments = (EditText) findViewById(R.id.return_order_comment);
		// WorkOrderID, WorkOrderCode, OrderID and OrderClass from the caller are kept in fields
		// and sent unchanged with the submit request.
		Bundle data=this.getIntent().getExtras();
		workOrderId=data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");
		orderId=data.getString("OrderID");
		TextView workorder_code_content_tv = (TextView) this.findViewById(R.id.workorder_code_content_tv);
		workorder_code_content_tv.setText(workOrderCode);
		OrderClass=data.getString("OrderClass");
		mCooperator = (EditText) findViewById(R.id.co_operator_et);
		mChooseCooperatorBtn = (Button) findViewById(R.id.choose_cooperator_btn);
		mChooseCooperatorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The tree is rooted at the current job's organisation, passed as a string, and
				// asks for staff-type parties.
				intent.putExtra("OrgId", session.getCurrentJob().getOrgId() + "");
				intent.putExtra("PartyType", "STA");
				intent.setClass(AppointActivity.this, OrgStaffTreeView.class);
				// The same literal 131 is matched in onActivityResult to read the picked party.
				startActivityForResult(intent, 131);

			}
		});

		// initControls must run first, because the reason reply writes to sp_appoint_reason, which
		// only initControls looks up.
		initControls();
		initAppointsDatas();

	}

	private void initAppointsDatas() {
		JSONObject json = new JSONObject();
		try {
			// 开启等待对话框
			mPgDialog = createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();
			// 创建参数列表
			json.put("WorkOrderID",workOrderId);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/appoint/reason/query", json);
			// The callback dismisses the progress dialog before parsing, so the dialog closes
			// whether the reply succeeds or fails.
			appointReasonCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseAppointReasonTypeResult(url, json, status);
				}
			};

			// 发送ajax请求
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/appoint/reason/query", params, JSONObject.class, appointReasonCallback);
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}

	}

	/**
	 * Builds a parser whose onSuccess fills the reason spinner and hands it to JsonCallbackHandler
	 * with the raw reply and status.
	 */
	protected void parseAppointReasonTypeResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
				// Example: a reply with reasons A and B gives the array [A, B], two maps in
				// appointReasonList and the first code as default. An empty list gives one
				// placeholder entry and adds no maps, so the reason code stays null.
				if (cancelReasonTypeArr.length() > 0) {
					mAppointReasonArr = new String[cancelReasonTypeArr.length()];
					for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
						JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode").toString());
						map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
						appointReasonList.add(map);
						mAppointReasonArr[i] = cancelReason.getString("ReasonName");
					}
					// Matches the spinner's initial position 0, so a default is sent even if the
					// user never touches the spinner.
					appoint_reason_type_et_id = appointReasonList.get(0).get("RETURN_REASON_CODE");
				} else {
					mAppointReasonArr = new String[1];
					mAppointReasonArr[0] = "暂无指派原因";
				}
				appointReasonTypeAdapter = new ArrayAdapter<String>(AppointActivity.this, android.R.layout.simple_spinner_item, mAppointReasonArr);
				appointReasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_appoint_reason.setAdapter(appointReasonTypeAdapter);
				// The listener is attached after the adapter, and the spinner is only made visible
				// once it has entries.
				sp_appoint_reason.setOnItemSelectedListener(new AppointReasonSelectedListener());
				sp_appoint_reason.setVisibility(View.VISIBLE);
			}

		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
	/*********************************************************
	 * 初始化控件
	 ********************************************************/
	public void initControls() {
		// 指派原因
		sp_appoint_reason = (Spinner) findViewById(R.id.sp_appoint_reason);
		// Submitting always goes through a confirmation dialog; only its positive button calls
		// doSubmit.
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(AppointActivity.this);
				builder.setMessage("确定要指派吗?");
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doSubmit();
					}
				});

				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		mCancelBtn = (Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// 开启等待对话框
		mPgDialog = createPgDialog(R.string.loading_and_wait);
		mPgDialog.show();
		// Sends only the order id and user name to the same endpoint doSubmit posts to, with
		// workOrderViewDataCallback as the handler.
		JSONObject json = new JSONObject();
		try {
			json.put("WorkOrderID", workOrderId);
			json.put("UseName", session.getStaffInfo().getUsername());
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/appoint", json);
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/appoint", params, JSONObject.class, workOrderViewDataCallback);
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * Each call makes a new dialog, which the callers store in mPgDialog, so a callback dismisses
	 * whichever dialog is current when it runs. Cancelling the dialog, for example with back,
	 * calls aQuery.ajaxCancel to abort the requests in flight.
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(resId));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * 保存
	 */
	private void doSubmit() {
		JSONObject json = new JSONObject();
		// cooperatorStaffId is only set by the picker reply, so submitting before a party is
		// picked shows the prompt and sends nothing.
		if(mCooperator.getText()==null||cooperatorStaffId==null||"".equals(cooperatorStaffId)){//空指派
			new DialogFactory().createAlertDialog(this, "提示", "请选择人员!", "确定").show();
		}else{
		try {
			json.put("WorkOrderID", workOrderId);
			json.put("UseName", session.getStaffInfo().getUsername().toString());
			json.put("DispComments", Comments.getText());
			json.put("DispPartyType", mType);
			// The id from the picker, boxed as a Long; mType above is set in the same picker
			// reply.
			json.put("DispPartyId", cooperatorStaffId);//转派的工作人员，存放工号
			// When no reasons loaded this is null, and JSONObject.put then leaves the DispReasonId
			// key out of the request.
			json.put("DispReasonId", appoint_reason_type_et_id);
			json.put("OrderClass", OrderClass);
			json.put("OrderID",orderId);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/appoint", json);
			// The dialog is shown only after the parameters are built, so a JSON failure above
			// does not leave a dialog open.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();

			replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status);
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/appoint", params, JSONObject.class, replyOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	}

	/**
	 * On success, the activity only sets its result and finishes when the user taps confirm in the
	 * message dialog. The REFRESH code tells the caller to reload.
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(AppointActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	private AjaxCallback<JSONObject> workOrderViewDataCallback;

	private AjaxCallback<JSONObject> replyOrderCallback;
	/**
	 * Request code checked in onActivityResult next to the picker's 131.
	 */
	private int LOAD_RECOVER_REASON = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			// This branch writes to mRecoverReason; the ids it reads are not used further.
			if (requestCode == LOAD_RECOVER_REASON) {
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						String recoverReasonId = extras.getString("RecoverReasonId");
						String recoverReasonName = extras.getString("RecoverReasonName");
						mRecoverReason.setText(recoverReasonName);
					}
				}
			} else if (requestCode == 131) {
				if (RESULT_OK == resultCode) {
					Bundle extras = data.getExtras();
					// Bundle.getLong returns 0 when "id" is missing, so a reply without it sets
					// cooperatorStaffId to 0, which passes the submit guard.
					long objId = extras.getLong("id");
					String objName = extras.getString("name");
					String partyType = extras.getString("partyType");
					cooperatorStaffId = objId;
					mCooperator.setText(objName);
					// The party type comes from the picker reply rather than the STA literal sent
					// to it, and it is sent as DispPartyType.
					mType = partyType;
					Log.d(TAG, ("cooperatorStaffId==>" + cooperatorStaffId));
					// 选择协调人..
				}
			}
		} catch (Exception e) {
			// Any exception here, such as a null data intent, is printed and swallowed, so the
			// screen stays open with whatever it had already set.
			System.out.println(e.getMessage());
		}

	}

	/**
	 * Maps a spinner position back to its reason code through appointReasonList.
	 */
	class AppointReasonSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// 无指派原因时只显示占位项
			if (position >= appointReasonList.size()) {
				return;
			}
			Map<String, String> cancelReasonMap = appointReasonList.get(position);
			appoint_reason_type_et_id = cancelReasonMap.get("RETURN_REASON_CODE");
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Party type literals; STAFF_TYPE equals the STA value the picker button sends to
	 * OrgStaffTreeView.
	 */
	private static final String ORG_TYPE = "ORG";
	private static final String STAFF_TYPE = "STA";
	private static final String JOB_TYPE = "JOB";
}
