/*
 * Pairs an ESXi host id with that host's VM event action, so the scheduler can build one shutdown
 * entry per host.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMEventAction;

public class HostEventAction {

	private int hostId = -1;
	private VMEventAction action = null;
	
	public HostEventAction(int hostId, VMEventAction action) {
		this.hostId = hostId;
		this.action = action;
	}
	
	public int getHostId() {
		return hostId;
	}
	
	public VMEventAction getAction() {
		return action;
	}
	
}
