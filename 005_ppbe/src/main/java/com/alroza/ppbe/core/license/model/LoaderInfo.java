/*
 * Jackson-mapped entry for one loader bound to an account, read from the "LoaderInfo" list of a
 * response. The computer name, CPU series number and IP fields match the identity fields that
 * LicenseClient sends in its loader requests. That lets an entry's values be passed to
 * unbindLoaderInfoDetailed to name that loader. The two Date fields stay null when absent.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * DCIM返回的Loader信息（LoaderInfo）
 */
public class LoaderInfo {

    /** 用户Account */
    @JsonProperty("ACCOUNT")
    private String account;

    /** 产品名称 */
    @JsonProperty("PRODUCT")
    private String product;

    /** 计算机名 */
    @JsonProperty("COMPUTER_NAME")
    private String computerName;

    /** CPU系列号 */
    @JsonProperty("CPU_SERIES_NO")
    private String cpuSeriesNo;

    /** 加密后的IP */
    @JsonProperty("IP")
    private String ip;

    /** 最后检查时间 */
    @JsonProperty("LOADER_LAST_CHECK_TIME")
    private Date loaderLastCheckTime;

    /** 创建时间 */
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

	/**
	 * Holds the CPU series value exactly as the server stored it. The local hashedKey() output is
	 * the form LicenseClient sends for its own machine.
	 */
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

	/**
	 * Set from "LOADER_LAST_CHECK_TIME". It is null if the server has not recorded a check-in.
	 */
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
