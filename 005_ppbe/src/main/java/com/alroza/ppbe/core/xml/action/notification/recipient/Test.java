package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element test. action, type, parameter and language are all optional and null when absent,
 * and the empty propOrder lets them appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Test", propOrder = {
    
})
@XmlRootElement(name = "test")
public class Test {

    // Enum-typed fields accept only the exact constant names of TestAction and TestType as element
    // text.
    protected TestAction action;
    protected TestType type;
    // parameter and language are stored as given, with no check against the chosen type.
    protected String parameter;
    protected String language;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link TestAction }
     *     
     */
    public TestAction getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link TestAction }
     *     
     */
    public void setAction(TestAction value) {
        this.action = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link TestType }
     *     
     */
    public TestType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link TestType }
     *     
     */
    public void setType(TestType value) {
        this.type = value;
    }

    /**
     * Gets the value of the parameter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParameter() {
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParameter(String value) {
        this.parameter = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

}
