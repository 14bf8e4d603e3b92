package com.welvitor.android.webkit.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient whose page start/finish callbacks reach the simpler hooks onPageStarted() and
 * onPageFinished() that the browser screen overrides.
 */
public class WelviTorWebViewClient extends WebViewClient {

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		onPageFinished();
	}

	public void onPageStarted() {
	}

	public void onPageFinished() {
	}
}
