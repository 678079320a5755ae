/*
 * Lists the operations a client request carries; Client marks its action element required, and
 * fromValue throws IllegalArgumentException on an unknown name.
 */
package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Action.
 *
 */
@XmlType(
  name = "Action")
@XmlEnum
public enum Action {

  MODIFY,
  REGISTER,
  REMOVE,
  RECONNECT;

  public String value() {
    return name();
  }

  public static Action fromValue(String v) {
    return valueOf(v);
  }
}
