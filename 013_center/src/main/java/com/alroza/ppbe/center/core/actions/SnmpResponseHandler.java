package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.model.ResponseHandler;
import com.alroza.ppbe.core.snmp.model.SnmpResponse;

/**
 * Call the waiter's notifyAll method to signal the snmp response is available
 */
public class SnmpResponseHandler extends ResponseHandler<SnmpResponseWaiter>{

	public SnmpResponseHandler(SnmpResponseWaiter ctx) {
		super(ctx);
	}

    /**
     * The flag is set before delivery, and waiters are woken only after the listener has returned.
     */
    public void onResponse(SnmpResponse m) {
        context.markFinished();
        context.deliver(m);
        synchronized (context) {
            context.notifyAll();
		}
	}

	public void onReset(SnmpResponse m) {
		context.clearFinished();
        synchronized (context) {
            context.notifyAll();
		}
	}

}
