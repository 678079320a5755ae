/*
 * Root element target, naming one facility through a required integer attribute.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {

  /**
   * Because this is a primitive int, a missing attribute unmarshals as 0 rather than failing when
   * validation is off.
   */
  @XmlAttribute(required = true)
  protected int facilityId;

  public int getFacilityId() {
    return facilityId;
  }

  public void setFacilityId(int value) {
    this.facilityId = value;
  }

}
