/*
 * Lets the user set a new password after supplying their user number and ID card number, then
 * reports the server's verdict in a dialog. A tap on Submit runs checkData, and only if every
 * check passes does it show a progress dialog and call sendRequest with CHANGE_PWD_TYPE. The
 * getRequestData and getRequestContent overrides supply that request's JSON body and address, and
 * parseResponse handles the reply. The screen closes only after a successful reply is
 * acknowledged.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends ManagerActivity {
	/**
	 * Type code passed to sendRequest; the request callbacks in this class ignore the type they
	 * receive.
	 */
	private static int CHANGE_PWD_TYPE = 1;
	private String tag = ResetPasswordActivity.class.getName();
	private String actionName = "ResetPasswordAction";
	private Button submitBtn,resetBtn,cancleBtn;
	private EditText oldPwdEd, newPwdEd,comPwdEd,userCode,cdCarCode;
	private String oldPwd,newPwd,comPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_password_layout);
		initView();
		
	}
	public void initView(){
		submitBtn = (Button)findViewById(R.id.Btn_Submit);
		resetBtn = (Button)findViewById(R.id.Btn_Reset);
		cancleBtn = (Button)findViewById(R.id.Btn_Cancle);
		oldPwdEd = (EditText)findViewById(R.id.Edit_Old_pwd);
		cdCarCode = (EditText)findViewById(R.id.cd_card_code);//身份证号
		userCode = (EditText)findViewById(R.id.user_code);//用户号码
		
		newPwdEd = (EditText)findViewById(R.id.Edit_New_pwd);
		comPwdEd = (EditText)findViewById(R.id.Edit_Com_pwd);
		
		submitBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Btn_Submit:
			if(checkData()){
				// parseResponse removes dialog id 2 as its first step when the reply arrives.
				showProgress(null , "处理中，请稍后...", null, null, false);
				sendRequest(this, CHANGE_PWD_TYPE, 0, null);
			}
			break;
		case R.id.Btn_Reset:
			// Reset clears only the two new-password fields; the user number and ID card entries
			// are kept.
			newPwdEd.setText("");
			comPwdEd.setText("");
			break;
		case R.id.Btn_Cancle:
			finish();
			break;
		}
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, flagging the field or showing a
	 * toast, and return true only if all pass. Example: new "abc" with confirm "abd" sets the
	 * mismatch error and returns false. Only exact "" is rejected, so whitespace-only entries
	 * pass.
	 */
	public boolean checkData(){
		if("".equals(newPwdEd.getText().toString())){
			newPwdEd.setError("请输入新密码！");
		}
		else{
			// Cached here so the later comparisons use one value.
			newPwd = newPwdEd.getText().toString();
			if(newPwd.equals(oldPwd)){
				newPwdEd.setError("新旧密码一样，请输入新密码！");
			}
			else{
				if("".equals(comPwdEd.getText().toString())){
					comPwdEd.setError("请确认新密码！");
				}
				else
					if(!newPwd.equals(comPwdEd.getText().toString())){
					comPwdEd.setError("确认密码与新密码不一致");
				}
				else
					if("".equals(userCode.getText().toString())){
						Toast.makeText(getApplicationContext(), "用户号码不能为空！", 0).show();
					}
				else
					if("".equals(cdCarCode.getText().toString())){
						Toast.makeText(getApplicationContext(), "身份证号不能为空！", 0).show();
					}
				else
					return true;
			}
		}
		
		return false;
	}
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		JSONObject jsonData;
		Map map = new HashMap();
		try {
			jsonData = new JSONObject();
			jsonData.put("username",DataSource.getInstance().GetUserAccount());
			jsonData.put("newpassword", newPwdEd.getText());
			jsonData.put("actionName", actionName);
			
			jsonData.put("cdCarCode", cdCarCode.getText());//身份证号
			jsonData.put("userCode", userCode.getText());//用户号码
			
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(tag, e.getMessage());
			map = null;
		}
		return map;
	}

	@Override
	public String getRequestContent(int type) {
		// Endpoint is the configured system address plus a fixed REST path, the same one the
		// resource screens use.
		return ( DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob");
	}

	@Override
	public boolean parseResponse(int type, String response) {
		// Removed before parsing, so it goes away even when the reply is malformed.
		removeDialog(2);
		try {
			JSONObject json = new JSONObject(response);
			// Expected reply shape: TcpCont.Response carrying RspType and RspDesc.
			JSONObject Response = json.getJSONObject("TcpCont")
					.getJSONObject("Response");
			String RspType = Response.getString("RspType");
			// Only RspType "1" counts as success; any other value takes the failure branch.
			if (RspType.equals("1")) {
			//密码修改成功后，确认提示并关闭当前界面
				new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setMessage(Response.getString("RspDesc"))
				.setPositiveButton(Res.UIString.STR_OK,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Closing waits for the user to press OK on the success dialog.
						ResetPasswordActivity.this.finish();
					}
				}).show();
			} else {//密码修改失败，显示失败信息，密码不重置
				// The entered fields are left as typed, so the user can correct them and submit
				// again.
				String errorDesc = Response.getString("RspDesc");
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("修改失败："+errorDesc)
						.setPositiveButton(Res.UIString.STR_OK,
								null).show();
			}
		} catch (JSONException e) {
			// Malformed JSON only prints a stack trace; no dialog is shown.
			e.printStackTrace();
		}

		// Returns true whether or not parsing succeeded.
		return true;
	}

}
