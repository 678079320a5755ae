package com.alroza.ppbe.center.web.model.license;

/**
 * A licence activation as the user asks it: by account (account and password) or by licence key.
 */
public class LicenseRegisterData {
	private String account;
	private String password;
	private String activateType;
	private String licenseKey;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getActivateType() {
		return activateType;
	}

	public void setActivateType(String activateType) {
		this.activateType = activateType;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
}
