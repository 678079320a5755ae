/*
 * Carries the outcome of a request as nullable fields behind plain accessors; passwordWrong starts
 * false, and every other field starts null until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class Successful 
{

	protected Boolean success;
	protected Integer supplyId;
	protected Boolean lost;
	protected Result result;
	protected Boolean needConfirmPassword;
	protected Boolean connectOtherDevice;
	protected Integer level;
	/**
	 * Defaults to false, so isPasswordWrong returns false rather than null before any setter call;
	 * passing null to setPasswordWrong can still make it null.
	 */
	protected Boolean passwordWrong = false;
	/**
	 * No default, so getSSLPort returns null until a port is set.
	 */
	protected Integer SSLPort;

	public Boolean isConnectOtherDevice() {
		return connectOtherDevice;
	}
	public void setConnectOtherDevice(Boolean connectOtherDevice) {
		this.connectOtherDevice = connectOtherDevice;
	}

	/**
	 * Unlike the other Boolean flags, success is read through a get-prefixed method rather than an
	 * is-prefixed one.
	 */
	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public Integer getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(Integer supplyId) {
		this.supplyId = supplyId;
	}

	public Boolean isLost() {
		return lost;
	}

	public void setLost(Boolean lost) {
		this.lost = lost;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Boolean isNeedConfirmPassword() {
		return needConfirmPassword;
	}

	public void setNeedConfirmPassword(Boolean needConfirmPassword) {
		this.needConfirmPassword = needConfirmPassword;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
	
	public Boolean isPasswordWrong()
	{
		return passwordWrong;
	}

	public void setPasswordWrong(Boolean passwordWrong)
	{
		this.passwordWrong = passwordWrong;
	}

	public Integer getSSLPort() {
		return SSLPort;
	}

	public void setSSLPort(Integer port) {
		this.SSLPort = port;
	}
}
