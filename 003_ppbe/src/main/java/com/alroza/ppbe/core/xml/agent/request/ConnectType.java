/*
 * Device kinds a client request may report; the XML text is the constant name, and fromValue
 * rejects anything else.
 */
package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ConnectType.
 *
 */
@XmlType(
  name = "ConnectType")
@XmlEnum
public enum ConnectType {

  PDU,
  EPDU,
  UPS,
  ATS;

  public String value() {
    return name();
  }

  public static ConnectType fromValue(String v) {
    return valueOf(v);
  }
}
