package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.SnmpResponse;
import com.alroza.ppbe.core.team.ResponseListener;

/**
 * Holds the finished flag for one query and forwards the response to its listener; handlers call
 * notifyAll on this object after changing the flag.
 */
public class QueryWaiter {
    boolean finished = false;
    ResponseListener listener;

    public QueryWaiter(ResponseListener listener) {
        this.listener = listener;
    }

    public void dispatch(SnmpResponse response) {
        listener.updateDevice(response);
    }

    /**
     * Lets a query that was reset be waited on again.
     */
    public void reset() {
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public void markFinished() {
        finished = true;
    }
}
