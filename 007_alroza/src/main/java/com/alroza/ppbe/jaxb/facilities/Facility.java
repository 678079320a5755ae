package com.alroza.ppbe.jaxb.facilities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for facility complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="facility"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element ref="{}facility_identity"/&gt;
 *         &lt;element ref="{}network_addr"/&gt;
 *         &lt;element name="attribute"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                   &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *                   &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                   &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element ref="{}facility" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="filtered" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facility", propOrder = {
    "state",
    "facilityIdentity",
    "networkAddr",
    "attribute",
    "facility"
})
public class Facility {

    // With field access JAXB reads and writes these fields directly, so the getters and setters
    // are never called during marshalling or unmarshalling, and logic added to them will not run
    // there. Every entry in propOrder must name a field here. Renaming a field without updating
    // propOrder makes JAXB reject the class when the context is built.
    @XmlElement(required = true)
    protected String state;
    // This is a primitive int, so a missing facility_identity element leaves 0, which cannot be
    // told apart from an explicit 0. The schema refers to it by name from the empty namespace.
    @XmlElement(name = "facility_identity")
    protected int facilityIdentity;
    // The XML name network_addr differs from the field name. propOrder lists the Java field name,
    // networkAddr, not the XML name.
    @XmlElement(name = "network_addr", required = true)
    protected String networkAddr;
    // A required element in the schema, but JAXB does not check that when unmarshalling without a
    // schema, so a document without it leaves this null.
    @XmlElement(required = true)
    protected Attribute attribute;
    // There is no @XmlElement here, so the element name comes from the field name, "facility".
    // Because the type refers back to itself, facilities form a tree in which each node holds its
    // own children, written after attribute as propOrder requires.
    protected List<Facility> facility;
    // This is written as an XML attribute, not a child element, so it is not listed in propOrder.
    // A missing attribute leaves false.
    @XmlAttribute(required = true)
    protected boolean filtered;

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the facilityIdentity property.
     * 
     */
    public int getFacilityIdentity() {
        return facilityIdentity;
    }

    /**
     * Sets the value of the facilityIdentity property.
     * 
     */
    public void setFacilityIdentity(int value) {
        this.facilityIdentity = value;
    }

    /**
     * Gets the value of the networkAddr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetworkAddr() {
        return networkAddr;
    }

    /**
     * Sets the value of the networkAddr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetworkAddr(String value) {
        this.networkAddr = value;
    }

    /**
     * Gets the value of the attribute property.
     * 
     * @return
     *     possible object is
     *     {@link Attribute }
     *     
     */
    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * Sets the value of the attribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link Attribute }
     *     
     */
    public void setAttribute(Attribute value) {
        this.attribute = value;
    }

    /**
     * Gets the value of the facility property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the facility property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFacility().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Facility }
     * 
     * 
     */
    public List<Facility> getFacility() {
        // The list is created on first access, so this never returns null. Callers add children
        // through the returned list, and there is no setter to replace it.
        if (facility == null) {
            facility = new ArrayList<Facility>();
        }
        return this.facility;
    }

    /**
     * Gets the value of the filtered property.
     * 
     */
    public boolean isFiltered() {
        return filtered;
    }

    /**
     * Sets the value of the filtered property.
     * 
     */
    public void setFiltered(boolean value) {
        this.filtered = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
     *         &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "name",
        "type",
        "contact",
        "location"
    })
    public static class Attribute {

        // Attribute follows the same rules as Facility: fields are bound directly, and each one
        // must match an entry in propOrder.
        @XmlElement(required = true)
        protected String name;
        // The schema types this as integer, but it is held in an int, so only values in int range
        // fit. A missing type element leaves 0.
        protected int type;
        @XmlElement(required = true)
        protected String contact;
        @XmlElement(required = true)
        protected String location;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the type property.
         * 
         */
        public int getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         */
        public void setType(int value) {
            this.type = value;
        }

        /**
         * Gets the value of the contact property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getContact() {
            return contact;
        }

        /**
         * Sets the value of the contact property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setContact(String value) {
            this.contact = value;
        }

        /**
         * Gets the value of the location property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getLocation() {
            return location;
        }

        /**
         * Sets the value of the location property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setLocation(String value) {
            this.location = value;
        }

    }

}
