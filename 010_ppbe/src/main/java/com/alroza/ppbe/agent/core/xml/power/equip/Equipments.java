/*
 * Root element equipments holding a list of Equipment followed by a list of OutletImage, plus
 * attributes describing the collection. propOrder fixes that element order when marshalling. Both
 * list getters create an empty list on first call and return the live list. There are no list
 * setters, so callers add items through the getter.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipments", propOrder = { "equipment", "outletImage" })
@XmlRootElement(name = "equipments")
public class Equipments {

    // With no wrappers, each item becomes its own equipment or outletImage element directly under
    // equipments.
    protected List<Equipment> equipment;
    protected List<OutletImage> outletImage;
    // Boolean and Integer wrappers, null when the attribute is absent.
    @XmlAttribute
    protected Boolean multipleNCL;
    @XmlAttribute
    protected Boolean multipleBankType;
    @XmlAttribute
    protected Boolean surgeSupport;
    @XmlAttribute
    protected Integer pduId;

    // A freshly unmarshalled instance with no equipment children leaves the field null, yet this
    // getter returns an empty list instead.
    public List<Equipment> getEquipment() {
        if (equipment == null) {
            equipment = new ArrayList<Equipment>();
        }
        return equipment;
    }

    public List<OutletImage> getOutletImage() {
        if (outletImage == null) {
            outletImage = new ArrayList<OutletImage>();
        }
        return outletImage;
    }

    public Boolean isMultipleNCL() {
        return multipleNCL;
    }

    public void setMultipleNCL(Boolean value) {
        this.multipleNCL = value;
    }

    public Boolean isMultipleBankType() {
        return multipleBankType;
    }

    public void setMultipleBankType(Boolean value) {
        this.multipleBankType = value;
    }

    public Boolean isSurgeSupport() {
        return surgeSupport;
    }

    public void setSurgeSupport(Boolean value) {
        this.surgeSupport = value;
    }

    public Integer getPduId() {
        return pduId;
    }

    public void setPduId(Integer value) {
        this.pduId = value;
    }

}
