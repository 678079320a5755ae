/*
 * Relays a demand's outcome to its SnmpResponseWaiter and wakes threads waiting on it.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

/**
 * Call the waiter's notifyAll method to signal the snmp response is available
 */
public class SnmpResponseHandler extends DemandListener<SnmpResponseWaiter>{

	public SnmpResponseHandler(SnmpResponseWaiter ctx) {
		super(ctx);
	}

    /**
     * The flag is set and the response delivered before the wake-up, so woken threads see a
     * finished flag.
     */
    public void demandDone(SnmpRequest m) {
        context.markFinished();
        context.deliver(m);
        synchronized (context) {
            context.notifyAll();
		}
	}

	public void demandFailed(SnmpRequest m) {
		context.clearFinished();
        synchronized (context) {
            context.notifyAll();
		}
	}

}
