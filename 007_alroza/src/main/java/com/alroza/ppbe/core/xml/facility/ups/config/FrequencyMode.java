/*
 * Two frequency working modes, read from their XML name or from a numeric code.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FrequencyMode")
@XmlEnum
public enum FrequencyMode {

    FIXED,
    FOLLOW_UP;

    public String value() {
        return name();
    }

    public static FrequencyMode fromValue(String v) {
        return valueOf(v);
    }

	/**
	 * Matches by declaration position: 0 gives FIXED, 1 gives FOLLOW_UP, and anything else throws
	 * IllegalArgumentException, so reordering the constants changes the mapping.
	 */
	public static FrequencyMode fromValue(final int frequencyWorkingMode) {
		for(FrequencyMode mode: FrequencyMode.values()) {
			if( mode.ordinal() == frequencyWorkingMode) {
				return mode;
			}
		}
		throw new IllegalArgumentException("the frequencyWorkingMode is not supported.");
	}

}
