package com.alroza.ppbe.agent.core.json.battery.backup.status;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

/**
 * Wraps the UPS status for the JSON reply: the reply carries the Status under "status".
 */
public class StatusObject implements JsonWrapper {

    Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Returns the wrapped status, which stays null until setStatus is called.
     */
    @Override
    public Object getObject() {
        return status;
    }
}
