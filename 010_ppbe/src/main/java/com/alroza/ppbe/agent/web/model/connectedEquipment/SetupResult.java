/*
 * Pairs an agent uid with a local address as two strings; both fields are package-private and stay
 * null until set.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

public class SetupResult {
	String agentUid;
	
	String localAddress;

	public String getAgentUid() {
		return agentUid;
	}

	public void setAgentUid(String agentUid) {
		this.agentUid = agentUid;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
}
