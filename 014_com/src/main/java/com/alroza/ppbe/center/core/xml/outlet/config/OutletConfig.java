package com.alroza.ppbe.center.core.xml.outlet.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OutletConfig complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OutletConfig">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}outlet"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletConfig", propOrder = {
    "outlet"
})
public class OutletConfig {

    // This class has no root-element annotation, so marshalling it directly fails; wrap it with
    // ObjectFactory.createOutletConfig first. Null when the outlet element is absent.
    protected Outlet outlet;

    /**
     * Gets the value of the outlet property.
     * 
     * @return
     *     possible object is
     *     {@link Outlet }
     *     
     */
    public Outlet getOutlet() {
        return outlet;
    }

    /**
     * Sets the value of the outlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link Outlet }
     *     
     */
    public void setOutlet(Outlet value) {
        this.outlet = value;
    }
}
