/*
 * Three manual charge choices mapped to and from their exact names; fromValue throws on other
 * strings.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum ManualCharge {
    BOOST_CHARGE,
    FLOAT_CHARGE,
    NONE;

    public String value() {
        return name();
    }

    public static ManualCharge fromValue(String v) {
        return valueOf(v);
    }
}
