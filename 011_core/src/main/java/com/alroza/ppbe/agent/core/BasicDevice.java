/*
 * A fixed PDU that can't be switched: its switch state always reads false and changes are ignored.
 * It is stable and unlocked from construction, and it reports type "Basic", which the device
 * manager matches by string.
 */
package com.alroza.ppbe.agent.core;

public class BasicDevice extends PduAgent {
    /**
     * Outlet size given to the basic device that DeviceManager.addBasicDevice creates.
     */
    public static int defaultCount = 8;
    public BasicDevice() {
        stable.setValue(true);
        locked.setValue(false);
    }
    
    /*
     * overidden to ignore change
     */
    @Override
    public void setSwitchState(boolean src) {
        // this cant be changed
    }

    @Override
    public boolean getSwitchState() {
        return false;
    }

    @Override
    public boolean isSwitchable() {
        return false;
    }

    @Override
    public String getDeviceType() {
        return "Basic";
    }

    @Override
    public short getOutletType() {
        return 2;
    }

}
