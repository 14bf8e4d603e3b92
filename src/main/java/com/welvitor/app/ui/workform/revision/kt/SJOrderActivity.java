/*
 * Shows the business-opportunity order page in a WebView and lets that page call back into the app
 * through a JavaScript bridge named "Android". onCreate reads the staff id, phone, org id, org
 * name and staff name from the SessionManager session and appends them as query parameters to the
 * page address. It also shows a progress dialog and hands it to WebViewSetting with the WebView.
 * The page's scripts then call call_tel to place a call, or reservation to open
 * SJChangeAppointOrderActivity. Both start their activity with request code 101.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.WebViewSetting;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.publiccontrol.SJChangeAppointOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SJOrderActivity extends BaseActivity{
	private static final String mTitleName="商机工单";
	/**
	 * Request code used by call_tel; reservation passes the same value 101 as a literal.
	 */
	private final int OPEN_CALL_PHONE_REQUEST_BUSINESS=101;
    private WebView webView = null;
	private Dialog mPgDialog;
    private Session session;
    private Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showSupportActionBar(mTitleName, true, false);
		// 设置内容视图
		this.setContentView(R.layout.common_webview);
		webView = (WebView) findViewById(R.id.webView1);
    	// Assumes a logged-in session: a null session, staff info or current job throws
    	// NullPointerException in the lines below.
    	Long userid = SessionManager.getInstance().getStaffId();
        session = SessionManager.getInstance().getSession();
        String staffTel = session.getStaffInfo().getMobile();
    	Long orgId = session.getCurrentJob().getOrgId();
    	String orgName = session.getCurrentJob().getOrgName();
    	String staffName = session.getStaffInfo().getStaffName();
        res = getResources();
        // Must come after res is assigned, because createPgDialog reads its text from res.
        mPgDialog = createPgDialog();
        mPgDialog.show();
        WebViewSetting.WebViewCommonSet(webView,mPgDialog);
        Log.e("=======商机单调用网址=========", "http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId="+userid+"&orderType=2&osType=android&orgId="+orgId+"&orgName="+orgName+"&staffName="+staffName+"&staffTel="+staffTel);
        webView.loadUrl("http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId="+userid+"&orderType=2&osType=android&orgId="+orgId+"&orgName="+orgName+"&staffName="+staffName+"&staffTel="+staffTel);
        // Registers this activity itself, so page script can reach call_tel and reservation as
        // Android.call_tel and Android.reservation.
        webView.addJavascriptInterface(this, "Android");
	}
    /**
     * 商机单呼叫电话
     * @param userJson
     */
    @JavascriptInterface
    public void call_tel(final String userJson) {
    	 try {
    		   // Malformed JSON throws JSONException, which is caught below, and then no call is
    		   // placed.
    		   JSONObject json = new JSONObject(userJson);
    		   Intent intent2 = new Intent();  
               // 调用打电话功能的类  
               Intent intent4 = new Intent(Intent.ACTION_CALL);        
               // The number is the fixed prefix followed by "conbr" and then "telnbr", with a
               // missing key adding "", so {"conbr":"0351","telnbr":"1234567"} appends
               // "03511234567".
               String  business_phoneNumber ="11832506" +json.optString("conbr")+json.optString("telnbr");
               intent4.setData(Uri.parse("tel:"+business_phoneNumber));  
               // ACTION_CALL dials immediately without a dialer confirmation, which needs the
               // CALL_PHONE permission.
               startActivityForResult(intent4,OPEN_CALL_PHONE_REQUEST_BUSINESS); 
    	 }catch (JSONException e) {
             e.printStackTrace();
         }
    }
    
    @JavascriptInterface
    public void reservation(final String json) {
    	Bundle data = new Bundle();
        try {
            JSONObject param = new JSONObject(json);
            // A missing "jsonObj" key gives "", which is still passed on as the "noteid" extra.
            String noteid = param.optString("jsonObj");
            Intent intent = new Intent(this, SJChangeAppointOrderActivity.class);
            intent.putExtras(data);
            intent.putExtra("noteid", noteid);
            startActivityForResult(intent, 101);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

	private Dialog createPgDialog(){
		 Dialog mPgDialog;
		 mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(R.string.loading_and_wait));
	    return mPgDialog;
	}
}
