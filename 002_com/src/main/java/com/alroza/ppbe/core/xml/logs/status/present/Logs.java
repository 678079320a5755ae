/*
 * Binds the root element logs, whose record children are written before the single state element,
 * as propOrder fixes.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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

    public List<Record> getRecord() {
        // Built on first read since there is no setter; callers change records through this live
        // list, and a document without records gives an empty list, not null.
        if (record == null) {
            record = new ArrayList<Record>();
        }
        return this.record;
    }

    public LogState getState() {
        return state;
    }

    public void setState(LogState value) {
        this.state = value;
    }

}
