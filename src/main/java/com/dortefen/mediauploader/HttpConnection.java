/*
 * Wraps a single HttpURLConnection for a URL. Headers set through setRequestProperty are stored.
 * getResponseCode then opens the connection for an http: or https: URL, applies the stored headers
 * and sends the request, and getInputStream reads the body of that connection. getInputStream
 * returns null until getResponseCode has run.
 */
package com.dortefen.mediauploader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * 封装 http / https 连接。
 */
public class HttpConnection {

	private String url;
	private HttpURLConnection connection;
	private final Map<String, String> properties = new HashMap<>();

	public HttpConnection(String url) {
		this.url = url;
	}

	public int getResponseCode() throws IOException, NoSuchAlgorithmException, KeyManagementException {
		// Each call opens a new connection and replaces the previous one.
		URL uri = new URL(url);
		// The prefix test is case-sensitive. Any other scheme leaves connection null, so the
		// method returns 0 and getInputStream returns null.
		if (url.startsWith("http:")) {
			connection = (HttpURLConnection) uri.openConnection();
			IOUtils.logDebug("HttpsConnection", "http getResponseCode conn:" + connection);
		} else if (url.startsWith("https:")) {
			connection = (HttpsURLConnection) uri.openConnection();
			IOUtils.logDebug("HttpsConnection", "https getResponseCode conn:" + connection);
			connection.setDoOutput(true);
			connection.setDoInput(true);
		}

		int responseCode = 0;
		if (connection != null) {
			connection.setConnectTimeout(5000000);
			connection.setReadTimeout(5000000);
			for (Map.Entry<String, String> property : properties.entrySet()) {
				connection.setRequestProperty(property.getKey(), property.getValue());
			}
			responseCode = connection.getResponseCode();
		}
		return responseCode;
	}

	public InputStream getInputStream() throws IOException {
		return (connection != null) ? connection.getInputStream() : null;
	}

	/**
	 * Kept until getResponseCode opens the connection, and set on it then.
	 */
	public void setRequestProperty(String key, String value) {
		properties.put(key, value);
		if (connection != null) {
			connection.setRequestProperty(key, value);
		}
	}
}
