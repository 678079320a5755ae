package com.alroza.ppbe.agent.web.model.snmp;

/**
 * An SNMPv3 user as the web page shows and edits it. A null password means "unchanged".
 */
public class SnmpV3User {
	private int id;
	private String userName;
	private boolean enable;
	private String ipAddress;
	private AuthenticationType authenticationType;
	private String authenticationPassword;
	private PrivacyType privacyType;
	private String privacyPassword;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public AuthenticationType getAuthenticationType() {
		return authenticationType;
	}
	public void setAuthenticationType(AuthenticationType authenticationType) {
		this.authenticationType = authenticationType;
	}
	public String getAuthenticationPassword() {
		return authenticationPassword;
	}
	public void setAuthenticationPassword(String authenticationPassword) {
		this.authenticationPassword = authenticationPassword;
	}
	public PrivacyType getPrivacyType() {
		return privacyType;
	}
	public void setPrivacyType(PrivacyType privacyType) {
		this.privacyType = privacyType;
	}
	public String getPrivacyPassword() {
		return privacyPassword;
	}
	public void setPrivacyPassword(String privacyPassword) {
		this.privacyPassword = privacyPassword;
	}
}
