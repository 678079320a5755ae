package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element recipientPresent with three required children. The required flag only marks the
 * elements as mandatory in a schema derived from this class. Without schema validation, a document
 * lacking one still unmarshals with that field null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientPresent", propOrder = {

})
@XmlRootElement(name = "recipientPresent")
public class RecipientPresent {

    // The setters accept null without complaint; nothing here enforces the required flag.
    @XmlElement(required = true)
    protected PreservedEventFilters preservedEventFilters;
    @XmlElement(required = true)
    protected PreservedFacilityFilters preservedFacilityFilters;
    // Readers must check this for null too, as with the two filter fields above.
    @XmlElement(required = true)
    protected Recipients recipients;

    /**
     * Gets the value of the preservedEventFilters property.
     * 
     * @return
     *     possible object is
     *     {@link PreservedEventFilters }
     *     
     */
    public PreservedEventFilters getPreservedEventFilters() {
        return preservedEventFilters;
    }

    /**
     * Sets the value of the preservedEventFilters property.
     * 
     * @param value
     *     allowed object is
     *     {@link PreservedEventFilters }
     *     
     */
    public void setPreservedEventFilters(PreservedEventFilters value) {
        this.preservedEventFilters = value;
    }

    /**
     * Gets the value of the preservedFacilityFilters property.
     * 
     * @return
     *     possible object is
     *     {@link PreservedFacilityFilters }
     *     
     */
    public PreservedFacilityFilters getPreservedFacilityFilters() {
        return preservedFacilityFilters;
    }

    /**
     * Sets the value of the preservedFacilityFilters property.
     * 
     * @param value
     *     allowed object is
     *     {@link PreservedFacilityFilters }
     *     
     */
    public void setPreservedFacilityFilters(PreservedFacilityFilters value) {
        this.preservedFacilityFilters = value;
    }

    /**
     * Gets the value of the recipients property.
     * 
     * @return
     *     possible object is
     *     {@link Recipients }
     *     
     */
    public Recipients getRecipients() {
        return recipients;
    }

    /**
     * Sets the value of the recipients property.
     * 
     * @param value
     *     allowed object is
     *     {@link Recipients }
     *     
     */
    public void setRecipients(Recipients value) {
        this.recipients = value;
    }

}
