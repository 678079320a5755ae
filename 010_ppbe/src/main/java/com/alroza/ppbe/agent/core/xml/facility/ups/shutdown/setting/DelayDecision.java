/*
 * Holds one timed decision: whether an action is invoked and, optionally, after what delay. Both
 * values are read and written as XML attributes.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DelayDecision")
public class DelayDecision {

  @XmlAttribute
  protected Long delayTime;
  /**
   * Because invoke is a primitive, an absent attribute leaves it false unless schema validation
   * rejects the document. A null delayTime is simply left out when marshalling.
   */
  @XmlAttribute(required = true)
  protected boolean invoke;

  public Long getDelayTime() {
    return delayTime;
  }

  public void setDelayTime(Long value) {
    this.delayTime = value;
  }

  public boolean isInvoke() {
    return invoke;
  }

  public void setInvoke(boolean value) {
    this.invoke = value;
  }

}
