/*
 * Wraps the repeated equipment elements under the root element equipments in one list that is
 * created lazily.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Equipments complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipments", propOrder = {"equipment"})
@XmlRootElement(name = "equipments")
public class Equipments {

    protected List<Equipment> equipment;

    // Creates an empty ArrayList on the first call, so it never returns null; it returns the live
    // list, which JAXB fills and which callers change directly.
    public List<Equipment> getEquipment() {
        if (equipment == null) {
            equipment = new ArrayList<Equipment>();
        }
        return this.equipment;
    }

}
