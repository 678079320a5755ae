package com.alroza.ppbe.core.dcim.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON body for the activate call. The names "Action" and "License" are sent with this exact
 * casing.
 */
public class ActivateRequest{
	
	@JsonProperty("Action")
	private String action;
	
	@JsonProperty("License")
	private ActivationLicense license;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public ActivationLicense getLicense() {
		return license;
	}

	public void setLicense(ActivationLicense license) {
		this.license = license;
	}
}
