/*
 * Collects a new password twice and hands it back to the activity that started this screen.
 * initView wires the submit and cancel buttons. Submit checks that both fields are non-empty and
 * equal, then puts the values into a result Intent with RESULT_OK and finishes. Cancel only
 * finishes, so the caller receives RESULT_CANCELED.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.R;
import com.welvitor.manager.res.Res;

import java.util.Map;

/**
 * 密码重置
 */
public class FaultDealPwdResetActivity extends ManagerActivity {

	public static final String TAG ="FaultDealPwdResetActivity";
	
	private EditText newPwdInput = null;
	private EditText confirmPwdInput = null;
	private Button btn_submit = null;
	private Button btn_cancel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fault_deal_pwd_reset);
		
		initView();
	}

	protected void initView() {
		newPwdInput = (EditText)findViewById(R.id.newPwdInput);
		confirmPwdInput = (EditText)findViewById(R.id.confirmPwdInput);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks run in order: empty new password, empty confirmation, then mismatch. The
				// first failure toasts and leaves the screen open; e.g. "abc" against "abd" passes
				// both empty checks and then shows the mismatch toast.
				if(null != newPwdInput.getText() && 0 != newPwdInput.getText().length()){
					if(null != confirmPwdInput.getText() && 0 != confirmPwdInput.getText().length()){
						if(!confirmPwdInput.getText().toString().equals(newPwdInput.getText().toString())){
							showToast("密码不一致，请重新输入！");
						}else{
							Intent intent = new Intent();
							// The extra keys "flag", "newPassword" and "comfirmPassword" must be
							// spelled exactly as here by whoever reads the result.
							intent.putExtra("flag", true);
							intent.putExtra("newPassword", newPwdInput.getText().toString());
							intent.putExtra("comfirmPassword", confirmPwdInput.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						}
					}else{
						showToast("确认密码不能为空！");
					}
				}else{
					showToast("新密码不能为空！");
				}
				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========调用取消按钮onClick");
				// Finishing without setResult returns RESULT_CANCELED, so FaultDealOLActivity
				// shows no success toast.
				finish();
			}
		});
		
	}

	@Override
	public String getRequestContent(int type) {
		return super.getRequestContent(type);
	}

	@Override
	public void onParseResponse(int type, String response) {
		super.onParseResponse(type, response);
	}

	@Override
	public boolean parseResponse(int type, String response) {
		return super.parseResponse(type, response);
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return super.getRequestData(type, nextTeachName);
	}
	
	private void showAlertDialog(String msg,DialogInterface.OnClickListener confirmListener,DialogInterface.OnClickListener cancelListern){
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle(Res.UIString.STR_DIALOG_TITLE);
        builder.setMessage(msg);
        builder.setPositiveButton(Res.UIString.STR_OK,confirmListener);
        builder.setNegativeButton(Res.UIString.STR_CANCEL,cancelListern);
        builder.setCancelable(true);
        builder.create();
        builder.show(); 
	}
	
	/**
	 * Only dismisses the dialog, without cancel(), so no cancel listener fires.
	 */
	private class DefaultAlertDialogCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
	}
}
