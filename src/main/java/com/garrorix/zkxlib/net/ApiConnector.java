/*
 * Sends one signed POST to the API server and returns the reply body as UTF-8 text, or null on a
 * non-200 status or any exception. The URL path carries the API id, a timestamp in seconds, the
 * app key and an MD5 signature over the id, timestamp, JSON and a secret. With upload data, the
 * JSON moves into the query string and the data becomes the body.
 */
package com.garrorix.zkxlib.net;

import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.codec.Digest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 请求API服务器
 * 
 * 业务参数（JSON字符串）以POST提交到签名URL，返回服务器的应答字符串，出错时为null。
 * 上传数据时业务参数放在URL中，数据为POST内容。
 */
public final class ApiConnector {

	public static String request(String apiId, String json) {
		return request(apiId, json, null);
	}

	public static String request(String apiId, String json, byte[] data) {
		HttpURLConnection conn = null;
		try {
			long timestamp = System.currentTimeMillis() / 1000;
			// The same seconds timestamp goes into both the signed string and the path, so the two
			// agree.
			String sign = Digest.digest((apiId + "#" + timestamp + "#" + json + "#" + "YOUR_API_SECRET").getBytes("UTF-8"));
			// apiId is appended directly, so serviceUrl must end with a slash.
			StringBuilder url = new StringBuilder(Session.serviceUrl);
			url.append(apiId).append("/").append(timestamp).append("/")
				.append(Session.appKey).append("/").append(sign).append("/JSON");
			byte[] body = json.getBytes("UTF-8");
			if (data != null) {
				// The query holds the URL-encoded JSON; the signature still covers the raw JSON.
				url.append("?").append(URLEncoder.encode(json, "UTF-8"));
				body = data;
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
