/*
 * Root eventActions document holding a list of EventAction children followed by one type string.
 */
package com.alroza.ppbe.core.xml.event.action;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventActions", propOrder = {
    "eventAction",
    "type"
})
@XmlRootElement(name = "eventActions")
public class EventActions {

    @XmlElement(required = true)
    protected List<EventAction> eventAction;
    @XmlElement(required = true)
    protected String type;

    // Creates the list on first call when unmarshalling left it null, then returns the live list.
    // Callers add or remove entries on it directly, since no setter exists.
    public List<EventAction> getEventAction() {
        if (eventAction == null) {
            eventAction = new ArrayList<EventAction>();
        }
        return this.eventAction;
    }

    // No setter is declared for type in this class; it gets its value from unmarshalling through
    // field access.
    public String getType() {
        return type;
    }

}
