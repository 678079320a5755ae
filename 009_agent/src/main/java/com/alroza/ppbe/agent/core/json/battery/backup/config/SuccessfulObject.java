/*
 * Holds one Successful record and returns it from JsonWrapper.getObject, so interface callers get
 * the record itself; it stays null until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SuccessfulObject implements JsonWrapper{

    private Successful successful;

    public Successful getSuccessful() {
        return successful;
    }

    public void setSuccessful(Successful successful) {
        this.successful = successful;
    }

    @Override
    public Object getObject() {
        return successful;
    }
}
