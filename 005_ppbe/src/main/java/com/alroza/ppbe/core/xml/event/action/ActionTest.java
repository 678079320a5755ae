/*
 * Root actionTest element carrying an event id and a type string. With field access, both
 * unannotated fields still bind as child elements, in the order eventId then type.
 */
package com.alroza.ppbe.core.xml.event.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionTest", propOrder = {
    "eventId",
    "type"
})
@XmlRootElement(name = "actionTest")
public class ActionTest {

    // Both fields use wrapper types, so a missing element reads back as null instead of 0.
    protected Integer eventId;
    protected String type;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer value) {
        this.eventId = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
