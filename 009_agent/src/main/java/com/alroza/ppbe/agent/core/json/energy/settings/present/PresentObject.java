/*
 * Wraps a settings Present for JsonWrapper; the constructor creates an empty Present, so getObject
 * returns non-null unless setPresent is given null.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.present;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class PresentObject implements JsonWrapper {
    Present present;

    public PresentObject() {
        present = new Present();
    }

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
