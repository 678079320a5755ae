package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.ResponseHandler;
import com.alroza.ppbe.core.device.snmp.SnmpResponse;

/**
 * Forwards trap receiver responses to a DeviceLoadRemover and wakes any thread waiting on it.
 */
public class QueryWaiterTrap extends ResponseHandler<DeviceLoadRemover> {

    public QueryWaiterTrap(DeviceLoadRemover context) {
        super(context);
    }

    public void onResult(SnmpResponse response) {
        ((DeviceLoadRemover) context).forwardEvent(response);
        synchronized (context) {
            // notifyAll needs the monitor held, otherwise it throws IllegalMonitorStateException.
            context.notifyAll();
        }
    }

    public void onReset(SnmpResponse response) {
        // On a reset the loads are deleted rather than updated.
        context.deleteLoads();
        synchronized (context) {
            context.notifyAll();
        }
    }
}
