package com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Outlet control inquiry
 * 
 * The UPS outlet control has to contain the following;
 * 1) outlet id
 * 2) outlet ctrl action
 * 
 *         
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletCtrl", propOrder = {
    "outlets"
})
@XmlRootElement(name = "outletCtrl")
public class OutletCtrl
{

    // The schema requires this element, but the getter still returns null until it is set or
    // unmarshalled, so check before reading outlets.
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
