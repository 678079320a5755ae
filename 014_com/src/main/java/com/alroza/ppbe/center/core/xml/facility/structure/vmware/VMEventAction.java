/*
 * Pairs an event id with a Shutdown setting for JAXB mapping. Both constructors create a new
 * Shutdown, so the required shutdown element is present after construction, though setShutdown can
 * later replace it.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.IntValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VMEventAction", propOrder = {
    "eventId",
    "shutdown"
})
public class VMEventAction {

    protected int eventId;

    @XmlElement(required = true)
    protected Shutdown shutdown;

    public VMEventAction() {
        shutdown = new Shutdown();
    }

    public VMEventAction(int eventID) {
        this.eventId = eventID;
        shutdown = new Shutdown();
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int value) {
        this.eventId = value;
    }

    public Shutdown getShutdown() {
        return shutdown;
    }

    public void setShutdown(Shutdown value) {
        this.shutdown = value;
    }

    // Forwards only to the Shutdown held at call time, so a Shutdown installed later through
    // setShutdown is not wired until this runs again.
    public void setAwarer(IntValue nodeId, NodeListener l) {
        shutdown.setAwarer(nodeId, l);
    }
}
