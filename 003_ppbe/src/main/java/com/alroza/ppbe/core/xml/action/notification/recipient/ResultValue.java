/*
 * Converts delivery status between XML text and the core SendStatus type; value and fromValue
 * round-trip by exact constant name.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import com.alroza.ppbe.core.SendStatus;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(
  name = "ResultValue")
@XmlEnum
public enum ResultValue {

  NONE,
  ONGOING,
  DENIED,
  FAIL,
  SENT;

  public String value() {
    return name();
  }

  public static ResultValue fromValue(String v) {
    return valueOf(v);
  }
  
  /**
   * A null status becomes FAIL, FAILED becomes FAIL, and any SendStatus constant not listed below
   * falls back to NONE.
   */
  public static ResultValue fromName(SendStatus status) {
    if(status == null) {
      return ResultValue.FAIL;
    }
    switch(status) {
    case ONGOING:
      return ResultValue.ONGOING;
    case DENIED:
      return ResultValue.DENIED;
    case FAILED:
      return ResultValue.FAIL;
    case SENT:
      return ResultValue.SENT;
    default:
      return ResultValue.NONE;
    }
  }
}
