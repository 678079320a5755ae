/*
 * Agent kinds held in keepalive Data's agen attribute; JAXB maps each constant to and from its
 * lower-case @XmlEnumValue text.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AgentType")
@XmlEnum
public enum AgentType {

    @XmlEnumValue("ppbea")
    PPBEA("ppbea"),
    @XmlEnumValue("rmc")
    RMC("rmc"),
    @XmlEnumValue("pdu")
    PDU("pdu"),
    @XmlEnumValue("ats")
    ATS("ats");
    private final String value;

    AgentType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive scan: fromValue("rmc") returns RMC, while "RMC" or null throws
     * IllegalArgumentException.
     */
    public static AgentType fromValue(String v) {
        for (AgentType c : AgentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
