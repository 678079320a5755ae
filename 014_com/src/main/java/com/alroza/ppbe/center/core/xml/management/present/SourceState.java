/*
 * Converts between the XML tokens for a power source's state (selected or unselected, normal or
 * failure) and enum constants. JAXB uses the @XmlEnumValue strings, and value() and fromValue()
 * give code the same mapping.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Power source (input) state.
 * 
 */

@XmlType(name = "SourceState")
@XmlEnum
public enum SourceState {

    @XmlEnumValue("selected_normal")
    SELECTED_NORMAL("selected_normal"),
    @XmlEnumValue("selected_failure")
    SELECTED_FAILURE("selected_failure"),
    @XmlEnumValue("unselected_normal")
    UNSELECTED_NORMAL("unselected_normal"),
    @XmlEnumValue("unselected_failure")
    UNSELECTED_FAILURE("unselected_failure");
    private final String value;

    SourceState(String value) {
        this.value = value;
    }

    /**
     * Get value.
     * 
     */
    public String value() {
        return value;
    }

    /**
     * From value.
     * 
     */
    public static SourceState fromValue(String value) {
        for (SourceState c: SourceState.values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        // The match is exact and case-sensitive, so any unknown token, or null, ends here with an
        // IllegalArgumentException.
        throw new IllegalArgumentException(value);
    }

}
