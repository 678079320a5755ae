/*
 * Root element shutdownSetting, which gathers per-condition rules for one facility. Most
 * conditions are child elements bound to DelayDecision; remaining capacity and remaining runtime
 * use their own threshold types. An overall shutdown type and duration sit alongside them. Fields
 * are bound directly, so each getter and setter only reads or replaces a reference.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder makes the children an unordered all group: they may appear in any order, but
 * each at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {

})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting {

    // Fields without annotations become optional child elements named after the field. An element
    // missing from the input leaves its field null.
    protected DelayDecision powerFailure;
    protected RemainingCapacity remainingCapacity;
    protected RemainingRuntime remainingRuntime;
    protected DelayDecision overload;
    protected DelayDecision communicateLost;
    // This is a separate element from communicateLost, so each of the two carries its own invoke
    // flag and delay.
    protected DelayDecision communicateLostInPowerFailure;
    protected DelayDecision batteryNotPresent;
    protected DelayDecision upsFaulty;
    protected DelayDecision bypass;
    // This is a boxed Long, null when no osShutdownDuring element is present.
    protected Long osShutdownDuring;
    // Written and read as the enum constant name, HIBERNATION or SHUTDOWN.
    protected ShutdownType shutdownType;
    // This is the only attribute on the root element; all other fields are child elements. It is
    // optional, so it may be null.
    @XmlAttribute
    protected Integer facilityId;

    public DelayDecision getPowerFailure() {
        return powerFailure;
    }

    public void setPowerFailure(DelayDecision value) {
        this.powerFailure = value;
    }

    public RemainingCapacity getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setRemainingCapacity(RemainingCapacity value) {
        this.remainingCapacity = value;
    }

    public RemainingRuntime getRemainingRuntime() {
        return remainingRuntime;
    }

    public void setRemainingRuntime(RemainingRuntime value) {
        this.remainingRuntime = value;
    }

    public DelayDecision getOverload() {
        return overload;
    }

    public void setOverload(DelayDecision value) {
        this.overload = value;
    }

    public DelayDecision getCommunicateLost() {
        return communicateLost;
    }

    public void setCommunicateLost(DelayDecision value) {
        this.communicateLost = value;
    }

    public DelayDecision getCommunicateLostInPowerFailure() {
        return communicateLostInPowerFailure;
    }

    public void setCommunicateLostInPowerFailure(DelayDecision value) {
        this.communicateLostInPowerFailure = value;
    }

    public DelayDecision getBatteryNotPresent() {
        return batteryNotPresent;
    }

    public void setBatteryNotPresent(DelayDecision value) {
        this.batteryNotPresent = value;
    }

    public DelayDecision getUpsFaulty() {
        return upsFaulty;
    }

    public void setUpsFaulty(DelayDecision value) {
        this.upsFaulty = value;
    }

    public DelayDecision getBypass() {
        return bypass;
    }

    public void setBypass(DelayDecision value) {
        this.bypass = value;
    }

    public Long getOsShutdownDuring() {
        return osShutdownDuring;
    }

    public void setOsShutdownDuring(Long value) {
        this.osShutdownDuring = value;
    }

    public ShutdownType getShutdownType() {
        return shutdownType;
    }

    public void setShutdownType(ShutdownType value) {
        this.shutdownType = value;
    }

    public Integer getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(Integer value) {
        this.facilityId = value;
    }

}
