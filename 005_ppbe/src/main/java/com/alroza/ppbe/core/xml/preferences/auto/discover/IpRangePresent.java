package com.alroza.ppbe.core.xml.preferences.auto.discover;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IpRangePresent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IpRangePresent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="ipRanges" type="{}IpRanges"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IpRangePresent", propOrder = {

})
@XmlRootElement(name = "ipRangePresent")
public class IpRangePresent {

    // required = true shapes the schema but is not enforced on unmarshal unless a validating
    // schema is set. A document without ipRanges still unmarshals, and this field is left null.
    @XmlElement(required = true)
    protected IpRanges ipRanges;

    /**
     * Gets the value of the ipRanges property.
     * 
     * @return
     *     possible object is
     *     {@link IpRanges }
     *     
     */
    public IpRanges getIpRanges() {
        return ipRanges;
    }

    /**
     * Sets the value of the ipRanges property.
     * 
     * @param value
     *     allowed object is
     *     {@link IpRanges }
     *     
     */
    public void setIpRanges(IpRanges value) {
        this.ipRanges = value;
    }

}
