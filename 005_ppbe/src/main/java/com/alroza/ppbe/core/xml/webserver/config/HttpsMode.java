package com.alroza.ppbe.core.xml.webserver.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HttpsMode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="HttpsMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DISABLE"/>
 *     &lt;enumeration value="ENABLE"/>
 *     &lt;enumeration value="ENABLE_ALL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "HttpsMode")
@XmlEnum
public enum HttpsMode {

  /**
   * Here the XML text is the constant name itself, so renaming a constant changes the value stored
   * in the configuration.
   */
  DISABLE, ENABLE, ENABLE_ALL;

  public String value() {
    return name();
  }

  public static HttpsMode fromValue(String v) {
    // Enum.valueOf is case-sensitive. Unknown text throws IllegalArgumentException, and null
    // throws NullPointerException.
    return valueOf(v);
  }
}
