/*
 * Cloud settings object exchanged with CloudOperator and bound by Jackson; unknown JSON properties
 * in a request are skipped instead of failing deserialization.
 */
package com.alroza.ppbe.agent.web.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudSetting {
	private boolean cloudEnable;
	private String account;
	private String password;
	/**
	 * Holds the device serial when settings are read, and is passed to updateDeviceProperty when
	 * they are saved.
	 */
	private String upsName;				//UPS name
	private boolean agreePolicy;
	/**
	 * Set by CloudOperator.getCloudSettings from whether account and password are filled; ignored
	 * when settings are saved.
	 */
	private boolean verifiable;
	
	public boolean isCloudEnable() {
		return cloudEnable;
	}
	
	public void setCloudEnable(boolean cloudEnable) {
		this.cloudEnable = cloudEnable;
	}
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getUpsName() {
		return upsName;
	}
	
	public void setUpsName(String upsName) {
		this.upsName = upsName;
	}
	
	public boolean isAgreePolicy() {
		return agreePolicy;
	}
	
	public void setAgreePolicy(boolean agreePolicy) {
		this.agreePolicy = agreePolicy;
	}
	
	public boolean isVerifiable() {
		return verifiable;
	}
	
	public void setVerifiable(boolean verifiable) {
		this.verifiable = verifiable;
	}
}
