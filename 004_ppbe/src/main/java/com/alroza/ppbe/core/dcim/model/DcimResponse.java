/*
 * Jackson target for the license server's replies to activation, loader-open and license-info
 * calls. The annotations map the server's mixed-case keys onto fields, and any key missing from a
 * reply leaves its field null.
 */
package com.alroza.ppbe.core.dcim.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DcimResponse{
	
	@JsonProperty("msg")
	private String msg;

	@JsonProperty("LicenseInfo")
	private LicenseInfo licenseInfo;
	
	/**
	 * Kept as a list, so one reply can carry several loader records.
	 */
	@JsonProperty("LoaderInfo")
	private List<LoaderInfo> loaderInfo;
	
	@JsonProperty("LicenseParaKey")
	private LicenseParaKey licenseParaKey;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseInfo licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public List<LoaderInfo> getLoaderInfo() {
		return loaderInfo;
	}

	public void setLoaderInfo(List<LoaderInfo> loaderInfo) {
		this.loaderInfo = loaderInfo;
	}

	public LicenseParaKey getLicenseParaKey() {
		return licenseParaKey;
	}

	public void setLicenseParaKey(LicenseParaKey licenseParaKey) {
		this.licenseParaKey = licenseParaKey;
	}
	
	
}
