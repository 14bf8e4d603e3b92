package com.welvitor.manager.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.R;
import com.welvitor.manager.log.Log;

public class InitHostActivity extends ManagerActivity {
	private static final String TAG = "InitHostActivity";
	private EditText hostIp = null;
	private EditText hostPost = null;
	private Button btnOk = null;
	private Button btnExit = null;
	
	private String hostIpValue = "";
	private String hostPostValue = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("服务器地址设置");
		setContentView(R.layout.init_host);
		iniViews();
	}

	private void iniViews() {
		hostIp = (EditText) findViewById(R.id.init_host_ip);
		hostPost = (EditText) findViewById(R.id.init_host_post);
		
		// This is the same preferences file that SharedSave writes, so reopening the screen shows
		// the last saved values.
		SharedPreferences sharedPreferences = getSharedPreferences("secrecy", MODE_PRIVATE);
		hostIp.setText(sharedPreferences.getString("sysIp", "203.0.113.10"));
		hostPost.setText(sharedPreferences.getString("sysPost", "7002"));
		
		btnOk = (Button) findViewById(R.id.init_host_Ok);
		btnOk.setOnClickListener(this);
		btnExit = (Button) findViewById(R.id.init_host_cancal);
		btnExit.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.init_host_Ok:
			SharedSave();
			break;

		case R.id.init_host_cancal:
			finish();
			break;
		}
	}

	// 保存sharedpreferences值
	public void SharedSave() {
		hostIpValue = hostIp.getText().toString().trim();
		hostPostValue = hostPost.getText().toString().trim();
		Log.d("hostIpValue", hostIpValue.toString());
		// Both values are required; the port is not checked for being numeric.
		if(!hostIpValue.equals("")&&!hostPostValue.equals("")){
			String sysAdress = "http://" + hostIpValue + ":" + hostPostValue;
			Log.d("sysAdress---> ", sysAdress);
			SharedPreferences sharedPreferences = getSharedPreferences("secrecy", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("sysAdress", sysAdress);
			editor.putString("sysIp", hostIpValue);
			editor.putString("sysPost", hostPostValue);
			// commit writes synchronously, and the activity finishes only after the write returns.
			editor.commit();
			finish();
		}else{
			showToast("请输入服务器IP和端口");
		}
	}

	public void onDestroy() {
		Log.i(TAG, "1111");
		super.onDestroy();
	}
}
