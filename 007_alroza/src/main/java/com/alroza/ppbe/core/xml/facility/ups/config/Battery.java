/*
 * Holds the battery section of a UPS configuration. JAXB binds its fields directly, and each field
 * maps to a child element of the same name that stays null when that element is absent.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = {

})
public class Battery {

    protected Boolean preventOverDischarge;
    protected Boolean energySave;
    // Reuses the TransferThreshold shape, so it carries a value plus attribute metadata rather
    // than a bare number.
    protected TransferThreshold criticalCapacity;
    protected Long testPeriod;
    protected Integer externalBatteryCabinet;

    // Returns the wrapper Boolean, so null means the element was not given, not false.
    public Boolean isPreventOverDischarge() {
        return preventOverDischarge;
    }
    public void setPreventOverDischarge(Boolean preventOverDischarge) {
        this.preventOverDischarge = preventOverDischarge;
    }

    public Boolean isEnergySave() {
        return energySave;
    }
    public void setEnergySave(Boolean energySave) {
        this.energySave = energySave;
    }

    public TransferThreshold getCriticalCapacity() {
        return criticalCapacity;
    }
    public void setCriticalCapacity(TransferThreshold criticalCapacity) {
        this.criticalCapacity = criticalCapacity;
    }

    public Long getTestPeriod() {
        return testPeriod;
    }
    public void setTestPeriod(Long testPeriod) {
        this.testPeriod = testPeriod;
    }

    public Integer getExternalBatteryCabinet() {
        return externalBatteryCabinet;
    }
    public void setExternalBatteryCabinet(Integer externalBatteryCabinet) {
        this.externalBatteryCabinet = externalBatteryCabinet;
    }

}
