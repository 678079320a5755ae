package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

/**
 * Updates a DemandGate when a request finishes and wakes the threads waiting on it.
 */
public class TeamTaskAdapter extends DemandListener<DemandGate> {

    public TeamTaskAdapter(DemandGate context) {
        super(context);
    }

    @Override
    public void demandFailed(SnmpRequest manager) {

        // State is updated before notifyAll so woken waiters see it. notifyAll needs the monitor
        // held, hence the synchronized block.
        context.deactivate();

        synchronized (context) {
            context.notifyAll();
        }
    }

    @Override
    public void demandDone(SnmpRequest manager) {
        context.activate();
        context.forwardResponse(manager);

        synchronized (context) {
            context.notifyAll();
        }
    }
}
