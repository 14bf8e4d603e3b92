/*
 * Shows the integrated work-order page in a WebView. The URL carries the staff id and the current
 * job's org id and name, plus the staff name and mobile number taken from the session. When
 * AppContext.eomFrist is set it also starts the background service named by the intent action,
 * limited to this app's package. A progress dialog is shown before loading and handed to
 * WebViewSetting.WebViewCommonSet. Page scripts can call FindResBySnCode through the "Android"
 * interface.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.service.workform.FindResBySnCode;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

public class YWOrderActivity extends BaseActivity {
	private static final String mTitleName = "营维一体化工单";
	private WebView webView = null;
	private Dialog mPgDialog;
	private Resources res;
	private Long orgId;
	private String orgName;
	private String staffName;
	private String staffTel;
	private Session session;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar("营维一体化工单", true, false);
		setContentView(R.layout.common_webview);

		// The service starts only when this static flag is set. setPackage limits the intent to
		// this app.
		if (AppContext.eomFrist) {// app产品判断是否要启动服务的标识
			// 启动营维一体化服务
			Intent intent = new Intent("com.welvitor.app.service.workform.YWOrderService").setPackage(getPackageName());
			startService(intent);
		}

		webView = (WebView) findViewById(R.id.webView1);

		Long userid = SessionManager.getInstance().getStaffId();

		res = getResources();
		// res must be assigned first, because createPgDialog reads the loading text from it.
		mPgDialog = createPgDialog();
		mPgDialog.show();

		session = SessionManager.getInstance().getSession();
		orgId = session.getCurrentJob().getOrgId();
		orgName = session.getCurrentJob().getOrgName();
		staffName = session.getStaffInfo().getStaffName();
		staffTel = session.getStaffInfo().getMobile();

		WebViewSetting.WebViewCommonSet(webView, mPgDialog);

		// The session values are concatenated into the query string as they are, together with the
		// fixed orderType=1 and osType=android.
		webView.loadUrl("http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId=" + userid
				+ "&orderType=1&osType=android&orgId=" + orgId + "&orgName=" + orgName + "&staffName=" + staffName
				+ "&staffTel=" + staffTel);
		// Page scripts reach FindResBySnCode under the name "Android".
		webView.addJavascriptInterface(new FindResBySnCode(this), "Android");
	}

	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
		return mPgDialog;
	}

}
