/*
 * Describes one outlet picture for a web page: where to fetch it, which element id and class name
 * to use, and how far to shift it vertically.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class OutletImage {
	public static final String UNKNOWN_IMAGE = "unknown.png";
	String path = "img/outlets/";
	/**
	 * This default is always overwritten by the constructor, which may store null; the getters
	 * below treat null as unknown.
	 */
	String filename = UNKNOWN_IMAGE;
	boolean isOutlet = false;
	private boolean dynamic;
	final int outletId;
	int yAxisOffset;

	public OutletImage(int outletId, String filename, boolean isOutlet, boolean dynamic, int yAxisOffset) {
		this.filename = filename;
		this.isOutlet = isOutlet;
		this.dynamic = dynamic;
		this.outletId = outletId;
		// Stored negated, so passing 12 makes getyAxisOffset return -12.
		this.yAxisOffset = (-yAxisOffset);
	}

	public boolean isOutlet() {
		return isOutlet;
	}

	public String getFileName() {
		if (filename == null) {
			return UNKNOWN_IMAGE;
		}
		// Adds the current millisecond count as a query string, so each call yields a different
		// URL.
		return filename + "?s=" + System.currentTimeMillis();
	}

	public int getyAxisOffset() {
		return yAxisOffset;
	}

	public void setPath(String path) {
		this.path = path;

	}

	public String getPath() {
		if (dynamic) {
			// Dynamic images live one folder deeper; the default path becomes
			// "img/outlets/generate/".
			return path + "generate/";
		}
		return path;
	}

	public String getHtmlElementId() {
		if (filename == null) {
			// With no filename the id is "unknown" followed by one random digit from 0 to 9.
			return "unknown" + (int) (Math.random() * 1000) % 10;
		}
		return "outlet" + outletId;
	}

	public String getHtmlElementClassName() {
		if (filename == null) {
			return "unknown";
		}
		// Needs at least three dot-separated parts and strips the last two: "green.on.png" gives
		// "green.on", then "green".
		if (filename.split("\\.").length > 2) {
			String s = filename.substring(0, filename.lastIndexOf("."));
			return s.substring(0, s.lastIndexOf("."));
		}
		return "unknown";
	}
}
