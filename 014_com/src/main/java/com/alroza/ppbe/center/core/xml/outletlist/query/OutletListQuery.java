package com.alroza.ppbe.center.core.xml.outletlist.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OutletListQuery complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OutletListQuery">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}nodeId"/>
 *         &lt;element ref="{}deviceId"/>
 *         &lt;element ref="{}outletId"/>
 *         &lt;element ref="{}deviceIp"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletListQuery", propOrder = {
    "nodeId",
    "deviceId",
    "outletId",
    "deviceIp"
})
@XmlRootElement(name="outletListQuery")
public class OutletListQuery {

    // Every criterion is a wrapper type, so each is null when its element is absent and is left
    // out when marshalling. An all-null query writes an empty outletListQuery element. Elements
    // follow propOrder: nodeId, deviceId, outletId, deviceIp. Renaming a field needs the same
    // change there, or JAXB context creation fails.
    protected Integer nodeId;
    protected Integer deviceId;
    protected Integer outletId;
    // Kept as the text received; no address format is checked here.
    protected String deviceIp;

    /**
     * Gets the value of the nodeId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNodeId(Integer value) {
        this.nodeId = value;
    }

    /**
     * Gets the value of the deviceId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the value of the deviceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDeviceId(Integer value) {
        this.deviceId = value;
    }

    /**
     * Gets the value of the outletId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    /**
     * Gets the value of the deviceIp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    /**
     * Sets the value of the deviceIp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceIp(String value) {
        this.deviceIp = value;
    }
}
