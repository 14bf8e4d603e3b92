/*
 * Sends an HTTP GET or POST with Apache HttpClient and passes the response body, or null, to a
 * callback. syncConnect does the work on the calling thread. It reads the active network's extra
 * info, sets a proxy for some WAP APN names, builds the request with getRequest and reads the body
 * only on status 200. asyncConnect runs syncConnect on a new thread. It posts the result through a
 * Handler made on the calling thread, so the callback runs there, and that thread must have a
 * Looper.
 */
package com.welvitor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/** 请求WEB的工具类 **/
public class HttpConnectUtil {

	/**
	 * Passes null params, so a GET only gets "?" appended when the url lacks one, and a POST sends
	 * an empty form body.
	 */
	public static void asyncConnect(Activity activity, String url,
			HttpMethod method, HttpConnectCallback callback) {
		asyncConnect(activity, url, null, method, callback);
	}
	
	public static void syncConnect(Activity activity, String url,
			HttpMethod method, HttpConnectCallback callback) {
		syncConnect(activity, url, null, method, callback);
	}

	public static void asyncConnect(final Activity activity, final String url,
			final Map<String, String> params, final HttpMethod method,
			final HttpConnectCallback callback) {
		// The Handler binds to the calling thread's Looper, and posting through it moves the
		// callback off the worker thread.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// This wrapper receives the json on the worker thread, possibly null, and forwards
				// it to the caller's thread.
				HttpConnectUtil.syncConnect(activity, url, params, method, new HttpConnectCallback() {
					public void execute(final String response) {
						handler.post(new Runnable() {
							public void run() {
								callback.execute(response);
							}
						});
					}
				});
			}
		};
		
		// Each call starts its own thread, with no pooling and no way to cancel.
		new Thread(runnable).start();
	}

	/** 及时请求WEB **/
	public static void syncConnect(Activity activity, String url,
			Map<String, String> params, HttpMethod method,
			HttpConnectCallback callback) {
		// Stays null unless the status is 200 and the body is read, for example on a 404 or a
		// caught IOException.
		String json = null;
		BufferedReader reader = null;
		try {
			ConnectivityManager conMan = (ConnectivityManager) activity
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();

			HttpClient httpclient = new DefaultHttpClient();
			Log.i("info", "\ufffd\ufffd\u2d7d\ufffd\ufffd\ufffd\ufffd -- >> " + mNetworkInfo.getExtraInfo());
			// The proxy is picked by APN name: cmwap or uniwap use one proxy host and ctwap
			// another, both on port 80, while other APNs connect directly.
			if (mNetworkInfo.getExtraInfo().equals(APNNet.CMWAP)
					|| mNetworkInfo.getExtraInfo().equals(APNNet.UNIWAP)) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			if (mNetworkInfo.getExtraInfo().equals(APNNet.CTWAP)) {
				HttpHost proxy2 = new HttpHost("10.0.0.200", 80, "http");
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy2);
			}
			
			HttpUriRequest request = getRequest(url, params, method);
			HttpResponse response = httpclient.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {

				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuilder stringBuilder = new StringBuilder();

				// Lines are joined with no separator, so a body "a\nb" becomes "ab".
				String line = reader.readLine();
				while (line != null) {
					stringBuilder.append(line);
					line = reader.readLine();
				}
				json = stringBuilder.toString();
				Log.i("info", "json--> " + json);
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);

		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		} finally {
			// Closing in finally releases the stream on every path that opened it, and a failure
			// to close is ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// This sits outside the try, so the callback also runs after a caught protocol or IO
		// exception, with null.
		callback.execute(json);
	}
	
	/** 构造请求 **/
	private static HttpUriRequest getRequest(String url,Map<String, String> params, HttpMethod method) {
		// The form pairs follow the map's key iteration order.
		if (method.equals(HttpMethod.POST)) {
			List<NameValuePair> listParams = new ArrayList<NameValuePair>();
			if (params != null) {
				for (String key : params.keySet()) {
					listParams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						listParams);
				HttpPost request = new HttpPost(url);
				request.setEntity(entity);
				return request;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}

		} else {
			if (url.indexOf("?") < 0) {
				url += "?";
			}
			if (params != null) {
				for (String key : params.keySet()) {
					url += "&" + key + "="
							+ URLEncoder.encode(params.get(key));
				}
			}
			HttpGet request = new HttpGet(url);
			return request;
		}
	}

	public enum HttpMethod {
		GET, POST;
	}
	
	/**
	 * These APN names are compared with NetworkInfo extra info, and only CMWAP, UNIWAP and CTWAP
	 * change routing here.
	 */
	public static class APNNet{
		public static String CMWAP = "cmwap";
		public static String CMNET = "cmnet";
		public static String GWAP_3 = "3gwap";
		public static String GNET_3 = "3gnet";
		public static String UNIWAP = "uniwap";
		public static String UNINET = "uninet";
		public static String CTWAP = "ctwap";
	}

}
