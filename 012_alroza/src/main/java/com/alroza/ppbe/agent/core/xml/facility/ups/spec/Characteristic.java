package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Characteristic complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristic", propOrder = {

})
public class Characteristic {

    // Every field is a boxed type, so null means the element was absent and it is left out when
    // marshalled. Callers must check for null before unboxing. The empty propOrder lets the child
    // elements appear in any order.
    protected UpsType upsType;
    // Integer rather than int, so an unreported voltage stays null instead of reading as 0.
    protected Integer voltage;
    // A nested element. It stays null when the document has no frequency child.
    protected Frequency frequency;
    protected Integer powerVa;
    protected Integer powerWatt;
    // These counts and ratings are plain Integers with no range checks here. Negative or zero
    // values pass through unchanged.
    protected Integer maxCurrentAmpere;
    protected Integer externalBatteryCabinetNumber;
    protected Integer switchOutletNumber;
    // Held as a raw Long rather than a calendar type, so no date parsing or validation happens on
    // unmarshal or marshal.
    protected Long batteryReplacedDate;

    /**
     * Gets the value of the upsType property.
     * 
     * @return
     *         possible object is
     *         {@link UpsType }
     * 
     */
    public UpsType getUpsType() {
        return upsType;
    }

    /**
     * Sets the value of the upsType property.
     * 
     * @param value
     *            allowed object is
     *            {@link UpsType }
     * 
     */
    public void setUpsType(UpsType value) {
        // Passing null here drops the element from the next marshalled output. The same holds for
        // every setter in this class.
        this.upsType = value;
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
     * Gets the value of the frequency property.
     * 
     * @return
     *         possible object is
     *         {@link Frequency }
     * 
     */
    public Frequency getFrequency() {
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * 
     * @param value
     *            allowed object is
     *            {@link Frequency }
     * 
     */
    public void setFrequency(Frequency value) {
        this.frequency = value;
    }

    /**
     * Gets the value of the powerVa property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getPowerVa() {
        return powerVa;
    }

    /**
     * Sets the value of the powerVa property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setPowerVa(Integer value) {
        this.powerVa = value;
    }

    /**
     * Gets the value of the powerWatt property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getPowerWatt() {
        return powerWatt;
    }

    /**
     * Sets the value of the powerWatt property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setPowerWatt(Integer value) {
        this.powerWatt = value;
    }

    /**
     * Gets the value of the maxCurrentAmpere property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getMaxCurrentAmpere() {
        return maxCurrentAmpere;
    }

    /**
     * Sets the value of the maxCurrentAmpere property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setMaxCurrentAmpere(Integer value) {
        this.maxCurrentAmpere = value;
    }

    /**
     * Gets the value of the externalBatteryCabinetNumber property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getExternalBatteryCabinetNumber() {
        return externalBatteryCabinetNumber;
    }

    /**
     * Sets the value of the externalBatteryCabinetNumber property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setExternalBatteryCabinetNumber(Integer value) {
        this.externalBatteryCabinetNumber = value;
    }

    /**
     * Gets the value of the switchOutletNumber property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getSwitchOutletNumber() {
        return switchOutletNumber;
    }

    /**
     * Sets the value of the switchOutletNumber property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setSwitchOutletNumber(Integer value) {
        this.switchOutletNumber = value;
    }

    /**
     * Gets the value of the batteryReplacedDate property.
     * 
     * @return
     *         possible object is
     *         {@link Long }
     * 
     */
    public Long getBatteryReplacedDate() {
        return batteryReplacedDate;
    }

    /**
     * Sets the value of the batteryReplacedDate property.
     * 
     * @param value
     *            allowed object is
     *            {@link Long }
     * 
     */
    public void setBatteryReplacedDate(Long value) {
        this.batteryReplacedDate = value;
    }

}
