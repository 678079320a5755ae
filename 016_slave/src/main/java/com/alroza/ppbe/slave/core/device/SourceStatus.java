/*
 * Holds six flags describing a source's state, all false on creation and after reset. Callers set
 * and read the flags directly.
 */
package com.alroza.ppbe.slave.core.device;

public class SourceStatus {
    private boolean established;
    private boolean powerFailure;
    private boolean switchPending; 
    private boolean switchDone;
    private boolean communicationLost;   // the agent reports it lost its local link to the device
    private boolean initialized;
    public void setEstablished(boolean established) {
        this.established = established;
        // Setting established to true also sets powerFailure to true, while setting it to false
        // leaves powerFailure as it was.
        if(established) {
            setPowerFailure(established);
        }
    }
    public void setPowerFailure(boolean powerFailure) {
        this.powerFailure = powerFailure;
    }
    public void setSwitchPending(boolean switchPending) {
        this.switchPending = switchPending;
    }
    public void setSwitchDone(boolean switchDone) {
        this.switchDone = switchDone;
    }
    public boolean isEstablished() {
        return established;
    }
    public boolean isPowerFailure() {
        return powerFailure;
    }
    public boolean isSwitchPending() {
        return switchPending;
    }
    public boolean isSwitchDone() {
        return switchDone;
    }
    public void setCommunicationLost(boolean communicationLost) {
        this.communicationLost = communicationLost;
    }
    public boolean isCommunicationLost() {
        return communicationLost;
    }
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    public boolean isInitialized() {
        return initialized;
    }
    
    public void reset() {
        this.established = false;
        this.powerFailure = false;
        this.switchPending = false;
        this.switchDone = false;
        this.communicationLost = false;
        this.initialized = false;
    }
}
