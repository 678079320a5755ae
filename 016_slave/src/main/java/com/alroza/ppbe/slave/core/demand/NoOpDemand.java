/*
 * Builds an SNMP demand whose reply and failure callbacks both do nothing, so the request goes out
 * without touching device status or firing events.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;

import java.util.Vector;

public class NoOpDemand extends SnmpDemand {
	
	public NoOpDemand(RequestType type, String address,
			ConnectionSettings.SnmpVersion version, ConnectionSettings settings, EnterpriseType vendor) {
		super(type, address, version, settings, vendor, null);
	}

	@Override
	public void done() {}

	@Override
	public void onError() {}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> storage) {
		// Broadcast replies are not handled here: with assertions enabled this throws
		// AssertionError, otherwise the call returns with no effect.
		assert(false):"should use BroadcastSnmpDemand instead";
	}

}
