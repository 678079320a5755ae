package com.alroza.ppbe.core.xml.remote.negotiation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *         This type represents a request, based upon defined User profile access levels
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Hello", propOrder = {
    "agentId",
    "clientId"
})
@XmlRootElement(name = "hello")
public class Hello {

    // Written as child elements in the order agentId then clientId, as fixed by propOrder. Access
    // is by field, so renaming a field renames its element on the wire.
    protected String agentId;
    protected String clientId;

    /**
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgentId() {
        return agentId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgentId(String value) {
        this.agentId = value;
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientId(String value) {
        this.clientId = value;
    }

}
