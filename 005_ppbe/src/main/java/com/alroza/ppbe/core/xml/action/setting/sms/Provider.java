/*
 * Lists four provider constants. value and fromValue map to and from the constant name, so
 * fromValue("HTTP_GET") gives HTTP_GET, while an unknown or lower-case string throws
 * IllegalArgumentException.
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
