/*
 * JAXB binding for a root element powerSupplyIndex that carries one int child of the same name.
 * Field access is used, so JAXB reads and writes the field directly rather than through the getter
 * and setter.
 */
package com.alroza.ppbe.slave.core.xml.power.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PowerSupplyIndex", propOrder = {
})
@XmlRootElement(name = "powerSupplyIndex")
public class PowerSupplyIndex {

    // Because the field is a primitive int, a missing element leaves it at 0 after unmarshalling.
    // A missing value therefore cannot be told apart from an explicit 0.
    @XmlElement(required = true)
    protected int powerSupplyIndex;

    /**
     * Gets the value of the powerSupplyIndex property.
     * 
     */
    public int getPowerSupplyIndex() {
        return powerSupplyIndex;
    }

    /**
     * Sets the value of the powerSupplyIndex property.
     * 
     */
    public void setPowerSupplyIndex(int value) {
        this.powerSupplyIndex = value;
    }

}
