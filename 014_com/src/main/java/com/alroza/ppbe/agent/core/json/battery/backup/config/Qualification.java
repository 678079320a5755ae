/*
 * Three qualification choices, each converted to and from its exact constant name.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum Qualification
{
	VOLT_FREQ,
	VOLT_ONLY,
	NEVER_BYPASS;
	
	public String value() {
		return name();
	}

	public static Qualification fromValue(String v) {
		return valueOf(v);
	}
}
