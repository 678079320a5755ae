/*
 * Enum of values for the service element; value and fromValue convert by constant name, and
 * unknown text throws.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Service")
@XmlEnum
public enum Service {

	MESSENGER,
    TERMINAL;

    public String value() {
        return name();
    }

    public static Service fromValue(String v) {
        return valueOf(v);
    }

}
