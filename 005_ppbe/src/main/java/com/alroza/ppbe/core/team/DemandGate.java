package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.device.snmp.SnmpDevice;

/**
 * forwardResponse always passes the response on to the callback, whatever the active flag says.
 */
public class DemandGate {
	
	DemandHelper helper;
	
	private boolean active;
	private DataListener callback;
	
	public DemandGate(DataListener callback) {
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

	public void forwardResponse(SnmpDevice response) {
		this.callback.onResponse(response);
	}

}
