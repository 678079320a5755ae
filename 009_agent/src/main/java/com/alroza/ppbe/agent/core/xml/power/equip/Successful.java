package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Successful">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="duplicated" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element ref="{}equipment"/>
 *         &lt;element name="lost" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
    "duplicated",
    "equipment",
    "lost"
})
@XmlRootElement(name = "successful")
public class Successful {

    // propOrder writes duplicated, equipment and lost in that order. Both flags are primitives and
    // read as false when absent.
    protected boolean duplicated;
    // Uses the global equipment element. It may be null when absent and is then omitted on output.
    protected Equipment equipment;
    // Separate from the lost attribute on Equipment itself.
    protected boolean lost;

    /**
     * Gets the value of the duplicated property.
     * 
     */
    public boolean isDuplicated() {
        return duplicated;
    }

    /**
     * Sets the value of the duplicated property.
     * 
     */
    public void setDuplicated(boolean value) {
        this.duplicated = value;
    }

    /**
     * Gets the value of the equipment property.
     * 
     * @return
     *     possible object is
     *     {@link Equipment }
     *     
     */
    public Equipment getEquipment() {
        return equipment;
    }

    /**
     * Sets the value of the equipment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Equipment }
     *     
     */
    public void setEquipment(Equipment value) {
        this.equipment = value;
    }

    /**
     * Gets the value of the lost property.
     * 
     */
    public boolean isLost() {
        return lost;
    }

    /**
     * Sets the value of the lost property.
     * 
     */
    public void setLost(boolean value) {
        this.lost = value;
    }

}
