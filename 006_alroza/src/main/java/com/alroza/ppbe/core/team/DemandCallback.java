package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpRequest;

/**
 * Told the completed SNMP request once a trap receiver query is done, to act on its values.
 */
public interface DemandCallback {

	void handleResponse(SnmpRequest response);
}
