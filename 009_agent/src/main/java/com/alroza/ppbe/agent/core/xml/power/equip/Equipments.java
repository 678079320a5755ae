package com.alroza.ppbe.agent.core.xml.power.equip;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Equipments complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Equipments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}equipment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="outletImage" type="{}OutletImage" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="multipleNCL" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="multipleBankType" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="surgeSupport" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pduId" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipments", propOrder = {
    "equipment",
    "outletImage"
})
@XmlRootElement(name = "equipments")
public class Equipments {

    // Filled by repeated equipment elements that use the global equipment declaration from
    // ObjectFactory. propOrder writes every equipment entry before any outletImage entry.
    protected List<Equipment> equipment;
    // Repeated outletImage elements with no wrapper. Zero entries is valid and writes nothing.
    protected List<OutletImage> outletImage;
    // Optional attributes that read as null when absent and are omitted on output while null.
    @XmlAttribute
    protected Boolean multipleNCL;
    @XmlAttribute
    protected Boolean multipleBankType;
    @XmlAttribute
    protected Boolean surgeSupport;
    // Separate from the pduId on each Equipment, and nothing here keeps the two in step.
    @XmlAttribute
    protected Integer pduId;

    /**
     * Gets the value of the equipment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the equipment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEquipment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Equipment }
     * 
     * 
     */
    public List<Equipment> getEquipment() {
        // Created lazily so this getter never returns null. An empty list writes no elements.
        // There is no setter, so callers add through the returned live list.
        if (equipment == null) {
            equipment = new ArrayList<Equipment>();
        }
        return this.equipment;
    }

    /**
     * Gets the value of the outletImage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outletImage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutletImage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OutletImage }
     * 
     * 
     */
    public List<OutletImage> getOutletImage() {
        // Same lazy creation as getEquipment. Repeated calls return the same list.
        if (outletImage == null) {
            outletImage = new ArrayList<OutletImage>();
        }
        return this.outletImage;
    }

    /**
     * Gets the value of the multipleNCL property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMultipleNCL() {
        return multipleNCL;
    }

    /**
     * Sets the value of the multipleNCL property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMultipleNCL(Boolean value) {
        this.multipleNCL = value;
    }

    /**
     * Gets the value of the multipleBankType property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMultipleBankType() {
        return multipleBankType;
    }

    /**
     * Sets the value of the multipleBankType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMultipleBankType(Boolean value) {
        this.multipleBankType = value;
    }

    /**
     * Gets the value of the surgeSupport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSurgeSupport() {
        return surgeSupport;
    }

    /**
     * Sets the value of the surgeSupport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSurgeSupport(Boolean value) {
        this.surgeSupport = value;
    }

    /**
     * Gets the value of the pduId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPduId() {
        return pduId;
    }

    /**
     * Sets the value of the pduId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPduId(Integer value) {
        this.pduId = value;
    }

}
