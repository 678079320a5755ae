/*
 * Names the notification channels a test can target; the XML text is each constant's exact name.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(
  name = "TestType")
@XmlEnum
public enum TestType {

  EMAIL,
  WM,
  XMPP,
  SMS;

  public String value() {
    return name();
  }

  public static TestType fromValue(String v) {
    return valueOf(v);
  }
}
