package com.alroza.ppbe.center.core.xml.outletlist.query;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Outlets complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Outlets">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}outlet" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlets", propOrder = {
    "outlet"
})
public class Outlets {

    // required only marks the element in a generated schema. An empty list writes no outlet
    // children, leaving an empty outlets element.
    @XmlElement(required = true)
    protected List<Outlet> outlet;

    /**
     * Gets the value of the outlet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outlet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutlet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Outlet }
     * 
     * 
     */
    public List<Outlet> getOutlet() {
        // Created on demand, so callers never see null, including after unmarshalling input with
        // no outlet elements.
        if (outlet == null) {
            outlet = new ArrayList<Outlet>();
        }
        return this.outlet;
    }

}
