/*
 * Groups five optional identifying strings as unordered child elements: model name, serial number,
 * hardware version, bks and ob.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Figure", propOrder = {})
public class Figure {

  // All fields are plain Strings with no format checks. A missing element leaves null, and null
  // fields are not written.
  protected String modelName;
  protected String serialNumber;
  protected String hardwareVersion;
  protected String bks;
  protected String ob;

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String value) {
    this.modelName = value;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String value) {
    this.serialNumber = value;
  }

  public String getHardwareVersion() {
    return hardwareVersion;
  }

  public void setHardwareVersion(String value) {
    this.hardwareVersion = value;
  }

  public String getBks() {
    return bks;
  }

  public void setBks(String value) {
    this.bks = value;
  }

  public String getOb() {
    return ob;
  }

  public void setOb(String value) {
    this.ob = value;
  }

}
