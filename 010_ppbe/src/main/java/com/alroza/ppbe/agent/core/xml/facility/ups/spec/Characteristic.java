/*
 * Describes ratings as unordered child elements: type, voltage, a frequency range, two power
 * figures, maximum current, counts of external battery cabinets and switch outlets, and a battery
 * replacement value. Every field is a wrapper or reference type, so any element may be missing.
 * Missing elements stay null, and null fields are omitted on output.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristic", propOrder = {})
public class Characteristic {

  protected UpsType upsType;
  protected Integer voltage;
  // A nested element whose required limit and optional middle are each a high/low Boundary.
  protected Frequency frequency;
  // powerVa and powerWatt are independent fields, and nothing here derives one from the other.
  protected Integer powerVa;
  protected Integer powerWatt;
  protected Integer maxCurrentAmpere;
  protected Integer externalBatteryCabinetNumber;
  protected Integer switchOutletNumber;
  // This is held as a Long with no unit or format applied here; the value is stored and written
  // exactly as given.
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
