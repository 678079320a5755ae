package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.comm.snmp.SnmpSession;
import com.alroza.ppbe.core.comm.snmp.SnmpDemandListener;
import com.alroza.ppbe.core.comm.snmp.SnmpOptionType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;

import java.util.Vector;

/**
 * Sends the request and ignores its outcome. done and failed both do nothing.
 */
public class NoOpDemand extends SnmpDemand {
	
	public NoOpDemand(SnmpSession snmp, String address,
			SnmpOptionType.ListType listType, SnmpOptionType option, SnmpDemandListener listener) {
		super(snmp, address, listType, option, listener);
	}

	@Override
	public void done() {}

	@Override
	public void failed() {}

	@Override
	public void handleBroadcastResult(String address, Vector<SnmpVariable<?>> storage) {
		// A broadcast result is not expected here. With assertions disabled, this method does
		// nothing.
		assert(false):"should use BroadcastSnmpDemand instead";
	}

}
