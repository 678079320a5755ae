package com.alroza.ppbe.core.xml.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Login complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Login">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="uid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="phraseKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Login")
@XmlRootElement(name = "login")
public class Login {

    /**
     * All three values are attributes of login, not child elements, so their order carries no
     * meaning and no propOrder is given. required shapes generated schema only; without a schema
     * on the unmarshaller, a missing attribute reads back as null.
     */
    @XmlAttribute(required = true)
    protected String version;
    /**
     * Same null rule as version: uid is null when its attribute is absent.
     */
    @XmlAttribute(required = true)
    protected String uid;
    /**
     * Kept as the raw attribute string. This class does no checking or transformation of it.
     */
    @XmlAttribute(required = true)
    protected String phraseKey;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the phraseKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhraseKey() {
        return phraseKey;
    }

    /**
     * Sets the value of the phraseKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhraseKey(String value) {
        this.phraseKey = value;
    }

}
