/*
 * fromValue uses valueOf, so an unknown or wrongly cased name throws IllegalArgumentException.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

public enum Type {
	AGENT, CLIENT, EQUIPMENT, EMPTY, PDU, ATS;

	public String value() {
		return name();
	}

	public static Type fromValue(String v) {
		return valueOf(v);
	}
}
