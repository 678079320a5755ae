package com.alroza.ppbe.slave.web.model.recipients;

/**
 * A recipient test: action PEEK reads the state of the last test, TODO sends a test to the
 * parameter (an address) in the language given; result is the name of the test state.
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
