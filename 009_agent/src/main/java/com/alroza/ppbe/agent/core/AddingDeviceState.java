package com.alroza.ppbe.agent.core;

/**
 * A device that the protected-device manager is adding: its address, outlet, connected source,
 * whether it is a first add (init) and stable, and how far the add is (state). The manager waits
 * on it and the connect listener notifies it.
 */
public class AddingDeviceState {

    public enum AddingState {
        NONE,
        SUCCEED,
        FAILED
    }

    private String deviceAddress;
    private int outletId;
    private volatile AddingState state = AddingState.NONE;
    private boolean init;
    private boolean stable;
    private String connectedSource;

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public AddingState getState() {
        return state;
    }

    public void setState(AddingState state) {
        this.state = state;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isStable() {
        return stable;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public String getConnectedSource() {
        return connectedSource;
    }

    public void setConnectedSource(String connectedSource) {
        this.connectedSource = connectedSource;
    }
}
