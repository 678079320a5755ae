package com.alroza.ppbe.jaxb.facilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element name="facilities">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}facility"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"facilities"})
@XmlRootElement(name = "ppbe")
public class Ppbe {
	// The root ppbe holds exactly one facilities wrapper, which holds exactly one facility as the
	// root of the tree, so a second top-level facility cannot be represented. This class shares
	// its simple name and root element with arrangement.Ppbe, and each factory binds only the
	// class from its own package.
	@XmlElement(required = true)
	protected Ppbe.Facilities facilities;

	/**
	 * Gets the value of the facilities property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Ppbe.Facilities }
	 *     
	 */
	public Ppbe.Facilities getFacilities() {
		return facilities;
	}

	/**
	 * Sets the value of the facilities property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Ppbe.Facilities }
	 *     
	 */
	public void setFacilities(Ppbe.Facilities value) {
		this.facilities = value;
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
	 *         &lt;element ref="{}facility"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 **/
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"facility"})
	public static class Facilities {

		// A null value is left out of the output, so createFacilitiesXml given null produces an
		// empty facilities element.
		@XmlElement(required = true)
		protected Facility facility;

		/**
		 * Gets the value of the facility property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Facility }
		 *     
		 */
		public Facility getFacility() {
			return facility;
		}

		/**
		 * Sets the value of the facility property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Facility }
		 *     
		 */
		public void setFacility(Facility value) {
			this.facility = value;
		}

	}

}
