package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser screen's WebView; removeCachedView() drops what it holds when the screen closes.
 */
public class BrowserWebView extends WebView {

	public BrowserWebView(Context context) {
		super(context);
	}

	public BrowserWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Removes the page's views and history before the screen goes away. */
	public void removeCachedView() {
		removeAllViews();
		clearHistory();
	}
}
