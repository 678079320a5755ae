/*
 * Describes the host side: required version and OS strings plus an optional PowerSystem reference,
 * all as unordered child elements.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Host", propOrder = {})
public class Host {

  // Required here marks the element for schema validation only. Plain unmarshalling still leaves
  // the field null if the element is absent, so check before use.
  @XmlElement(required = true)
  protected String ppbeVersion;
  @XmlElement(required = true)
  protected String os;
  protected PowerSystem powerSystem;

  public String getPpbeVersion() {
    return ppbeVersion;
  }

  public void setPpbeVersion(String value) {
    this.ppbeVersion = value;
  }

  public String getOs() {
    return os;
  }

  public void setOs(String value) {
    this.os = value;
  }

  public PowerSystem getPowerSystem() {
    return powerSystem;
  }

  public void setPowerSystem(PowerSystem value) {
    this.powerSystem = value;
  }

}
