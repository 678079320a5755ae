/*
 * Holds the root element successful: one Equipment and two flags, marshalled in the order
 * duplicated, equipment, lost.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {"duplicated", "equipment", "lost"})
@XmlRootElement(name = "successful")
public class Successful {

    // Primitive, so an element missing on unmarshal leaves it false rather than null.
    protected boolean duplicated;
    // Null until set; JAXB then leaves the element out when marshalling.
    protected Equipment equipment;
    protected boolean lost;

    public boolean isDuplicated() {
        return duplicated;
    }

    public void setDuplicated(boolean value) {
        this.duplicated = value;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment value) {
        this.equipment = value;
    }

    public boolean isLost() {
        return lost;
    }

    public void setLost(boolean value) {
        this.lost = value;
    }

}
