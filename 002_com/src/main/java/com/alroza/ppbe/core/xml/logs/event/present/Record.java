package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Record complex type.</p> 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Record", propOrder = { })
public class Record {

    // Description, level and time are marked required, yet only the mapping says so; they can
    // still be null here.
    @XmlElement(required = true)
    protected String description;
    // Primitive, as is statusRecordId. An absent element reads as 0 and 0 is always written, so 0
    // cannot be told apart from a missing value.
    protected int id;
    @XmlElement(required = true)
    protected SeverityLevel level;
    protected int statusRecordId;
    // Kept as text; nothing here parses or checks the time format.
    @XmlElement(required = true)
    protected String time;

    /**
     * Gets the value of the description property.
     * @return possible object is {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /** Gets the value of the id property. */
    public int getId() {
        return id;
    }

    /** Sets the value of the id property. */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the level property.
     * @return possible object is {@link SeverityLevel }
     */
    public SeverityLevel getLevel() {
        // Null unless set or read from XML. The XML text must equal a SeverityLevel constant name
        // exactly.
        return level;
    }

    /**
     * Sets the value of the level property.
     * @param value allowed object is {@link SeverityLevel }
     */
    public void setLevel(SeverityLevel value) {
        this.level = value;
    }

    /** Gets the value of the statusRecordId property. */
    public int getStatusRecordId() {
        return statusRecordId;
    }

    /** Sets the value of the statusRecordId property. */
    public void setStatusRecordId(int value) {
        this.statusRecordId = value;
    }

    /**
     * Gets the value of the time property.
     * @return possible object is {@link String }
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * @param value allowed object is {@link String }
     */
    public void setTime(String value) {
        this.time = value;
    }

}
