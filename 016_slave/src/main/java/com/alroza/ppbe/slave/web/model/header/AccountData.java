package com.alroza.ppbe.slave.web.model.header;

/**
 * Account change request of the header: the current password, the new user name and password
 * (with its confirmation), and the session alive time in milliseconds (-1 for no limit).
 */
public class AccountData {
	private String password;
	private String newUsername;
	private String newPassword;
	private String confirmPassword;
	private long sessionAliveTime;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewUsername() {
		return newUsername;
	}

	public void setNewUsername(String newUsername) {
		this.newUsername = newUsername;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public long getSessionAliveTime() {
		return sessionAliveTime;
	}

	public void setSessionAliveTime(long sessionAliveTime) {
		this.sessionAliveTime = sessionAliveTime;
	}
}
