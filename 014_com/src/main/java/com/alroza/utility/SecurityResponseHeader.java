package com.alroza.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The security headers that every web response carries, for responses written outside the
 * security filter chain (such as error pages). They match the headers the web security
 * configuration writes.
 */
public class SecurityResponseHeader {

	/**
	 * A new map on each call, header name to value, in a fixed order.
	 */
	public static Map<String, String> getHeaders() {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("X-Content-Type-Options", "nosniff");
		headers.put("X-XSS-Protection", "1; mode=block");
		headers.put("X-Frame-Options", "DENY");
		headers.put("Permissions-Policy", "camera=(), display-capture=(), fullscreen=(), geolocation=(), microphone=()");
		headers.put("Referrer-Policy", "strict-origin-when-cross-origin");
		return headers;
	}
}
