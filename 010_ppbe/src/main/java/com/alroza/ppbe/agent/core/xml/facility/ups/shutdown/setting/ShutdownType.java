/*
 * Enumerates the two shutdown modes, which are marshalled by constant name.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ShutdownType")
@XmlEnum
public enum ShutdownType {
  HIBERNATION, SHUTDOWN;

  public String value() {
    return name();
  }

  /**
   * Delegates to valueOf, so unknown text throws IllegalArgumentException and null throws
   * NullPointerException.
   */
  public static ShutdownType fromValue(String v) {
    return valueOf(v);
  }

}
