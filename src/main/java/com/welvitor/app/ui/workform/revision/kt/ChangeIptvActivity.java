/*
 * Opens a web page for the order passed in the intent extras, sending order, area, staff and code
 * values as query parameters, and lets that page close the activity through a JavaScript bridge.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

public class ChangeIptvActivity extends BaseActivity {
    private static final String mTitleName = "IPTV换平台";
    private final int OPEN_CALL_PHONE_REQUEST_BUSINESS = 101;
    private WebView webView = null;
    private Dialog mPgDialog;
    private String conbr;
    private String wonbr;
    private String sonbr;
    private String orderid;
    private String accnbr;
    private String activityFrom;
    private Long staffid;
    private Session session;
    private Long areaid;
    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSupportActionBar(mTitleName, true, false);
        setContentView(R.layout.common_webview);
        Bundle data = this.getIntent().getExtras();
        // Without extras every value stays null and is sent in the query as the text "null".
        if (data != null) {
            conbr = data.getString("CoNbr");
            // Keeps the work order code up to its first "Q", e.g. "12345Q1" gives "12345"; a code
            // without "Q" makes indexOf return -1 and substring throw.
            wonbr = data.getString("WorkOrderCode").substring(0, data.getString("WorkOrderCode").indexOf("Q"));
            sonbr = data.getString("OrderCode");
            orderid = data.getString("OrderID");
            staffid = SessionManager.getInstance().getSession().getStaffInfo().getStaffId();
            areaid = SessionManager.getInstance().getSession().getCurrentJob().getAreaId();
        }
        webView = (WebView)this.findViewById(R.id.webView1);
        SessionManager.getInstance().getStaffId();
        // res must be set before createPgDialog, which reads the loading text from it.
        res = this.getResources();
        mPgDialog = createPgDialog();
        mPgDialog.show();
        WebViewSetting.WebViewCommonSet(webView, mPgDialog);
        StringBuffer params = new StringBuffer();
        // Builds e.g. "orderId=1&areaId=2&OSType=android&staffId=3&conbr=...&sonbr=...&wonbr=...".
        params.append("orderId=" + orderid + "&areaId=" + areaid + "&OSType=android").append("&staffId=" + staffid + "&conbr=" + conbr + "&sonbr=" + sonbr).append("&wonbr=" + wonbr);
        webView.loadUrl("http://203.0.113.10:80/ZPHONE/order/IPTVPlatform.html?" + params.toString());
        // The page reaches this activity as the JavaScript object "Android".
        webView.addJavascriptInterface(this, "Android");
    }

    private Dialog createPgDialog() {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
        return mPgDialog;
    }

    /**
     * Annotated so the page can call it through the bridge; it simply closes the activity.
     */
    @JavascriptInterface
    public void canel() {
        finish();
    }
}
