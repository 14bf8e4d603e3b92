/*
 * Full-screen web page viewer that hides the action bar and loads the address passed in the
 * launching Intent under LOAD_URL. The WebView has zoom controls and JavaScript enabled. The inner
 * client swaps between a progress layout and the page layout: it hides the page when loading
 * starts and shows it, hiding the progress, once loading finishes.
 */
package com.welvitor.app.ui.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

public class BuiltInWebActivity extends BaseActivity {
	public static final String LOAD_URL = "loadUrl";

	private WebView mWebView;

	private String url;
	private Resources res;
	private LinearLayout webviewLayout;
	private LinearLayout progressLagyout;
	private BaseWebViewClient webViewClient ;
	private static final String TAG = "BuiltInWebActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.built_in_web);

		res = getResources();
		// getExtras() is dereferenced directly, so the Intent must carry extras; if LOAD_URL is
		// absent, url is null.
		url = getIntent().getExtras().getString(LOAD_URL);

		initControls();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initControls() {
		
		hideSupportActionBar();
		webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
		progressLagyout = (LinearLayout) findViewById(R.id.progress_layout);
		
		webViewClient = new BaseWebViewClient();
		
		mWebView = (WebView) findViewById(R.id.embeded_web);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(webViewClient);
		
		// 启动缩放
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 启动JavaScript
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Works on the activity's own views. Each new navigation, including links followed inside the
	 * page, brings the progress layout back until that page finishes loading.
	 */
	private class BaseWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "页面已经载入完毕");
			webviewLayout.setVisibility(View.VISIBLE);
			progressLagyout.setVisibility(View.GONE);
			
			mWebView.refreshDrawableState();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "页面已经开始载入");
			webviewLayout.setVisibility(View.GONE);
			progressLagyout.setVisibility(View.VISIBLE);
		}

	}

}
