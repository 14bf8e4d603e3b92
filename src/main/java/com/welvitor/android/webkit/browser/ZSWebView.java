/*
 * A WebView that can register itself in a process-wide static map under a string id. initUUid
 * takes the next id from a counter starting at 10000, cacheView stores the view, getCachedView
 * looks it up, and removeCachedView drops it. initUUid must run before cacheView, or the view is
 * stored under a null key.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.welvitor.manager.engine.ManagerListener;

import java.util.HashMap;
import java.util.Iterator;

public class ZSWebView extends WebView {

	private static HashMap<String, ZSWebView> viewCache;
	private String uuid;
	private static int nextId = 10000;

	static {
		viewCache = new HashMap<String, ZSWebView>();
	}

	public void setWidgetManagerListener(final ManagerListener webListener) {

	}

	public ZSWebView(Context context) {
		super(context);
	}

	public ZSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onLogin(boolean isOk) {

	}

	/**
	 * Synchronized and static, so concurrent callers never get the same id: "10000", then "10001",
	 * and so on.
	 */
	private synchronized static String generateId() {
		return "" + nextId++;
	}

	public String getuuid() {
		return uuid;
	}

	public void initUUid() {
		this.uuid = generateId();
	}

	public void cacheView() {
		viewCache.put(uuid, this);
	}



	/**
	 * A null uuid returns whichever view the HashMap iterates first, and null when the map is
	 * empty.
	 */
	public static final ZSWebView getCachedView(String uuid) {
		ZSWebView ret = null;
		if (uuid != null) {
			ret = viewCache.get(uuid);
		} else {
			Iterator<ZSWebView> iterator = viewCache.values().iterator();
			if (iterator.hasNext()) {
				ret = iterator.next();
			}
		}
		return ret;
	}

	/**
	 * If initUUid never ran, this removes whatever entry sits under the null key.
	 */
	public void removeCachedView() {
		viewCache.remove(uuid);
	}
}
