package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>ManualCharge</B> is constant values for the manual charge mode.
 */

public enum ManualCharge {

	BOOST_CHARGE, FLOAT_CHARGE, NONE;
	
    public String value() {
        return name();
    }

    public static ManualCharge fromValue(String v) {
        return valueOf(v);
    }
}
