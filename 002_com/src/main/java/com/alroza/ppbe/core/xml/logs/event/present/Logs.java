package com.alroza.ppbe.core.xml.logs.event.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Logs complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Logs", propOrder = { "record", "state" })
@XmlRootElement(name = "logs")
public class Logs {

    // Unlike the other types here, order is fixed: all record elements come first, then the single
    // state element.
    protected List<Record> record;
    // Required only in the mapping; nothing here stops state from being null.
    @XmlElement(required = true)
    protected LogState state;

    /**
     * Gets the value of the record property.
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the record property.</p>
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getRecord().add(newItem);
     * </pre>
     * <p>Objects of the following type(s) are allowed in the list {@link Record }</p>
     */
    public List<Record> getRecord() {
        // Created on first access, so this never returns null, even when no record element was
        // read. Callers add to the returned live list.
        if (record == null) { record = new ArrayList<Record>(); }
        return this.record;
    }

    /**
     * Gets the value of the state property.
     * @return possible object is {@link LogState }
     */
    public LogState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * @param value allowed object is {@link LogState }
     */
    public void setState(LogState value) {
        this.state = value;
    }

}
