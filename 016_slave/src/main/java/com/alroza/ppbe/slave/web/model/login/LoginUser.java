package com.alroza.ppbe.slave.web.model.login;

/**
 * User name and password sent by the login page.
 */
public class LoginUser {
	private String userName;
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
