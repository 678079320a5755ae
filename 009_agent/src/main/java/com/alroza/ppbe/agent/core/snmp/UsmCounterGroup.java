/*
 * Publishes six USM statistics counters as read-only Counter32 scalars starting at zero and
 * increments them from the USM's counter events; registration applies the same scalars to
 * whichever context is given.
 */
package com.alroza.ppbe.agent.core.snmp;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.event.CounterEvent;
import org.snmp4j.event.CounterListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class UsmCounterGroup implements MOGroup, CounterListener {
	
	/**
	 * Drops the last two arcs of the counter OID, leaving the usmStats group prefix shared by all
	 * six counters.
	 */
	private static final OID unsupportedSecLevelsPrefix = new OID(SnmpConstants.usmStatsUnsupportedSecLevels.getValue(), 0, SnmpConstants.usmStatsUnsupportedSecLevels.size()-2);
	
	/**
	 * Order matters: incrementCounter maps the arc after the prefix, numbered 1 to 6, to index
	 * arc-1.
	 */
	private static final OID[] usmCounterOids = {
		SnmpConstants.usmStatsUnsupportedSecLevels,
		SnmpConstants.usmStatsNotInTimeWindows,
		SnmpConstants.usmStatsUnknownUserNames,
		SnmpConstants.usmStatsUnknownEngineIDs,
		SnmpConstants.usmStatsWrongDigests,
		SnmpConstants.usmStatsDecryptionErrors
	};
	
	private MOScalar[] counterScalars;

	public UsmCounterGroup(USM usm) {
		usm.getCounterSupport().addCounterListener(this);
		initScalars();
	}
	
	private void initScalars() {
		counterScalars = new MOScalar[usmCounterOids.length];
		for (int i=0; i<counterScalars.length; i++) {
			counterScalars[i] = new MOScalar(usmCounterOids[i],
					MOAccessImpl.ACCESS_READ_ONLY, new Counter32(0));
		}
	}

	public void registerMOs(MOServer server, OctetString context)
			throws DuplicateRegistrationException {
		for (MOScalar s : counterScalars) {
			server.register(s, context);
		}
	}

	public void unregisterMOs(MOServer server, OctetString context) {
		for (MOScalar s : counterScalars) {
			server.unregister(s, context);
		}
	}

	/**
	 * Events outside the group are ignored. For an OID whose arc after the prefix is 3,
	 * counterScalars[2] is incremented and the event receives a clone, so later increments do not
	 * change the reported value.
	 */
	public void incrementCounter(CounterEvent counterEvent) {
		if (!counterEvent.getOid().startsWith(unsupportedSecLevelsPrefix)) 
			return;

		if (counterEvent.getOid().size() > unsupportedSecLevelsPrefix.size()) {
			int idx = counterEvent.getOid().get(unsupportedSecLevelsPrefix.size());
			MOScalar c = counterScalars[idx-1];
			Counter32 cnt = (Counter32) c.getValue();
			cnt.increment();
			counterEvent.setCurrentValue((Counter32)cnt.clone());
		}
	}
	
}
