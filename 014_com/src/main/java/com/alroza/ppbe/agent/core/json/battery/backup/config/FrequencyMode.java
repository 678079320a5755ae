/*
 * Two modes; value() gives the name, and fromValue("FIXED") returns FIXED, while "fixed" throws.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum FrequencyMode {
    FOLLOWUP,
    FIXED;

    public String value() {
        return name();
    }

    public static FrequencyMode fromValue(String v) {
        return valueOf(v);
    }
}
