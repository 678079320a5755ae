/*
 * The three kinds of recipient change, bound to XML by constant name; fromValue throws for any
 * other text.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    ADD,
    DELETE,
    MODIFY;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
