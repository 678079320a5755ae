package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>Qualification</B> used within Bypass configuration.
 *
    0 - Never bypass
    1 - Volt&Freq
    2 - Volt only

 */

public enum Qualification {

	NEVER_BYPASS, VOLT_FREQ, VOLT_ONLY; 
	
    public String value() {
        return name();
    }

    public static Qualification fromValue(String v) {
        return valueOf(v);
    }
}
