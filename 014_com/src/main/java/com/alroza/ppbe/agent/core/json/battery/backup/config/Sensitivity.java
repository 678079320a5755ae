/*
 * Sensitivity levels; fromValue is case-sensitive, so "LOW" gives LOW while "low" throws.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public enum Sensitivity {
	LOW,
	MEDIUM,
	HIGH;
	
	public String value() {
		return name();
	}
	
	public static Sensitivity fromValue(String v) {
		return valueOf(v);
	}
}
