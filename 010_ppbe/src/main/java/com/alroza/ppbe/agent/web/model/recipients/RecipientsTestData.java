package com.alroza.ppbe.agent.web.model.recipients;

/**
 * A recipient test request and its answer: action is PEEK to read the status of the last test or TODO to start one, parameter is the address to test, language the language of the test message, and result the status sent back.
 */
public class RecipientsTestData {
	private String action;
	private String parameter;
	private String language;
	private String result;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
