/*
 * Wraps Apache HttpClient GET and POST calls. getRequest turns a URL, an optional parameter map
 * and a method into a request. syncConnect runs that request on the caller's thread and returns
 * the body as a stream, while asyncConnect runs syncConnect2 on a new thread and posts its string
 * result to the calling thread's Handler. Network failures are logged and surface as null rather
 * than as exceptions, but a RuntimeException thrown while building the request is not caught.
 */
package com.welvitor.android;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * 描述：Http连接Util类 功能：用来进行Http连接处理工作，针对一般的Get或Post方式进行封装，以减少参与者的代码量。
 */
public class CopyOfHttpConnectUtil {
	/**
	 * 描述：通过Handler投递方式进行Post或Get连接
	 * 
	 * @param activity
	 *            正在请求的Activity类
	 * @param url
	 *            请求的数据接口地址
	 * @param method
	 *            提交数据类型(Post/Get)
	 * @param callback
	 *            回调接口
	 */
	public static void asyncConnect(Activity activity, String url,
			HttpMethod method, HttpConnectCallback callback) {
		// Delegates with null params, so a GET URL gets at most a trailing '?' added and a POST
		// sends an empty form.
		asyncConnect(activity, url, null, method, callback);
	}

	public static void syncConnect(Activity activity, String url,
			HttpMethod method, HttpConnectCallback callback) {
		// Delegates with null params. The stream returned by the five-argument overload is not
		// kept, and that overload does not call callback.
		syncConnect(activity, url, null, method, callback);
	}

	/**
	 * 描述：通过Handler投递方式进行Post或Get连接
	 * 
	 * @param activity
	 *            正在请求的Activity类
	 * @param url
	 *            请求的数据接口地址
	 * @param params
	 *            请求参数信息
	 * @param method
	 *            提交数据类型(Post/Get)
	 * @param callback
	 *            回调接口
	 */
	public static void asyncConnect(final Activity activity, final String url,
			final Map<String, String> params, final HttpMethod method,
			final HttpConnectCallback callback) {
		// The handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the request runs on a background thread and the callback is posted back.
		final Handler asyncHandler = new Handler();

		// Runs on the new thread: syncConnect2 calls the wrapper with the body or null, and the
		// wrapper re-posts that value so callback.execute runs on the Handler's thread.
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				syncConnect2(activity, url, params, method, new HttpConnectCallback() {
					public void execute(final String data) {
						asyncHandler.post(new Runnable() {
							public void run() {
								callback.execute(data);
							}
						});
					}
				});
			}
		};
		new Thread(runable).start();
	}

	/**
	 * 描述：同步连接方式进行Post或Get数据，返回InputStream类型数据
	 * 
	 * @param activity
	 *            正在请求的Activity类
	 * @param url
	 *            请求的数据接口地址
	 * @param params
	 *            请求参数信息
	 * @param method
	 *            提交数据类型(Post/Get)
	 * @param callback
	 *            回调接口
	 * @return 请求成功时返回的数据流，失败时为null
	 */
	public static InputStream syncConnect(Activity activity, String url,
			Map<String, String> params, HttpMethod method,
			HttpConnectCallback callback) {
		BufferedReader reader = null;
		String json = null;
		Log.i("info", "url--> " + url);
		try {
			//创建连接
			HttpClient httpclient = new DefaultHttpClient();
			// 取得请求类
			HttpUriRequest request = getRequest(url, params, method);
			// 执行请求，取得返回值
			HttpResponse response = httpclient.execute(request);

			// 如果请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.e("tag", "Failed. status code is not ok.");
					Log.i("info", "json--> " + json);
					return null;
				}else{
					// The body is decoded as gb2312 and trimmed, then re-encoded with the platform
					// default charset by getBytes(), so readers of the stream must decode it with
					// that default.
					json = EntityUtils.toString(response.getEntity(), "gb2312")
					.trim();
					InputStream in = new ByteArrayInputStream(json.getBytes());
					return in;
				}
				
				
			} else {
				// 失败
				return null;
			}
		} catch (ClientProtocolException e) {
			// Protocol and I/O errors are logged and reported as a null stream instead of being
			// rethrown.
			Log.e("HttpConnectionUtil", e.getMessage(), e);
			return null;
		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	/**
	 * Performs the request on the calling thread and hands the body to callback instead of
	 * returning it. callback runs after the reader is closed and receives null for a non-200
	 * status or an I/O error.
	 */
	public static void syncConnect2(Activity activity, String url,
			Map<String, String> params, HttpMethod method,
			HttpConnectCallback callback) {
		BufferedReader reader = null;
		String json = null;
		Log.i("info", "url--> " + url);
			try {
				//创建连接
				HttpClient httpclient = new DefaultHttpClient();
				// 取得请求类
				HttpUriRequest request = getRequest(url, params, method);
				// 执行请求，取得返回值
				HttpResponse response = httpclient.execute(request);

				// 如果请求成功
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 取得返回值
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));

			        StringBuilder builder = new StringBuilder();
			        // readLine strips line terminators and none are added back, so a body of
			        // 'a\nb' reaches the callback as 'ab'. The reader decodes with the platform
			        // default charset.
			        String line = reader.readLine();
			        while (line != null) {
			          builder.append(line);
			          line = reader.readLine();
			        }
			        json = builder.toString();
			        Log.i("info", "json--> " + json);
				}
			} catch (ClientProtocolException e) {
				Log.e("HttpConnectionUtil", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("HttpConnectionUtil", e.getMessage(), e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
			callback.execute(json);
	}

	/**
	 * 描述：获取请求类
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数信息
	 * @param method
	 *            Post/Get方式
	 */
	private static HttpUriRequest getRequest(String url,
			Map<String, String> params, HttpMethod method) {
		HttpUriRequest request = null;

		// method must be non-null, and any value other than POST takes the GET branch.
		if (method.equals(HttpMethod.POST)) {
			List<NameValuePair> postParam = new ArrayList<NameValuePair>();
			if (params != null) {
				Iterator<String> keys = params.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					postParam.add(new BasicNameValuePair(key, params.get(key)));
				}
			}

			UrlEncodedFormEntity encodedEntity = null;
			try {
				// Every map entry becomes a form field in the map's iteration order, and null
				// params give an empty form body.
				encodedEntity = new UrlEncodedFormEntity(postParam);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
			request = new HttpPost(url);
			((HttpPost) request).setEntity(encodedEntity);
		} else {
			// Each parameter is appended as '&key=value' with only the value URL-encoded, so
			// '/list' with {a: 'x y'} becomes '/list?&a=x+y'.
			if (url.indexOf("?") < 0)
				url += "?";
			if (params != null) {
				Iterator<String> keys = params.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					// URLEncoder.encode without a charset argument uses the platform default
					// encoding.
					url += "&" + key + "=" + URLEncoder.encode(params.get(key));
				}
			}
			request = new HttpGet(url);
		}

		return request;
	}

	/**
	 * 描述：Http连接方式类型枚举
	 */
	public enum HttpMethod {
		GET, POST
	}

	/**
	 * 描述：APN名称常量
	 */
	public static class APNNet {
		/**
		 * APN name constants. The fields are public and not final, so any code can reassign them.
		 */
		public static String CMWAP = "cmwap";
		public static String CMNET = "cmnet";
		public static String GWAP_3 = "3gwap";
		public static String GNET_3 = "3gnet";
		public static String UNIWAP = "uniwap";
		public static String UNINET = "uninet";
		public static String CTWAP = "ctwap";
	}
}
