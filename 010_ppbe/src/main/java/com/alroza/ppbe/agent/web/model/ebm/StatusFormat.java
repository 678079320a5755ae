/*
 * Lists the status layouts; Jackson writes each as its ordinal, so RANGE_VOLT is 2.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusFormat {
	UNKNOWN,
	PER_VOLT,
	RANGE_VOLT;
	
	@JsonValue
	public int toValue() {
		return ordinal();
	}
}
