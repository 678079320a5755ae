/*
 * Optional UPS ratings read from child elements: type, voltage, frequency bounds, power in VA and
 * in watts, maximum current, counts of battery cabinets and switched outlets, and a battery
 * replacement value held as a long. Every field is an object or boxed type, so any of these
 * elements may be absent and then comes back null.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder gives an unordered all group: children may come in any order, each at most
 * once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristic", propOrder = {

})
public class Characteristic {

    // UpsType is a type of this package; here it is simply the upsType child element.
    protected UpsType upsType;
    protected Integer voltage;
    // Nested element holding the limit and middle Boundary values.
    protected Frequency frequency;
    protected Integer powerVa;
    protected Integer powerWatt;
    protected Integer maxCurrentAmpere;
    protected Integer externalBatteryCabinetNumber;
    protected Integer switchOutletNumber;
    // Stored as a plain Long; nothing here converts or interprets it.
    protected Long batteryReplacedDate;

    public UpsType getUpsType() {
        return upsType;
    }

    public void setUpsType(UpsType value) {
        this.upsType = value;
    }

    public Integer getVoltage() {
        return voltage;
    }

    public void setVoltage(Integer value) {
        this.voltage = value;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency value) {
        this.frequency = value;
    }

    public Integer getPowerVa() {
        return powerVa;
    }

    public void setPowerVa(Integer value) {
        this.powerVa = value;
    }

    public Integer getPowerWatt() {
        return powerWatt;
    }

    public void setPowerWatt(Integer value) {
        this.powerWatt = value;
    }

    public Integer getMaxCurrentAmpere() {
        return maxCurrentAmpere;
    }

    public void setMaxCurrentAmpere(Integer value) {
        this.maxCurrentAmpere = value;
    }

    public Integer getExternalBatteryCabinetNumber() {
        return externalBatteryCabinetNumber;
    }

    public void setExternalBatteryCabinetNumber(Integer value) {
        this.externalBatteryCabinetNumber = value;
    }

    public Integer getSwitchOutletNumber() {
        return switchOutletNumber;
    }

    public void setSwitchOutletNumber(Integer value) {
        this.switchOutletNumber = value;
    }

    public Long getBatteryReplacedDate() {
        return batteryReplacedDate;
    }

    public void setBatteryReplacedDate(Long value) {
        this.batteryReplacedDate = value;
    }

}
