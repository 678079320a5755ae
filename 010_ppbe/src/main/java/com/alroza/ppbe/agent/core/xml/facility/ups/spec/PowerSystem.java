/*
 * Optional addr and name attributes, both free strings that stay null and are omitted when unset.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PowerSystem")
public class PowerSystem {

  /**
   * No format is imposed on addr; it is stored exactly as read.
   */
  @XmlAttribute
  protected String addr;
  @XmlAttribute
  protected String name;

  public String getAddr() {
    return addr;
  }

  public void setAddr(String value) {
    this.addr = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

}
