package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DemandCallback;

/**
 * Holds the finished flag of a query and forwards responses to the listener.
 * Handlers call notifyAll on this object when the flag changes.
 */
public class SnmpResponseWaiter {

    /**
     * Handlers set this flag on a response and clear it on a reset. It carries no response data.
     */
    boolean finished = false;

    DemandCallback listener;

    public SnmpResponseWaiter(DemandCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs the listener directly on the caller's thread, inside the handler's onResponse.
     */
    public void deliver(SnmpRequest r) {
        listener.handleResponse(r);
    }

    public void clearFinished() {
        finished = false;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
