package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Result complex type. The outcome of adding a connector: whether it succeeded, its
 * address, and the ordinal of the operation result.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {"success", "ip", "resultCode"})
public class Result {

	protected Boolean success;
	protected String ip;
	protected Integer resultCode;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean value) {
		this.success = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer value) {
		this.resultCode = value;
	}
}
