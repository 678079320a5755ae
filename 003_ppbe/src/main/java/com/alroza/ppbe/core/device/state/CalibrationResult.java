package com.alroza.ppbe.core.device.state;

/**
 * Defines various calibration results.
 */
public enum CalibrationResult {

    /**
     * Codes come from declaration order: OK is 1, INVALID 2, CALIBRATION_IN_PROGRESS 3. Reordering
     * or inserting constants changes the codes.
     */
    OK, INVALID, CALIBRATION_IN_PROGRESS;

    /**
     * Convert to a code value. This returns the un-translated code.
     * 
     * @return Coded value.
     */
    public int toCode() {

        // Coded values are one-based, so add one.

        return ordinal() + 1;
    }

    /**
     * Convert from a code value to an object.
     * 
     * @return {@linkplain CalibrationResult} instance. Null if a match is not
     *         found.
     */
    public static CalibrationResult fromCode(int code) {

        // Any code outside 1 to 3, including 0, returns null.
        for (CalibrationResult el : CalibrationResult.values()) {
            Integer value = el.toCode();

            if (value != null && value.intValue() == code) {
                return el;
            }
        }

        return null;
    }
};
