/*
 * Describes one loader machine from the "LoaderInfo" array of a LicenseResponse, using upper-case
 * snake-case keys. Its computer name, CPU series number and IP line up with the parameters of
 * LicenseApi.unbindLoader, so an entry's values can be passed there to name that machine.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LoaderInfo {
	@JsonProperty("ACCOUNT")
	private String account;

	@JsonProperty("PRODUCT")
	private String product;

	@JsonProperty("COMPUTER_NAME")
	private String computerName;

	/**
	 * LicenseApi sends the hex MD5 hardware id in the matching request field, not a raw CPU id.
	 */
	@JsonProperty("CPU_SERIES_NO")
	private String cpuSeriesNo;

	@JsonProperty("IP")
	private String ip;

	/**
	 * Both time fields are Dates that stay null when their keys are absent.
	 */
	@JsonProperty("LOADER_LAST_CHECK_TIME")
	private Date loaderLastCheckTime;

	@JsonProperty("CREATE_TIME")
	private Date createTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getCpuSeriesNo() {
		return cpuSeriesNo;
	}

	public void setCpuSeriesNo(String cpuSeriesNo) {
		this.cpuSeriesNo = cpuSeriesNo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Date getLoaderLastCheckTime() {
		return loaderLastCheckTime;
	}

	public void setLoaderLastCheckTime(Date loaderLastCheckTime) {
		this.loaderLastCheckTime = loaderLastCheckTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
