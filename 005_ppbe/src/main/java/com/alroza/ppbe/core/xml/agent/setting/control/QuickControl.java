package com.alroza.ppbe.core.xml.agent.setting.control;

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
 *         &lt;element name="outletId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickControl", propOrder = {})
@XmlRootElement(name = "quickControl")
public class QuickControl {

    // Required only in the schema sense. Neither the constructor nor the setter enforces it, so
    // action can be null on a new or hand-built instance.
    @XmlElement(required = true)
    protected ControlAction action;
    // Boxed so that an absent outletId element stays null, distinct from outlet 0. propOrder is
    // empty because the schema uses xs:all, so the two elements may appear in either order.
    protected Integer outletId;

    /**
     * Gets the value of the action property.
     *
     * @return possible object is {@link ControlAction }
     */
    public ControlAction getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value allowed object is {@link ControlAction }
     */
    public void setAction(ControlAction value) {
        this.action = value;
    }

    /**
     * Gets the value of the outletId property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setOutletId(Integer value) {
        this.outletId = value;
    }

}
