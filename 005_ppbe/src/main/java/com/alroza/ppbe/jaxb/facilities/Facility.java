package com.alroza.ppbe.jaxb.facilities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>Java class for facility complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="facility">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="facility_identity" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="network_addr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="attribute">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                   &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{}facility" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="filtered" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facility", propOrder = {"state", "facilityIdentity", "networkAddr", "attribute", "facility"})
public class Facility {
	// Fields are bound directly through FIELD access, so these field names and propOrder fix the
	// output element order: state, facility_identity, network_addr, attribute, then any nested
	// facility elements.
	@XmlElement(required = true)
	protected String state;
	
	// A primitive int is always written when marshalling and stays 0 when the element is missing
	// on input, so a missing identity cannot be told apart from identity 0.
	@XmlElement(name = "facility_identity")
	protected int facilityIdentity;
	
	@XmlElement(name = "network_addr", required = true)
	protected String networkAddr;
	
	@XmlElement(required = true)
	protected Facility.Attribute attribute;
	
	// With no annotation of its own, the element takes the field name, facility, which is the same
	// element as the parent, so each facility can hold a tree of child facilities. The field stays
	// null until getFacility is first called.
	protected List<Facility> facility;
	
	// This is written as an attribute of the facility element, not as a child element. Being
	// primitive, it is always written, with false by default.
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
	 *     {@link Facility.Attribute }
	 *     
	 */
	public Facility.Attribute getAttribute() {
		return attribute;
	}

	/**
	 * Sets the value of the attribute property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Facility.Attribute }
	 *     
	 */
	public void setAttribute(Facility.Attribute value) {
		this.attribute = value;
	}

	/**
	 * Gets the value of the facility property.
	 * 
	 * <p>this accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the facility property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getFacility().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link Facility }
	 * 
	 * 
	 */
	public List<Facility> getFacility() {
		// The list is created on first access so callers can add children without a null check. A
		// list that stays empty adds no elements to the output.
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
	 * 
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}int"/>
	 *         &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 **/
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"name", "type", "contact", "location"})
	public static class Attribute {

		// This class holds the attribute child element. A null name, contact or location is left
		// out of the output.
		@XmlElement(required = true)
		protected String name;
		// FIELD access maps every non-static, non-transient field, so this is bound as the type
		// element even without an annotation. It is 0 when absent on input.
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
