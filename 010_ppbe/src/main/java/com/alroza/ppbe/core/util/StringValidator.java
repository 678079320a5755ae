package com.alroza.ppbe.core.util;

/**
 * Checks a string read back from the device before it is stored as a property value.
 */
public class StringValidator {

    /**
     * A value containing '#' or '.' is treated as unavailable, as the agent's device properties
     * reader does for the same date string. The caller rejects all-zero strings itself.
     */
    public static boolean isValid(String value) {
        return !value.contains("#") && !value.contains(".");
    }
}
