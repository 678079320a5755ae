/*
 * Request body for LicenseApi.activate: Jackson writes the action under "Action" and the nested
 * LicenseRequest under "License".
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActivateRequest {
	@JsonProperty("Action")
	private String action;

	@JsonProperty("License")
	private LicenseRequest license;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public LicenseRequest getLicense() {
		return license;
	}

	public void setLicense(LicenseRequest license) {
		this.license = license;
	}
}
