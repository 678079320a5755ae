package com.alroza.ppbe.slave.core.json.preference.timezone;

/**
 * Unlike the other wrappers this does not implement Inquiry; result defaults to false.
 */
public class CustomerTimeZoneSuccessfulObject {

	boolean result;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
