/*
 * Connection kinds whose XML values equal their constant names; fromValue uses valueOf, so unknown
 * or null text throws.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Type")
@XmlEnum
public enum Type {

    UTILITY,
    UPS,
    EPDU,
    PDU_WITHOUT_NETWORK,
    ATS;

    public String value() {
        return name();
    }

    public static Type fromValue(String v) {
        return valueOf(v);
    }

}
