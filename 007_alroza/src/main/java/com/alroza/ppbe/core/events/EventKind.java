package com.alroza.ppbe.core.events;

/**
 * Each constant carries a fixed dotted key, returned unchanged by getValue.
 */
public enum EventKind {
	CONFIG_CHANGE("config.change"),
	LOAD_THRESHOLD("load.threshold"),
	OUTLET_CONTROL("outlet.control"),
	SECURITY("security");
	
	private String value;

	EventKind(String arg) {
		this.value = arg;
	}

	public String getValue() {
		return value;
	}
}
