package com.alroza.utility.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request at a time: connect sends the request, getResponse gives the body of the
 * answer, getCookie the cookie it set, and disConnect ends it.
 */
public class HttpConnectHandler {

	public static final int REQUEST_METHOD_GET = 0;
	public static final int REQUEST_METHOD_POST = 1;

	/** Connect and read timeout, ms. */
	static final int TIMEOUT = 10 * 1000;

	protected HttpURLConnection connection;

	public HttpConnectHandler() {
	}

	public boolean connect(String url, int mode) {
		return connect(url, mode, null, null);
	}

	public boolean connect(String url, int mode, String content) {
		return connect(url, mode, content, null);
	}

	/**
	 * Sends the request; content (may be null) is the body of a POST, cookie (may be null) goes
	 * in the Cookie header. An earlier connection of this handler is ended first.
	 * @return true when the request was sent and the answer's status is 2xx
	 */
	public boolean connect(String url, int mode, String content, String cookie) {
		disConnect();
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setUseCaches(false);
			if (cookie != null && !cookie.isEmpty()) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (mode == REQUEST_METHOD_POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
					out.flush();
				} finally {
					out.close();
				}
			} else {
				connection.setRequestMethod("GET");
			}
			int status = connection.getResponseCode();
			return status >= 200 && status < 300;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		} catch (ClassCastException e) {
			Logger.println(e);
			connection = null;
			return false;
		}
	}

	/**
	 * The body of the answer, or null when there is no connection or it cannot be read.
	 */
	public InputStream getResponse() {
		if (connection == null) {
			return null;
		}
		try {
			return connection.getInputStream();
		} catch (IOException e) {
			Logger.println(e);
			return null;
		}
	}

	/**
	 * The name=value part of the first cookie the answer set, or null.
	 */
	public String getCookie() {
		if (connection == null) {
			return null;
		}
		String setCookie = connection.getHeaderField("Set-Cookie");
		if (setCookie == null) {
			return null;
		}
		int end = setCookie.indexOf(';');
		return end < 0 ? setCookie : setCookie.substring(0, end);
	}

	public void disConnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
