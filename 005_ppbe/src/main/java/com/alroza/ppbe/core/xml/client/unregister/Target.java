/*
 * Request body holding two required string elements, agentId and clientId, and an optional psnum
 * number. Fields are bound directly and written in the order agentId, clientId, psnum.
 */
package com.alroza.ppbe.core.xml.client.unregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target", propOrder = {
    "agentId",
    "clientId",
    "psnum"
})
@XmlRootElement(name = "target")
public class Target {

    @XmlElement(required = true)
    protected String agentId;
    @XmlElement(required = true)
    protected String clientId;
    // Integer rather than int, so an absent psnum element unmarshals as null, and a null value is
    // left out when marshalled.
    @XmlElement
    protected Integer psnum;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String value) {
        this.agentId = value;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public Integer getPsnum() {
        return psnum;
    }

    public void setPsnum(Integer value) {
        this.psnum = value;
    }

}
