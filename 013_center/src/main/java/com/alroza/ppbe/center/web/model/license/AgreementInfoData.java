package com.alroza.ppbe.center.web.model.license;

/**
 * The licence agreement as the licence server gave it, with the ticket's user name, or the error.
 */
public class AgreementInfoData {
	private boolean result;
	private String errorMsg;
	private String userName;
	private String agreement;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}
}
