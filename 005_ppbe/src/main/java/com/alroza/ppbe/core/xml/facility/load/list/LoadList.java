package com.alroza.ppbe.core.xml.facility.load.list;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoadList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoadList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}load" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="llc" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadList", propOrder = {
    "load"
})
@XmlRootElement(name = "loadlist")
public class LoadList {

    // The field is null until getLoad is first called. Marshalling a null field writes no load
    // elements, the same as an empty list.
    protected List<Load> load;
    // llc is a primitive int, so an absent attribute unmarshals as 0 and the value is always
    // written. Nothing in this class ties llc to the number of load entries.
    @XmlAttribute(required = true)
    protected int llc;

    /**
     * list of <code>load element</code>.
     * Gets the value of the load property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the load property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLoad().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Load }
     * 
     * @return
     * the live list, never null.
     */
    public List<Load> getLoad() {
        // The list is created lazily, so getLoad never returns null and the returned list is the
        // stored one.
        if (load == null) {
            load = new ArrayList<Load>();
        }
        return this.load;
    }

    /**
     * Gets the value of the llc property.
     * 
     */
    public int getLlc() {
        return llc;
    }

    /**
     * Sets the value of the llc property.
     * 
     * @param value
     *     allowed object is
     *     int
     *     
     */
    public void setLlc(int value) {
        // Only the count is set here. The load entries are changed through getLoad.
        this.llc = value;
    }

}
