package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.ResponseHandler;
import com.alroza.ppbe.core.device.snmp.SnmpResponse;

public class ResultNotifier extends ResponseHandler<CompletionHolder> {

    public ResultNotifier(CompletionHolder context) {
        super(context);
    }

    /**
     * Sets finished and runs saveDevice before waking waiters, so a woken thread sees true and
     * finds the device already saved.
     */
    public void complete(SnmpResponse snmpResponse) {
        context.markFinished();
        context.forward(snmpResponse);
        synchronized (context) {
            context.notifyAll();
        }
    }

    /**
     * Clears finished and wakes waiters, so they see false.
     */
    public void reset(SnmpResponse snmpResponse) {
        context.clearFinished();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
