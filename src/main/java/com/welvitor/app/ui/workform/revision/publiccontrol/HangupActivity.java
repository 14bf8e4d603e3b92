/*
 * Screen that suspends a work order until a chosen resume time. onCreate reads the order
 * identifiers from the intent extras, pre-fills the resume time, and right away asks the server
 * for the list of suspend reasons, which fills the reason spinner. The Confirm button asks for
 * confirmation, then doSubmit checks the time and posts the suspend request. Requests and their
 * callbacks share the single mPgDialog field: each request stores a new progress dialog there, and
 * each callback dismisses whatever that field holds when the response arrives. ReasonId is also
 * shared: the reason-list load sets it, spinner selection updates it, and doSubmit sends it.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;
import com.welvitor.app.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂起页面
 *
 */
public class HangupActivity extends BaseActivity {
	private static final String TAG = HangupActivity.class.getSimpleName();

	private static final String mTitleName = "挂起";

	private EditText mRecoverReason;

	private Spinner mMaintainStaff;
	private EditText mMaintainStaffTel;
	private ArrayAdapter<String> mMaintainStaffAdapter;
	private Map<String, String> mMaintainStaffMap;
	/**
	 * Set here to 1.
	 */
	private int LOAD_RECOVER_REASON = 1;
	private Button mChooseCooperatorBtn;
	private List<Map<String, String>> mMaintainStaffList = new ArrayList<Map<String, String>>();

	/**
	 * Sent unchanged under the key "QueryFlay" with every reason-list query.
	 */
	private String QueryFlay = "1";
	private String OrderClass=null;
	private EditText mCooperator;
	private Long orgId;
	private Session session;
	private Resources res;
	private String workOrderId;// 工单id
	private String orderId;

	private EditText Comments;
	/**
	 * Reason code sent as "PasuReasonId". It stays null when the server returns no reasons,
	 * because the placeholder item has no code.
	 */
	private String ReasonId;
	private String IsPause;

	private Button mConfirmBtn;
	private Button mCancelBtn;
	/**
	 * Replaced by each request before it is shown; callbacks dismiss the current instance, not
	 * necessarily the one their own request created.
	 */
	private Dialog mPgDialog;

	private AjaxCallback<JSONObject> workOrderViewDataCallback;
	private AjaxCallback<JSONObject> replyOrderCallback;

