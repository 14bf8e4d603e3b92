package com.welvitor.manager.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * The older client's transport: a form POST (application/x-www-form-urlencoded) of the request
 * map, whose one field "params" holds the request JSON; the reply body comes back as text.
 * HttpURLConnection follows the http.proxyHost/http.proxyPort setting.
 */
public class HttpBase {

	private static final int TIMEOUT = 30000;

	public static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	public static String postRequest(String url, Map params, String method, Map headers) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Iterator<?> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		boolean post = method == null || "POST".equalsIgnoreCase(method);
		URL target = new URL(post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form);
		HttpURLConnection conn = openConnection(target);
		try {
			conn.setRequestMethod(post ? "POST" : method.toUpperCase());
			if (headers != null) {
				for (Iterator<?> it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
					conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			if (post) {
				byte[] body = form.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
