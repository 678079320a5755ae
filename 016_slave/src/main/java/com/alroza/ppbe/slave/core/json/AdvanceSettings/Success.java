/*
 * Carries the outcome of one attribute operation: a valid flag, a numeric error code, and the
 * attribute and value involved.
 */
package com.alroza.ppbe.slave.core.json.AdvanceSettings;

public class Success {
	
	/**
	 * Codes for errorCode. A new Success starts with errorCode 0, which equals ERROR_CODE_SUCCESS,
	 * while valid starts false, so set both.
	 */
	public static final int ERROR_CODE_SUCCESS           = 0;
	public static final int ERROR_CODE_KEY_NOT_FOUND     = 1;
	public static final int ERROR_CODE_VALUE_INVALID     = 2;
	
	private boolean valid;
	private int errorCode;
	private String attribute;
	private String value;
	
	public void setValid(boolean value) {
		this.valid = value;
	}
	
	public void setErrorCode(int value) {
		this.errorCode = value;
	} 
	
	public void setAttribute(String value) {
		this.attribute = value;
	} 
	
	public void setValue(String value) {
		this.value = value;
	} 

	public boolean getValid() {
		return valid;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getAttribute() {
		return attribute;
	}
	
	public String getValue() {
		return value;
	} 
}
