/*
 * Turns a demand's outcome into CompletionHolder updates. On success it marks the holder finished
 * and forwards the response. On failure it clears the flag and forwards nothing. Both paths wake
 * threads waiting on the holder.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class ResultNotifier extends DemandListener<CompletionHolder> {

    public ResultNotifier(CompletionHolder context) {
        super(context);
    }

    public void demandDone(SnmpRequest snmpResponse) {
        context.markFinished();
        context.forward(snmpResponse);
        synchronized (context) {
            context.notifyAll();
        }
    }

    public void demandFailed(SnmpRequest snmpResponse) {
        context.clearFinished();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
