/*
 * One address entry with required ip and subnetMask attributes, kept as raw strings.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IpAddress")
public class IpAddress {

  /**
   * Neither string is parsed or checked for format; whatever text the attribute holds is stored
   * and written back unchanged.
   */
  @XmlAttribute(required = true)
  protected String ip;
  @XmlAttribute(required = true)
  protected String subnetMask;

  public String getIp() {
    return ip;
  }

  public void setIp(String value) {
    this.ip = value;
  }

  public String getSubnetMask() {
    return subnetMask;
  }

  public void setSubnetMask(String value) {
    this.subnetMask = value;
  }

}
