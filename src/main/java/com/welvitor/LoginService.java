/*
 * Makes sure a login session exists, then embeds the activity whose class is named in the
 * "methodName" extra inside a ViewFlipper. onCreate reads the intent extras and stores the
 * credentials in the shared DataSource. If the intent's session id matches the stored one, it
 * embeds at once. Otherwise a background thread logs in, picks the job and loads menus, then
 * embeds on the UI thread or shows a dialog that finishes the screen. On destroy, the session id
 * is sent in an intent to a service in the same package.
 */
package com.welvitor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpBase;
import com.welvitor.manager.http.IHttpListener;
import com.welvitor.manager.http.json.SetMuneJson;
import com.welvitor.manager.http.json.LoginJson;
import com.welvitor.manager.http.json.ProtocolContent;
import com.welvitor.manager.ui.ManagerActivity;

public class LoginService extends ManagerActivity implements ServiceConnection{
	private static final String TAG = "LoginService";
	
	/**
	 * This singleton is shared, so the session id and credentials outlive each instance of this
	 * activity.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewFlipper mViewFlipper = new ViewFlipper(this);

		// Missing extras become "-1", so a missing sessionId matches only a stored session equal
		// to "-1".
		String methodName = (getIntent().getStringExtra("methodName") == null) ? "-1"
				: getIntent().getStringExtra("methodName");
		String userName = (getIntent().getStringExtra("userName") == null) ? "-1"
		: getIntent().getStringExtra("userName");
		String passWord = (getIntent().getStringExtra("passWord") == null) ? "-1"
		: getIntent().getStringExtra("passWord");
		String sessionId = (getIntent().getStringExtra("sessionId") == null) ? "-1"
		: getIntent().getStringExtra("sessionId");
		
		// These are stored before the session check, so they are replaced even when an existing
		// session is reused.
		mDataSource.SetUserAccount(userName);
		mDataSource.SetUserPwd(passWord);

		Log.i(TAG, (sessionId + " vs " + mDataSource.getSessionId()));

		// ------------------------------------------------------------------------
		// 判断会话是否存在 如果存在不需要登录操作直接跳入业务界面
		// 如果不存在则先登录 登录成功后创建业务主界面
		// ------------------------------------------------------------------------
		if ((mDataSource.getSessionId() != null) &&
				mDataSource.getSessionId().equals(sessionId)) {
			// The stored session matches, so no network call is made and the child is embedded at
			// once.
			Log.i(TAG, "已登录");
			setLayout(mViewFlipper, methodName);
		} else {
			Log.i(TAG, "登录");
			final ViewFlipper flipper = mViewFlipper;
			final String method = methodName;
			// Login runs off the UI thread, and runOnUiThread brings the result back because
			// setLayout and the dialog touch views.
			new Thread() { public void run() { final boolean ok = doLogin(); runOnUiThread(new Runnable() { public void run() {
			if (ok) {
				setLayout(flipper, method);
			} else if (!isFinishing()) { // a screen already left shows no dialog
				new AlertDialog.Builder(LoginService.this).setTitle("提示").setMessage(
						"调用业务系统失败").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
			}
			} }); } }.start();
		}

		Log.i(TAG, "调用方法:--> " + methodName);
		
		// This runs before the login thread finishes, so the flipper shows empty until setLayout
		// adds the child.
		setContentView(mViewFlipper);
	}
	

	private void setLayout(ViewFlipper mViewFlipper, String methodName) {

		try {

			// methodName must be a fully qualified class name; the "-1" default throws
			// ClassNotFoundException, which is only printed and leaves the flipper empty.
			Class<?> hideClass = Class.forName(methodName);
			Intent intent = new Intent(this, hideClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			final String activityId = "subActivity";
			// The child runs under the fixed id "subActivity", and its decor view is placed in
			// this activity's own layout.
			final Window window = getLocalActivityManager().startActivity(
					activityId, intent);
			final View view = window.getDecorView();

			// Removing old views first keeps a single child, which showNext then displays.
			mViewFlipper.removeAllViews();
			mViewFlipper.addView(view);
			mViewFlipper.showNext();

		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 登录系统获得会话
	 */
	private boolean doLogin() {
		// The counter starts at 1 and the pre-decrement ends the loop after one pass, so there is
		// one attempt, and each extra pass overwrites flag.
		int mResponcecount = 1;
		boolean flag = false;
		do {
			try {
				ProtocolContent protocolContent = new LoginJson();
				// The server address is read from preferences on each attempt, with the built-in
				// default when it is unset.
				DataSource.setSysAdress(getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).getString(SYSTEM_ADRESS, "http://203.0.113.14:7002"));
				String response = HttpBase.postRequest(protocolContent.requestContent(), protocolContent.toJson(), "POST", null);
				// The && skips loadMenus when login fails, so success needs both responses OK.
				flag = protocolContent.responseParser(response) == IHttpListener.RESPONSE_OK && loadMenus();

				Log.i(TAG, "data:-->response "+ response);
			} catch (Exception e) {
				// Any exception, including one from loadMenus, yields false.
				Log.e(TAG, "登录失败", e);
				flag = false;
			}

		} while (--mResponcecount > 0);
		return flag;
	}
	
	/** The job the new client works in (else the one the login chose), then its menus. */
	private boolean loadMenus() throws Exception {
		// Each role whose jobId string equals the "jobId" extra overwrites the DataSource fields,
		// so the last match wins. With no such extra, equals(null) is false and nothing changes.
		for (java.util.Map<String, Object> role : GlobalVariable.listRoles) {
			if (String.valueOf(role.get("jobId")).equals(getIntent().getStringExtra("jobId"))) {
				DataSource.setJobId((String) role.get("jobId"));
				DataSource.setOrgId((String) role.get("orgId"));
				DataSource.setOrgPathName((String) role.get("orgPathName"));
				DataSource.setJobName((String) role.get("jobName"));
				DataSource.setAreaId((String) role.get("areaId"));
			}
		}
		ProtocolContent menus = new SetMuneJson();
		return menus.responseParser(HttpBase.postRequest(menus.requestContent(), menus.toJson(), "POST", null)) == IHttpListener.RESPONSE_OK;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.i(TAG, "返回session到平台: " + mDataSource.getSessionId());
		
		// The intent carries the session id to the service action in this package, and the service
		// is bound and then unbound at once.
		Intent intent = new Intent();
		intent.setAction("com.welvitor.aidl.REMOTE_SERVICE");
		intent.setPackage(getPackageName());
		intent.putExtra("sessionId", mDataSource.getSessionId());
		bindService(intent, this, Context.BIND_AUTO_CREATE);
		unbindService(this);
		finish();
	}

	/**
	 * Empty because this activity is used as a ServiceConnection only to make that bind call.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	}

	public void onServiceDisconnected(ComponentName name) {
		
	}
}
