package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>Sensitivity</B> is constant values for the sensitivity level.
 */

public enum Sensitivity {

	LOW, MEDIUM, HIGH;
	
    public String value() {
        return name();
    }

    public static Sensitivity fromValue(String v) {
        return valueOf(v);
    }

}
