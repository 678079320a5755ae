/*
 * Enum of SMS delivery choices, mapped to XML by constant name; fromValue throws
 * IllegalArgumentException on unknown text.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Provider")
@XmlEnum
public enum Provider {

	CLICKATELL,
    EMAIL,
    HTTP_GET,
    HTTP_POST;

    public String value() {
        return name();
    }

    public static Provider fromValue(String v) {
        return valueOf(v);
    }

}
