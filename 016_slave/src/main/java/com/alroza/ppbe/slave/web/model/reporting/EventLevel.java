/*
 * Event severities, written to JSON as their position, e.g. LEVEL_SEVERE as 2.
 */
package com.alroza.ppbe.slave.web.model.reporting;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventLevel {

	LEVEL_INFORMATION, LEVEL_WARNING, LEVEL_SEVERE, LEVEL_TRIVIAL_INFO;

	@JsonValue
	public int toValue() {
		return ordinal();
	}
}
