/*
 * Shows resource details for a code in a WebView. onCreate takes "txmValue", "AreaId" and "isTxm"
 * from the intent extras and places them in the page's query string. It registers a
 * FindResBySnCode instance as the "Android" bridge, so page script calls go to that object and not
 * to this activity.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.service.workform.FindResBySnCode;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

public class SnCodeDetailActivity extends BaseActivity{
	private Dialog mPgDialog;
    private Resources res;
	private static final String mTitleName="资源详情";
    private WebView webView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showSupportActionBar(mTitleName, true, false);
		// 设置内容视图
		this.setContentView(R.layout.common_webview);
		webView = (WebView) findViewById(R.id.webView1);
		Bundle bundle  = this.getIntent().getExtras(); 
		// The empty defaults apply only when there are no extras at all; a missing key inside a
		// bundle returns null, which string concatenation writes as "null".
		String txm = "";String AreaCode = "";String isTxm = "";
		if(bundle != null) {
			txm = bundle.getString("txmValue");
			AreaCode=bundle.getString("AreaId");
			isTxm=bundle.getString("isTxm");
		}
        res = getResources();
        // Called after res is set, because createPgDialog reads its loading text from res.
        mPgDialog = createPgDialog();
        mPgDialog.show();
        WebViewSetting.WebViewCommonSet(webView,mPgDialog);
        webView.loadUrl("http://203.0.113.10:80/ZPHONE/order/QryOdbInfo.html?txm="+txm+"&AreaCode="+AreaCode+"&isTxm="+isTxm);
        webView.addJavascriptInterface(new FindResBySnCode(this), "Android");
	}

	private Dialog createPgDialog(){
		 Dialog mPgDialog;
		 mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
	    return mPgDialog;
	}
}
