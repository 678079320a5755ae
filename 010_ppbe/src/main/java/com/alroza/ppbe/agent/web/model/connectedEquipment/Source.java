/*
 * value returns each constant's exact name, and fromValue reverses it through valueOf.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

public enum Source {
  Source_A, Source_B;

	public String value() {
		return name();
	}
	
	public static Source fromValue(String v) {
		return valueOf(v);
	}
}
