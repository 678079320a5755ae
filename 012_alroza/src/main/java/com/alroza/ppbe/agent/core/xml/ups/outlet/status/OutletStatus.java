package com.alroza.ppbe.agent.core.xml.ups.outlet.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Outlet status inquiry definition
 * 
 *         
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletStatus", propOrder = {
    "outlets"
})
@XmlRootElement(name = "outletStatus")
public class OutletStatus
{

    // The schema requires this element, but the getter returns null until it is set or
    // unmarshalled.
    @XmlElement(required = true)
    protected Outlets outlets;

    /**
     * Gets the value of the outlets property.
     * 
     * @return
     *     possible object is
     *     {@link Outlets }
     *     
     */
    public Outlets getOutlets() {
        return outlets;
    }

    /**
     * Sets the value of the outlets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Outlets }
     *     
     */
    public void setOutlets(Outlets value) {
        this.outlets = value;
    }

}
