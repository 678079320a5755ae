/*
 * A single address entry, with ip and subnetMask as required string attributes.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IpAddress")
public class IpAddress {

    /**
     * Kept as text. Nothing here parses or checks the format, so any string passes through
     * unchanged.
     */
    @XmlAttribute(required = true)
    protected String ip;
    @XmlAttribute(required = true)
    protected String subnetMask;

    public String getIp() {
        return ip;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String value) {
        this.subnetMask = value;
    }

}
