package com.alroza.ppbe.center.core.xml.vm.server.add;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type. <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="Successful">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="vmServers" maxOccurs="unbounded" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
        "vmServers"
})
public class Successful {

    // Each list item marshals as its own vmServers element. It uses the same element name as in
    // Failed.
    protected List<VmServer> vmServers;

    /**
     * Gets the value of the vmServers property. <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vmServers property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * 	    getVmServers().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VmServer }
     */
    public List<VmServer> getVmServers() {
        // Created lazily so the getter never returns null. An empty list writes no elements.
        if (vmServers == null) {
            vmServers = new ArrayList<VmServer>();
        }
        // The caller gets the live list. Adding to it is the only way to fill this object.
        return this.vmServers;
    }

}
