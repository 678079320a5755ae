/*
 * Holds a Present, created with id 0, and returns it from JsonWrapper.getObject so interface
 * callers get the inner object.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class PresentObject implements JsonWrapper{

    Present present = new Present();

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }

    @Override
    public Object getObject() {
        return present;
    }
}
