/*
 * Binds the XML enumeration type named Service, with values HTTP and SMTP, to constants whose
 * names match that text.
 */
package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Service")
@XmlEnum
public enum ServiceType {

    HTTP,
    SMTP;

    public String value() {
        return name();
    }

    public static ServiceType fromValue(String v) {
        return valueOf(v);
    }

}
