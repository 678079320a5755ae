package com.alroza.ppbe.slave.web.model.clientHost;

/**
 * Identity of the client host as the client host page shows and edits it.
 */
public class ClientHostInfoData {
	private String deviceName;
	private String location;
	private String contact;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
