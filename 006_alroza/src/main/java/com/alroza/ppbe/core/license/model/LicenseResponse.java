/*
 * Common reply type for the activation, loader-open and info-pack calls in LicenseApi. Each
 * section sits under its own key and stays null when the reply omits it, so callers check for null
 * before reading it.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LicenseResponse {
	@JsonProperty("msg")
	private String msg;

	@JsonProperty("LicenseInfo")
	private LicenseInfo licenseInfo;

	/**
	 * The key is the singular "LoaderInfo" although it holds a list; the field is null, not an
	 * empty list, when the key is missing.
	 */
	@JsonProperty("LoaderInfo")
	private List<LoaderInfo> loaderInfos;

	@JsonProperty("LicenseParaKey")
	private LicenseParaKey licenseParaKey;

	@JsonProperty("TicketInfo")
	private TicketInfo ticketInfo;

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

	public List<LoaderInfo> getLoaderInfos() {
		return loaderInfos;
	}

	public void setLoaderInfos(List<LoaderInfo> loaderInfos) {
		this.loaderInfos = loaderInfos;
	}

	public LicenseParaKey getLicenseParaKey() {
		return licenseParaKey;
	}

	public void setLicenseParaKey(LicenseParaKey licenseParaKey) {
		this.licenseParaKey = licenseParaKey;
	}

	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}

	public void setTicketInfo(TicketInfo ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

}
