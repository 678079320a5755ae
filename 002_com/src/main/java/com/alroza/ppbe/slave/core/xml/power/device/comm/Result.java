/*
 * JAXB root element "result" reporting an address, its type and connection flags, written in the
 * propOrder sequence. All three flags are primitive, so each is always written and reads as false
 * when its element is missing.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "result")
@XmlType(name = "Result", propOrder = { "address", "connected", "negotiated", "showIpSettingWarning", "type" })
public class Result {

    @XmlElement(required = true)
    protected String address;
    // Primitive, unlike the Boolean agentConnected in Agent, so there is no unset state here.
    protected boolean connected;
    protected boolean negotiated;
    protected boolean showIpSettingWarning;
    // Required element holding one of the Type constants AGENT, NONE, PDU, PMU or RMC, matched by
    // exact name.
    @XmlElement(required = true)
    protected Type type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean value) {
        this.connected = value;
    }

    public boolean isNegotiated() {
        return negotiated;
    }

    public void setNegotiated(boolean value) {
        this.negotiated = value;
    }

    public boolean isShowIpSettingWarning() {
        return showIpSettingWarning;
    }

    public void setShowIpSettingWarning(boolean value) {
        this.showIpSettingWarning = value;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type value) {
        this.type = value;
    }

}
