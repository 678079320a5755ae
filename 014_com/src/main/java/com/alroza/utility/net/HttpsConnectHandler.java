package com.alroza.utility.net;

/**
 * HttpConnectHandler for https URLs; the server's certificate is checked by the JVM's default
 * trust store and host name verification.
 */
public class HttpsConnectHandler extends HttpConnectHandler {

	public HttpsConnectHandler() {
	}

	@Override
	public boolean connect(String url, int mode, String content, String cookie) {
		if (url == null || !url.regionMatches(true, 0, "https:", 0, 6)) {
			disConnect();
			return false;
		}
		return super.connect(url, mode, content, cookie);
	}
}
