/*
 * Keeps a finished flag for one demand and passes each forwarded response on to its DemandCallback
 * delegate. ResultNotifier sets or clears the flag and wakes threads waiting on this object.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DemandCallback;

public class CompletionHolder {
    boolean finished=false;
    DemandCallback delegate;
    public CompletionHolder(DemandCallback delegate) {
        this.delegate=delegate;
    }

    public void forward(SnmpRequest snmpResponse) {
        delegate.handleResponse(snmpResponse);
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
