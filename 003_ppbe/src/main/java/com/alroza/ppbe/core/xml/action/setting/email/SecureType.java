/*
 * Lists the email connection security modes; XML text must match a constant name exactly, case
 * included.
 */
package com.alroza.ppbe.core.xml.action.setting.email;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(
  name = "SecureType")
@XmlEnum
public enum SecureType {

  NONE,
  SSL,
  TLS;

  public String value() {
    return name();
  }

  public static SecureType fromValue(String v) {
    return valueOf(v);
  }
}
