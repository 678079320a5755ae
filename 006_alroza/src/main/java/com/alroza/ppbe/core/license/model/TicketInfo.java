/*
 * Holds the user name and license level that LicenseResponse carries under "TicketInfo"; both are
 * plain Strings, null when absent, and nothing here checks their values.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * TICKET 信息
 */
public class TicketInfo {
	/**
	 * 授权用户
	 */
	@JsonProperty("UserName")
	private String userName;

	/**
	 * 授权等级
	 */
	@JsonProperty("LicenseLevel")
	private String licenseLevel;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLicenseLevel() {
		return licenseLevel;
	}

	public void setLicenseLevel(String licenseLevel) {
		this.licenseLevel = licenseLevel;
	}

}
