package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the power device communication service: what to do and the device address (the XML
 * form of json.power.device.comm.Communication).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "communication")
@XmlType(name = "Communication", propOrder = { "action", "address" })
public class Communication {

    @XmlElement(required = true)
    protected Action action;
    protected String address;

    public Action getAction() {
        return action;
    }

    public void setAction(Action value) {
        this.action = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }
}
