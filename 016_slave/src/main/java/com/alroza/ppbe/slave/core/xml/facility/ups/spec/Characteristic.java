package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristic", propOrder = {
})
public class Characteristic {
    // The empty propOrder lets these child elements appear in any order. Each one is optional, so
    // an absent element leaves its field null. Element text that matches no UpsType constant is
    // also read as null rather than raising an error.
    protected UpsType upsType;

    /**
     * The voltage rating the UPS system
     */
    protected Integer voltage;

    /**
     * The voltage frequency rating the UPS system
     */
    protected Frequency frequency;

    /**
     * The power rating the UPS system
     */
    protected Integer powerVa;

    /**
     * The watts rating the UPS system
     */
    protected Integer powerWatt;

    /**
     * Maximum current
     */
    protected Integer maxCurrentAmpere;

    /**
     * Number of external battery cabinets
     */
    protected Integer externalBatteryCabinetNumber;

    /**
     * Number of switch outlets
     */
    protected Integer switchOutletNumber;

    /**
     * Gets the value of the upsType property.
     * 
     * @return
     *     possible object is
     *     {@link UpsType }
     *     
     */
    public UpsType getUpsType() {
        return upsType;
    }

    /**
     * Sets the value of the upsType property.
     * 
     * @param value
     *     allowed object is
     *     {@link UpsType }
     *     
     */
    public void setUpsType(UpsType value) {
        this.upsType = value;
    }

    /**
     * Gets the value of the voltage property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVoltage() {
        // Returns null when the element was absent, so unboxing into an int without a check throws
        // NullPointerException.
        return voltage;
    }

    /**
     * Sets the value of the voltage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVoltage(Integer value) {
        // Setting null leaves the voltage element out of the marshalled output.
        this.voltage = value;
    }

    /**
     * Gets the value of the frequency property.
     * 
     * @return
     *     possible object is
     *     {@link Frequency }
     *     
     */
    public Frequency getFrequency() {
        // Returns null when the frequency element was absent, so check for null before reading its
        // limits.
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * 
     * @param value
     *     allowed object is
     *     {@link Frequency }
     *     
     */
    public void setFrequency(Frequency value) {
        this.frequency = value;
    }

    /**
     * Gets the value of the powerVa property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPowerVa() {
        return powerVa;
    }

    /**
     * Sets the value of the powerVa property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPowerVa(Integer value) {
        this.powerVa = value;
    }

    /**
     * Gets the value of the powerWatt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPowerWatt() {
        // These rating fields are independent: nothing here ties powerWatt to powerVa, and any
        // value, including zero or a negative one, is stored as given.
        return powerWatt;
    }

    /**
     * Sets the value of the powerWatt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPowerWatt(Integer value) {
        this.powerWatt = value;
    }

    /**
     * Gets the value of the maxCurrentAmpere property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxCurrentAmpere() {
        return maxCurrentAmpere;
    }

    /**
     * Sets the value of the maxCurrentAmpere property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxCurrentAmpere(Integer value) {
        this.maxCurrentAmpere = value;
    }

    /**
     * Gets the value of the externalBatteryCabinetNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExternalBatteryCabinetNumber() {
        // Returns null when the element was absent, which is a different case from an explicit 0
        // cabinets.
        return externalBatteryCabinetNumber;
    }

    /**
     * Sets the value of the externalBatteryCabinetNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExternalBatteryCabinetNumber(Integer value) {
        this.externalBatteryCabinetNumber = value;
    }

    /**
     * Gets the value of the switchOutletNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSwitchOutletNumber() {
        return switchOutletNumber;
    }

    /**
     * Sets the value of the switchOutletNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSwitchOutletNumber(Integer value) {
        this.switchOutletNumber = value;
    }

}
