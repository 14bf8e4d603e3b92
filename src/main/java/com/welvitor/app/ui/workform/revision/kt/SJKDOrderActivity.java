/*
 * Loads the phone shop-order web page in a WebView, passing the staff id and "android" as query
 * parameters. The activity itself is exposed to the page's JavaScript as "Android", so the page
 * can call call_tel to place a phone call. A progress dialog is shown before loading and is handed
 * to WebViewSetting together with the view.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SJKDOrderActivity extends BaseActivity {
	private static final String mTitleName = "手机看店工单";
	/**
	 * Request code passed with the call intent.
	 */
	private final int OPEN_CALL_PHONE_REQUEST_BUSINESS = 101;
	private WebView webView = null;

	private Resources res;
	private Dialog mPgDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showSupportActionBar(mTitleName, true, false);
		setContentView(R.layout.common_webview);
		webView = (WebView) findViewById(R.id.webView1);
		// Staff id of the logged-in user, appended to the page URL.
		Long userid = SessionManager.getInstance().getStaffId();
		res = getResources();
		mPgDialog = createPgDialog();
		mPgDialog.show();
		WebViewSetting.WebViewCommonSet(webView,mPgDialog);
		webView.loadUrl("http://203.0.113.1:80/ZPHONE/order/SJKDOrder.html?staffId="+userid+"&osType=android");
		webView.addJavascriptInterface(this, "Android");
	}

	/**
	 * The annotation is needed for JavaScript to see this method on API 17 and later.
	 */
	@JavascriptInterface
	public void call_tel(String userJson) {
		try {
			JSONObject json = new JSONObject(userJson);
			Intent intent = new Intent(Intent.ACTION_CALL);
			// The number is a fixed digit prefix followed by conbr and then telnbr from the JSON;
			// a missing key adds "".
			intent.setData(Uri.parse("tel:" + "11832506" + json.optString("conbr") + json.optString("telnbr")));
			// ACTION_CALL dials directly rather than opening the dialer, which requires the
			// CALL_PHONE permission.
			startActivityForResult(intent, OPEN_CALL_PHONE_REQUEST_BUSINESS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		return mPgDialog;
	}
}
