/*
 * Wraps a Consumption for JsonWrapper and starts with an empty one, so getObject returns a
 * zero-valued instance until setConsumption replaces it.
 */
package com.alroza.ppbe.agent.core.json.energy.reporting.consumption;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class ConsumptionObject implements JsonWrapper {
    private Consumption consumption = new Consumption();

    public Consumption getConsumption() {
        return consumption;
    }

    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }

    @Override
    public Object getObject() {
        return consumption;
    }
}
