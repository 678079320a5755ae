package com.alroza.ppbe.agent.web.model.ups.status;

import com.fasterxml.jackson.annotation.JsonValue;

public enum UpsPresentState {
	
	/**
	 * Declaration order fixes the JSON numbers: NORMAL is 0, WARNNING 1, CRITICAL 2. Add new
	 * states only at the end.
	 */
	NORMAL,
	WARNNING,
	CRITICAL;

	// serialized to JSON as its ordinal
	@JsonValue
	public int toValue() {
		return this.ordinal();
	}
}
