/*
 * JAXB bean for one SNMP v1 community entry, used only as a nested element since it has no root
 * annotation. It carries an id, the community string, an IP address and an AccessType.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Snmpv1Community", propOrder = {
    "id",
    "community",
    "ipAddress",
    "accessType"
})
public class Snmpv1Community {

    // The id is primitive and not marked required, so a missing id reads as 0.
    protected int id;
    @XmlElement(required = true)
    protected String community;
    @XmlElement(required = true)
    protected String ipAddress;
    // Unmarshalled from the exact text "Read Only", "Read/Write" or "Disable", and any other text
    // cannot map to a constant.
    @XmlElement(required = true)
    protected AccessType accessType;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String value) {
        this.community = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessType value) {
        this.accessType = value;
    }

}
