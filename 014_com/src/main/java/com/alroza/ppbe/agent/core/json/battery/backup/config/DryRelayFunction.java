/*
 * Lists five relay choices; value() gives each constant's name, and fromValue maps an exact name
 * back.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum DryRelayFunction {
    UTILITY_FAILURE,
    LOW_BATTERY,
    ALARM,
    BYPASS,
    UPS_FAULT;

    public String value() {
        return name();
    }

    public static DryRelayFunction fromValue(String v) {
        return valueOf(v);
    }
}
