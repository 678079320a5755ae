/*
 * Carries cloud settings between CloudOperator and JSON, and unknown properties are ignored when
 * reading. CloudOperator fills it from the stored preference for display. On login it reads
 * account, password, autoLogin, agreePolicy and platform from it.
 */
package com.alroza.ppbe.agent.web.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudSetting {
	private boolean cloudEnable;
	private String account;
	/**
	 * Read only on login, where it is copied into the saved CloudPreference. getCloudSettings
	 * never sets it, so it stays null there.
	 */
	private String password;
	private String upsName;
	private boolean agreePolicy;
	private boolean verifiable;
	/**
	 * Boxed, so it can be null. The default -1 means no social platform, matching the check in
	 * CloudOperator.
	 */
	private Integer platform = -1;
	private int type = 0; //0:email, 1:Social platform
	private String email;
	/**
	 * Set only for platforms 0, 1 and 2.
	 */
	private String platformName;
	private boolean autoLogin;
	/**
	 * Copied from CloudService.isOtpExpired when settings are built.
	 */
	private boolean otpExpired;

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

	public Integer getPlatform() {
		return platform;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.autoLogin = isAutoLogin;
	}

	public boolean isOtpExpired() {
		return otpExpired;
	}

	public void setOtpExpired(boolean isOtpExpired) {
		this.otpExpired = isOtpExpired;
	}
}
