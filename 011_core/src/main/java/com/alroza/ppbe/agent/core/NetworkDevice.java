/*
 * A switchable network PDU that is locked and unstable from construction. Its switch state is kept
 * in the active flag, it reports itself switchable through the locked flag, and its type string is
 * "Network".
 */
package com.alroza.ppbe.agent.core;

public class NetworkDevice extends PduAgent {

    public NetworkDevice(){
        stable.setValue(false);
        locked.setValue(true);
    }
    
    /*
     * stores the switch state
     */
    @Override
    public void setSwitchState(boolean v) {
        active.setValue(v);
    }

    @Override
    public boolean getSwitchState() {
        return active.value();
    }

    @Override
    public boolean isSwitchable() {
        // Returns the locked flag, which the constructor sets true; DeviceManager sends switchable
        // devices through team discovery.
        return locked.value();
    }

    @Override
    public String getDeviceType() {
        return "Network";
    }

    @Override
    public short getOutletType() {
        return 3;
    }

}
