package com.alroza.ppbe.core.xml.client.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Successful"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="agentUid" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
    "agentUid"
})
@XmlRootElement(name = "successful")
public class Successful {

    // agentUid is the only child and is required by the schema. JAXB does not enforce that on
    // unmarshal without validation, so getAgentUid can return null.
    @XmlElement(required = true)
    protected String agentUid;

    /**
     * Gets the value of the agentUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgentUid() {
        // Returns null when the response lacked agentUid, so callers must check before use.
        return agentUid;
    }

    /**
     * Sets the value of the agentUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgentUid(String value) {
        this.agentUid = value;
    }

}
