package com.alroza.ppbe.agent.core.xml.ups.outlet.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of outlets.
 * 
 *         
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlets", propOrder = {
    "outlet"
})
public class Outlets
{

    // Stays null until first read. getOutlet never returns null.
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
        // Created lazily, so a status with no outlet elements yields an empty list.
        if (outlet == null) {
            outlet = new ArrayList<Outlet>();
        }
        return this.outlet;
    }

}
