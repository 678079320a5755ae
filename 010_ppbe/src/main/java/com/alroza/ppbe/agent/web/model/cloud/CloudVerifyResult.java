/*
 * Carries localized verification messages; the list stays null when CloudOperator has nothing to
 * report.
 */
package com.alroza.ppbe.agent.web.model.cloud;

import java.util.List;

public class CloudVerifyResult {
	private List<String> verifyMsgs;

	public List<String> getVerifyMsgs() {
		return verifyMsgs;
	}

	public void setVerifyMsgs(List<String> verifyMsgs) {
		this.verifyMsgs = verifyMsgs;
	}
}
