package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpsType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <p>
 * 
 * <pre>
 * &lt;simpleType name="UpsType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="on"/>
 *     &lt;enumeration value="off"/>
 *     &lt;enumeration value="avr"/>
 *     &lt;enumeration value="semi"/>
 *     &lt;enumeration value="sine"/>
 *     &lt;enumeration value="mod"/>
 *     &lt;enumeration value="three"/>
 *     &lt;enumeration value="pfc"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "UpsType")
@XmlEnum
public enum UpsType {

  @XmlEnumValue("on")
  ON("on"), @XmlEnumValue("off")
  OFF("off"), @XmlEnumValue("avr")
  AVR("avr"), @XmlEnumValue("semi")
  SEMI("semi"), @XmlEnumValue("sine")
  SINE("sine"), @XmlEnumValue("mod")
  MOD("mod"), @XmlEnumValue("three")
  THREE("three"), @XmlEnumValue("pfc")
  PFC("pfc");
  private final String value;

  UpsType(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  public static UpsType fromValue(String v) {
    for (UpsType c : UpsType.values()) {
      // Matching is exact and case-sensitive, so "ON" does not match. A null argument matches
      // nothing and falls through to the throw.
      if (c.value.equals(v)) {
        return c;
      }
    }
    // The exception message is the rejected text, or "null" when the argument was null.
    throw new IllegalArgumentException(v);
  }

}
