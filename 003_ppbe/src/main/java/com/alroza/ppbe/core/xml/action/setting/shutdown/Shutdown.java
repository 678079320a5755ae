package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is shutdown, and fields are bound directly. This class also has a
 * createShutdown wrapper in ObjectFactory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "Shutdown",
  propOrder = {})
@XmlRootElement(name = "shutdown")
public class Shutdown {

  // Primitive fields read as 0 or false when the element is absent, which cannot be told apart
  // from an explicit 0 or false. saveFileOnShutdown and hibernateEnable behave the same way.
  protected int                   time;

  // Without schema validation, a missing type element leaves this null despite required.
  @XmlElement(required = true)
  protected String                type;
  // Boolean has three states: true, false and null when absent. Check isAllowOffDevice for null
  // before unboxing.
  protected Boolean               allowOffDevice;
  protected AuthOffVmHostSettings authOffVmHostSettings;
  protected boolean               saveFileOnShutdown;
  protected boolean               hibernateEnable;

  /**
   *
   * @return the time value
   *
   */
  public int getTime() {
    return time;
  }

  /**
   *
   * @param value the time value
   *
   */
  public void setTime(int value) {
    this.time = value;
  }

  /**
   *
   * @return possible object is {@link String }
   *
   */
  public String getType() {
    return type;
  }

  /**
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setType(String value) {
    this.type = value;
  }

  /**
   * Gets the value of the allowOffDevice property.
   *
   * @return possible object is {@link Boolean }
   *
   */
  public Boolean isAllowOffDevice() {
    return allowOffDevice;
  }

  /**
   * Sets the value of the allowOffDevice property.
   *
   * @param value allowed object is {@link Boolean }
   *
   */
  public void setAllowOffDevice(Boolean value) {
    this.allowOffDevice = value;
  }

  public AuthOffVmHostSettings getAuthOffVmHostSettings() {
    return authOffVmHostSettings;
  }

  public void setAuthOffVmHostSettings(AuthOffVmHostSettings authOffVmHostSettings) {
    this.authOffVmHostSettings = authOffVmHostSettings;
  }

  public boolean isSaveFileOnShutdown() {
    return saveFileOnShutdown;
  }

  public void setSaveFileOnShutdown(boolean saveFileOnShutdown) {
    this.saveFileOnShutdown = saveFileOnShutdown;
  }

  public boolean isHibernateEnable() {
    return hibernateEnable;
  }

  public void setHibernateEnable(boolean hibernateEnable) {
    this.hibernateEnable = hibernateEnable;
  }

}
