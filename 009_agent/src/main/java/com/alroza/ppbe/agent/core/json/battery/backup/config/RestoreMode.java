/*
 * Names three restore modes, converting each to and from its constant name.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum RestoreMode {

    NORMAL,
    BYPASS,
    STANDBY;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any other string, with case counted, and
     * NullPointerException for null.
     */
    public static RestoreMode fromValue(String v) {
        return valueOf(v);
    }

}
