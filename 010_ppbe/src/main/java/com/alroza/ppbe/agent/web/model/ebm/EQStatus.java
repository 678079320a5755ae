/*
 * Module states, serialized by Jackson as their declaration index, from active 0 to normal 5.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EQStatus {
	active,
	active_success,
	inactive,
	abnormal,
	unknown,
	normal,
	;
	@JsonValue
	public int toValue() {
		return ordinal();
	}
}
