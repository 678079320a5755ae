/*
 * Enum of values for the osName element, mapped by constant name; fromValue rejects unmatched text
 * with IllegalArgumentException.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OsName")
@XmlEnum
public enum OsName {

	REMOTE_DESKTOP,
    TERMINAL;

    public String value() {
        return name();
    }

    public static OsName fromValue(String v) {
        return valueOf(v);
    }

}
