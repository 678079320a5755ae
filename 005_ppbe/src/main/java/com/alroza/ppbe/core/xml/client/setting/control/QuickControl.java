package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QuickControl complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QuickControl">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="action" type="{}ControlAction"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickControl", propOrder = {

})
@XmlRootElement(name = "quickControl")
public class QuickControl {

    // The empty propOrder matches the single-member xs:all. The required flag is not enforced on
    // unmarshal without validation, so action can be null. The XML text must be a ControlAction
    // constant name exactly.
    @XmlElement(required = true)
    protected ControlAction action;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link ControlAction }
     *     
     */
    public ControlAction getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link ControlAction }
     *     
     */
    public void setAction(ControlAction value) {
        this.action = value;
    }

}
