/*
 * Holds a callback and an on/off flag; forwardResponse passes every response to the callback
 * whatever the flag says, so any gating is left to callers that read isActive.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpRequest;

public class DemandGate {
	
	DeviceType slave;
	
	private boolean active;
	private DemandCallback callback;
	
	public DemandGate(DemandCallback callback) {
		this.callback = callback;
	}
	
	public void activate() {
		active = true;
	}
	
	public void deactivate() {
		active = false;
	}
	
	public boolean isActive() {
		return active;
	}

	public void forwardResponse(SnmpRequest response) {
		this.callback.handleResponse(response);
	}

}
