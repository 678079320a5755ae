/*
 * Relays the outcome of a device-info SNMP demand to its ResponseWaiter: success marks it finished
 * and delivers the response before waking waiters, and failure clears the flag and wakes them.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class DeviceInfoCallback extends DemandListener<ResponseWaiter> {

    public DeviceInfoCallback(ResponseWaiter context) {
        super(context);
    }

    @Override
    public void demandDone(SnmpRequest response) {
        context.markFinished();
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
