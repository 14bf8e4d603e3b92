/*
 * Screen for accepting a fault work order. onCreate reads WorkOrderID, WorkOrderCode and an
 * optional position from the intent extras, and creates the shared AJAX callback before wiring the
 * controls. Confirm asks for a second confirmation; doSubmit then posts the staff id, order id,
 * current time and comment while a cancellable progress dialog is shown. The callback dismisses
 * that dialog and calls parseResult. On success, a dialog whose confirm button sets a REFRESH
 * result carrying WorkOrderID and position, then finishes. The cancel button finishes without
 * setting a result.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptOrderFaultBzActivity extends BaseActivity {
	
	private static final String TAG = AcceptOrderFaultBzActivity.class.getSimpleName();
	private Resources res;
	private Session session;
	private Dialog mPgDialog;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private TextView mWorkOrderCode;
	private TextView mAcceptOrderStaff;
	private EditText mAcceptOrderComment;
	private String workOrderId;
	private String workOrderCode;
	/**
	 * Stays -1 when the caller passes no "position" extra. It is returned in the result intent
	 * either way.
	 */
	private int position = -1;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_fault_accept_bz);
		res = getResources();
		session = mAppContext.getSession();
		// WorkOrderID and WorkOrderCode are read without presence checks; position is read only
		// when its key exists, so the -1 default survives otherwise.
		Bundle data = getIntent().getExtras();
		workOrderId = data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");
		if(data.containsKey("position")) {
			position = data.getInt("position");
		}
		// Runs once, before any click can reach doSubmit, so acceptOrderCallback is always set
		// when a request is sent. The same callback instance serves every submit.
		initAjaxCallback();
		initControls();
	}
	
	private void initAjaxCallback(){
		acceptOrderCallback = new JsonAjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Relies on doSubmit having assigned mPgDialog before the request, because the
				// dialog is dismissed here before the result is parsed.
				mPgDialog.dismiss();
				parseResult(url, json, status);
			}
		};
	}
	
	private void initControls() {
		mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_content_tv);
		mWorkOrderCode.setText(workOrderCode);
		mAcceptOrderStaff = (TextView) findViewById(R.id.accept_order_staff_tv);
		// The staff name comes from the session captured in onCreate and is only displayed;
		// doSubmit sends the staff id from the same session.
		mAcceptOrderStaff.setText(session.getStaffInfo().getStaffName().toString());
		mAcceptOrderComment = (EditText) findViewById(R.id.accept_order_comment_et);
		
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submitting needs a second confirmation. The negative button only closes the
				// prompt and leaves the form unchanged.
				CustomDialog.Builder builder = new CustomDialog.Builder(AcceptOrderFaultBzActivity.this);

				builder.setMessage(res.getString(R.string.confirm_to_accept_order));
				builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						doSubmit();
					}
				});

				builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						
					}
				});

				builder.create().show();
			}
		});
		// Finishing here never calls setResult, so the caller receives Android's default cancelled
		// result rather than REFRESH.
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void doSubmit() {
		JSONObject json = new JSONObject();
		try {
			json.put("staffId", session.getStaffInfo().getStaffId());
			json.put("WorkOrderID", workOrderId);
			// The accept time is taken when the request is built, not when the screen opened.
			json.put("AcceptTime", DateTimeUtils.now());
			json.put("AcceptComment", mAcceptOrderComment.getText());
			String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept";
			Map<String, Object> params = ParamHelper.buildJSONParam(url, json);
			// The progress dialog shows the submitting_and_wait text. Cancelling it aborts the
			// request through createPgDialog's listener.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class,acceptOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	private AjaxCallback<JSONObject> acceptOrderCallback;
	/**
	 * Uses resId as the dialog message. Cancelling calls aQuery.ajaxCancel and then dismisses the
	 * dialog.
	 */
	private Dialog createPgDialog(int resId)
	{
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,res.getString(resId));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel (DialogInterface dialog) {
            	aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
		return mPgDialog;
	}
	
	/**
	 * JsonCallbackHandler receives the response together with the parser; onSuccess below is the
	 * only path that sets a result and closes the screen.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status)
	{
		JsonResultParser parser = new JsonResultParser(this)
		{
			@Override
            protected void onSuccess(JSONObject json) throws Exception
            {
				CustomDialog.Builder builder = new CustomDialog.Builder(AcceptOrderFaultBzActivity.this);
				
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    	// The result uses the REFRESH code from BaseConstants.ActivityCallbackOpt
                    	// and carries WorkOrderID and position. The activity finishes only after
                    	// the user confirms the success dialog.
                    	Intent data = new Intent();
                    	data.putExtra("WorkOrderID", workOrderId);
                    	data.putExtra("position", position);
                    	AcceptOrderFaultBzActivity.this.setResult(
        						BaseConstants.ActivityCallbackOpt.REFRESH.intValue(), data);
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
}
