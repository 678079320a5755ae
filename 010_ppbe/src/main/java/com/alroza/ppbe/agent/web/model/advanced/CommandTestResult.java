package com.alroza.ppbe.agent.web.model.advanced;

/**
 * Answer to a command test: the result text of the test run, or "fail".
 */
public class CommandTestResult {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