	private Spinner spinnerReson;
	private Long cooperatorStaffId;
	protected String[] mReplyReasonArr;// 回复原因字符串数组，提供给适配器使用
	private List<Map<String, String>> replyReasonList =  new ArrayList<Map<String, String>>();// 从后台返回的data提取出来的回复原因键值对集合
	private ArrayAdapter<String> reasonTypeAdapter;
	private String workOrderCode;
	private AjaxCallback<JSONObject> queryResonCallback;
	private EditText begTimeEd;
	private Button begTimebtn;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_hangup);
		showSupportActionBar(mTitleName, true, false);

		res = getResources();
		session = this.mAppContext.getSession();

		// 获取intent传值
		Bundle data = this.getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() is dereferenced with no null
		// check.
		workOrderId = data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");
		TextView workOrderText= (TextView) findViewById(R.id.workorder_code_content_tv);
		TextView Acceptstaff = (TextView) findViewById(R.id.accept_order_staff_tv);
		// The accepting staff name comes from the logged-in session, not from the intent.
		Acceptstaff.setText(session.getStaffInfo().getStaffName());
		orderId = data.getString("OrderID");
		Comments = (EditText) findViewById(R.id.return_order_comment);
		IsPause = data.getString("IsPause");
		OrderClass = data.getString("OrderClass");
		spinnerReson = (Spinner) findViewById(R.id.accept_order_staff_spinner);
		workOrderText.setText(workOrderCode);
		begTimeEd = (EditText) findViewById(R.id.task_start_time_view);
		begTimebtn =(Button) findViewById(R.id.task_plan_btnBeginTime);
		// Starts as the current time; doSubmit rejects any value earlier than the moment of
		// submission.
		begTimeEd.setText(DateTimeUtils.now());
		begTimeEd.setOnClickListener(optListener);
		begTimebtn.setOnClickListener(optListener);
		// Callbacks are built before queryReson sends its request, so the first response finds
		// them ready.
		initAjaxCallback();
		initControls();
		queryReson();
	}
	
	/**
	 * Both handled ids open the same picker, seeded with the current time as "yyyy-MM-dd
	 * HH:mm:ss", and the picker writes its result into begTimeEd. Only the appoint_date_et case
	 * hides the soft keyboard first.
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SimpleDateFormat format;
			String time;
			switch (v.getId()) {
			case R.id.task_plan_btnBeginTime:
			     format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 time =	format.format(new Date());
				 new DialogFactory().createTimeSelDialog(HangupActivity.this,  begTimeEd, time).show();
				break;
			case R.id.appoint_date_et: // 选择预约时间
				hideIM(v);
			    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				time = format.format(new Date());
				new DialogFactory().createTimeSelDialog(HangupActivity.this,begTimeEd, time).show();
			}

		}
	};
	// 按钮响应事件
	public void initControls() {
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(HangupActivity.this);
				builder.setMessage(res.getString(R.string.confirm_to_hangup_order));
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// Dismissing first keeps the confirmation dialog from staying under the
						// progress dialog that doSubmit opens.
						dialog.dismiss();
						doSubmit();
					}
				});
				builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});

		mCancelBtn = (Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				HangupActivity.this.finish();
			}
		});
	}
	// 提交
	private void doSubmit()
	{	
		JSONObject json = new JSONObject();
		try {
            if(begTimeEd.getText() !=null){
            	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	String begTime=begTimeEd.getText().toString();
            	if(begTime .equals("")){
            		new DialogFactory().createAlertDialog(HangupActivity.this, "提示", "请选择解挂时间!", "确定").show();
            	}else{
            	// The text must match "yyyy-MM-dd HH:mm:ss". If it doesn't, the ParseException
            	// lands in the generic catch and shows the unknown-error alert.
            	Date date=format.parse(begTime);
            	// Only strictly earlier times fail. Example: a resume time of 10:00:00 submitted
            	// at 10:00:05 gives -5000 ms and is rejected, while a time equal to now passes.
            	if(date.getTime()-new Date().getTime()<0){
            		new DialogFactory().createAlertDialog(HangupActivity.this, "提示", "解挂时间要大于当前时间!", "确定").show();
            	}else{
            	// Request body: order ids, user name, comment, resume time, reason code and order
            	// class, all from fields filled in onCreate or by the reason load.
            	json.put("WorkOrderID", workOrderId);
            	json.put("UseName", session.getStaffInfo().getUsername().toString());
            	json.put("PauseComments", Comments.getText());
            	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	json.put("PauseTime", begTimeEd.getText());
            	json.put("OrderID", orderId);
            	json.put("PasuReasonId", ReasonId);
            	json.put("OrderClass", OrderClass);
            	
         		
            	Map<String,Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/hangup", json);
            	mPgDialog = createPgDialog(R.string.submitting_and_wait);
            	mPgDialog.show();
            	// Replaces the callback built in initAjaxCallback; it does the same thing,
            	// dismissing progress and parsing the reply.
            	replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json, AjaxStatus status) {
							mPgDialog.dismiss();
							parseSubmitResult(url, json, status);
						}
            	};
            	Log.e(TAG, "请求参数json:" + json.toString());
            	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/hangup", params, JSONObject.class, replyOrderCallback);
            }
            	}
            }else{
            	
            	new DialogFactory().createAlertDialog(HangupActivity.this, "提示", "请选择解挂时间!", "确定").show();
            }
		} catch(JSONException e) {
			AlertUtils.showAlert(HangupActivity.this, R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(HangupActivity.this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the reusable callbacks. Both dismiss mPgDialog before parsing, so a dialog must
	 * already be stored in that field when a response arrives.
	 */
	private void initAjaxCallback() {
		workOrderViewDataCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseWorkOrderViewDataResult(url, json, status);
			}
		};

		replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseSubmitResult(url, json, status);
			}
		};
	}

	/**
	 * Cancelling the dialog, for example with Back, calls aQuery.ajaxCancel() and then dismisses
	 * it.
	 */
	private Dialog createPgDialog(int message) {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(HangupActivity.this, res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * JsonCallbackHandler checks the status and result, then hands the reply to the parser. On
	 * success, only pressing Confirm in the success dialog sets REFRESH as the result and
	 * finishes, so the caller knows to reload.
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(HangupActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(HangupActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								HangupActivity.this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
		};

		new JsonCallbackHandler(HangupActivity.this)
				.handle(url, json, status, parser);
	}

	/**
	 * Converts each object in MAINTAIN_STAFF_LIST into a map keyed STAFF_ID, STAFF_NAME and
	 * STAFF_TEL, appends it to mMaintainStaffList, then attaches the staff adapter and shows the
	 * spinner.
	 */
	private void parseWorkOrderViewDataResult(String url, JSONObject json,AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(HangupActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray timeOutReasonArr = json.optJSONArray("TIME_OUT_REASON_LIST");
				JSONArray maintainStaffArr = json.optJSONArray("MAINTAIN_STAFF_LIST");
				// getString throws if RECOVER_CONFIRM_STAFF is absent, unlike the optString reads
				// that follow, which fall back to "".
				String confirmRecoverStaffId = json.getString("RECOVER_CONFIRM_STAFF");
				String maintainStaffId = json.optString("RECOVER_TIME", "");
				String maintainStaffTel = json.optString("CONFIRM_TEL", "");
				mRecoverReason.setVisibility(View.VISIBLE);
				for (int i = 0; i < maintainStaffArr.length(); i++) {
					JSONObject obj = maintainStaffArr.getJSONObject(i);
					Map<String, String> item = new HashMap<String, String>();
					item.put("STAFF_ID", obj.getString("StaffId"));
					item.put("STAFF_NAME", obj.getString("StaffName"));
					item.put("STAFF_TEL", obj.getString("StaffTel"));
					mMaintainStaffList.add(item);
				}

				mMaintainStaffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mMaintainStaff.setAdapter(mMaintainStaffAdapter);
				mMaintainStaff.setVisibility(View.VISIBLE);
			}
		};

		new JsonCallbackHandler(HangupActivity.this).handle(url, json, status, parser);
	}
	/**
	 * 查询挂起具体原因
	 */
	public void queryReson(){
		// Sends QueryFlay and WorkOrderID. A JSONException here is only printed, so no request
		// goes out and the spinner stays empty.
		JSONObject json = new JSONObject();
		try {
			json.put("QueryFlay", QueryFlay);
			json.put("WorkOrderID", workOrderId);
			Map<String,Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason", json);
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			queryResonCallback = new JsonAjaxCallback<JSONObject>(){

				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseQueryResonResult(url, json, status);
				}
			};
			Log.e(TAG, "挂起参数json:" + json.toString());
        	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason", params, JSONObject.class, queryResonCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void parseQueryResonResult(String url, JSONObject json,
			AjaxStatus status) {
		// The onFailure and onException overrides only defer to the base class.
		JsonResultParser parser = new JsonResultParser(HangupActivity.this){

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson",json.toString());
				JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
				// Example: two reasons produce a two-name array for the adapter, two code/name
				// maps, and ReasonId set to the first code, matching the spinner's default first
				// item.
				if(cancelReasonTypeArr.length()>0){				
				mReplyReasonArr = new String[cancelReasonTypeArr.length()];
				for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
					JSONObject obj = cancelReasonTypeArr.getJSONObject(i);
					Map<String, String> item = new HashMap<String, String>();
					item.put("RETURN_REASON_CODE", obj.getString("ReasonCode"));
					item.put("RETURN_REASON_NAME", obj.getString("ReasonName"));
					replyReasonList.add(item);
					mReplyReasonArr[i]=obj.getString("ReasonName");
				}
				// 取第一个挂起原因作为默认原因
				ReasonId=replyReasonList.get(0).
						get("RETURN_REASON_CODE");
				}else{
					// With no reasons, one placeholder text is shown and ReasonId keeps its
					// earlier value.
					mReplyReasonArr = new String[1];
					mReplyReasonArr[0]="暂无挂起原因";
				}
				// 为spinner设置适配器
				reasonTypeAdapter = new ArrayAdapter<String>(HangupActivity.this,
						android.R.layout.simple_spinner_item, mReplyReasonArr);
				reasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerReson.setAdapter(reasonTypeAdapter);
				spinnerReson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 无挂起原因时只显示占位项，没有对应的原因编码
						if (arg2 < replyReasonList.size()) {
							// Positions line up because mReplyReasonArr and replyReasonList are
							// filled in the same loop order.
							ReasonId = replyReasonList.get(arg2).
									get("RETURN_REASON_CODE").toString();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				}	
		};
		new JsonCallbackHandler(HangupActivity.this).handle(url, json, status, parser);

		
	}
	
	/**
	 * Hides the soft keyboard using the view's window token. A detached view has no token, so
	 * nothing happens, and any exception is only logged.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		}catch (Exception e){
			Log.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}

}
