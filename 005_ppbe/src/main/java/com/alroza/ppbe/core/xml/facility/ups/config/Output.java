package com.alroza.ppbe.core.xml.facility.ups.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * UPS output configuration.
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
}) public class Output {

    // propOrder fixes the order in which elements are written. Every mapped field must be listed
    // there, or building the JAXBContext fails, so a new field needs its name added to propOrder
    // as well.
    protected TransferThreshold voltage;
    protected TransferThreshold offlineVoltage;
    // Each list item becomes its own repeated outletThreshold element directly under output, with
    // no wrapper element, and list order is kept.
    protected List<OutletThreshold> outletThreshold;
    // These flags are Boolean, so null is a third state. An absent element leaves the flag null, a
    // null flag is not written, and unboxing a null flag throws NullPointerException.
    protected Boolean overloadBypass;
    protected Boolean bypassInShut;
    protected Boolean forceBypass;
    protected Boolean autoRestart;
    protected Boolean coldStart;
    protected Boolean shortRecover;
    protected Boolean forceReboot;
    // restoreRechargeTime reuses TransferThreshold, so its value, accepted values and configurable
    // flag travel as attributes. restoreRechargeCapacity, by contrast, is a plain integer element.
    protected TransferThreshold restoreRechargeTime;
    protected Integer restoreRechargeCapacity;
    // This field produces the nested element workingFrequency with a lowercase w. The factory's
    // global element is WorkingFrequency.
    protected WorkingFrequency workingFrequency;

    /**
     * Gets the value of the voltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getVoltage() {
        return voltage;
    }

    /**
     * Sets the value of the voltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setVoltage(TransferThreshold value) {
        this.voltage = value;
    }

    /**
     * Gets the value of the offlineVoltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getOfflineVoltage() {
        return offlineVoltage;
    }

    /**
     * Sets the value of the offlineVoltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setOfflineVoltage(TransferThreshold value) {
        this.offlineVoltage = value;
    }

    /**
     * Gets the value of the outletThreshold property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outletThreshold property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOutletThreshold().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link OutletThreshold }
     */
    public List<OutletThreshold> getOutletThreshold() {
        // Lazy creation means this getter never returns null. With no setter, callers change the
        // contents through the returned list. An empty list writes no outletThreshold elements at
        // all.
        if ( outletThreshold == null ) {
            outletThreshold = new ArrayList<OutletThreshold>();
        }
        return this.outletThreshold;
    }

    /**
     * Gets the value of the overloadBypass property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isOverloadBypass() {
        return overloadBypass;
    }

    /**
     * Sets the value of the overloadBypass property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setOverloadBypass(Boolean value) {
        this.overloadBypass = value;
    }

    /**
     * Gets the value of the bypassInShut property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isBypassInShut() {
        return bypassInShut;
    }

    /**
     * Sets the value of the bypassInShut property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setBypassInShut(Boolean value) {
        this.bypassInShut = value;
    }

    /**
     * Gets the value of the forceBypass property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isForceBypass() {
        return forceBypass;
    }

    /**
     * Sets the value of the forceBypass property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setForceBypass(Boolean value) {
        this.forceBypass = value;
    }

    /**
     * Gets the value of the autoRestart property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isAutoRestart() {
        return autoRestart;
    }

    /**
     * Sets the value of the autoRestart property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setAutoRestart(Boolean value) {
        this.autoRestart = value;
    }

    /**
     * Gets the value of the coldStart property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isColdStart() {
        return coldStart;
    }

    /**
     * Sets the value of the coldStart property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setColdStart(Boolean value) {
        this.coldStart = value;
    }

    /**
     * Gets the value of the shortRecover property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isShortRecover() {
        return shortRecover;
    }

    /**
     * Sets the value of the shortRecover property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setShortRecover(Boolean value) {
        this.shortRecover = value;
    }

    /**
     * Gets the value of the forceReboot property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isForceReboot() {
        return forceReboot;
    }

    /**
     * Sets the value of the forceReboot property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setForceReboot(Boolean value) {
        this.forceReboot = value;
    }

    /**
     * @return the restoreRechargeTime
     */
    public TransferThreshold getRestoreRechargeTime() {
        // The stored object is returned, not a copy, so edits through it change this Output.
        return restoreRechargeTime;
    }

    /**
     * @param restoreRechargeTime
     *         the restoreRechargeTime to set
     */
    public void setRestoreRechargeTime(TransferThreshold restoreRechargeTime) {
        this.restoreRechargeTime = restoreRechargeTime;
    }

    /**
     * Gets the value of the restoreRechargeCapacity property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getRestoreRechargeCapacity() {
        return restoreRechargeCapacity;
    }

    /**
     * Sets the value of the restoreRechargeCapacity property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setRestoreRechargeCapacity(Integer value) {
        this.restoreRechargeCapacity = value;
    }

    /**
     * Gets the value of the workingFrequency property.
     *
     * @returnpossible object is
     * {@link WorkingFrequency }
     */
    public WorkingFrequency getWorkingFrequency() {
        return workingFrequency;
    }

    /**
     * Sets the value of the workingFrequency property.
     * @param value
     * allowed object is
     * {@link WorkingFrequency }
     */
    public void setWorkingFrequency(WorkingFrequency value) {
        this.workingFrequency = value;
    }

}
