/*
 * SNMP v3 authentication choices, written to JSON as ordinals 0 to 2.
 */
package com.alroza.ppbe.agent.web.model.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public enum AuthenticationType
{
	NONE,
	MD5,
	SHA;

	@JsonValue
	public int toValue()
	{
		return ordinal();
	}
}
