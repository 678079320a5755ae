/*
 * JSON envelope that activateLicense posts: Jackson writes the action string and the nested
 * LicenseRequest under the capitalised keys Action and License.
 */
package com.alroza.ppbe.core.dcim.model;

import com.alroza.ppbe.core.license.model.LicenseRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ActivateRequest{
	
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
