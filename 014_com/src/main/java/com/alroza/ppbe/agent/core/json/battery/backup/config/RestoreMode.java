/*
 * Restore modes mapped to and from exact constant names; unknown names throw
 * IllegalArgumentException.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum RestoreMode
{
	NORMAL,
	BYPASS,
	STANDBY;
	
	public String value() {
		return name();
	}

	public static RestoreMode fromValue(String v) {
		return valueOf(v);
	}
}
