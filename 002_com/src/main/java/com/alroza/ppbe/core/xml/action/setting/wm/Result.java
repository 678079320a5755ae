/*
 * Enum of outcomes for startResult (start failure, stop failure or success), each mapped to XML by
 * its constant name.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Result")
@XmlEnum
public enum Result {

	START_FAIL,
    STOP_FAIL,
    SUCCESSFUL;

    public String value() {
        return name();
    }

    public static Result fromValue(String v) {
        return valueOf(v);
    }

}
