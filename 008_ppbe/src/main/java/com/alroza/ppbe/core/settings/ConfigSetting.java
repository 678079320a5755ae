/*
 * Contract for a setting that stores one current value, set from an int or a string, and also
 * answers whether a value is in its allowed list.
 */
package com.alroza.ppbe.core.settings;

public interface ConfigSetting {

    public boolean setInt(int value);

    public boolean containsInt(int value);

    public boolean setString(String value);

    public boolean containsString(String value);

    public String getValue();

}
