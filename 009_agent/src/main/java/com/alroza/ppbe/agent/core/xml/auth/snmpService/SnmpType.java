/*
 * Maps the snmpv1 and snmpv3 version strings in the XML to constants, matched by the text in
 * @XmlEnumValue.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SnmpType")
@XmlEnum
public enum SnmpType {

	@XmlEnumValue("snmpv1")
    SNMPV_1("snmpv1"),
	@XmlEnumValue("snmpv3")
    SNMPV_3("snmpv3");
    private final String value;

    SnmpType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is a case-sensitive linear match, so "snmpv3" yields SNMPV_3, while "SNMPv3" or null
     * throws IllegalArgumentException.
     */
    public static SnmpType fromValue(String v) {
        for (SnmpType c: SnmpType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
