package com.alroza.ppbe.core.xml.webserver.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the HTTPS enabler mode.
 * </p>
 * 
 */
@XmlType(name = "HttpsMode")
@XmlEnum
public enum HttpsMode {

    DISABLE, ENABLE, ENABLE_ALL;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException when v matches no constant name exactly; the match is
     * case-sensitive.
     */
    public static HttpsMode fromValue(String v) {
        return valueOf(v);
    }

}
