/*
 * Lets a staff member type free text about a fault order and submit it to the mobile service. It
 * is sent as a 申挂 request when the launching intent's flag extra is "1", and as a feedback entry
 * otherwise. onCreate reads the order identifiers and the flag from the intent, and initForm
 * labels the screen by flag and routes both buttons to onClick. Pressing OK stores the trimmed
 * text in trackContent and calls doFeedback, which shows progress and starts a request. The
 * overridden getRequestContent and getRequestData supply the URL and JSON params, parseResponse
 * reports the outcome, and the success dialog closes the activity when dismissed.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultOrderFeedbackActivity extends ManagerActivity {

	private TextView tv_titel,tv_content;
	private EditText edt_feedback;
	private Button btn_ok, btn_can;
	/**
	 * Function name sent in the request body; it is also passed as the last argument to
	 * sendRequest.
	 */
	private static String DO_FEEDBACK = "faultOrderTrackForEBiz";

	private DataSource mDataSource = DataSource.getInstance();
	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	/**
	 * Fixed values copied verbatim into every request: trackType "1", isAutoGen "0", sendFlag "0",
	 * isDeliver "1" and addNewTrackNotice "yes". The date and duty period fields stay empty
	 * because nothing here assigns them.
	 */
	private String trackDate = "";
	private String trackContent = "";
	private String trackType = "1";
	private String isAutoGen = "0";
	private String sendFlag = "0";
	private String isDeliver = "1";
	private String addNewTrackNotice = "yes";
	private String dutyPeriodModuleName = "";
	private String dutyPeriodInstId = "";
	/**
	 * Filled from the launching intent in onCreate. getStringExtra returns null for an absent
	 * extra, and org.json's put with a null value removes the key, so such a field is left out of
	 * the request.
	 */
	private String tacheCode = "";
	private String faultorderCode = "";
	private String faultOrderId = "";
	private String workOrderId = "";
	/**
	 * Only compared with "1"; a missing extra leaves it null, which selects the feedback wording
	 * everywhere.
	 */
	private String flag = "";//1-申挂，其他-反馈
	private static final int SEARCH_TYPE_MAIN = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_feedback);
		TextView userName = (TextView) this.findViewById(R.id.feedback_title);
		userName.setText(mDataSource.getStaffName());
		faultOrderId = this.getIntent().getStringExtra("faultOrderId");	
		tacheCode = this.getIntent().getStringExtra("tacheCode");	
		faultorderCode = this.getIntent().getStringExtra("faultorderCode");	
		flag = this.getIntent().getStringExtra("flag");	

		initForm();
	}

	/**
	 * Must run after setContentView because it looks views up in the inflated layout. The activity
	 * itself is the click listener for both buttons.
	 */
	private void initForm() {
		tv_titel = (TextView) this.findViewById(R.id.feedback_txt);
		tv_content = (TextView) this.findViewById(R.id.feedback_tv_content);
		//1- 申挂 其他-反馈
		if("1".equals(flag)){
			tv_titel.setText("申挂");
			tv_content.setText("申挂内容：");
		}else{
			tv_titel.setText("反馈");	
			tv_content.setText("反馈内容：");
		}
		
		edt_feedback = (EditText) this.findViewById(R.id.feedback_content);
		btn_ok = (Button) this.findViewById(R.id.feedback_btn_ok);
		btn_ok.setOnClickListener(this);
		btn_can = (Button) this.findViewById(R.id.feedback_btn_can);
		btn_can.setOnClickListener(this);
	}

	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		HideSoftInput();
		if (7942 == requestCode
				&& Dialog.BUTTON_POSITIVE == resultCode) {
			final Bundle b = data.getExtras();
			String time = b.getString("time");
		}

	}

	/**
	 * Hides the keyboard only when some view has focus, since the window token comes from that
	 * view.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_btn_ok:

			// Whitespace-only input counts as empty: for example "   " trims to "" and shows the
			// prompt instead of sending.
			if("".equals(edt_feedback.getText().toString().trim())){
				showDialog("系统提示", "反馈内容不能为空，请选择反馈内容！");	
				
			}else{
				// trackContent must be set before doFeedback, because getRequestData reads this
				// field when it builds the params.
				trackContent = edt_feedback.getText().toString().trim();	
				doFeedback();
			}			
			break;
		case R.id.feedback_btn_can:
			this.finish();
			break;
		}
	}
	
	private void doFeedback() {
		showProgress(null, "查询中，请稍候...", null, null, false);
		// SEARCH_TYPE_MAIN is the only request index used here, so the overrides below ignore
		// their index argument.
		sendRequest(this,SEARCH_TYPE_MAIN,0,DO_FEEDBACK);
	}

	@Override
	public String getRequestContent(int index) {
		return new StringBuilder(String.valueOf(DataSource.getSysAdress()))
		.append("/MOBILE_YYW/rest/mobileService/andrmob").toString();
	}

	@Override
	public boolean parseResponse(int index, String content) {
		// Closes managed dialog 2 first, so it is cleared even when the body is null or fails to
		// parse.
		removeDialog(2);
		if (null != content) {
			removeDialog(2);
			try {
				JSONObject json = new JSONObject(content);
				String result = json.getString("result");
				// "000" is matched ignoring case and "001" exactly. Any other result only closes
				// dialog 2 and shows nothing, and a JSON error such as a missing result key is
				// printed with no dialog.
				if("000".equalsIgnoreCase(result)){
					removeDialog(2);
					if("1".equals(flag)){
						showSuccessDialog("系统提示", "申挂成功！");
					}else{
						showSuccessDialog("系统提示", "反馈成功！");
					}	
				}else if("001".equals(result)){
					removeDialog(2);
					String errorMsg = json.getString("resObj");
					
					if("1".equals(flag)){
						showDialog("系统提示", "申挂失败!");
					}else{
						showDialog("系统提示", "反馈失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			removeDialog(2);
			showDialog("系统提示", "获取数据失败，请检查网络并重试！");
		}
		// Returns true on every path, including parse failures.
		return true;
	}


	@Override
	public Map getRequestData(int index, String value) {
		try {
			Map map = new HashMap();
			JSONObject jsonData = new JSONObject();
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("function", DO_FEEDBACK);
			jsonData.put("orderID", faultOrderId);
			jsonData.put("workOrderId", "");
			jsonData.put("userName", mDataSource.getStaffName());
			
			// Keeps the last path segment: "A/B/C" gives 3 from lastIndexOf and then "C". With no
			// slash (-1) or a slash at index 0, as in "/C", the whole string is used, and a
			// trailing slash as in "A/B/" yields "".
			String oname = DataSource.getOrgPathName();
			int rightLast = oname.lastIndexOf("/");
			String org_name = "";
			if(rightLast > 0){
				org_name = oname.substring(rightLast + 1);
			}else{
				org_name = DataSource.getOrgPathName();	
			}
			Log.e("", rightLast + "  ----  " + org_name + "  if last :" + "fsdjfk".lastIndexOf("/"));
			
			jsonData.put("staffId", mDataSource.getStaffId());
			jsonData.put("staffName",
					mDataSource.getStaffName());
			jsonData.put("orgId", DataSource.getOrgId());
			jsonData.put("orgName", org_name);
			jsonData.put("jobId",
					mDataSource.getJobId());
			jsonData.put("jobName", DataSource.getJobName());
			//手机号
			jsonData.put("trackStaffPhone", mDataSource.getPhoneNumber());
			jsonData.put("trackContent", trackContent);
			jsonData.put("trackType", trackType);
	        jsonData.put("trackDate", trackDate);
	        jsonData.put("isAutoGen", isAutoGen);
	        jsonData.put("dutyPeriodModuleName", dutyPeriodModuleName);
	        jsonData.put("dutyPeriodInstId", dutyPeriodInstId);
	        jsonData.put("sendFlag", sendFlag);
	        jsonData.put("isDeliver", isDeliver);
	        jsonData.put("addNewTrackNotice", addNewTrackNotice);
	        jsonData.put("tacheCode", tacheCode);
	        jsonData.put("faultOrderCode", faultorderCode);
			// The whole JSON object travels as one string under the key params.
			map.put("params", jsonData.toString());
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException.
		return null;
	}
	
	/**
	 * One-button alert; dismissing it leaves the activity open so the user can edit the text and
	 * try again.
	 */
	private void showDialog(String title, String msg) {
		Dialog dialog = new Dialog(this);
	    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);  
	    mBuilder.setMessage(msg);
	    mBuilder.setTitle(title);
	    mBuilder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {  
            	removeDialog(1);
            }  
        });  
	    mBuilder.create().show();
	}
	
	/**
	 * Same alert, except its OK button also finishes the activity and returns to the screen that
	 * started it.
	 */
	private void showSuccessDialog(String title, String msg) {
		Dialog dialog = new Dialog(this);
	    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);  
	    mBuilder.setMessage(msg);
	    mBuilder.setTitle(title);
	    mBuilder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {  
            	removeDialog(1);
            	finish();
            }  
        });  
	    mBuilder.create().show();
	}
}
