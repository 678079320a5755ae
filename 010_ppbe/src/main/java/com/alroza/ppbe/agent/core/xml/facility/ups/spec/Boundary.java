/*
 * A pair of required integer attributes, high and low. The class stores both exactly as given and
 * never compares them.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Boundary")
public class Boundary {

  /**
   * As ints, absent attributes read as 0 unless schema validation rejects the document.
   */
  @XmlAttribute(required = true)
  protected int high;
  @XmlAttribute(required = true)
  protected int low;

  public int getHigh() {
    return high;
  }

  public void setHigh(int value) {
    this.high = value;
  }

  public int getLow() {
    return low;
  }

  public void setLow(int value) {
    this.low = value;
  }

}
