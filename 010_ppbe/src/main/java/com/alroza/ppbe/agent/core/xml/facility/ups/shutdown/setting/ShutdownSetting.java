/*
 * Root element shutdownSetting, grouping nine trigger children, an OS shutdown duration, a
 * shutdown type and a facility id attribute. Seven triggers reuse DelayDecision, while capacity
 * and runtime use their own threshold types. Every member is a nullable reference, so an element
 * missing from the document leaves its field null and callers must check before use.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An empty propOrder maps the children to an unordered group, so input may list them in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting {

  // Seven of the triggers share DelayDecision, so the same invoke/delay pair is configured
  // separately for each condition.
  protected DelayDecision powerFailure;
  protected RemainingCapacity remainingCapacity;
  protected RemainingRuntime remainingRuntime;
  protected DelayDecision overload;
  protected DelayDecision communicateLost;
  protected DelayDecision communicateLostInPowerFailure;
  protected DelayDecision batteryNotPresent;
  protected DelayDecision upsFaulty;
  protected DelayDecision bypass;
  // This value is written as a child element, not an attribute, because only facilityId below
  // carries @XmlAttribute.
  protected Long osShutdownDuring;
  // Serialized by enum constant name, HIBERNATION or SHUTDOWN.
  protected ShutdownType shutdownType;
  // An Integer, so a setting without a facility id keeps null here, unlike the required int in
  // Target.
  @XmlAttribute
  protected Integer facilityId;

  public DelayDecision getPowerFailure() {
    return powerFailure;
  }

  public void setPowerFailure(DelayDecision value) {
    this.powerFailure = value;
  }

  public RemainingCapacity getRemainingCapacity() {
    return remainingCapacity;
  }

  public void setRemainingCapacity(RemainingCapacity value) {
    this.remainingCapacity = value;
  }

  public RemainingRuntime getRemainingRuntime() {
    return remainingRuntime;
  }

  public void setRemainingRuntime(RemainingRuntime value) {
    this.remainingRuntime = value;
  }

  public DelayDecision getOverload() {
    return overload;
  }

  public void setOverload(DelayDecision value) {
    this.overload = value;
  }

  public DelayDecision getCommunicateLost() {
    return communicateLost;
  }

  public void setCommunicateLost(DelayDecision value) {
    this.communicateLost = value;
  }

  public DelayDecision getCommunicateLostInPowerFailure() {
    return communicateLostInPowerFailure;
  }

  public void setCommunicateLostInPowerFailure(DelayDecision value) {
    this.communicateLostInPowerFailure = value;
  }

  public DelayDecision getBatteryNotPresent() {
    return batteryNotPresent;
  }

  public void setBatteryNotPresent(DelayDecision value) {
    this.batteryNotPresent = value;
  }

  public DelayDecision getUpsFaulty() {
    return upsFaulty;
  }

  public void setUpsFaulty(DelayDecision value) {
    this.upsFaulty = value;
  }

  public DelayDecision getBypass() {
    return bypass;
  }

  public void setBypass(DelayDecision value) {
    this.bypass = value;
  }

  public Long getOsShutdownDuring() {
    return osShutdownDuring;
  }

  public void setOsShutdownDuring(Long value) {
    this.osShutdownDuring = value;
  }

  public ShutdownType getShutdownType() {
    return shutdownType;
  }

  public void setShutdownType(ShutdownType value) {
    this.shutdownType = value;
  }

  public Integer getFacilityId() {
    return facilityId;
  }

  public void setFacilityId(Integer value) {
    this.facilityId = value;
  }

}
