/*
 * Turns the outcome of a trap-receiver demand into calls on a DeviceLoadRemover: success forwards
 * the response and failure deletes loads, then both wake the threads waiting on the remover.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class QueryWaiterTrap extends DemandListener<DeviceLoadRemover> {

    public QueryWaiterTrap(DeviceLoadRemover context) {
        super(context);
    }

    public void demandDone(SnmpRequest response) {
        context.forwardEvent(response);
        synchronized (context) {
            context.notifyAll();
        }
    }

    public void demandFailed(SnmpRequest response) {
        // On failure no response is forwarded, and deleteLoads runs instead.
        context.deleteLoads();
        // The remover's monitor must be held to call notifyAll on it.
        synchronized (context) {
            context.notifyAll();
        }
    }
}
