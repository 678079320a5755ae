package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is client, and fields are bound directly. Only action is marked required. Every
 * other element is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "Client",
  propOrder = {})
@XmlRootElement(name = "client")
public class Client {

  // Without schema validation, a missing action element leaves this null, so callers of getAction
  // should handle null.
  @XmlElement(required = true)
  protected Action       action;
  // The remaining object fields are null when their elements are absent, including outletId, which
  // must be checked before unboxing.
  protected ConnectType  connectType;
  protected String       deviceId;
  protected String       deviceIp;
  protected String       contact;
  protected String       location;
  protected String       name;
  protected Integer      outletId;
  // Being primitive, these flags are false whenever the element is absent, so defaultValue adds
  // nothing for them in Java.
  @XmlElement(
    defaultValue = "false")
  protected boolean      hasSlaveDevice;
  @XmlElement(
    defaultValue = "false")
  protected boolean      hasSlaveParallelDevice;
  // defaultValue does not initialize the field. A Client built in code starts with deviceOrder
  // null, not MASTER_DEVICE. The string must match a DeviceOrder constant name.
  @XmlElement(
    defaultValue = "MASTER_DEVICE")
  protected DeviceOrder  deviceOrder;

  /**
   * 
   * @return
   *     possible object is
   *     {@link Action }
   *     
   */
  public Action getAction() {
    return action;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link ConnectType }
   *     
   */
  public ConnectType getConnectType() {
    return connectType;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDeviceId() {
    return deviceId;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDeviceIp() {
    return deviceIp;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getContact() {
    return contact;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getLocation() {
    return location;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getName() {
    return name;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link Integer }
   *     
   */
  public Integer getOutletId() {
    return outletId;
  }

  /**
   * Gets the value of the hasSlaveDevice property.
   * 
   */
  public boolean isHasSlaveDevice() {
    return hasSlaveDevice;
  }

  /**
   * Gets the value of the hasSlaveParallelDevice property.
   * 
   */
  public boolean isHasSlaveParallelDevice() {
    return hasSlaveParallelDevice;
  }

  /**
   * Gets the value of the deviceOrder property.
   * 
   */
  public DeviceOrder getDeviceOrder() {
    return deviceOrder;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link Action }
   *     
   */
  public void setAction(Action value) {
    this.action = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link ConnectType }
   *     
   */
  public void setConnectType(ConnectType value) {
    this.connectType = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDeviceId(String value) {
    this.deviceId = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDeviceIp(String value) {
    this.deviceIp = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setContact(String value) {
    this.contact = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setLocation(String value) {
    this.location = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link Integer }
   *     
   */
  public void setOutletId(Integer value) {
    this.outletId = value;
  }

  /**
   * Sets the value of the hasSlaveDevice property.
   * 
   */
  public void setHasSlaveDevice(boolean value) {
    this.hasSlaveDevice = value;
  }

  /**
   * Sets the value of the hasSlaveParallelDevice property.
   * 
   */
  public void setHasSlaveParallelDevice(boolean value) {
    this.hasSlaveParallelDevice = value;
  }

  /**
   * Sets the value of the deviceOrder property.
   * 
   */
  public void setDeviceOrder(DeviceOrder value) {
    this.deviceOrder = value;
  }
}
