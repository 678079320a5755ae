/*
 * A frequency range made of two Boundary children, a required limit and an optional middle, which
 * may appear in either order.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frequency", propOrder = {})
public class Frequency {

  // The required flag affects only the generated schema and validation. Without validation, a
  // missing limit still unmarshals as null.
  @XmlElement(required = true)
  protected Boundary limit;
  protected Boundary middle;

  public Boundary getLimit() {
    return limit;
  }

  public void setLimit(Boundary value) {
    this.limit = value;
  }

  public Boundary getMiddle() {
    return middle;
  }

  public void setMiddle(Boundary value) {
    this.middle = value;
  }

}
