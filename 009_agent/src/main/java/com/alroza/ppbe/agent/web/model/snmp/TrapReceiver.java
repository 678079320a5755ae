package com.alroza.ppbe.agent.web.model.snmp;

import com.alroza.ppbe.agent.core.snmp.TrapVersion;

/**
 * An SNMP trap receiver as the web page shows and edits it. communityOrUserName holds the
 * community for SNMPv1/v2 and the user name for SNMPv3.
 */
public class TrapReceiver {
	private int id;
	private String name;
	private Boolean enable;
	private TrapVersion snmpVersion;
	private String ipAddress;
	private String communityOrUserName;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Boolean getEnable() {
		return enable;
	}
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}
	public TrapVersion getSnmpVersion() {
		return snmpVersion;
	}
	public void setSnmpVersion(TrapVersion snmpVersion) {
		this.snmpVersion = snmpVersion;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getCommunityOrUserName() {
		return communityOrUserName;
	}
	public void setCommunityOrUserName(String communityOrUserName) {
		this.communityOrUserName = communityOrUserName;
	}
}
