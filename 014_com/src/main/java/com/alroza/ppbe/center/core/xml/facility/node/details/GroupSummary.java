/*
 * Summarizes a group node by its required name plus optional TypeStatistics and StatusStatistics,
 * written in name, type, status order.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupSummary", propOrder = {"name", "type", "status"})
public class GroupSummary {
    @XmlElement(required = true)
    protected String name;
    // Both statistics fields stay null until set, and a null one is omitted when marshalled, so a
    // summary can carry the name alone.
    protected TypeStatistics type;
    protected StatusStatistics status;

    public GroupSummary() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public TypeStatistics getType() {
        return this.type;
    }

    public void setType(TypeStatistics value) {
        this.type = value;
    }

    public StatusStatistics getStatus() {
        return this.status;
    }

    public void setStatus(StatusStatistics value) {
        this.status = value;
    }
}
