package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickControl", propOrder = {})
@XmlRootElement(name = "quickControl")
public class QuickControl {

    // Without schema validation, required only shapes the generated schema. A document without an
    // action still unmarshals and leaves this null.
    @XmlElement(required = true)
    protected ControlAction action;

    /**
     * Gets the value of the action property.
     *
     * @return possible object is {@link ControlAction }
     *
     */
    public ControlAction getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value allowed object is {@link ControlAction }
     *
     */
    public void setAction(ControlAction value) {
        this.action = value;
    }

}
