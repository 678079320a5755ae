/*
 * Lists the four actions a device-add XML message can carry; each constant's XML text is exactly
 * its name.
 */
package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    FETCH,
    ADD,
    CANCEL,
    ADD_SCREEN_CANCEL;

    public String value() {
        return name();
    }

    /**
     * Matches case-sensitively through valueOf, so unknown text throws IllegalArgumentException
     * and null throws NullPointerException.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
