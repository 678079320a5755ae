/*
 * Holds the load states with their XML strings for JAXB binding. Lookups go from a string or from
 * the facility package's LoadState, and each one throws IllegalArgumentException rather than
 * return null.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadState.
 * 
 */
@XmlType(name = "LoadState")
@XmlEnum
public enum LoadState {

	@XmlEnumValue("load_noload")
	LOAD_NOLOAD("load_noload"),
	@XmlEnumValue("load_overload")
	LOAD_OVERLOAD("load_overload"),
	@XmlEnumValue("load_near_overload")
	LOAD_NEAR_OVERLOAD("load_near_overload"),
	@XmlEnumValue("load_lowload")
	LOAD_LOWLOAD("load_lowload"),
	@XmlEnumValue("load_normal")
	LOAD_NORMAL("load_normal");
	private final String value;

	LoadState(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Exact, case-sensitive match: "load_normal" gives LOAD_NORMAL, but "LOAD_NORMAL" or null
	 * throws.
	 */
	public static LoadState fromValue(String v) {
		for (LoadState c : LoadState.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * All five facility states map by name; a facility constant outside these five throws with its
	 * value().
	 */
	public static LoadState fromValue(
			com.alroza.ppbe.center.core.xml.facility.structure.LoadState state) {
		switch (state) {
		case LOWLOAD:
			return LoadState.LOAD_LOWLOAD;
		case NEAR_OVERLOAD:
			return LoadState.LOAD_NEAR_OVERLOAD;
		case NOLOAD:
			return LoadState.LOAD_NOLOAD;
		case NORMAL:
			return LoadState.LOAD_NORMAL;
		case OVERLOAD:
			return LoadState.LOAD_OVERLOAD;
		default:
			throw new IllegalArgumentException(state.value());
		}
	}

}
