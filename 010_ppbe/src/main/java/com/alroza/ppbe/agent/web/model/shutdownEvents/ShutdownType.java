/*
 * Shutdown kinds, written to JSON as ordinals, which also match the stored integers.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ShutdownType
{
	OS_SHUT_TYPE_HIBERNATE,
	OS_SHUT_TYPE_SHUTDOWN;

	@JsonValue
	public int toValue()
	{
		return ordinal();
	}
}
