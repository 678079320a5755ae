package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.model.SnmpResponse;
import com.alroza.ppbe.core.team.ResponseListener;

/**
 * Holds the finished flag of a query and forwards responses to the listener.
 * Handlers call notifyAll on this object when the flag changes.
 */
public class SnmpResponseWaiter {

    /**
     * Handlers set this flag on a response and clear it on a reset. It carries no response data.
     */
    boolean finished = false;

    ResponseListener listener;

    public SnmpResponseWaiter(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the listener directly on the caller's thread, inside the handler's onResponse.
     */
    public void deliver(SnmpResponse r) {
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
