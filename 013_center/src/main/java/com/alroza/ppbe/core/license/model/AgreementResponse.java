package com.alroza.ppbe.core.license.model;

/**
 * The licence server's answer to an agreement request: the agreement's text as its body.
 */
public class AgreementResponse {
	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
