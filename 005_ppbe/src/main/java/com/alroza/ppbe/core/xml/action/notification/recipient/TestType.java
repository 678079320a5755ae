/*
 * Channels a test can target, one per contact channel in Recipient; fromValue throws for any name
 * other than these four constants.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TestType")
@XmlEnum
public enum TestType {

    EMAIL,
    WM,
    XMPP,
    SMS;

    public String value() {
        return name();
    }

    public static TestType fromValue(String v) {
        return valueOf(v);
    }

}
