/*
 * Status levels that Jackson serializes as ordinals: NORMAL 0, WARNNING 1, CRITICAL 2.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SummaryPresentState 
{
	NORMAL,
	WARNNING,
	CRITICAL;
	
	@JsonValue
    public int toValue()
	{
		// Reordering or inserting constants shifts these numbers.
		return ordinal();
    }
}
