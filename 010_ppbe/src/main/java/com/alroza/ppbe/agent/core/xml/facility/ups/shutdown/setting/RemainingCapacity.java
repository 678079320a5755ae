/*
 * A threshold trigger: a required invoke flag plus an optional integer threshold, both mapped as
 * attributes of the enclosing element.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingCapacity")
public class RemainingCapacity {

  @XmlAttribute(required = true)
  protected boolean invoke;
  /**
   * The threshold is an Integer, not an int, so an unset threshold stays null and is left out of
   * the output instead of being written as zero.
   */
  @XmlAttribute
  protected Integer thresholdValue;

  public boolean isInvoke() {
    return invoke;
  }

  public void setInvoke(boolean value) {
    this.invoke = value;
  }

  public Integer getThresholdValue() {
    return thresholdValue;
  }

  public void setThresholdValue(Integer value) {
    this.thresholdValue = value;
  }

}
