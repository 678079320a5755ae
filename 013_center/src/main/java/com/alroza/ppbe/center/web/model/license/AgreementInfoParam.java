package com.alroza.ppbe.center.web.model.license;

/**
 * Who asks for the licence agreement: ticket type 2 by account and password, 1 by licence key.
 */
public class AgreementInfoParam {
	private int ticketType;
	private String account;
	private String password;
	private String licenseKey;

	public int getTicketType() {
		return ticketType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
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

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
}
