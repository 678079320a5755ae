/*
 * SNMP access levels, written to JSON as ordinals 0 to 2.
 */
package com.alroza.ppbe.agent.web.model.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public enum AccessType
{
	READ_ONLY,
	READ_WRITE,
	DISABLE;

	@JsonValue
	public int toValue()
	{
		return ordinal();
	}
}
