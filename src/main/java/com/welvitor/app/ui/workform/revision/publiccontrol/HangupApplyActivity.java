/*
 * Collects a hang-up request for one work order and posts it to the server. onCreate reads the
 * order's identifiers from the intent extras, wires the two time pickers and the buttons, then at
 * once requests the list of hang-up reasons, whose reply fills the reason spinner and sets
 * ReasonId. Confirm asks a second time, then doSubmit checks both chosen times against the current
 * clock and sends the request. A success reply sets the REFRESH result code and closes the screen.
 * Each request shows the shared mPgDialog, and each callback dismisses it before parsing the
 * reply.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

import android.app.Dialog;
import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 挂起申请界面
 * */
public class HangupApplyActivity extends  BaseActivity{
    
	private static  final String mTitleName = "申请挂起";
	private static final String TAG = HangupApplyActivity.class.getSimpleName();
	
	private int LOAD_RECOVER_REASON = 1;
	private String workOrderId;
	private String workOrderCode;
	private String orderId;

	private EditText Comments;
	private String IsPause;
	private Spinner spinnerReson;
	private EditText begTimeEd;
	private EditText endTimeEd;
	private Button begTimebtn;
	private Button endTimebtn;
	
	private Resources res;
	protected String[] mReplyReasonArr;
	
	private Session session;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private Spinner mMaintainStaff;
	private EditText mMaintainStaffTel;
	private EditText mCooperator;
	private Button mChooseCooperatorBtn;
	private EditText mRecoverReason;
	private ArrayAdapter<String> mMaintainStaffAdapter;
	private Map<String,String> mMaintainStaffMap;
	/**
	 * Progress dialog of the request in flight; each request replaces it, so a callback dismisses
	 * whichever dialog is current when the reply arrives.
	 */
	private Dialog mPgDialog;
	
	/**
	 * Appended to by parseWorkOrderViewDataResult, one map per staff entry keyed STAFF_ID,
	 * STAFF_NAME and STAFF_TEL; it is never cleared first.
	 */
	private List<Map<String,String>> mMaintainStaffList = new ArrayList<Map<String,String>>();
	private Long cooperatorStaffId;
	private Long orgId;
	private AjaxCallback<JSONObject> workOrderViewDataCallback;
	private AjaxCallback<JSONObject> replyOrderCallback;
	private ArrayAdapter<String> reasonTypeAdapter;
	
