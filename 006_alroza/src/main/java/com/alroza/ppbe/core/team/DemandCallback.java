package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpRequest;

/**
 * Callback interface for SNMP demand responses.
 * 
 */
public interface DemandCallback {
	/**
	 * Receives the completed request of an SNMP demand.
	 */
	public void handleResponse(SnmpRequest response);
}
