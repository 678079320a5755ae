/*
 * Same shape as the capacity trigger, but the threshold is a Long, so values beyond the int range
 * fit. Invoke is required and the threshold is optional.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingRuntime")
public class RemainingRuntime {

  /**
   * When validation is off, an absent invoke attribute unmarshals as false.
   */
  @XmlAttribute(required = true)
  protected boolean invoke;
  @XmlAttribute
  protected Long thresholdValue;

  public boolean isInvoke() {
    return invoke;
  }

  public void setInvoke(boolean value) {
    this.invoke = value;
  }

  public Long getThresholdValue() {
    return thresholdValue;
  }

  public void setThresholdValue(Long value) {
    this.thresholdValue = value;
  }

}
