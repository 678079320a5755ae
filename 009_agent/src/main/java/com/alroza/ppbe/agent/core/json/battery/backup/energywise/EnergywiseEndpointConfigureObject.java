/*
 * Holds one EnergywiseEndpoint and returns it from JsonWrapper.getObject, giving interface callers
 * the endpoint itself; the field stays null until setEndpoint is called.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class EnergywiseEndpointConfigureObject implements JsonWrapper{

    EnergywiseEndpoint endpoint;

    public EnergywiseEndpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(EnergywiseEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public Object getObject() {
        return endpoint;
    }
}
