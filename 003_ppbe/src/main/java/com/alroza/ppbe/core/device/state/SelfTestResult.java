package com.alroza.ppbe.core.device.state;

/**
 * Defines various self test results. This value is common to both CPS and APC.
 */
public enum SelfTestResult {

    /**
     * Codes come from declaration order: OK 1, FAILED 2, INVALID_TEST 3, TEST_IN_PROGRESS 4.
     * Reordering or inserting constants changes them.
     */
    OK, FAILED, INVALID_TEST, TEST_IN_PROGRESS;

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
     * @return {@linkplain SelfTestResult} instance. Null if a match is not
     *         found.
     */
    public static SelfTestResult fromCode(int code) {

        // Any code outside 1 to 4, including 0, returns null.
        for (SelfTestResult el : SelfTestResult.values()) {
            Integer value = el.toCode();

            if (value != null && value.intValue() == code) {
                return el;
            }
        }

        return null;
    }
};
