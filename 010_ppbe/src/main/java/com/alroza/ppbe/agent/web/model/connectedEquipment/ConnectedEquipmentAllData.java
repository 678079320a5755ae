/*
 * Holds one agent entry and a list of protected-device entries, both of type
 * ConnectedEquipmentData. The constructor fills both with empty values, so the getters return
 * non-null until a setter replaces them.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

import java.util.ArrayList;
import java.util.List;

public class ConnectedEquipmentAllData {
	private ConnectedEquipmentData agent;
	private List<ConnectedEquipmentData> protectedDevices;
	
	public ConnectedEquipmentAllData() {
		agent = new ConnectedEquipmentData();
		protectedDevices = new ArrayList<ConnectedEquipmentData>();
	}

	public ConnectedEquipmentData getAgent() {
		return agent;
	}

	public void setAgent(ConnectedEquipmentData agent) {
		this.agent = agent;
	}

	public List<ConnectedEquipmentData> getProtectedDevices() {
		return protectedDevices;
	}

	public void setProtectedDevices(List<ConnectedEquipmentData> protectedDevices) {
		this.protectedDevices = protectedDevices;
	}
}
