/*
 * Root element successful reporting an outcome for one Equipment, together with duplicated and
 * lost flags. propOrder writes the children in the order duplicated, equipment, lost. Both flags
 * are primitive booleans, so absent elements read as false. equipment stays null if absent.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = { "duplicated", "equipment", "lost" })
@XmlRootElement(name = "successful")
public class Successful {

    protected boolean duplicated;
    // Nested as an equipment element. Its own lost attribute is separate from this class's lost
    // element.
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
