package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <B>Action</B> contains enumeration names passed on to agent.
 *
 * <pre>
 * You can use action enum to add/modify/delete trap recipient
 * </pre>
 * 
 *
 */

@XmlType(name = "Action")
@XmlEnum
public enum Action {

	ADD, DELETE, MODIFY;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
