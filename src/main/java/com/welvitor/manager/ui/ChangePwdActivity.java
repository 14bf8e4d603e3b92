package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends ManagerActivity {

	private String tag = ChangePwdActivity.class.getName();

	private static int CHANGE_PWD_TYPE = 1;
	// 旧密码、新密码、确认密码、提交按钮、重置按钮、取消按钮
	private Button submitBtn, resetBtn, cancleBtn;
	private EditText oldPwdEd, newPwdEd, comPwdEd;
	private String oldPwd, newPwd, comPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.change_pwd);
		initView();
	}

	public void initView() {
		submitBtn = (Button) findViewById(R.id.Btn_Submit);
		resetBtn = (Button) findViewById(R.id.Btn_Reset);
		cancleBtn = (Button) findViewById(R.id.Btn_Cancle);

		oldPwdEd = (EditText) findViewById(R.id.Edit_Old_pwd);
		newPwdEd = (EditText) findViewById(R.id.Edit_New_pwd);
		comPwdEd = (EditText) findViewById(R.id.Edit_Com_pwd);

		submitBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Btn_Submit:
			if (checkData()) {
				showProgress(null,
						"处理中，请稍后..." , null, null,false);
				sendRequest(this, CHANGE_PWD_TYPE, 0, null);
			}

			break;
		case R.id.Btn_Reset:
			oldPwdEd.setText("");
			newPwdEd.setText("");
			comPwdEd.setText("");
			break;
		case R.id.Btn_Cancle:
			this.finish();
			break;

		}
	}

	public boolean checkData() {

		boolean flag = false;
		if ("".equals(oldPwdEd.getText().toString())) {
			oldPwdEd.setError("请输入旧密码！");
		} else {
			oldPwd = oldPwdEd.getText().toString();
			if ("".equals(newPwdEd.getText().toString())) {
				newPwdEd.setError("请输入新密码！");
			} else {
				newPwd = newPwdEd.getText().toString();
				if (newPwd.equals(oldPwd)) {
					newPwdEd.setError("新旧密码一样，请输入新密码！");
				} else {
					if ("".equals(comPwdEd.getText().toString())) {
						comPwdEd.setError("请确认新密码！");
					} else {
						if (newPwd.equals(comPwdEd.getText().toString())) {
							flag = true;
						} else {
							comPwdEd.setError("确认密码与新密码不一致");
						}

					}
				}

			}
		}
		return flag;
	}

	@Override
	public Map getRequestData(int type, String deviceId) {
		Map map = new HashMap();
		try {
			JSONObject data = new JSONObject();
			data.put("username", DataSource.getInstance().GetUserAccount());
			data.put("oldpassword", oldPwdEd.getText());
			data.put("newpassword", newPwdEd.getText());
			data.put("actionName", "changepwd");
			map.put("params", data.toString());
			// 不输出参数内容，避免密码写入日志
			System.out.println("ChangePasswordJson:" + map.keySet());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(tag, e.getMessage());
			map = null;
		}
		return map;
	}

	@Override
	public String getRequestContent(int type) {
		String requestPath = "";
		DataSource.getInstance();
		requestPath = String.valueOf(DataSource.getSysAdress())
				+ "/MOBILE_YYW/rest/mobileService/andrmob";
		return requestPath;
	}

	@Override
	public boolean parseResponse(int type, String response) {

		removeDialog(2);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("Result").equals("000")) { //返回码：000成功
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("修改成功！")
						.setPositiveButton(Res.UIString.STR_OK,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,
											int arg1) {
										ChangePwdActivity.this.finish();
									}
								}).show();
			} else {
				// get error description in the json error...
				String errorStr = jsonObject.getString("errorDesc");
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("修改失败：" + errorStr)
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;

	}
}
