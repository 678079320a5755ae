package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Outlets complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlets", propOrder = {
        "outlet"
})
public class Outlets {

    // Marked required, yet an empty list marshals to no outlet elements. With no setter, contents
    // are replaced through the live list.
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
     * 
     * <pre>
     * getOutlet().add(newItem);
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
        // Created on first access, so callers never get null, even for a document with no outlet
        // children.
        if (outlet == null) {
            outlet = new ArrayList<Outlet>();
        }
        return this.outlet;
    }

}