	/**
	 * Sent unchanged as "QueryFlay" in the reason query.
	 */
	private String QueryFlay = "1";   
	/**
	 * Reason code sent as PasuReasonId. Set to the first reason's code when reasons load and
	 * updated on spinner selection; stays null when the server returns no reasons.
	 */
	private String ReasonId;
	private String  OrderClass = null;
	/**
	 * Index-aligned with mReplyReasonArr, so spinner position i maps to the reason code stored at
	 * i.
	 */
	private List<Map<String,String>> replyReasonList = new ArrayList<Map<String,String>>();
	private AjaxCallback<JSONObject> queryResonCallback;
	private String mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_hangup_apply);
		
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		// The launching intent must carry extras; WorkOrderID, WorkOrderCode, OrderID, IsPause and
		// OrderClass are all read from them.
		Bundle data = getIntent().getExtras();
		workOrderId = data.getString("WorkOrderID");		
		workOrderCode = data.getString("WorkOrderCode");
		TextView workOrderText  =  (TextView) findViewById(R.id.workorder_code_content_tv);
		
		TextView acceptStaff = (TextView) findViewById(R.id.accept_order_staff_tv);
		acceptStaff.setText(session.getStaffInfo().getStaffName());
		orderId = data.getString("OrderID");
		
		Comments = (EditText) findViewById(R.id.return_order_comment);
		IsPause = data.getString("IsPause");
		
		OrderClass = data.getString("OrderClass");
		spinnerReson = (Spinner) findViewById(R.id.accept_order_staff_spinner);
		workOrderText.setText(workOrderCode);
		
		begTimeEd = (EditText) findViewById(R.id.task_start_time_view);
		endTimeEd = (EditText) findViewById(R.id.task_end_time_view);
		begTimebtn = (Button)  findViewById(R.id.task_plan_btnBeginTime);
		endTimebtn = (Button)  findViewById(R.id.task_plan_btnEndTime);
		// All three views share optListener, which picks its action by view id.
		begTimeEd.setOnClickListener(optListener);
		begTimebtn.setOnClickListener(optListener);
		endTimebtn.setOnClickListener(optListener);
		
		// spinnerReson is looked up above before queryReson runs, because the reason reply fills
		// that spinner.
		initAjaxCallback();
		initControls();
		queryReson();
	}

	/**
	 * 初始化按钮事件
	 */
	public void initControls(){
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		// Submission happens only through the positive button of the confirmation dialog, which is
		// dismissed before doSubmit starts.
		mConfirmBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(HangupApplyActivity.this);
				builder.setMessage(res.getString(R.string.confirm_to_hangup_order));
				builder.setPositiveButton(R.string.confirm, new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doSubmit();
							}
						});
				builder.setNegativeButton(R.string.cancel, 
						new android.content.DialogInterface.OnClickListener() {
							
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			
		});
		
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				// Leaves without setting a result code, unlike the success path.
				finish();
			}
			
		});
	}
	
	/**
	 * 执行提交
	 */
	private void doSubmit(){
		// Nested checks run in order: start time present, start time in the future, end time
		// present, end time in the future. The first failure shows a prompt and sends nothing.
		JSONObject json = new JSONObject();
		

		try {
			if (begTimeEd.getText()!=null) {
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strPauseTime = begTimeEd.getText().toString();
				// An empty field means the user has not picked a hang-up time yet.
				if (strPauseTime.equals("")) {
					DialogFactory tipDailog = new DialogFactory();
					tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "请选择挂起时间!", "确定").show();
				} else {
					// Text not matching yyyy-MM-dd HH:mm:ss makes parse throw a ParseException,
					// which the generic catch below turns into the unknown_error alert.
					Date begDate = simple.parse(strPauseTime);
					// A negative difference means the time has passed. For example, a start picked
					// two minutes ago gives about -120000 ms and is rejected, while any later time
					// passes.
					if (begDate.getTime()-new Date().getTime()<0) {
						DialogFactory tipDailog = new DialogFactory();
						tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "挂起时间要大于当前时间!", "确定").show();
					} else {
						if (endTimeEd.getText()!=null) {
							SimpleDateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strPauseTime1 = endTimeEd.getText().toString();
							if (strPauseTime1.equals("")) {
								DialogFactory tipDailog = new DialogFactory();
								tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "请选择解挂时间!", "确定").show();
							} else {
								Date endDate = simple1.parse(strPauseTime1);
								// The end time is checked against the current clock in the same
								// way as the start time.
								if (endDate.getTime()-new Date().getTime()<0) {
									DialogFactory tipDailog = new DialogFactory();
									tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "解挂时间要大于当前时间!", "确定").show();
								} else {
										// The times are sent as the text shown in the fields.
										// ReasonId is null here if no reasons were loaded.
										json.put("WorkOrderID",workOrderId);
										json.put("UseName",session.getStaffInfo().getUsername().toString());
										json.put("PauseComments",Comments.getText());
										SimpleDateFormat simple2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
										json.put("PauseTime", begTimeEd.getText());
										json.put("UnPauseTime", endTimeEd.getText());
										json.put("OrderID", orderId);		
										json.put("PasuReasonId",ReasonId);
										json.put("OrderClass",OrderClass);
										Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/hangupapply",json);
										mPgDialog = createPgDialog(R.string.submitting_and_wait);
										mPgDialog.show();
										// Replaces the reply callback built in initAjaxCallback
										// with one of identical behaviour: dismiss the progress
										// dialog, then parse.
										replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
											public void callback(String url, JSONObject json, AjaxStatus status) {
												mPgDialog.dismiss();
												parseSubmitResult(url, json, status);
											}
										};
										Log.e(TAG, "请求参数json:"+json.toString());
										aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/hangupapply", params, 
												JSONObject.class, replyOrderCallback);
								}
							}
						} else {
							DialogFactory tipDailog = new DialogFactory();
							tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "请选择解挂时间!", "确定").show();
						}
					}
				}		
			} else {
				DialogFactory tipDailog = new DialogFactory();
				tipDailog.createAlertDialog(HangupApplyActivity.this, "提示", "请选择挂起时间!", "确定").show();
			}
		} catch (JSONException e) {
			AlertUtils.showAlert(this,R.string.opt_prompt,R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception e) {
			AlertUtils.showAlert(this,R.string.opt_prompt,R.string.unknown_error);
			e.printStackTrace();
		}
		
		
	}

	/**
	 * 初始化具体回调实现
	 */
	private void initAjaxCallback(){
		// Reply to a work-order view query; routes to parseWorkOrderViewDataResult after closing
		// the progress dialog.
		workOrderViewDataCallback =  new JsonAjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseWorkOrderViewDataResult(url, json, status);
			}
		};
		
		replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseSubmitResult(url, json, status);
			}
		};
	}
	
	/**
	 * The dialog message is always the loading_and_wait string. Cancelling the dialog, for example
	 * with the back key, also cancels the pending aQuery requests.
	 */
	private Dialog createPgDialog(int resId){
		DialogFactory pgdf = new DialogFactory();
		Dialog progressDialog = pgdf.createProgressDialog(this, res.getString(R.string.loading_and_wait));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return progressDialog;
	}
	
	/**
	 * 解析提交结果
	 * @param url
	 * @param json
	 * @param status
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status){
		// JsonCallbackHandler.handle passes the reply to this parser. On success, confirming the
		// dialog returns REFRESH to the caller so it can reload, then closes this screen.
		JsonResultParser parser = new JsonResultParser(this ){
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(HangupApplyActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm, new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
		};
		
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}

	
	/**
	 * 解析查询工单信息结果
	 * @param url
	 * @param json
	 * @param status
	 */
	private void parseWorkOrderViewDataResult(String url, JSONObject json, AjaxStatus status){
		// Copies the maintenance staff list from the reply into mMaintainStaffList and shows the
		// staff spinner.
		JsonResultParser parser = new JsonResultParser(this ){
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray reasonArr = json.optJSONArray("TIME_OUT_REASON_LIST");
				JSONArray maintainStaffArr = json.optJSONArray("MAINTAIN_STAFF_LIST");
				// getString throws if RECOVER_CONFIRM_STAFF is absent, while the two optString
				// reads fall back to an empty string.
				String recoverConfirmStaff = json.getString("RECOVER_CONFIRM_STAFF");
				String recoverTime = json.optString("RECOVER_TIME","");
				String recoverTel = json.optString("CONFIRM_TEL","");
				
				mRecoverReason.setVisibility(View.VISIBLE);
				
				JSONObject maintainStaff = null;
				Map<String,String> map = null;
				// Each entry's StaffId, StaffName and StaffTel are copied under upper-case keys;
				// repeated replies append to the list already there.
				for(int i  = 0; i < maintainStaffArr.length(); i++){
					maintainStaff = maintainStaffArr.getJSONObject(i);
					map = new HashMap<String,String>();
					map.put("STAFF_ID", maintainStaff.getString("StaffId"));
					map.put("STAFF_NAME", maintainStaff.getString("StaffName"));
					map.put("STAFF_TEL", maintainStaff.getString("StaffTel"));
					mMaintainStaffList.add(map);
				}
				
				
				mMaintainStaffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mMaintainStaff.setAdapter(mMaintainStaffAdapter);
				mMaintainStaff.setVisibility(View.VISIBLE);
				
			}
		};
		
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}
	
	/**
	 * 时间控件监听
	 */
	private View.OnClickListener optListener = new View.OnClickListener() {	
		// Each case first hides the soft keyboard. It then opens DialogFactory's time dialog for
		// the matching field, seeded with the current time in the same pattern doSubmit parses.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.task_plan_btnBeginTime:// 选择开始时间
				hideIM(v);
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String nowdate = simple.format(new Date());
				DialogFactory factor =new DialogFactory();
				Dialog date = factor.createTimeSelDialog(HangupApplyActivity.this,begTimeEd,nowdate);
				date.show();
				break;
			case R.id.task_plan_btnEndTime:// 选择结束时间
				hideIM(v);
				SimpleDateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				String nowdate1 = simple1.format(new Date());
				DialogFactory factory =new DialogFactory();
				Dialog date1 = factory.createTimeSelDialog(HangupApplyActivity.this,endTimeEd,nowdate1);
				date1.show();
				break;
			}
		}
	};
	
	/**
	 * 查询挂起原因
	 */
	public void queryReson(){
		// Asks the server for hang-up reasons for this work order; the reply goes to
		// parseQueryResonResult.
		JSONObject json = new JSONObject();
		
		try {
			json.put("QueryFlay", QueryFlay);
			json.put("WorkOrderID", workOrderId);
			
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason", json);
			
			// Shown only after both puts have succeeded, so a JSONException leaves no dialog open
			// and sends no request.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			
			queryResonCallback = new JsonAjaxCallback<JSONObject>() {
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseQueryResonResult(url, json, status);
				}
			};
			Log.e("挂起申请原因参数", json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason", params, 
					JSONObject.class, queryResonCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 解析挂起原因返回
	 * @param url
	 * @param json
	 * @param status
	 */

	protected void parseQueryResonResult(String url, JSONObject json,AjaxStatus status) {
		// The onFailure and onException overrides only delegate to the base parser.
		JsonResultParser parser = new JsonResultParser(this ) {

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onException(Exception e) {
				super.onException(e);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());	
					JSONArray datalist = json.optJSONArray("CANCEL_REASON_LIST");
					// With reasons present, names fill the spinner array and codes fill
					// replyReasonList at the same index. For example, reasons A (code c1) and B
					// (code c2) give the entries [A, B] and ReasonId c1; choosing position 1 sets
					// c2.
					if (datalist.length() > 0) {
						mReplyReasonArr = new String[datalist.length()];
						JSONObject pursueMan = null;
						Map<String,String>  map = null;
						for (int  i = 0; i < datalist.length(); i++) {
							pursueMan = datalist.getJSONObject(i);
							map = new HashMap<String, String>();
							map.put("RETURN_REASON_CODE",pursueMan.getString("ReasonCode"));
							map.put("RETURN_REASON_NAME",pursueMan.getString("ReasonName"));
							replyReasonList.add(map);
							mReplyReasonArr[i] = pursueMan.getString("ReasonName");
						}
								
						// Defaults to the first code, matching the spinner's initial position 0,
						// so a user who never touches the spinner still sends a code.
						ReasonId = ((Map<String,String>)replyReasonList.get(0)).get("RETURN_REASON_CODE");
						
					} else {
						// An empty list yields one display-only entry. replyReasonList stays empty
						// and ReasonId keeps its previous value.
						mReplyReasonArr = new String[1];
						mReplyReasonArr[0] = "暂无挂起申请原因";
					}
					
						
					reasonTypeAdapter = new ArrayAdapter<String>(HangupApplyActivity.this,          android.R.layout.simple_spinner_item,  mReplyReasonArr);
					reasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerReson.setAdapter(reasonTypeAdapter);
					// Position arg2 indexes replyReasonList directly, which relies on both lists
					// being filled in the same order.
					spinnerReson.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// the placeholder entry has no reason code behind it
							if (arg2 < replyReasonList.size()) {
								ReasonId = ((Map<String,String>)replyReasonList.get(arg2)).get("RETURN_REASON_CODE").toString();
							}
						}
						public void onNothingSelected(AdapterView<?> arg0) {
						}
						
					});
					
				}
				
			
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}
	/**
	 * 隐藏输入法*/
	private void hideIM(View edt){
		// The window token is null when the view is not attached, and then nothing is hidden. Any
		// exception is logged and otherwise ignored.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();	
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			} 
		} catch (Exception e) {
			Log.e("HideInputMethod","failed:"+e.getMessage());
		}
	}
}
