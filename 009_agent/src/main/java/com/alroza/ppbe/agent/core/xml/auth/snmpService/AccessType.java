/*
 * Maps the three access setting strings used in the XML to Java constants. JAXB reads and writes
 * each constant by its @XmlEnumValue text, and fromValue does the same lookup by hand.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AccessType")
@XmlEnum
public enum AccessType {

	@XmlEnumValue("Read Only")
    READ_ONLY("Read Only"),
	@XmlEnumValue("Read/Write")
    READ_WRITE("Read/Write"),
	@XmlEnumValue("Disable")
    DISABLE("Disable");
    private final String value;

    AccessType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "Read/Write" gives READ_WRITE, while "read only"
     * or null throws IllegalArgumentException.
     */
    public static AccessType fromValue(String v) {
        for (AccessType c: AccessType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
