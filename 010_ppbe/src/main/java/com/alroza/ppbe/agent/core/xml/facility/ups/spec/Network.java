/*
 * A network description: a list of IpAddress entries followed by an optional MAC address string,
 * in that fixed order.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Network", propOrder = {
    "addr",
    "macAddress"
})
public class Network {

  @XmlElement(required = true)
  protected List<IpAddress> addr;
  protected String macAddress;

  // Creates the list lazily and returns the live list, so it never returns null. There is no
  // setter, so callers add entries through this reference.
  public List<IpAddress> getAddr() {
    if (addr == null) {
      addr = new ArrayList<IpAddress>();
    }
    return this.addr;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String value) {
    this.macAddress = value;
  }

}
