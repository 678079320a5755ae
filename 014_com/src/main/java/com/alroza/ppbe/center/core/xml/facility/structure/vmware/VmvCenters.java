package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for VMware vCenters complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VmvCenters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="vCenters" type="{}VmvCenter" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmvCenters", propOrder = { "vCenters" })
@XmlRootElement(name = "vCenters")
public class VmvCenters {
    // Null until first accessed through getVCenters. Since the element has minOccurs 0, an absent
    // list reads as empty.
    protected List<VmvCenter> vCenters;

    /**
     * Gets the value of the vCenters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vCenters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVCenters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link VmvCenter }
     * 
     * 
     */
    public List<VmvCenter> getVCenters() {
        // Lazily created, so the getter never returns null and callers add items through the
        // returned list.
        if (vCenters == null) {
            vCenters = new ArrayList<VmvCenter>();
        }
        return this.vCenters;
    }
}
