/*
 * Lets a user transfer a work order to another party. It loads a default target organization and a
 * list of transfer reasons from the server, lets the user pick a staff member or keep the
 * organization, and posts the transfer. onCreate fills defaults from the session and the intent,
 * then calls initTransOrg, whose callback calls initDatas, so the org search and the reason query
 * run one after the other. All three requests share mPgDialog, and each callback dismisses the
 * dialog its own request opened. The confirm button leads to doSubmit, whose success path returns
 * a refresh result and closes the activity.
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

public class ToSendActivity extends BaseActivity
{
	private static final String TAG = ToSendActivity.class.getSimpleName();
	private static final String mTitleName = "转派";
	
	/**
	 * Party type codes: STA is passed to the picker, and ORG is the default mType that doSubmit
	 * compares against.
	 */
	private static final String STAFF_TYPE = "STA";
	private static final String JOB_TYPE = "JOB";
	private static final String ORG_TYPE = "ORG";
	
	private int LOAD_RECOVER_REASON = 1;
	/**
	 * Progress dialog of the request in flight. Every createPgDialog call overwrites it and each
	 * callback dismisses whatever it points to, which holds up because the requests never overlap.
	 */
	private Dialog mPgDialog;	
	private EditText mRecoverReason;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	
	private Button mChooseCooperatorBtn;
	private EditText mCooperOrg;
	private EditText mCooperator;
	private EditText mMaintainStaffTel;
	private Spinner mMaintainStaff;
	private ArrayAdapter<String> mMaintainStaffAdapter;
	private String[] mMaintainStaffArr;
	private Map<String,String> mMaintainStaffMap;
	private List<Map<String,String>> mMaintainStaffList = new ArrayList<Map<String,String>>();
	
	private Session session;
	private Spinner spinnerReson;
	private String workOrderId;
	private String orderId;
	private String workOrderCode;	
	/**
	 * Target id sent when mType is not ORG. It starts as the logged-in staff id and is replaced by
	 * the id the picker returns.
	 */
	private Long cooperatorStaffId;
	/**
	 * Target id sent while mType is ORG. It starts as the current job's org and is replaced by the
	 * org search result when that result parses.
	 */
	private Long cooperOrgId;
	private Long orgId;
	private Resources res;

	private String mAlarmState;
	private Button choose_user_cooperator_btn;
	private EditText Comments;
	/**
	 * Code of the chosen transfer reason. It stays null if the server returned no reasons.
	 */
	private String ReasonId;
    /**
     * Party type sent with the transfer; doSubmit uses it to choose between the org fields and the
     * picked person.
     */
    private String mType;
    private String OrderClass = null;
	
	private AjaxCallback<JSONObject> workOrderViewDataCallback;
	private AjaxCallback<JSONObject>  replyOrderCallback;
	private AjaxCallback<JSONObject> transOrgDataCallback;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_fault_tosend_bz); 
		showSupportActionBar(mTitleName, true, false);
		res = this.getResources();
		session = mAppContext.getSession();		
		
		// Expects the WorkOrderID, WorkOrderCode, OrderID and OrderClass extras; the ids are
		// reused in every request below.
		Bundle data = getIntent().getExtras();
		workOrderId = data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");
        orderId = data.getString("OrderID");
        TextView workOrderText = (TextView) findViewById(R.id.workorder_code_content_tv);
        Comments = (EditText)findViewById(R.id.return_order_comment);
		workOrderText.setText(workOrderCode);
		workOrderText.setEnabled(false);
		
		OrderClass = data.getString("OrderClass");
		
		
        mCooperator =(EditText) findViewById(R.id.co_operator_et);
        mCooperOrg = (EditText) findViewById(R.id.cooper_org_et);
        choose_user_cooperator_btn = (Button)findViewById(R.id.choose_auth_cooperator_btn);
        // Both picker buttons open the same tree in staff mode with request code 131, so
        // onActivityResult handles their results alike; this one also passes IsAuth true.
        choose_user_cooperator_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("OrgId", (session.getCurrentJob().getOrgId())+"");
				intent.putExtra("PartyType", STAFF_TYPE);
                intent.putExtra("IsAuth", true);
				intent.setClass(ToSendActivity.this, OrgStaffTreeView.class);
				startActivityForResult(intent, 131);
			}
		});
        
        
        mChooseCooperatorBtn = (Button)findViewById(R.id.choose_cooperator_btn);
        mChooseCooperatorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("OrgId", (session.getCurrentJob().getOrgId())+"");
				intent.putExtra("PartyType", STAFF_TYPE);
				intent.setClass(ToSendActivity.this, OrgStaffTreeView.class);
				startActivityForResult(intent, 131);
			}
		});
        
        //默认地域
        cooperOrgId =session.getCurrentJob().getOrgId();
        mCooperOrg.setText(session.getCurrentJob().getOrgName());

        cooperatorStaffId = session.getStaffInfo().getStaffId() ;
        mCooperator.setText(session.getStaffInfo().getStaffName()) ;
        mType=ORG_TYPE;
        Log.d(TAG, "cooperatorStaffId==>" + cooperatorStaffId);
		// The callbacks must exist before initTransOrg fires, because aQuery.ajax is handed these
		// fields.
		initAjaxCallback();
		initControls();
		initTransOrg();
		
	}
	
	protected String[] mReplyReasonArr ;
	private ArrayAdapter<String> reasonTypeAdapter;
	public void initControls(){
		spinnerReson = (Spinner) findViewById(R.id.accept_order_staff_spinner);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		// Submission needs a second confirmation in a dialog, and only its positive button calls
		// doSubmit.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(ToSendActivity.this);
				builder.setMessage(res.getString(R.string.confirm_to_send_order));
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
		mCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
	    });
	}
	
	private void initAjaxCallback()
	{
		workOrderViewDataCallback = new JsonAjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				//关闭进度框
				mPgDialog.dismiss();
				parseWorkOrderViewDataResult(url, json, status);
			}
		};
		transOrgDataCallback = new JsonAjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				//关闭进度框
				mPgDialog.dismiss();
				parseTransOrgDataResult(url, json, status);
				// initDatas runs after the org search whether or not it succeeded, so the reasons
				// still load when the org lookup fails. It opens its own progress dialog after
				// this one is dismissed.
				initDatas();
			}
		};
		replyOrderCallback = new JsonAjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{	
				//关闭进度框
                mPgDialog.dismiss();
				parseSubmitResult(url, json, status);
			}
		};
	}
	
	/**
	 * Posts the work order, order and area ids to the org search endpoint; the reply arrives in
	 * transOrgDataCallback.
	 */
	private void initTransOrg() {
        JSONObject json = new JSONObject();
		try
		{
			json.put("WorkOrderID", workOrderId);
            json.put("OrderID", orderId);
			json.put("AreaId", SessionManager.getInstance().getAreaId());
			Map<String, Object> params =
					ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/trans/org/search", json);			
            
			//显示进度框
	        mPgDialog = createPgDialog(R.string.submitting_and_wait);
	        mPgDialog.show();
	        Log.e("转派组织查询参数",json.toString());
	        //发起AJAX请求
	        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/trans/org/search",
	        		params, JSONObject.class, transOrgDataCallback);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Loads the transfer reasons for this work order. It is called only from the org search
     * callback, which keeps the two requests sequential.
     */
    private void initDatas()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("WorkOrderID", workOrderId);
            Map<String, Object> params =
                    ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/tosend/reason/query", json);
            //显示进度框
            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();
            Log.e("转派原因参数",json.toString());
            //发起AJAX请求
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/tosend/reason/query",
                    params, JSONObject.class, workOrderViewDataCallback);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

	
	/**
	 * Builds the progress dialog. Cancelling it also calls aQuery.ajaxCancel, which stops the
	 * pending request rather than only hiding the wait.
	 */
	private Dialog createPgDialog(int msgId)
	{
		Dialog dialog = new DialogFactory().createProgressDialog(ToSendActivity.this, res.getString(R.string.loading_and_wait));

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	/**
	 * On a successful org search, takes OrgName and OrgId and makes them the org target, replacing
	 * the session org set in onCreate. Failures and exceptions fall through to the parser's own
	 * handling.
	 */
	private void parseTransOrgDataResult(String url, JSONObject json, final AjaxStatus status)
	{
		JsonResultParser parser = new JsonResultParser(this)
		{
			@Override
			protected void onFailure(int resultCode, String resultMsg)
			{
				super.onFailure(resultCode, resultMsg);
			}
			@Override
			protected void onException(Exception ex)
			{
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception
			{
                Log.e("returnJson",json.toString());

                String orgName = json.optString("OrgName") ;
                String orgId = json.optString("OrgId") ;

                if((orgName != null) && (orgId !=null))
                {
                    // Long.valueOf throws on a non-numeric OrgId before the field or the text is
                    // changed, so the org from onCreate stays in place.
                    cooperOrgId = Long.valueOf(orgId);
                    Log.e("cooperOrgId",""+String.valueOf(cooperOrgId));
                    mCooperOrg.setText(orgName);
                }
			}
		};
		
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, parser);
		
	}	
	/**
	 * Fills the reason spinner from CANCEL_REASON_LIST. Codes go into replyReasonList and names
	 * into mReplyReasonArr at the same indexes, so a spinner position maps directly to a code.
	 */
	private void parseWorkOrderViewDataResult(String url, JSONObject json, final AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this)
		{
			@Override
			protected void onFailure(int resultCode, String resultMsg)
			{
				super.onFailure(resultCode, resultMsg);
			}
			@Override
			protected void onException(Exception ex)
			{
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception
			{
                Log.e("returnJson",json.toString());
				 JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
			     // For example, two reasons A and B give a two-item spinner, ReasonId starts as
			     // A's code, and selecting position 1 switches it to B's code.
			     if (cancelReasonTypeArr.length() > 0) {
			            mReplyReasonArr = new String[cancelReasonTypeArr.length()];
			            for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
			                JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
			                Map<String, String> map = new HashMap<String, String>();
			                map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
			                map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
			                replyReasonList.add(map);
			                mReplyReasonArr[i] = cancelReason.getString("ReasonName");
			            }
			            ReasonId = replyReasonList.get(0).get("RETURN_REASON_CODE");

			        } else {
			            // With no reasons, a single placeholder name is shown and replyReasonList
			            // stays empty, so ReasonId remains null and the index guard below ignores
			            // the selection.
			            mReplyReasonArr = new String[1];
			            mReplyReasonArr[0] = "暂无转派原因";
			        }
			        reasonTypeAdapter = new ArrayAdapter<String>(ToSendActivity.this,
			                android.R.layout.simple_spinner_item, mReplyReasonArr);
			        reasonTypeAdapter
			                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			        spinnerReson.setAdapter(reasonTypeAdapter);
			        spinnerReson
			                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			                    @Override
			                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			                            long arg3) {
			                        // the placeholder entry has no reason code behind it
			                        if (arg2 < replyReasonList.size()) {
			                            ReasonId = replyReasonList.get(arg2).get("RETURN_REASON_CODE").toString();
			                        }

			                    }
			                    public void onNothingSelected(AdapterView<?> arg0) {
			                    }
			                });
			}
		};
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, parser);
	}
	/**
	 * Filled by the reason callback, which runs once per activity; its indexes line up with the
	 * spinner entries.
	 */
	private List<Map<String, String>> replyReasonList = new ArrayList<Map<String,String>>();
	/**
	 * Requires a target staff id, then posts the transfer with the reason code, comment text,
	 * target and order ids; the reply goes to parseSubmitResult.
	 */
	private void doSubmit() {
		JSONObject json = new JSONObject();
		if (null == mCooperator.getText() || null == cooperatorStaffId ||"".equals(cooperatorStaffId)) {
			new DialogFactory().createAlertDialog(ToSendActivity.this,"提示","请选择人员!","确定").show();
		}else{
			try
	        {
	        	json.put("WorkOrderID", workOrderId);
                json.put("UseName",session.getStaffInfo().getUsername().toString());
                json.put("TransComments", Comments.getText());
                json.put("TransPartyType", mType);
                // For example, untouched defaults send type ORG with cooperOrgId and the org
                // field's text. After picking a person whose partyType is STA, the picked id and
                // name from the cooperator field are sent instead.
                json.put("TransPartyId", ORG_TYPE.equals(mType) ? cooperOrgId : cooperatorStaffId);
                json.put("TransPartyName", (ORG_TYPE.equals(mType) ? mCooperOrg : mCooperator).getText().toString());
                json.put("TransReasonId", ReasonId);
                json.put("OrderClass", OrderClass);
                json.put("OrderID", orderId);
	        	Map<String, Object> params =
	                    ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/tosend", json);
	        	
	        	// The dialog is created only after the JSON is fully built, so a JSONException
	        	// above leaves no progress dialog open.
	        	mPgDialog = createPgDialog(R.string.submitting_and_wait);
	        	mPgDialog.show();
	        	
	        	Log.e(TAG, "请求参数json:" + json.toString());
	        	
	        	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/tosend",
	                    params, JSONObject.class, replyOrderCallback);
	        	
	        }
	        catch (JSONException e)
	        {
	            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
	            e.printStackTrace();
	        }
	        catch (Exception ex)
	        {
	        	AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
	            ex.printStackTrace();
	        }
		}
		
	}
	
	/**
	 * Handles only success here. The user acknowledges a dialog, then the activity sets the
	 * REFRESH result code so the caller can reload, and finishes.
	 */
	private void parseSubmitResult(String url, JSONObject json, final AjaxStatus status)
	{
		JsonResultParser parser = new JsonResultParser(this)
		{
			@Override
			protected void onSuccess(JSONObject json) throws Exception
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(ToSendActivity.this);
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
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(this);
		callbackHandler.handle(url, json, status, parser);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in here, such as a null data intent, is caught and only printed, and the
		// current target stays as it was.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode == LOAD_RECOVER_REASON) {
				if(resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					if(extras != null) {
						extras.getString("RecoverReasonId");
						String groupName = extras.getString("RecoverReasonName");
						mRecoverReason.setText(groupName);
					}
				}
			}else if(131 == requestCode && RESULT_OK == resultCode) {
				// Reads the picker's id, name and partyType. The id becomes the staff target and
				// partyType becomes mType, which decides what doSubmit sends.
				Bundle extras = data.getExtras();
				long objId = extras.getLong("id");				
				String objName = extras.getString("name");
				String partyType = extras.getString("partyType");
				
				cooperatorStaffId = objId;
				mCooperator.setText(objName);
				
				mType = partyType;
				Log.d(TAG, "cooperatorStaffId==>" + cooperatorStaffId);
			}
		}catch (Exception e){
			System.out.println(e.getMessage());
		}
	}
}
