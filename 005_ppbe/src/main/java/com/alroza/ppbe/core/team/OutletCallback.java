package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpPoller;

/**
 * Receives the finished SNMP poller of an outlet or bank query that a PduDispatcher passes on.
 */
public interface OutletCallback {
	public void onResponse(SnmpPoller poller);
}
