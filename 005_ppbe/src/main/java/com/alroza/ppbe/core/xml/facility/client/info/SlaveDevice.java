/*
 * Attribute-only description of a secondary device: availability and agent-connection flags, its
 * IP, an outlet number and its connection type. Every field is a wrapper or reference, so a
 * missing attribute stays null and is omitted on output. Callers that unbox isAvailable or
 * isAgentConnected into boolean must check for null first.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SlaveDevice")
public class SlaveDevice {

    @XmlAttribute
    protected Boolean available;
    @XmlAttribute
    protected Boolean agentConnected;
    @XmlAttribute
    protected String deviceIp;
    @XmlAttribute
    protected Integer outletId;
    /**
     * Written as the Type constant's name, such as EPDU.
     */
    @XmlAttribute
    protected Type connectType;

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(Boolean value) {
        this.available = value;
    }

    public Boolean isAgentConnected() {
        return agentConnected;
    }

    public void setAgentConnected(Boolean value) {
        this.agentConnected = value;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String value) {
        this.deviceIp = value;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    public Type getConnectType() {
        return connectType;
    }

    public void setConnectType(Type value) {
        this.connectType = value;
    }

}
