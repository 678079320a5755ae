/*
 * JSON body with capitalised keys such as "Account" and "LicenseCode". LicenseApi.activate nests
 * it under "License" and fills every field except userName, while fetchLicenseInfoPack sends it
 * directly with only account and product set.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LicenseRequest {
	@JsonProperty("Account")
	private String account;

	/**
	 * activate puts an empty string here, not null, for any activation type other than
	 * "ByAccount".
	 */
	@JsonProperty("Password")
	private String password;

	@JsonProperty("Product")
	private String product;

	@JsonProperty("LicenseCode")
	private String licenseCode;

	@JsonProperty("ActivateType")
	private String activateType;

	@JsonProperty("ActivateKey")
	private String activateKey;


	/**
	 * Neither of the LicenseApi calls that build this request sets userName.
	 */
	@JsonProperty("UserName")
	private String userName;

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

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLicenseCode() {
		return licenseCode;
	}

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	public String getActivateType() {
		return activateType;
	}

	public void setActivateType(String activateType) {
		this.activateType = activateType;
	}

	public String getActivateKey() {
		return activateKey;
	}

	public void setActivateKey(String activateKey) {
		this.activateKey = activateKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
