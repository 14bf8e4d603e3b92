package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

public class SJKDOrderActivity extends BaseActivity {
	private static final String mTitleName = "手机看店工单";
	private WebView webView = null;

	private Resources res;
	private Dialog mPgDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showSupportActionBar(mTitleName, true, false);
		setContentView(R.layout.common_webview);
		webView = (WebView) findViewById(R.id.webView1);
		Long userid = SessionManager.getInstance().getStaffId();
		res = getResources();
		mPgDialog = createPgDialog();
		mPgDialog.show();
		WebViewSetting.WebViewCommonSet(webView,mPgDialog);
		webView.loadUrl("http://203.0.113.1:80/ZPHONE/order/SJKDOrder.html?staffId="+userid+"&osType=android");
		webView.addJavascriptInterface(this, "Android");
	}

	@JavascriptInterface
	public void call_tel(String userJson) {

	}
	
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		return mPgDialog;
	}
}
