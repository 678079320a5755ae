package com.alroza.ppbe.core.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a form-encoded response body ("name=value&name=value") into a map. Names and values are
 * decoded with the given charset; a pair without '=' maps its name to the empty string.
 */
class ResponseParser {

	private final String resource;
	private final String charset;

	ResponseParser(String resource, String charset) {
		this.resource = resource;
		this.charset = charset;
	}

	Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (resource == null || resource.isEmpty()) {
			return map;
		}
		for (String pair : resource.trim().split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(name), decode(value));
		}
		return map;
	}

	private String decode(String s) {
		try {
			return URLDecoder.decode(s, charset == null ? "UTF-8" : charset);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
