package com.alroza.ppbe.core.events;

/**
 * Each constant carries a fixed dotted key, returned unchanged by getValue.
 */
public enum EventGroup {
	MANAGEMENT("management.event"),
	POWER("power.event");
	
	private String value;

	EventGroup(String arg) {
		this.value = arg;
	}

	public String getValue() {
		return value;
	}
}
