/*
 * Trap protocol choices, serialized to JSON as their ordinal number.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TrapVersion {
	SNMPv1_v2,
	SNMPv3;

	@JsonValue
	public int toValue() {
		return this.ordinal();
	}
}
