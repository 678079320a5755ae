/*
 * Jackson-mapped reply from the license server that carries a message, the license record, the
 * list of bound loaders, the parameter block and ticket info. Any part the server leaves out stays
 * null, so callers check each part before use. LicenseClient uses this class for activate, open
 * loader and license info calls, while the unbind and check calls return raw strings.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * License REST API响应对象
 * 
 * 响应结构：
 * {
 *   "msg": "...",
 *   "LicenseInfo": LicenseInfo对象,
 *   "LoaderInfo": LoaderInfo集合,
 *   "LicenseParaKey": LicenseParaKey对象
 * }
 */
public class LicenseResponse {

    /** 返回消息 */
    @JsonProperty("msg")
    private String msg;

    /** License信息 */
    @JsonProperty("LicenseInfo")
    private LicenseInfo licenseInfo;

    /** Loader信息列表 */
    @JsonProperty("LoaderInfo")
    private List<LoaderInfo> loaderInfos;

    /** License参数键 */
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

	/**
	 * Returns null, not an empty list, when "LoaderInfo" is missing from the JSON.
	 */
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

	/** The ticket's user and licence level (moved from 006's copy). */
	@JsonProperty("TicketInfo")
	private TicketInfo ticketInfo;

	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}
}
