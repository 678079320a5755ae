/*
 * Progress states for a connector-add reply: the handler returns PROCESS after starting an add and
 * FINISH after an abort.
 */
package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "State")
@XmlEnum
public enum State {

    NONE, PROCESS, FINISH;

    public String value() {
        return name();
    }

    public static State fromValue(String v) {
        return valueOf(v);
    }

}
