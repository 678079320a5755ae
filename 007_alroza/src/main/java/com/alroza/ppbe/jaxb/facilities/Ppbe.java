package com.alroza.ppbe.jaxb.facilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element name="facilities"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element ref="{}facility"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "facilities"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    // This class is the package's only @XmlRootElement and is named ppbe, the same name
    // arrangement.Ppbe uses. Each is bound in its own JAXBContext, so the two never meet in one
    // context.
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
        // Without a facilities object there is no facility element to write, so FacilityFactory
        // always sets one before marshalling.
        this.facilities = value;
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
     *         &lt;element ref="{}facility"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "facility"
    })
    public static class Facilities {

        // This holds exactly one facility, not a list. Further top-level entries cannot be
        // expressed here; siblings live in a parent facility's own child list.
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
