package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>FrequencyMode</B> is constant values for the frequency mode.
 */

public enum FrequencyMode {

	FOLLOWUP, FIXED;
	
    public String value() {
        return name();
    }

    public static FrequencyMode fromValue(String v) {
        return valueOf(v);
    }
}
