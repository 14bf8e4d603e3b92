package com.welvitor.app.core;

import com.androidquery.callback.AjaxCallback;

/**
 * The AQuery callback every JSON call of the app goes through. When the system proxy setting
 * (http.proxyHost / http.proxyPort) is set, the call is sent through that proxy.
 */
public class JsonAjaxCallback<T> extends AjaxCallback<T> {

	public JsonAjaxCallback() {
		super();
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			proxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}
}
