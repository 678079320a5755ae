/*
 * Holds an ArrangeSuccessful created empty at construction and returns it from
 * JsonWrapper.getObject, so the result is non-null unless the setter is given null.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class ArrangeSuccessfulObject implements JsonWrapper{

    ArrangeSuccessful arrangeSuccessful = new ArrangeSuccessful();

    @Override
    public Object getObject() {
        return arrangeSuccessful;
    }

    public ArrangeSuccessful getArrangeSuccessful() {
        return arrangeSuccessful;
    }

    public void setArrangeSuccessful(ArrangeSuccessful arrangeSuccessful) {
        this.arrangeSuccessful = arrangeSuccessful;
    }
}
