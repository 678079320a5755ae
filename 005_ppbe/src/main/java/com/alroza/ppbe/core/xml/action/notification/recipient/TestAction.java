/*
 * Test request modes, bound to XML by constant name; fromValue calls valueOf, so unknown or null
 * text throws.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TestAction")
@XmlEnum
public enum TestAction {

    PEEK,
    TODO;

    public String value() {
        return name();
    }

    public static TestAction fromValue(String v) {
        return valueOf(v);
    }

}
