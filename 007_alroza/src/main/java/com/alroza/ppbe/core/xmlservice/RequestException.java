/*
 * Checked exception that stores an integer code and a text, which are read back through
 * getErrorCode, getErrorMessage or toString.
 */
package com.alroza.ppbe.core.xmlservice;

/**
 * The request exception.
 * <p>
 * This class carries an error code and an error message.
 * 
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = -584477869929615146L;
	private int errorCode;
	private String errorMessage;

	public RequestException(int errorCode) {
		// Builds a default text from the code: for example, 7 gives "Error code is 7", and
		// toString then yields "RequestException: 7: Error code is 7".
		setError(errorCode, "Error code is " + errorCode);
	}

	public RequestException(int errorCode, String errorMessage) {
		setError(errorCode, errorMessage);
	}

	private void setError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "RequestException: " + errorCode + ": " + errorMessage;
	}
}
