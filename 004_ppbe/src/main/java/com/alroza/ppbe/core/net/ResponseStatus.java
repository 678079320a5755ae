/*
 * Holds the outcome parsed from a device response: a status code, a test result level and a passed
 * flag. parse passes the raw text and charset to ResponseParser, reads entries from the resulting
 * map and fills a fresh instance through private setters, so callers can only read the result.
 */
package com.alroza.ppbe.core.net;

import java.util.Map;

public class ResponseStatus {
	/**
	 * Available/Unknown/Not Applicable: Status = 0.
	 */
	public static final int STATUS_ZERO = 0;
	
	/**
	 * Threshold Passed: Status = 1.
	 */
	public static final int STATUS_ONE = 1;
	
	/**
	 * Unknown: Status = 2.
	 */
	public static final int STATUS_TWO = 2;
	
	/**
	 * Threshold Reached: Status = 3.
	 */
	public static final int STATUS_THREE = 3;
	
	/**
	 * Level 0: Error = 0.
	 */
	public static final int LEVEL_ZERO = 0;
	
	/**
	 * Level 1: Error = 1.
	 */
	public static final int LEVEL_ONE = 1;
	
	/**
	 * Level 2: Error = 2.
	 */
	public static final int LEVEL_TWO = 2;
	
	/**
	 * Level 3: Error = 3.
	 */
	public static final int LEVEL_THREE = 3;
	
	/**
	 * Level 4: Error = 4.
	 */
	public static final int LEVEL_FOUR = 4;
	
	/**
	 * These defaults stay in place when parse finds no entry: status 0, level 0, not passed.
	 */
	private int statusCode = STATUS_ZERO;
	
	private int testResult = LEVEL_ZERO;
	
	private boolean passed = false;
	
	private boolean flagged;

	public ResponseStatus() {
	}
	
	public static ResponseStatus parse(
				String resource, 
				String charset) {
		ResponseStatus r = new ResponseStatus();
		ResponseParser parser = new ResponseParser(resource, charset);
		Map<String, String> data = parser.toMap();
		// passed becomes true only when the checked entries exist and parse to 0 for both
		// STATUS_ZERO and LEVEL_ZERO; any other number leaves it false.
		if (data.get("") != null 
			&& data.get("") != null 
			&& Integer.parseInt(data.get("")) == STATUS_ZERO 
			&& Integer.parseInt(data.get("")) == LEVEL_ZERO) {
			r.setPassed(true);
		}
		// A present but non-numeric entry, such as "n/a", makes Integer.parseInt throw
		// NumberFormatException, which parse doesn't catch.
		if (data.get("") != null)
			r.setTestResult(Integer.parseInt(data.get("")));
		if (data.get("") != null)
			r.setStatusCode(Integer.parseInt(data.get("")));
		return r;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isPassed() {
		return passed;
	}
	
	public int getTestResult() {
		return testResult;
	}

	private void setStatusCode(int status) {
		this.statusCode = status;
	}

	private void setPassed(boolean success) {
		this.passed = success;
	}

	private void setTestResult(int err) {
		this.testResult = err;
	}

	public boolean isFlagged() {
		return flagged;
	}

	private void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
