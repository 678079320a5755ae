/*
 * JAXB bean for the snmpServiceBaseSetting element, carrying only the agent port as a required
 * child.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SnmpServiceBaseSetting", propOrder = {
    "agentPort"
})
@XmlRootElement(name = "snmpServiceBaseSetting")
public class SnmpServiceBaseSetting {

    // Because the port is a primitive int, an absent element leaves 0 after unmarshalling, and the
    // setter takes any int with no port range check.
    @XmlElement(required = true)
    protected int agentPort;

    public int getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(int value) {
        this.agentPort = value;
    }

}
