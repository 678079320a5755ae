/*
 * XML-bound enum whose XML value is each constant's exact name.
 */
package com.alroza.ppbe.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AppType")
@XmlEnum
public enum AppType {

  AGENT, CLIENT, CENTER;

  public String value() {
    return name();
  }

  /**
   * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
   */
  public static AppType fromValue(String v) {
    return valueOf(v);
  }

}
