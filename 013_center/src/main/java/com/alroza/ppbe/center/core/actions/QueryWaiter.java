/*
 * Holds a finished flag together with a callback; dispatch hands a response to the callback, and
 * QueryWaiterDevice uses this object's monitor to wake waiting threads.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DemandCallback;

public class QueryWaiter {
    /**
     * Set by markFinished on success and cleared by reset on failure.
     */
    boolean finished = false;
    DemandCallback listener;

    public QueryWaiter(DemandCallback listener) {
        this.listener = listener;
    }

    public void dispatch(SnmpRequest response) {
        listener.handleResponse(response);
    }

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
