package com.alroza.ppbe.center.core.xml.outletlist.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Outlet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Outlet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}outletId"/>
 *         &lt;element ref="{}ncl"/>
 *         &lt;element ref="{}surge"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet", propOrder = {
    "outletId",
    "ncl",
    "surge"
})
public class Outlet {

    // All three are primitives, so an absent element reads as 0 or false. That cannot be told
    // apart from an explicit 0 or false, and all three elements are always written. Field names
    // are element names and must match propOrder.
    protected int outletId;
    protected boolean ncl;
    protected boolean surge;

    /**
     * Gets the value of the outletId property.
     * 
     */
    public int getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     * 
     */
    public void setOutletId(int value) {
        this.outletId = value;
    }

    /**
     * Gets the value of the ncl property.
     * 
     */
    public boolean isNcl() {
        return ncl;
    }

    /**
     * Sets the value of the ncl property.
     * 
     */
    public void setNcl(boolean value) {
        this.ncl = value;
    }

    /**
     * Gets the value of the surge property.
     * 
     */
    public boolean isSurge() {
        return surge;
    }

    /**
     * Sets the value of the surge property.
     * 
     */
    public void setSurge(boolean value) {
        this.surge = value;
    }
}
