/*
 * Opens an external helper app named by the package setting in mAppContext or, when it is not
 * installed, fetches a download address from the server and shows it as a tappable link. onCreate
 * wires the close button and then calls installOtherApk at once. If the package is found, the
 * configured activity is launched and this screen finishes; otherwise a toast is shown and
 * initApkUrlConfig's callback writes apk_package_url and the link into url_et.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApkActivity extends BaseActivity {

	private static final String TAG = "OpenApkActivity";
	private static final String mTitleName = "翼助手";
	private Resources res;
	private Session session;
	private AjaxCallback<JSONObject> replyOrderCallback;
	private TextView url_et;
	private Button mConfirmBtn;
	private Dialog mPgDialog;
	private String apk_package_url;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_open_apk_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		initControls();
		installOtherApk();
	}

	private void initControls() {
		url_et = (TextView) findViewById(R.id.url_et);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only button just closes the screen.
				finish();
			}
		});
	}

	private Dialog createPgDialog(int resId) {
		DialogFactory f = new DialogFactory();
		Dialog loadingDialog = f.createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling calls ajaxCancel on the inherited aQuery before dismissing.
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return loadingDialog;
	}

	private void installOtherApk() {
		PackageInfo packageInfo = null;
		// The setting must hold "package|activity"; the pipe is escaped because split takes a
		// regex, so "a.b|a.b.Main" gives package "a.b" and activity "a.b.Main", and a value
		// without a pipe fails at valueArry[1].
		String[] valueArry = mAppContext.getApkPackageName().split("\\|");
		String packageName = valueArry[0];
		Log.e(TAG, packageName);
		String activityName = valueArry[1];
		try {
			// An absent package throws NameNotFoundException, which is caught and leaves
			// packageInfo null as the not-installed signal.
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			if (packageInfo == null) {
				Toast.makeText(this, "本机没有安装翼助手", Toast.LENGTH_LONG).show();
				initApkUrlConfig();
			} else {
				// An explicit component starts exactly the configured activity, and finish() keeps
				// this screen from staying behind it.
				Intent mIntent = new Intent();
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 顶级栈
				ComponentName comp = new ComponentName(packageName,
						activityName);
				mIntent.setComponent(comp);
				mIntent.setAction("android.intent.action.VIEW");
				startActivity(mIntent);
				finish();
			}
		} catch (Exception ex) {
			// A failed launch, such as a missing or unexported activity, shows an alert and leaves
			// this screen open.
			AlertUtils.showAlert(OpenApkActivity.this, R.string.opt_prompt,
					R.string.pref_yzs_error);
			ex.printStackTrace();
		}
	}

	private void initApkUrlConfig() {
		// Uses a local AQuery, not the inherited field.
		AQuery aQuery = new AQuery(this);
		Map<String, Object> map = null;
		try {
			JSONObject json = new JSONObject();
			// The response is read from config_data.value in onSuccess below.
			json.put("OperType", "APK_PACKAGE_URL");
			map = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/mobile/config",
					json);
		} catch (JSONException e) {
			// If the body cannot be built, no request is sent and the link text stays empty.
			e.printStackTrace();
			return;
		}
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/mobile/config", map, JSONObject.class,
				new JsonAjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						JsonResultParser parser = new JsonResultParser(
								OpenApkActivity.this) {
							@Override
							protected void onSuccess(JSONObject json)
									throws Exception {
								Log.e(TAG, "apk_package_url=" + json.toString());
								// getJSONObject throws when config_data is absent, while a missing
								// value falls back to an empty string.
								JSONObject arr = json
										.getJSONObject("config_data");
								apk_package_url = arr.optString("value", "");
								Spanned content = Html
										.fromHtml(""
												+ "<a href='"
												+ TextUtils.htmlEncode(apk_package_url)
												+ "'>点击打开下载地址</a>");
								url_et.setText(content);
								// LinkMovementMethod makes the link respond to taps.
								url_et.setMovementMethod(LinkMovementMethod
										.getInstance());
							}

							// Failures are ignored, so the user sees only the earlier toast.
							@Override
							protected void onFailure(int resultCode,
									String resultMsg) {
							}
						};
						new JsonCallbackHandler(OpenApkActivity.this).handle(
								url, json, status, parser);
					}
				});
	}

	/**
	 * Hides the soft keyboard for the given view's window; it does nothing when the view has no
	 * window token, and any failure is only logged.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			Log.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}
}
