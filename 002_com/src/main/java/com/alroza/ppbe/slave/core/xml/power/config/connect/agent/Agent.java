/*
 * JAXB-bound root element "agent" holding an agent address, a type and connection flags. JAXB
 * reads and writes the fields directly, in the propOrder sequence, and the getters and setters
 * only expose them to other code.
 */
package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "agent")
@XmlType(name = "", propOrder = { "address", "doAgentRegister", "conformability", "type", "agentConnected", "negotiated", "showIpSettingWarning" })
public class Agent {

    @XmlElement(required = true)
    protected String address;
    // Wrapper Boolean: null means the element was absent from the XML, and a null field is left
    // out when written.
    protected Boolean doAgentRegister;
    // Primitive, unlike the flags around it, so it is never null: a missing element reads as false
    // and the element is always written.
    protected boolean conformability;
    // Schema type unsignedShort, held in an Integer so it fits 0 to 65535 and can stay null when
    // absent.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer type;
    protected Boolean agentConnected;
    protected Boolean negotiated;
    protected Boolean showIpSettingWarning;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public Boolean isDoAgentRegister() {
        return doAgentRegister;
    }

    public void setDoAgentRegister(Boolean value) {
        this.doAgentRegister = value;
    }

    public boolean isConformability() {
        return conformability;
    }

    public void setConformability(boolean value) {
        this.conformability = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public Boolean isAgentConnected() {
        return agentConnected;
    }

    public void setAgentConnected(Boolean value) {
        this.agentConnected = value;
    }

    public Boolean isNegotiated() {
        return negotiated;
    }

    public void setNegotiated(Boolean value) {
        this.negotiated = value;
    }

    public Boolean isShowIpSettingWarning() {
        return showIpSettingWarning;
    }

    public void setShowIpSettingWarning(Boolean value) {
        this.showIpSettingWarning = value;
    }

}
