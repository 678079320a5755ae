package com.alroza.ppbe.center.web.model.license;

/**
 * The centre's licence as its licence page shows it: registered or not, valid or not, and the stored
 * licence's computer, product, activation type, node quantity, registration date, user and level.
 */
public class LicenseInfo {
	private boolean registered;
	private boolean licenceValid;
	private String computerName;
	private String product;
	private String activateType;
	private int nodeQty;
	private String registerDate;
	private String userName;
	private String licenseLevel;

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isLicenceValid() {
		return licenceValid;
	}

	public void setLicenceValid(boolean licenceValid) {
		this.licenceValid = licenceValid;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getActivateType() {
		return activateType;
	}

	public void setActivateType(String activateType) {
		this.activateType = activateType;
	}

	public int getNodeQty() {
		return nodeQty;
	}

	public void setNodeQty(int nodeQty) {
		this.nodeQty = nodeQty;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLicenseLevel() {
		return licenseLevel;
	}

	public void setLicenseLevel(String licenseLevel) {
		this.licenseLevel = licenseLevel;
	}
}
