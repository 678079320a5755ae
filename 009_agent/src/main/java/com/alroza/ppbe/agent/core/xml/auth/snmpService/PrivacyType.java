package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PrivacyType")
@XmlEnum
public enum PrivacyType {
	@XmlEnumValue("None")
    NONE("None"),
	@XmlEnumValue("DES")
    DES("DES"),
	@XmlEnumValue("AES")
    AES("AES");
    private final String value;

    PrivacyType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact, case-sensitive XML text. Any other string, including null, throws
     * IllegalArgumentException carrying the input.
     */
    public static PrivacyType fromValue(String v) {
        for (PrivacyType c: PrivacyType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
