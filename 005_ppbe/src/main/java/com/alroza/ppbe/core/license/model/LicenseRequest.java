/*
 * Jackson-mapped request body that pairs an "Action" string with a nested "License" object of type
 * ActivateRequest. Both are only set and read through plain accessors.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * License REST API请求对象
 * 
 * 请求体：
 * {
 *   "Action": "...",
 *   "License": { ActivateRequest对象 }
 * }
 */
public class LicenseRequest {

    /** 请求的Action标识 */
    @JsonProperty("Action")
    private String action;

    /** 请求License对象 */
    @JsonProperty("License")
    private ActivateRequest license;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public ActivateRequest getLicense() {
		return license;
	}

	public void setLicense(ActivateRequest license) {
		this.license = license;
	}
}
