/*
 * Wraps a CostPresent for JsonWrapper; the field starts null, so getObject returns null until
 * setCostPresent supplies a value.
 */
package com.alroza.ppbe.agent.core.json.energy.cost.present;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class CostPresentObject implements JsonWrapper {
    private CostPresent costPresent;

    @Override
    public Object getObject() {
        return costPresent;
    }

    public CostPresent getCostPresent() {
        return costPresent;
    }

    public void setCostPresent(CostPresent costPresent) {
        this.costPresent = costPresent;
    }
}
