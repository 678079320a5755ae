/*
 * Binds the XML enumeration text GET or POST to constants of exactly the same name.
 */
package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HttpRequest")
@XmlEnum
public enum HttpRequest {

    GET,
    POST;

    public String value() {
        return name();
    }

    /**
     * valueOf rejects unknown or differently cased text with an IllegalArgumentException.
     */
    public static HttpRequest fromValue(String v) {
        return valueOf(v);
    }

}
