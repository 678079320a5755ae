/*
 * Severity levels sent to JSON as ordinals 0 to 3, matching event level codes.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventLevel {
	LEVEL_INFORMATION,
	LEVEL_WARNING,
	LEVEL_SEVERE,
	LEVEL_TRIVIAL_INFO;
	
	@JsonValue
	public int toValue() {
		return ordinal();
	}
}
