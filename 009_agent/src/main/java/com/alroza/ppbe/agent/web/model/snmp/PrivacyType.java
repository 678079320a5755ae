package com.alroza.ppbe.agent.web.model.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public enum PrivacyType
{
	NONE,
	DES,
	AES;

	@JsonValue
	public int toValue()
	{
		return ordinal();
	}
}
