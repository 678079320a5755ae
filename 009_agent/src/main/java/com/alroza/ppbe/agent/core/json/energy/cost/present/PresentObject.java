/*
 * Wraps a Present for JsonWrapper and creates an empty one up front, so getObject has a value
 * before setPresent is called.
 */
package com.alroza.ppbe.agent.core.json.energy.cost.present;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class PresentObject implements JsonWrapper {
    Present present = new Present();

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present cost) {
        this.present = cost;
    }

    @Override
    public Object getObject() {
        return present;
    }
}
