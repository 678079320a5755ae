/*
 * JAXB root element "localCommunication" pairing a port detection mode with a use flag; the empty
 * propOrder lets the two child elements appear in any order.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "localCommunication")
@XmlType(name = "LocalCommunication", propOrder = {})
public class LocalCommunication {

    // Required in the schema and holds AUTO or FIXED, matched by exact name.
    @XmlElement(required = true)
    protected PortDetectType portDetectType;
    // Primitive, so a missing element reads as false.
    protected boolean use;

    public PortDetectType getPortDetectType() {
        return portDetectType;
    }

    public void setPortDetectType(PortDetectType value) {
        this.portDetectType = value;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean value) {
        this.use = value;
    }

}
