/*
 * Kinds of power connection. Jackson writes each constant as its ordinal, so UPS is 0 and
 * UPS_WITH_GENERIC_PDU is 4, and reordering the constants changes those numbers.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

import com.fasterxml.jackson.annotation.JsonValue;

public enum PowerConnectionType
{
	UPS,
	ATS,
	NETWORK_PDU,
	UPS_WITH_NETWORK_PDU,
	UPS_WITH_GENERIC_PDU;

	@JsonValue
	public int toValue()
	{
		return ordinal();
	}
}
