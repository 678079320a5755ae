/*
 * Turns the outcome of a demand into updates on a QueryWaiter: on success it sets finished and
 * dispatches the response, on failure it clears finished, and in both cases it then wakes the
 * threads waiting on the waiter.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class QueryWaiterDevice extends DemandListener<QueryWaiter> {
    public QueryWaiterDevice(QueryWaiter context) {
        super(context);
    }

    public void demandDone(SnmpRequest deviceResponse) {
        // The flag is set before dispatch, and notifyAll comes after the callback returns.
        context.markFinished();
        context.dispatch(deviceResponse);
        // notifyAll needs the monitor of the waiter, or Java throws IllegalMonitorStateException.
        synchronized (context) {
            context.notifyAll();
        }
    }

    public void demandFailed(SnmpRequest deviceResponse) {
        context.reset();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
