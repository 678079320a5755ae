package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.ResponseHandler;
import com.alroza.ppbe.core.device.snmp.SnmpResponse;

public class DeviceInfoCallback extends ResponseHandler<ResponseWaiter> {

    public DeviceInfoCallback(ResponseWaiter context) {
        super(context);
    }

    /**
     * finished is set before delivery and before the wake-up, so a woken waiter sees it set.
     * notifyAll needs the monitor held.
     */
    @Override
    public void onResponse(SnmpResponse response) {
        context.markFinished();
        context.deliver(response);

        synchronized (context) {
            context.notifyAll();
        }
    }

    /**
     * Clears finished so a woken waiter treats the query as unanswered.
     */
    @Override
    public void onFailure(SnmpResponse response) {
        context.clearFinished();
        synchronized (context) {
            context.notifyAll();
        }
    }

}
