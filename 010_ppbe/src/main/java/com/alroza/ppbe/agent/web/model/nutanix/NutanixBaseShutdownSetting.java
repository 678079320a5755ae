package com.alroza.ppbe.agent.web.model.nutanix;

/**
 * Address and credentials of one Nutanix target (the Prism cluster, a host or a CVM) on the shutdown settings page.
 */
public class NutanixBaseShutdownSetting {
	private String address;
	private String username;
	private String password;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
