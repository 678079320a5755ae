/*
 * Network data: a repeated addr element holding IpAddress entries, then an optional macAddress.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike its siblings, this type has an explicit propOrder, so all addr elements come before
 * macAddress.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Network", propOrder = {
    "addr",
    "macAddress"
})
public class Network {

    @XmlElement(required = true)
    protected List<IpAddress> addr;
    protected String macAddress;

    // Creates the list on first call and returns the live list. There is no setter, so entries are
    // added to it directly.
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
