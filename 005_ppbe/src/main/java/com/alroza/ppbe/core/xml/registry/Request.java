package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Request complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Request">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}parameters" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="allowEmptyInquire" type="{}AllowEmptyInquire" />
 *       &lt;attribute name="command" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="inquireSchema" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="handlerClassName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="inquireClassName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="uri" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Request", propOrder = {
    "parameters"
})
public class Request {

    // parameters is the only child element, and it is optional; null means absent. Everything else
    // in this class is an attribute, which is why propOrder lists parameters alone.
    protected Parameters parameters;
    // The attribute text must be exactly allow, deny or must. Any other value maps to no constant.
    // This class applies no default, so a missing attribute leaves the field null.
    @XmlAttribute
    protected AllowEmptyInquire allowEmptyInquire;
    // Every attribute is optional in the schema. Unset attributes stay null and are not written on
    // marshal. None of them carries a namespace, so all are unqualified.
    @XmlAttribute
    protected String command;
    @XmlAttribute
    protected String inquireSchema;
    // handlerClassName and inquireClassName are held as plain text. This class neither loads nor
    // checks the classes they name.
    @XmlAttribute
    protected String handlerClassName;
    @XmlAttribute
    protected String inquireClassName;
    // uri is a plain string. Nothing checks its syntax on set or on unmarshal.
    @XmlAttribute
    protected String uri;

    /**
     * Gets the value of the parameters property.
     * 
     * @return
     *     possible object is
     *     {@link Parameters }
     *     
     */
    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link Parameters }
     *     
     */
    public void setParameters(Parameters value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the allowEmptyInquire property.
     * 
     * @return
     *     possible object is
     *     {@link AllowEmptyInquire }
     *     
     */
    public AllowEmptyInquire getAllowEmptyInquire() {
        // This is null when the attribute is absent, since this class supplies no default.
        return allowEmptyInquire;
    }

    /**
     * Sets the value of the allowEmptyInquire property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowEmptyInquire }
     *     
     */
    public void setAllowEmptyInquire(AllowEmptyInquire value) {
        this.allowEmptyInquire = value;
    }

    /**
     * Gets the value of the command property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommand() {
        return command;
    }

    /**
     * Sets the value of the command property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommand(String value) {
        this.command = value;
    }

    /**
     * Gets the value of the inquireSchema property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInquireSchema() {
        return inquireSchema;
    }

    /**
     * Sets the value of the inquireSchema property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInquireSchema(String value) {
        this.inquireSchema = value;
    }

    /**
     * Gets the value of the handlerClassName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHandlerClassName() {
        return handlerClassName;
    }

    /**
     * Sets the value of the handlerClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHandlerClassName(String value) {
        this.handlerClassName = value;
    }

    /**
     * Gets the value of the inquireClassName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInquireClassName() {
        return inquireClassName;
    }

    /**
     * Sets the value of the inquireClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInquireClassName(String value) {
        this.inquireClassName = value;
    }

    /**
     * Gets the value of the uri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUri() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUri(String value) {
        this.uri = value;
    }

}
