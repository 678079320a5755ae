package com.alroza.ppbe.core.xml.status.publish;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Ace complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Ace">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="envs" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="env" type="{}Environment" maxOccurs="unbounded" minOccurs="0"/>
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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Ace", propOrder = {
    "envs"
})
@XmlRootElement(name = "ace")
public class Ace {

    // Marshalled as an envs wrapper element holding one env child per entry. A null list omits the
    // wrapper, and unmarshalling a document without envs leaves the field null.
    @XmlElementWrapper(name = "envs")
    @XmlElement(name = "env")
    protected List<Environment> envs;

    /**
     * Gets the value of the envs property.
     * 
     * @return
     *     possible object is
     *     {@link Environment }
     *     
     */
    public List<Environment> getEnvs() {
        // Returns the stored list itself, not a copy. Changes made through it alter what gets
        // marshalled.
        return envs;
    }

    /**
     * Sets the value of the envs property.
     * 
     * @param value
     *     possible object is
     *     {@link Environment }
     *     
     */
    public void setEnvs(List<Environment> value) {
        // Keeps the given list by reference, so later changes by the caller show up in this
        // object.
        this.envs = value;
    }

}
