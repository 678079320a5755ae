package com.alroza.ppbe.core.xml.logs.status.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element logs. All record elements come first, then the single state element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Logs", propOrder = {
        "record",
        "state"
})
@XmlRootElement(name = "logs")
public class Logs {

    protected List<Record> record;
    @XmlElement(required = true)
    protected LogState state;

    // Creates the list on first call so it is never null. The returned list is live, and adding to
    // it is the only way to add records, since there is no setter.
    public List<Record> getRecord() {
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
