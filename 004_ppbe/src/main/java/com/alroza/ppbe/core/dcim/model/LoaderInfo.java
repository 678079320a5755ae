/*
 * Jackson model of one element of the LoaderInfo list in a DcimResponse: the account, product and
 * machine identity of a loader, plus its last-check and creation times. Any missing key leaves its
 * field null.
 */
package com.alroza.ppbe.core.dcim.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LoaderInfo{

	@JsonProperty("ACCOUNT")
	private String account;

	@JsonProperty("PRODUCT")
	private String product;
	
	@JsonProperty("COMPUTER_NAME")
	private String computerName;
	
	/**
	 * Same name as the cpuSeriesNo field that the loader requests fill with getMachineIdHash.
	 * Compare it with that hex form, not with the raw CPU id.
	 */
	@JsonProperty("CPU_SERIES_NO")
	private String cpuSeriesNo;
	
	/**
	 * Compare against the hashed form that getIpHash sends, not a dotted address.
	 */
	@JsonProperty("IP")
	private String ip;
	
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
