package com.alroza.ppbe.center.core.xml.grouplist.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for GroupListQuery complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GroupListQuery">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nodeId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="view" type="{}ViewType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupListQuery", propOrder = { "nodeId", "view" })
@XmlRootElement(name = "groupListQuery")
public class GroupListQuery {

    // Kept as Integer so that a missing nodeId (minOccurs 0) stays null rather than becoming 0.
    protected Integer nodeId;
    // Marked required in the schema, but JAXB does not check this on unmarshal unless a schema is
    // attached, so view can still be null.
    @XmlElement(required = true)
    protected ViewType view;

    /**
     * Gets the value of the nodeId property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setNodeId(Integer value) {
        this.nodeId = value;
    }

    /**
     * Gets the value of the view property.
     * 
     * @return possible object is {@link ViewType }
     * 
     */
    public ViewType getView() {
        return view;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param value allowed object is {@link ViewType }
     * 
     */
    public void setView(ViewType value) {
        this.view = value;
    }

}
