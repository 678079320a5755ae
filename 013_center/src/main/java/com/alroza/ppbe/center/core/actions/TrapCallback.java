/*
 * Completion listener for trap-receiver demands that relays the response to its ResponseWaiter and
 * wakes threads waiting on that object.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class TrapCallback extends DemandListener<ResponseWaiter> {

    public TrapCallback(ResponseWaiter context) {
        super(context);
    }

    @Override
    public void demandDone(SnmpRequest response) {
        // Success delivers without marking the waiter finished; only failure touches the flag.
        context.deliver(response);

        synchronized (context) {
            context.notifyAll();
        }
    }

    @Override
    public void demandFailed(SnmpRequest response) {
        context.clearFinished();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
