package com.alroza.ppbe.core.result;

import com.alroza.ppbe.core.team.RegisterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of one connection check: whether the unit ended up bound, the register results the
 * invokers filled in, and the error text they wrote.
 */
public class CheckResult {
	private boolean result;
	private final List<RegisterResult> results = new ArrayList<RegisterResult>();
	private final StringBuffer errorBuffer = new StringBuffer();

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	/**
	 * The live list; invokers add their results to it.
	 */
	public List<RegisterResult> getResults() {
		return results;
	}

	/**
	 * The live buffer; invokers append their error text to it.
	 */
	public StringBuffer getErrorBuffer() {
		return errorBuffer;
	}

	/**
	 * Appends a non-empty message, separated from earlier ones by "|".
	 */
	public void concatenateErrorMessage(String errorMessage) {
		if (errorMessage != null && !errorMessage.isEmpty()) {
			if (errorBuffer.length() > 0) {
				errorBuffer.append('|');
			}
			errorBuffer.append(errorMessage);
		}
	}
}
