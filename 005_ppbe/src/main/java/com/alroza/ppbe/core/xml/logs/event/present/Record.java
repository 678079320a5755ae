package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB bypasses these accessors when reading or writing XML. The
 * empty propOrder lets the child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Record", propOrder = {
})
public class Record {

    // Required only marks the element as mandatory in a generated schema. Without schema
    // validation, a missing element leaves this field null.
    @XmlElement(required = true)
    protected String description;
    // Primitive, so an absent element reads as 0 and the value is always written out. A missing id
    // cannot be told apart from 0.
    protected int id;
    @XmlElement(required = true)
    protected SeverityLevel level;
    // Same as id: an absent element reads as 0.
    protected int statusRecordId;
    @XmlElement(required = true)
    protected String time;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link SeverityLevel }
     *     
     */
    public SeverityLevel getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     * 
     * @param value
     *     allowed object is
     *     {@link SeverityLevel }
     *     
     */
    public void setLevel(SeverityLevel value) {
        this.level = value;
    }

    /**
     * Gets the value of the statusRecordId property.
     * 
     */
    public int getStatusRecordId() {
        return statusRecordId;
    }

    /**
     * Sets the value of the statusRecordId property.
     * 
     */
    public void setStatusRecordId(int value) {
        this.statusRecordId = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime(String value) {
        this.time = value;
    }

}
