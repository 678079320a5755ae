package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AuthenticationType")
@XmlEnum
public enum AuthenticationType {
	@XmlEnumValue("None")
    NONE("None"),
	@XmlEnumValue("MD5")
    MD5("MD5"),
	@XmlEnumValue("SHA")
    SHA("SHA");
    private final String value;

    AuthenticationType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact, case-sensitive XML text. Any other string, including null, throws
     * IllegalArgumentException carrying the input.
     */
    public static AuthenticationType fromValue(String v) {
        for (AuthenticationType c: AuthenticationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
