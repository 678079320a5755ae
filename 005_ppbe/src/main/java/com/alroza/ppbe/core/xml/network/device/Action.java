/*
 * Actions a Target carries; fromValue needs the exact constant name and throws
 * IllegalArgumentException for any other string.
 */
package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    FETCH,
    SEARCH,
    STOP;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
