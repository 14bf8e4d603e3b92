/*
 * Runs HTTP GET or POST requests built from a URL and a parameter map, either blocking on the
 * caller's thread or on a new background thread. Each request path goes through getRequest, and
 * then a fresh DefaultHttpClient executes it. The sync variants return the body as a stream or a
 * string, or pass it to a callback. asyncConnect stores the request type and an initial delay in
 * instance fields and makes up to three attempts. It posts results and errors back to the thread
 * that called it, where handleException turns an exception into a message for the listener. A
 * listener should be set before asyncConnect so that results are delivered.
 */
package com.welvitor.android;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.welvitor.manager.http.IHttpListener;
import com.welvitor.manager.res.Res;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class HttpConnectUtil {

	/**
	 * Receives results and errors; asyncConnect posts every call to it through its Handler, so the
	 * listener runs on the thread that called asyncConnect.
	 */
	IHttpListener httpListener = null;
	private int TYPE_PACKET;
	/**
	 * Delay in milliseconds applied once before the first attempt of asyncConnect.
	 */
	private long sleepTime = 0;
	/**
	 * Type tag of the latest asyncConnect call, handed to the listener through getType; it is read
	 * when the posted callback runs, so a later asyncConnect on the same instance changes the
	 * value reported.
	 */
	private int mType = 0;
	
	public int getType()
	{
		return mType;
	}

	public void setHttpListener(IHttpListener httpListener) {
		this.httpListener = httpListener;
	}

	public void setPacketType(int type) {
		TYPE_PACKET = type;
	}

	public HttpConnectUtil() {

	}

	public static class APNNet {
		public static String CMWAP = "cmwap";
		public static String CMNET = "cmnet";

		public static String GWAP_3 = "3gwap";
		public static String GNET_3 = "3gnet";

		public static String UNIWAP = "uniwap";
		public static String UNINET = "uninet";

		public static String CTWAP = "ctwap";
	}

	
	/**
	 * Returns at once and does the work on a new thread. The Handler is created here, so it binds
	 * to the calling thread's Looper; this method must be called from a thread that has one, such
	 * as the UI thread. timeSlaep is in milliseconds, as passed to Thread.sleep.
	 */
	@SuppressWarnings("static-access")
	public void asyncConnect(final Activity activity, int Type,
			int timeSlaep,
			final String url,
			final Map<String, String> params, final HttpMethod method) {

		setPacketType(Type);
		this.sleepTime = timeSlaep;
		mType = Type;
		
		final Handler handle = new Handler();
		
		// The runnable is run on a background thread; the listener is called back through handle
		Runnable mRunnable = new Runnable() {

			@Override
			public void run() {
				// An empty URL makes no request and reports nothing to the listener.
				if (url.equals("")) {
				} else {
					// Up to three attempts: the loop stops after a successful request when a
					// listener is set, and each exception posts an error before the next try, so a
					// URL that keeps failing reports up to three errors.
					int mResponcecount = 3;
					while (mResponcecount-- > 0) {
						try {
							if(sleepTime > 0)
							{
								// The delay is cleared after sleeping so that retries after a
								// failure start at once.
								Thread.sleep(sleepTime);
								sleepTime = 0;
							}
							
							InputStream mInputstream = syncConnect(activity, url,
									params, method);
							convertStreamToString(mInputstream);
							if(httpListener != null)
							{
							    int responsecode = -1;
							    final int code = responsecode;
							    handle.post(new Runnable() {
							        public void run() {
							            httpListener.onHttpResponse(getType(), code);
							        }
							    });
							    break;
							}
						} catch (final Exception ex) {
							// Posted so that handleException, and through it the listener, runs on
							// the caller's thread rather than on this worker.
							handle.post(new Runnable() {
							    public void run() {
							        handleException(ex);
							    }
							});
						}
					}
				}
			}
		};
		new Thread(mRunnable).start();
	}

	/**
	 * Blocks until the whole body is read, so it must not run on Android's main thread. The body
	 * is decoded as GB2312 and trimmed whatever the status code, then re-encoded with the platform
	 * default charset, UTF-8 on Android, into an in-memory stream.
	 */
	public static InputStream syncConnect(Activity activity, String url,
			Map<String, String> params, HttpMethod method)
			throws ClientProtocolException, IOException {
		Log.i("info", "url--> " + url);
				
		HttpClient httpclient = new DefaultHttpClient();

		HttpUriRequest request = getRequest(url, params, method);

		HttpResponse response = httpclient.execute(request);

		String string = EntityUtils.toString(response.getEntity(),"gb2312").trim();

		InputStream mInputstream = new ByteArrayInputStream(string.getBytes());

		return mInputstream;
	}
	
	
	/**
	 * Same request and decoding as syncConnect, then read back into one string by
	 * convertStreamToString, which drops the line breaks.
	 */
	public static String syncConnectToString(Activity activity, String url,
			Map<String, String> params, HttpMethod method)
			throws ClientProtocolException, IOException {
		Log.i("info", "url--> " + url);
		HttpClient httpclient = new DefaultHttpClient();

		HttpUriRequest request = getRequest(url, params, method);

		HttpResponse response = httpclient.execute(request);

		String string = EntityUtils.toString(response.getEntity(),"gb2312").trim();

		InputStream mInputstream = new ByteArrayInputStream(string.getBytes());

		return convertStreamToString(mInputstream);
	}

	/**
	 * Reads the body only when the status is 200, decoding it with the platform default charset,
	 * and never throws. On another status or a network exception the error is logged and the
	 * callback receives null. The callback runs on the calling thread after the reader is closed.
	 */
	public static void syncConnect2(Activity activity, String url,
			Map<String, String> params, HttpMethod method,
			HttpConnectCallback callback) {
		String json = null;
		BufferedReader reader = null;
		Log.i("info", "url--> " + url);
		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpUriRequest request = getRequest(url, params, method);

			HttpResponse response = httpclient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));

				StringBuilder sb = new StringBuilder();

				// Lines are joined with no separator, so body lines "ab" and "cd" become "abcd".
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}

				json = sb.toString();
				Log.i("info", "json--> " + json);
			}

		} catch (ClientProtocolException ex) {

			Log.e("HttpConnectionUtil", ex.getMessage(), ex);

		}

		catch (IOException ex) {
			Log.e("HttpConnectionUtil", ex.getMessage(), ex);
		}

		finally {
			if (reader != null) {
				try {

					reader.close();
				}

				catch (IOException e) {
				}
			}
		}

		callback.execute(json);
	}

	private static HttpUriRequest getRequest(String url,
			Map<String, String> params, HttpMethod method) {
		HttpUriRequest ret = null;

		if (method.equals(HttpMethod.POST)) {
			List<NameValuePair> ps = new ArrayList<NameValuePair>();

			if (params != null) {
				Set<String> paramKeys = params.keySet();

				for (String key : paramKeys) {
					ps.add(new BasicNameValuePair(key, params.get(key)));
				}
			}

			try {

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(ps);

				HttpPost post = new HttpPost(url);
				ret = post;

				post.setEntity(entity);
			} catch (UnsupportedEncodingException ex) {

				// The checked encoding error is rethrown unchecked, so getRequest declares no
				// checked exception.
				throw new RuntimeException(ex.getMessage(), ex);
			}
		} else {

			// A "?" is added only when absent, so an existing query string is extended with &
			// pairs.
			if (url.indexOf("?") < 0) {
				url = url + "?";
			}

			if (params != null) {
				Set<String> paramKeys = params.keySet();

				for (String key : paramKeys) {
					url = url + "&" + key + "="
							+ URLEncoder.encode(params.get(key));
				}
			}

			HttpGet get = new HttpGet(url);

			ret = get;
		}

		return ret;
	}

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * Always closes is, even after a read failure. An IOException while reading is logged, and the
	 * text read so far is returned.
	 */
	private static String convertStreamToString(InputStream is)
			throws UnsupportedEncodingException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			Log.e(HttpConnectUtil.class.getName(), "", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(HttpConnectUtil.class.getName(), "", e);
			}
		}
		return sb.toString();
	}

	
	/**
	 * ClientProtocolException is a subclass of IOException, so it must be tested first or protocol
	 * errors would get the I/O message. Nothing is reported when no listener is set.
	 */
	private void handleException(final Exception ex) {
		
		if (ex instanceof ClientProtocolException) {
			if(httpListener != null)
			{
				httpListener.onHttpError(Res.UIString.error_001);
			}
		} else if (ex instanceof IOException) {
			if(httpListener != null)
				httpListener.onHttpError(Res.UIString.error_003);
		} else if (ex instanceof JSONException) {
			if(httpListener != null)
				httpListener.onHttpError(Res.UIString.error_009);
		} else if (ex instanceof URISyntaxException) {
			if(httpListener != null)
				httpListener.onHttpError("URI Syntax Exception");
		} else {
			if(httpListener != null)
				httpListener.onHttpError(Res.UIString.ERR_TITLE);
		}
	}
}
