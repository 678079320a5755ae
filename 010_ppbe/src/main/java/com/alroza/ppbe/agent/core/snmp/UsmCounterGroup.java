/*
 * Publishes the six USM error statistics as read-only Counter32 scalars that count up as the USM
 * reports events. The constructor subscribes to the USM's counter support, then creates one scalar
 * per OID, each starting at 0. registerMOs and unregisterMOs add or remove all six scalars for a
 * context. incrementCounter maps each incoming event to its scalar, increments it and hands a copy
 * back on the event.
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
     * Drops the last two sub-identifiers of usmStatsUnsupportedSecLevels, leaving the usmStats
     * prefix that all six counter OIDs share.
     */
    private static final OID unsupportedSecLevelOid = new OID(SnmpConstants.usmStatsUnsupportedSecLevels.getValue(), 0, SnmpConstants.usmStatsUnsupportedSecLevels.size() - 2);
    /**
     * The order matters: index i holds the counter whose sub-identifier after the prefix is i + 1,
     * and incrementCounter relies on that.
     */
    private static final OID[] counterOids = {SnmpConstants.usmStatsUnsupportedSecLevels, SnmpConstants.usmStatsNotInTimeWindows, SnmpConstants.usmStatsUnknownUserNames, SnmpConstants.usmStatsUnknownEngineIDs, SnmpConstants.usmStatsWrongDigests, SnmpConstants.usmStatsDecryptionErrors};
    private MOScalar[] counterScalars;

    public UsmCounterGroup(USM usm) {
        usm.getCounterSupport().addCounterListener(this);
        initCounterScalars();
    }

    private void initCounterScalars() {
        this.counterScalars = new MOScalar[counterOids.length];
        for (int i = 0; i < this.counterScalars.length; i++) {
            this.counterScalars[i] = new MOScalar(counterOids[i], MOAccessImpl.ACCESS_READ_ONLY, new Counter32(0L));
        }
    }

    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        for (MOScalar scalar : this.counterScalars) {
            server.register(scalar, context);
        }
    }

    public void unregisterMOs(MOServer server, OctetString context) {
        for (MOScalar scalar : this.counterScalars) {
            server.unregister(scalar, context);
        }
    }

    public void incrementCounter(CounterEvent event) {
        // For example, a wrong-digest event has sub-identifier 5 and updates counterScalars[4].
        // Events outside the prefix, or no longer than it, are left untouched.
        if (event.getOid().startsWith(unsupportedSecLevelOid) && event.getOid().size() > unsupportedSecLevelOid.size()) {
            // the sub-identifier after the usmStats prefix selects the counter (1-based)
            int subID = event.getOid().get(unsupportedSecLevelOid.size());
            Counter32 counter = (Counter32) this.counterScalars[subID - 1].getValue();
            counter.increment();
            // The event receives a clone, so later changes made through the event do not alter the
            // stored counter.
            event.setCurrentValue((Counter32) counter.clone());
        }
    }
}
