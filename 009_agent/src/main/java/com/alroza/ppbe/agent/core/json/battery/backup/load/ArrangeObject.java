/*
 * Holds an Arrange, created empty at construction, and returns it from JsonWrapper.getObject, so
 * the result is non-null unless replaced with null.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class ArrangeObject implements JsonWrapper{

    Arrange arrange = new Arrange();

    public Arrange getArrange() {
        return arrange;
    }

    public void setArrange(Arrange arrange) {
        this.arrange = arrange;
    }

    @Override
    public Object getObject() {
        return arrange;
    }
}
