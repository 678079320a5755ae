/*
 * Root element arrange pairing an Action with the Equipment it applies to. Both children are
 * marked required, but JAXB leaves them null when absent unless a schema validates the input.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Arrange", propOrder = {})
@XmlRootElement(name = "arrange")
public class Arrange {

    @XmlElement(required = true)
    protected Action action;
    // Equipment has no root annotation, so here it is written as a nested element named after this
    // field.
    @XmlElement(required = true)
    protected Equipment equipment;

    public Action getAction() {
        return action;
    }

    public void setAction(Action value) {
        this.action = value;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment value) {
        this.equipment = value;
    }

}
