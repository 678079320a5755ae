/*
 * Output section of a UPS configuration: voltage thresholds, any number of outlet thresholds, a
 * set of optional on/off switches, recharge restore settings and the working frequency. JAXB binds
 * the fields directly, one child element each, and absent elements leave their fields null.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the other sections, propOrder fixes the element order here, so marshalled XML follows
 * this list. Adding a field means adding its name to this list too, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Output", propOrder = {
    "voltage",
    "offlineVoltage",
    "outletThreshold",
    "overloadBypass",
    "bypassInShut",
    "forceBypass",
    "autoRestart",
    "coldStart",
    "shortRecover",
    "forceReboot",
    "restoreRechargeTime",
    "restoreRechargeCapacity",
    "workingFrequency"
})
public class Output {

    protected TransferThreshold voltage;
    protected TransferThreshold offlineVoltage;
    // Each outletThreshold element becomes one list entry, in document order, and there is no
    // setter for the list.
    protected List<OutletThreshold> outletThreshold;
    protected Boolean overloadBypass;
    protected Boolean bypassInShut;
    protected Boolean forceBypass;
    protected Boolean autoRestart;
    protected Boolean coldStart;
    protected Boolean shortRecover;
    protected Boolean forceReboot;
    // Restore recharge time reuses TransferThreshold while restore recharge capacity is a bare
    // Integer, so only the time carries accepted values and a configurable flag.
    protected TransferThreshold restoreRechargeTime;
    protected Integer restoreRechargeCapacity;
    // Holds frequency, tolerance and an optional mode attribute as one nested element.
    protected WorkingFrequency workingFrequency;

    public TransferThreshold getVoltage() {
        return voltage;
    }
    public void setVoltage(TransferThreshold voltage) {
        this.voltage = voltage;
    }

    public TransferThreshold getOfflineVoltage() {
        return offlineVoltage;
    }
    public void setOfflineVoltage(TransferThreshold offlineVoltage) {
        this.offlineVoltage = offlineVoltage;
    }

    // Creates the list on first call, so it never returns null, and callers add or remove entries
    // on the returned live list.
    public List<OutletThreshold> getOutletThreshold() {
        if (outletThreshold == null) {
            outletThreshold = new ArrayList<OutletThreshold>();
        }
        return this.outletThreshold;
    }

    // Boolean wrapper: null means the element was absent, which is distinct from false.
    public Boolean isOverloadBypass() {
        return overloadBypass;
    }
    public void setOverloadBypass(Boolean overloadBypass) {
        this.overloadBypass = overloadBypass;
    }

    public Boolean isBypassInShut() {
        return bypassInShut;
    }
    public void setBypassInShut(Boolean bypassInShut) {
        this.bypassInShut = bypassInShut;
    }

    public Boolean isForceBypass() {
        return forceBypass;
    }
    public void setForceBypass(Boolean forceBypass) {
        this.forceBypass = forceBypass;
    }

    public Boolean isAutoRestart() {
        return autoRestart;
    }
    public void setAutoRestart(Boolean autoRestart) {
        this.autoRestart = autoRestart;
    }

    public Boolean isColdStart() {
        return coldStart;
    }
    public void setColdStart(Boolean coldStart) {
        this.coldStart = coldStart;
    }

    public Boolean isShortRecover() {
        return shortRecover;
    }
    public void setShortRecover(Boolean shortRecover) {
        this.shortRecover = shortRecover;
    }

    public Boolean isForceReboot() {
        return forceReboot;
    }
    public void setForceReboot(Boolean forceReboot) {
        this.forceReboot = forceReboot;
    }

    public TransferThreshold getRestoreRechargeTime() {
        return restoreRechargeTime;
    }
    public void setRestoreRechargeTime(TransferThreshold restoreRechargeTime) {
        this.restoreRechargeTime = restoreRechargeTime;
    }

    public Integer getRestoreRechargeCapacity() {
        return restoreRechargeCapacity;
    }
    public void setRestoreRechargeCapacity(Integer restoreRechargeCapacity) {
        this.restoreRechargeCapacity = restoreRechargeCapacity;
    }

    // Returns null when the workingFrequency element is absent.
    public WorkingFrequency getWorkingFrequency() {
        return workingFrequency;
    }
    public void setWorkingFrequency(WorkingFrequency workingFrequency) {
        this.workingFrequency = workingFrequency;
    }

}
