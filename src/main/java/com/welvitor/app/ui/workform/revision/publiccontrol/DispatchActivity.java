/*
 * Lets the user add a dispatch (an extra assignee) to a work order and send it to the server.
 * onCreate reads the order IDs from the launching Intent, then starts two independent flows. The
 * first requests the dispatch reasons, fills the reason spinner and preselects the first code. The
 * second starts OrgStaffTreeView, and its result stores the chosen staff id, org id, party type
 * and name. Confirm asks for confirmation, then doSubmit posts all of these values; on success the
 * screen returns the REFRESH result and finishes. One shared progress dialog covers each request,
 * and cancelling it aborts aQuery's pending requests.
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

public class DispatchActivity extends BaseActivity {
	
	private String orderId;
	private static final String TAG = DispatchActivity.class.getSimpleName();
	
	
	private Spinner  mMaintainStaff;
	private ArrayAdapter<String> mMaintainStaffAdapter;
	private String [] mMaintainStaffArr ;
	private Map<String,String> mMaintainStaffMap;
	private EditText mMaintainStaffTel;
	
	private Button mConfirmBtn;
	private Button mCancelBtn;
	
	private EditText Comments; 
	//报修单ID
	private String workOrderId;
	private String workOrderCode;
	private String mAlarmState;
	//加派对象类型
	private String mType;
	//返回选择的恢复原因
	private EditText mRecoverReason;
	private int LOAD_RECOVER_REASON = 1;
	
	private static final String mTitleName = "加派";
	
	private Resources res;
	
	private EditText mCooperator; 
	private Button   mChooseCooperatorBtn;
	/**
	 * Set only from the picker result; while it is null, doSubmit shows a prompt and sends
	 * nothing.
	 */
	private Long     cooperatorStaffId;
	/**
	 * Parsed from the picker's string extra "orgId" and sent as AddOrgId.
	 */
	private Long     orgId;
	private static final String ORG_TYPE = "ORG";
	private static final String STAFF_TYPE = "STA";
	private static final String JOB_TYPE ="JOB";
	private List<Map<String,String>> mMaintainStaffList = new ArrayList<Map<String,String>>();
	
	/**
	 * Shared by every request: each request replaces it, and each callback dismisses whichever
	 * dialog is current at that moment.
	 */
	private Dialog mPgDialog;
	private Session session;	
	
	private String OrderClass = null;
	
	private AjaxCallback<JSONObject> workOrderViewDataCallback;
	private AjaxCallback<JSONObject> replyOrderCallback;	
	private JsonAjaxCallback<JSONObject> dispatchReasonCallback;
	
	private ArrayAdapter<String> dispatchReasonTypeAdapter;
	//加派原因的数据
	private Spinner sp_dispatch_reason;
	/**
	 * Reason code sent as AddReasonId. It is set to the first reason after loading, changed by the
	 * spinner listener, and stays null when the server returns no reasons.
	 */
	private String dispatch_reason_type_et_id;
	private String[] mDispatchReasonArr;
	/**
	 * Parallel to mDispatchReasonArr: spinner position i maps to entry i here, which is how the
	 * listener finds the reason code.
	 */
	private List<Map<String, String>> dispatchReasonList = new ArrayList<Map<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.xj_workorder_fault_dispatch_bz);
		showSupportActionBar(mTitleName, true, false);
		res=this.getResources();
		session=mAppContext.getSession();
		
		Comments = (EditText)findViewById(R.id.return_order_comment);
		
		//获取上一界面传递的参数
		Bundle data = getIntent().getExtras();
		
		// getExtras() is not null-checked, so this screen must be started with an Intent that
		// carries these extras.
		workOrderId = data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");
		TextView workOrderText = (TextView)findViewById(R.id.workorder_code_content_tv);
		workOrderText.setText(workOrderCode);
		orderId = data.getString("OrderID");
		OrderClass = data.getString("OrderClass");
		
		//加派人
		mCooperator      = (EditText)findViewById(R.id.co_operator_et);
		mChooseCooperatorBtn = (Button)findViewById(R.id.choose_cooperator_btn);
		mChooseCooperatorBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				//组织单元编码
				intent.putExtra("OrgId",""+session.getCurrentJob().getOrgId());//组织单元编号
				intent.putExtra("PartyType", STAFF_TYPE);//合作方类型
				intent.setClass(DispatchActivity.this, OrgStaffTreeView.class);
				DispatchActivity.this.startActivityForResult(intent,131);
			}
		});
		

						
		// initControls must run before initDispatchDatas, because the reason callback sets its
		// adapter on sp_dispatch_reason, which is looked up there.
		initControls();
		//初始化加派原因
		initDispatchDatas();
	}
	
	
	public void initControls(){
		//加派原因
		sp_dispatch_reason = (Spinner)findViewById(R.id.sp_dispatch_appoint_reason);
		
		mConfirmBtn = (Button)findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(DispatchActivity.this);
				builder.setMessage(res.getString(R.string.confirm_to_dispatch_order));
			    builder.setPositiveButton(R.string.confirm, 
						new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	dialog.dismiss();
			                	// Submission runs only after the user confirms, and doSubmit still
			                	// checks for a picked staff member itself.
			                	doSubmit();
			                }
			            });
			    builder.setNegativeButton(R.string.cancel, 
						new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	dialog.dismiss();
			                }
			            });
			    builder.create().show();		
			}
		});
		
		mCancelBtn = (Button)findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				DispatchActivity.this.finish();
			}
		});
	}	
	
	private void initDispatchDatas(){
		JSONObject json = new JSONObject();
		try{
			// The dialog is shown before the request goes out, so cancelling it calls
			// createPgDialog's listener and aborts the request.
			mPgDialog = createPgDialog(R.string.loading_and_wait);//创建加载框
			mPgDialog.show();						
			json.put("WorkOrderID",workOrderId);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/dispatch/reason/query", json);
			dispatchReasonCallback = new JsonAjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// The dialog is dismissed before parsing, so it closes whether or not the
					// parser reaches onSuccess.
					mPgDialog.dismiss();
				    parseDispatchReasonTypeResult(url, json, status);
				};
			};
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/dispatch/reason/query",params, JSONObject.class, dispatchReasonCallback);
		}catch(Exception ex){
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	protected void parseDispatchReasonTypeResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this){
			@Override
			protected void onSuccess(JSONObject json) throws Exception {				
				// Each entry's ReasonCode and ReasonName go into dispatchReasonList, and its name
				// goes into the same index of mDispatchReasonArr. For example, three entries give
				// a three-item spinner whose item 2 maps to dispatchReasonList.get(2).
				JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
				
				if(cancelReasonTypeArr.length() >0 ){
					mDispatchReasonArr = new String[cancelReasonTypeArr.length()];
					for(int i =0;i<cancelReasonTypeArr.length(); i++){
						JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
						Map<String,String> map = new HashMap<String,String>();
						map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
						map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
						dispatchReasonList.add(map);
						mDispatchReasonArr[i] =cancelReason.getString("ReasonName");
					}
					// Preselecting the first code matches the spinner's initial position 0, so a
					// submit that never touches the spinner still sends a reason.
					dispatch_reason_type_et_id = dispatchReasonList.get(0).get("RETURN_REASON_CODE");
				}else{
					// With no reasons the spinner shows one placeholder that has no list entry, so
					// the listener ignores it and the reason code stays null.
					mDispatchReasonArr = new String[1];
					mDispatchReasonArr[0] = "暂无指派原因";
				}
				
				dispatchReasonTypeAdapter = new ArrayAdapter<String>(DispatchActivity.this,
						android.R.layout.simple_spinner_item, mDispatchReasonArr);
				dispatchReasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_dispatch_reason.setAdapter(dispatchReasonTypeAdapter);
				sp_dispatch_reason.setOnItemSelectedListener(new DispatchReasonSelectedListener());
				sp_dispatch_reason.setVisibility(View.VISIBLE);
				
			}
		};
		// The onSuccess override above is reached only through this handler call, so the spinner
		// is filled only from a response the handler accepts.
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}


	
	//拉取数据
	private void initDatas(){
		mPgDialog = createPgDialog(R.string.loading_and_wait);//创建加载框
		mPgDialog.show();						
		JSONObject json = new JSONObject();
        //得到工单信息
		try{
			json.put("WorkOrderID", workOrderId);
			json.put("UseName", session.getStaffInfo().getUsername());
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/dispatch", json);
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/dispatch",params, JSONObject.class, workOrderViewDataCallback);
		}catch(Exception ex){
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}		
	}
	
	//取消加载框时同时取消网络请求
		private Dialog createPgDialog(int resId){		
			DialogFactory dialogFactory = new DialogFactory();
			Dialog mPgDialog =dialogFactory.createProgressDialog(DispatchActivity.this,res.getString(R.string.loading_and_wait));

			mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	aQuery.ajaxCancel();	            	
	            	dialog.dismiss();
	            }				
			});
			
			return mPgDialog;
		}
	
	//提交加派数据
	private void doSubmit(){
		JSONObject json = new JSONObject();
		// The real check is cooperatorStaffId: it stays null until a staff member comes back from
		// the picker, so submitting earlier only shows the prompt.
		if(mCooperator.getText()==null||cooperatorStaffId==null || "".equals(cooperatorStaffId)){
			new DialogFactory().createAlertDialog(this, "提示", "请选择人员!", "确定").show();
		}else{
			try{
				json.put("WorkOrderID", workOrderId);
				json.put("UseName", session.getStaffInfo().getUsername().toString());
				// The EditText's Editable is put as is, and org.json writes non-JSON values by
				// their toString() when the object is serialized.
				json.put("AddComments", Comments.getText());
				json.put("AddPartyType", mType);
				json.put("AddPartyId", cooperatorStaffId);
				json.put("AddPartyName", mCooperator.getText().toString());
				json.put("OrderClass", OrderClass);
				json.put("OrderID", orderId);
				// orgId and mType come from the same picker result as cooperatorStaffId, so all
				// three refer to the same chosen party.
				json.put("AddOrgId", orgId);
				json.put("AddReasonId", dispatch_reason_type_et_id);
				
				Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/dispatch", json);
				// The dialog is created before the callback, so mPgDialog inside the callback
				// refers to this submit dialog.
				mPgDialog = createPgDialog(R.string.submitting_and_wait);//创建加载框
				mPgDialog.show();
				replyOrderCallback = new JsonAjaxCallback<JSONObject>(){
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						mPgDialog.dismiss();
						parseSubmitResult(url, json, status);
					};
				};
				Log.e(TAG, "请求参数json:"+json.toString());
				aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/dispatch", params, JSONObject.class, replyOrderCallback);
			}catch(JSONException e){
				AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
				e.printStackTrace();
			}catch(Exception ex){
				AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
				ex.printStackTrace();
			}
		}
	}
	
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		// On success a confirmation dialog appears. The REFRESH result is set only when the user
		// presses confirm, and the activity then finishes so the caller can reload.
		JsonResultParser parser = new JsonResultParser(this){
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
			    CustomDialog.Builder builder = new CustomDialog.Builder(DispatchActivity.this);
			    builder.setMessage(res.getString(R.string.opt_success));
			    builder.setPositiveButton(R.string.confirm, 
					new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());//设置默认返回
							dialog.dismiss();
							DispatchActivity.this.finish();//关闭
		                }
		            });
			    builder.create().show();
				
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	
	/**
	 * 处理选择界面的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Any exception in this method is only printed, so a failure partway through keeps the
			// fields assigned before it and skips the rest.
			super.onActivityResult(requestCode, resultCode, data);
			//返回的是选择恢复原因
			if (requestCode == LOAD_RECOVER_REASON) {
				if(resultCode == RESULT_OK ){
				   Bundle extras  = data.getExtras();
				   if(extras!=null){
					   String reasonId   = extras.getString("RecoverReasonId");
					   String reasonName = extras.getString("RecoverReasonName");
					   mRecoverReason.setText(reasonName);
				   }
				}
			}
			//返回的是加派人员信息
			else if(requestCode == 131){
				// The picker returns id as a long, name and partyType as strings, and orgId as a
				// string that is parsed below; for example, "42" becomes 42L.
				if(RESULT_OK == resultCode){
					Bundle extras = data.getExtras();
			    	long id = extras.getLong("id");
			    	String name = extras.getString("name");
			    	String partyType=extras.getString("partyType");
			    	cooperatorStaffId = id;
			    	// This parse runs after cooperatorStaffId is assigned, so if it throws, the
			    	// staff id is kept but the name and type are not updated.
			    	orgId = Long.valueOf(extras.getString("orgId"));
			    	mCooperator.setText(name);
					// mType is later sent as AddPartyType.
					mType= partyType;
					Log.d(TAG, "cooperatorStaffId==>"+cooperatorStaffId);
				}
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	//选择加派原因
		class DispatchReasonSelectedListener implements AdapterView.OnItemSelectedListener{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//无加派原因时只显示提示项
				if (arg2 >= dispatchReasonList.size()) {
					return;
				}
				Map<String,String> cancelReasonMap = dispatchReasonList.get(arg2);
				dispatch_reason_type_et_id = cancelReasonMap.get("RETURN_REASON_CODE");
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		}

	
	
}
