package com.alroza.ppbe.core.settings;

// checks whether a value is one of the allowed values of a setting.
public interface ValueMatcher {

    /**
     * Int sets parse the string, while string sets compare the int's decimal text.
     */
    boolean containsInt(int value);

    boolean containsString(String value);

}
