/*
 * Connector request actions: ADD starts adding a server and ABORT cancels one; the XML values are
 * the constant names.
 */
package com.alroza.ppbe.center.core.xml.connector.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    ADD, ABORT;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
