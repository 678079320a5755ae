package com.alroza.ppbe.core.event;

/**
 * What sets an event off. Each constant carries a fixed dotted key, returned by getValue.
 */
public enum EventTrigger {
	CONFIG_CHANGE("config.change"),
	LOAD_THRESHOLD("load.threshold"),
	OUTLET_CONTROL("outlet.control"),
	SECURITY("security");

	private String value;

	EventTrigger(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
