package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.SnmpResponse;
import com.alroza.ppbe.core.team.ResponseListener;

/**
 * ResultNotifier uses this object as the monitor for notifyAll, and finished is the condition that
 * waiters check.
 */
public class CompletionHolder {
    boolean finished=false;
    ResponseListener delegate;
    public CompletionHolder(ResponseListener delegate) {
        this.delegate=delegate;
    }

    /**
     * Runs the delegate's saveDevice on the calling thread before returning.
     */
    public void forward(SnmpResponse snmpResponse) {
        delegate.saveDevice(snmpResponse);
    }

    public void clearFinished() {
        finished = false;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
