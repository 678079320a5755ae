package com.alroza.ppbe.core.xml.logs.event.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Logs complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="Logs">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}record" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}state"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Logs", propOrder = {
    "record",
    "state"
})
@XmlRootElement(name = "logs")
public class Logs {

    // Zero or more record elements, written before state as propOrder fixes. The field is null
    // until first read, so go through getRecord() and not the field.
    protected List<Record> record;
    // state must follow the records. Although required, it is null if absent and no schema is set
    // on the unmarshaller.
    @XmlElement(required = true)
    protected LogState state;

    /**
     * Gets the value of the record property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the record property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRecord().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Record }
     * 
     * 
     */
    public List<Record> getRecord() {
        // Lazy creation means the getter never returns null. An input with no record elements
        // yields an empty list.
        if (record == null) {
            record = new ArrayList<Record>();
        }
        return this.record;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link LogState }
     *     
     */
    public LogState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogState }
     *     
     */
    public void setState(LogState value) {
        this.state = value;
    }

}
