package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Battery complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = {

})
public class Battery {

    // Every field is boxed, so null means the element was absent and is not written back. The
    // empty propOrder lets the children appear in any order.
    protected BatteryStatusType status;
    protected Integer voltage;
    // remainingRuntime and remainingChargeTime are Long, while voltage and remainingCapacity are
    // Integer. Changing a field's type changes the range it accepts. No unit conversion happens in
    // this class.
    protected Long remainingRuntime;
    // No bounds are checked, so values outside any expected range pass through unchanged.
    protected Integer remainingCapacity;
    protected Long remainingChargeTime;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *         possible object is
     *         {@link BatteryStatusType }
     * 
     */
    public BatteryStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *            allowed object is
     *            {@link BatteryStatusType }
     * 
     */
    public void setStatus(BatteryStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the voltage property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getVoltage() {
        return voltage;
    }

    /**
     * Sets the value of the voltage property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setVoltage(Integer value) {
        this.voltage = value;
    }

    /**
     * Gets the value of the remainingRuntime property.
     * 
     * @return
     *         possible object is
     *         {@link Long }
     * 
     */
    public Long getRemainingRuntime() {
        return remainingRuntime;
    }

    /**
     * Sets the value of the remainingRuntime property.
     * 
     * @param value
     *            allowed object is
     *            {@link Long }
     * 
     */
    public void setRemainingRuntime(Long value) {
        this.remainingRuntime = value;
    }

    /**
     * Gets the value of the remainingCapacity property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getRemainingCapacity() {
        return remainingCapacity;
    }

    /**
     * Sets the value of the remainingCapacity property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setRemainingCapacity(Integer value) {
        this.remainingCapacity = value;
    }

    /**
     * Gets the value of the remainingChargeTime property.
     * 
     * @return
     *         possible object is
     *         {@link Long }
     * 
     */
    public Long getRemainingChargeTime() {
        return remainingChargeTime;
    }

    /**
     * Sets the value of the remainingChargeTime property.
     * 
     * @param value
     *            allowed object is
     *            {@link Long }
     * 
     */
    public void setRemainingChargeTime(Long value) {
        this.remainingChargeTime = value;
    }

}
