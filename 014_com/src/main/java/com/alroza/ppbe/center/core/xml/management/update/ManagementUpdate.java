package com.alroza.ppbe.center.core.xml.management.update;

import com.alroza.ppbe.center.core.cache.ManagementView;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ManagementUpdate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ManagementUpdate">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}view"/>
 *         &lt;element ref="{}upt"/>
 *         &lt;element ref="{}nodeId"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManagementUpdate", propOrder = {
    "view",
    "upt",
    "nodeId"
})
@XmlRootElement(name="managementUpdate")
public class ManagementUpdate {

	// FIELD access binds fields directly, so each field name is its element name and must match
	// propOrder; renaming one without updating propOrder makes JAXB context creation fail.
	// required only marks view in a generated schema, so unless a schema is set on the
	// unmarshaller, a missing view is not rejected and stays null.
	@XmlElement(required = true)
    protected ManagementView view;
    // A primitive, so an absent upt element reads as 0 and the element is always written, even if
    // never set.
    protected long upt;
    // Null when the element is absent; a null nodeId is left out when marshalling.
    protected Integer nodeId;

    /**
     * Gets the value of the view property.
     * 
     * @return
     *     possible object is
     *     {@link ManagementView }
     *     
     */
    public ManagementView getView() {
        return view;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param value
     *     allowed object is
     *     {@link ManagementView }
     *     
     */
    public void setView(ManagementView value) {
        this.view = value;
    }

    /**
     * Gets the value of the upt property.
     * 
     */
    public long getUpt() {
        return upt;
    }

    /**
     * Sets the value of the upt property.
     * 
     */
    public void setUpt(long value) {
        this.upt = value;
    }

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
}
