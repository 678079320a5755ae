/*
 * Named string-to-string property store; getProperty returns null for an absent key, and
 * setProperty replaces any earlier value for that key.
 */
package com.alroza.ppbe.core.team;

import java.util.HashMap;

public class StringPropertyMap {

    private HashMap<String, String> values = new HashMap<String, String>();

    String name;

    public StringPropertyMap(String name) {
        super();
        this.name = name;
    }

    public String getProperty(String key) {
        String result = values.get(key);

        return result;
    }
    public void setProperty(String key, String value) {
        values.put(key, value);
    }
}
