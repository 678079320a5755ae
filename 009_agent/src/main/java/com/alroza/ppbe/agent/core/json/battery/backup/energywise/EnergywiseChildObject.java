/*
 * Holds one EnergywiseChild and returns it from JsonWrapper.getObject, so callers using the
 * interface receive the child rather than this holder; null until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class EnergywiseChildObject implements JsonWrapper{

    private EnergywiseChild energywiseChild;

    public EnergywiseChild getEnergywiseChild() {
        return energywiseChild;
    }

    public void setEnergywiseChild(EnergywiseChild energywiseChild) {
        this.energywiseChild = energywiseChild;
    }

    @Override
    public Object getObject() {
        return energywiseChild;
    }

}
