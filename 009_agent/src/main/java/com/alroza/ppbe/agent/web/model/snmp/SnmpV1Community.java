package com.alroza.ppbe.agent.web.model.snmp;

/**
 * An SNMPv1 community as the web page shows and edits it.
 */
public class SnmpV1Community {
	private int id;
	private String community;
	private String ipAddress;
	private AccessType accessType;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public AccessType getAccessType() {
		return accessType;
	}
	public void setAccessType(AccessType accessType) {
		this.accessType = accessType;
	}
}
