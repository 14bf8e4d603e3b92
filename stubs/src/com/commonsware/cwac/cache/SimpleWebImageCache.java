/*
 * Stand-in for the CWAC Cache library (com.commonsware.cwac.cache), which is not served by any
 * registry: images are fetched with HttpURLConnection on a background thread (so the
 * http.proxyHost/http.proxyPort settings apply), kept in memory, and announced on the bus.
 */
package com.commonsware.cwac.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.commonsware.cwac.bus.AbstractBus;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Web image cache keyed by URL; each finished fetch sends the waiting messages on the bus.
 */
public class SimpleWebImageCache<B extends AbstractBus<M, ?, ?>, M> {
	private static final String TAG = "SimpleWebImageCache";

	private final B bus;
	private final Map<String, Drawable> images = new HashMap<String, Drawable>();
	private final Map<String, List<M>> waiting = new HashMap<String, List<M>>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	/** Images are kept in memory only; cacheDir is taken for the library's signature. */
	public SimpleWebImageCache(File cacheDir, B bus) {
		this.bus = bus;
	}

	public B getBus() {
		return bus;
	}

	/** The cached image, or null while it is not fetched (or its fetch failed). */
	public synchronized Drawable get(String url) {
		return images.get(url);
	}

	/**
	 * Sends message at once when url is cached; otherwise fetches it (once for all messages
	 * waiting on the same url) and sends the messages when it has been decoded. A failed fetch
	 * sends nothing.
	 */
	public void notify(final String url, M message) {
		synchronized (this) {
			if (!images.containsKey(url)) {
				List<M> list = waiting.get(url);
				if (list != null) {
					list.add(message);
					return;
				}
				list = new ArrayList<M>();
				list.add(message);
				waiting.put(url, list);
				executor.execute(new Runnable() {
					public void run() {
						fetch(url);
					}
				});
				return;
			}
		}
		bus.send(message);
	}

	private void fetch(String url) {
		Drawable image = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						if (bitmap != null) {
							image = new BitmapDrawable(Resources.getSystem(), bitmap);
						}
					} finally {
						in.close();
					}
				} else {
					Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "Fetching " + url + " failed", e);
		}
		List<M> messages;
		synchronized (this) {
			messages = waiting.remove(url);
			if (image == null) {
				return;
			}
			images.put(url, image);
		}
		if (messages != null) {
			for (M message : messages) {
				bus.send(message);
			}
		}
	}
}
