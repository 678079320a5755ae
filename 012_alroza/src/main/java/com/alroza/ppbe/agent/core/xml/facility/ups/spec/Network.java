package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Network complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Network", propOrder = {
        "addr",
        "macAddress"
})
public class Network {

    // The propOrder writes all addr elements before macAddress. The list is marked required, yet
    // an empty list marshals to no addr elements at all.
    @XmlElement(required = true)
    protected List<IpAddress> addr;
    // Kept as a plain string with no format check.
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
     * 
     * <pre>
     * getAddr().add(newItem);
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
        // Created lazily, so this getter never returns null. Calling it on a bean without
        // addresses leaves an empty list behind.
        if (addr == null) {
            addr = new ArrayList<IpAddress>();
        }
        return this.addr;
    }

    /**
     * Gets the value of the macAddress property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

}
