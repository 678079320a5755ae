package com.alroza.ppbe.core.support;

import java.util.ArrayList;
import java.util.List;

public class Result<T> {
	private T result;
	private List<ErrorCode> errorCodes = new ArrayList<>();
	private List<Integer> errorNumbers = new ArrayList<>();
	private String errorMessage;
	
	Result() {
	}
	
	public T getResult() {
		return result;
	}
	
	public void setResult(T result) {
		this.result = result;
	}
	
	public List<ErrorCode> getErrorCodes() {
		return errorCodes;
	}
	
	
	public void addErrorCode(ErrorCode errorCode) {
		if (!this.errorCodes.contains(errorCode)) {
			this.errorCodes.add(errorCode);
		}		
	}
	
	public List<Integer> getErrorNumbers() {
		return errorNumbers;
	}
	
	public void addErrorNumber(Integer errorNumber) {
		if (!this.errorNumbers.contains(errorNumber)) {
			this.errorNumbers.add(errorNumber);
		}
	}
	
	public String getErrorMessage() {
		return (this.errorMessage == null) ? "" : this.errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = (errorMessage == null) ? "" : errorMessage;
	}

	/** Concatenates an error message to the end of the current error message. If the current error message is empty, the given error message becomes
	 *  the new error message. If the current error message is not empty, then it concatenates both error messages separated with the bar character.
	 * @param errorMessage The error message to concatenate.
	 */
	public void concatenateErrorMessage(String errorMessage) {
		if (errorMessage != null && !errorMessage.isEmpty()) {
			if (getErrorMessage().isEmpty()) {
				this.errorMessage = errorMessage;
			} else {
				this.errorMessage = getErrorMessage() + "|" + errorMessage;
			}
		}
	}
}
