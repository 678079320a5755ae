/*
 * JAXB enum of the operations a trap recipient setup can request, mapped to XML by constant name.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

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

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any name other than the
     * three constants.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
