package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.ResponseHandler;
import com.alroza.ppbe.core.device.snmp.SnmpResponse;

public class TrapCallback extends ResponseHandler<CollectorAdapter> {

    public TrapCallback(CollectorAdapter context) {
        super(context);
    }

    /**
     * Delivers without setting finished, unlike DeviceInfoCallback; only failure touches that
     * flag. notifyAll needs the monitor held.
     */
    @Override
    public void onResponse(SnmpResponse response) {
        context.deliver(response);

        synchronized (context) {
            context.notifyAll();
        }
    }

    @Override
    public void onFailure(SnmpResponse response) {
        context.clearFinished();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
