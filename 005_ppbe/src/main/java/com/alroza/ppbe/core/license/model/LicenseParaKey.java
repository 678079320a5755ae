/*
 * Jackson-mapped bean for the license parameter block of a response. Its JSON names are mixed
 * case, such as "Node" or "CPU_ID", unlike the upper-case names in LicenseInfo. Every quantity is
 * kept as a String exactly as received, so callers parse numbers themselves and must allow for
 * null. Only editTime is parsed, as a Date.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * DCIM返回的License参数键（LicenseParaKey）
 */
public class LicenseParaKey {

    /** CPU ID */
    @JsonProperty("CPU_ID")
    private String cpuId;

    /** 节点数 */
    @JsonProperty("Node")
    private String node;

    /** Map数 */
    @JsonProperty("Map")
    private String map;

    /** 账号数 */
    @JsonProperty("Account")
    private String account;

    /** 授权数 */
    @JsonProperty("Authorization")
    private String authorization;

    /** 模板数 */
    @JsonProperty("Template")
    private String template;

    /** Dataloader数 */
    @JsonProperty("Dataloader")
    private String dataloader;

    /** 编辑时间 */
    @JsonProperty("EditTime")
    private Date editTime;

	/**
	 * Holds the raw "CPU_ID" text. Nothing in this class compares it with the local machine.
	 */
	public String getCpuId() {
		return cpuId;
	}

	public void setCpuId(String cpuId) {
		this.cpuId = cpuId;
	}

	/**
	 * Returns "Node" as received text, for example "10". Integer.parseInt on a null or non-numeric
	 * value throws.
	 */
	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getDataloader() {
		return dataloader;
	}

	public void setDataloader(String dataloader) {
		this.dataloader = dataloader;
	}

	/**
	 * This is the only typed field, so a mismatched date format in "EditTime" fails the whole
	 * deserialization.
	 */
	public Date getEditTime() {
		return editTime;
	}

	public void setEditTime(Date editTime) {
		this.editTime = editTime;
	}
}
