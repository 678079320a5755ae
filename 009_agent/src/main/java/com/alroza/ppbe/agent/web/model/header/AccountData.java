package com.alroza.ppbe.agent.web.model.header;

/**
 * The account settings: the session alive time as shown, and the current password, the new user
 * name and the new password (twice) as sent to change them.
 */
public class AccountData {
	private long sessionAliveTime;
	private String password;
	private String newUsername;
	private String newPassword;
	private String confirmPassword;

	public long getSessionAliveTime() {
		return sessionAliveTime;
	}

	public void setSessionAliveTime(long sessionAliveTime) {
		this.sessionAliveTime = sessionAliveTime;
	}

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
}
