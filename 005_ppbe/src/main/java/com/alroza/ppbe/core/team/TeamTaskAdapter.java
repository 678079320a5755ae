package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.request.DemandCallback;
import com.alroza.ppbe.core.demand.request.SnmpDevice;

/**
 * Updates a DemandGate when a request finishes and wakes the threads waiting on it.
 */
public class TeamTaskAdapter extends DemandCallback<DemandGate> {

    public TeamTaskAdapter(DemandGate context) {
        super(context);
    }

    @Override
    public void onDemandError(SnmpDevice manager) {

        // State is updated before notifyAll so woken waiters see it. notifyAll needs the monitor
        // held, hence the synchronized block.
        context.deactivate();

        synchronized (context) {
            context.notifyAll();
        }
    }

    @Override
    public void onDemandDone(SnmpDevice manager) {
        context.activate();
        context.forwardResponse(manager);

        synchronized (context) {
            context.notifyAll();
        }
    }
}
