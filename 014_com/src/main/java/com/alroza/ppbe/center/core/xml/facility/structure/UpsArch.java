/*
 * Lists UPS architecture kinds, bound to XML by constant name; fromValue throws
 * IllegalArgumentException for any unknown string.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UpsArch")
@XmlEnum
public enum UpsArch {

	ONLINE,
	OFFLINE,
	AVR,
	SINE,
	MOD,
	THREE,
	PFC;

    public String value() {
        return name();
    }

    public static UpsArch fromValue(String v) {
        return valueOf(v);
    }

}
