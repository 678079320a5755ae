package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The configuration of UPS battery.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = { })
public class Battery {

    // Access is by field, so JAXB reads and writes these fields directly and skips the setters
    // during unmarshalling. The empty propOrder lets the child elements come in any order.
    // Renaming a field renames its XML element.
    protected Boolean preventOverDischarge;
    protected Boolean energySave;
    // This reuses TransferThreshold, so the critical capacity travels as attributes on a
    // criticalCapacity element.
    protected TransferThreshold criticalCapacity;
    /**
     * the test period.
     */
    protected Long testPeriod;
    /**
     * the external battery cabinet num.
     */
    protected Integer externalBatteryCabinet;

    /**
     * Gets the value of the preventOverDischarge property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isPreventOverDischarge() {
        // This returns Boolean, which is null when the element is absent, and unboxing null throws
        // NullPointerException. Binding goes through the field, so the is-prefix has no effect on
        // it.
        return preventOverDischarge;
    }

    /**
     * Sets the value of the preventOverDischarge property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setPreventOverDischarge(Boolean value) {
        this.preventOverDischarge = value;
    }

    /**
     * Gets the value of the energySave property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isEnergySave() {
        return energySave;
    }

    /**
     * Sets the value of the energySave property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setEnergySave(Boolean value) {
        this.energySave = value;
    }

    /**
     * Gets the value of the criticalCapacity property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getCriticalCapacity() {
        return criticalCapacity;
    }

    /**
     * Sets the value of the criticalCapacity property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setCriticalCapacity(TransferThreshold value) {
        this.criticalCapacity = value;
    }

    /**
     * Gets the value of the testPeriod property.
     *
     * @returnpossible object is
     * {@link Long }
     */
    public Long getTestPeriod() {
        return testPeriod;
    }

    /**
     * Sets the value of the testPeriod property.
     * @param value
     * allowed object is
     * {@link Long }
     */
    public void setTestPeriod(Long value) {
        this.testPeriod = value;
    }

    /**
     * Gets the value of the externalBatteryCabinet property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getExternalBatteryCabinet() {
        return externalBatteryCabinet;
    }

    /**
     * Sets the value of the externalBatteryCabinet property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setExternalBatteryCabinet(Integer value) {
        this.externalBatteryCabinet = value;
    }

}
