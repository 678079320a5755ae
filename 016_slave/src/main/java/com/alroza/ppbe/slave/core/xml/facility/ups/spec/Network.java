package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Network", propOrder = {
        "addr",
        "macAddress"
})
public class Network {
    /**
     * IP_Address information
     */
    @XmlElement(required = true)
    protected List<IpAddress> addr;

    /**
     * MAC_Address info
     */
    protected String macAddress;

    /**
     * Gets the value of the addr property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addr property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddr().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IpAddress }
     * 
     * 
     */
    public List<IpAddress> getAddr() {
        // Created lazily so callers always get a non-null list, even when no addr element was
        // read. An empty list marshals to no addr elements.
        if (addr == null) {
            addr = new ArrayList<IpAddress>();
        }
        // Returns the live list. Each addr element read adds one entry, in document order.
        return this.addr;
    }

    /**
     * Gets the value of the macAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMacAddress() {
        // Per propOrder, macAddress is written after all addr entries.
        return macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

}
