/*
 * Pairs an EnergywiseEndpoint with its EnergywiseChildren through plain accessors; both fields
 * start null, and this class does not implement JsonWrapper, unlike the holder classes beside it.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

public class EnergywiseEndpointObject {

    EnergywiseChildren energywiseChildren;

    EnergywiseEndpoint endpoint;

    public EnergywiseChildren getEnergywiseChildren() {
        return energywiseChildren;
    }

    public void setEnergywiseChildren(EnergywiseChildren energywiseChildren) {
        this.energywiseChildren = energywiseChildren;
    }

    public EnergywiseEndpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(EnergywiseEndpoint endpoint) {
        this.endpoint = endpoint;
    }
}
