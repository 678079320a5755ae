/*
 * Enum whose string form is its constant name; fromValue parses that exact name and throws on
 * unknown text.
 */
package com.alroza.ppbe.slave.database.model.field;

public enum HttpsMode {
    DISABLE,
    ENABLE,
    ENABLE_ALL;

    public String value() {
        return name();
    }

    public static HttpsMode fromValue(String v) {
        return valueOf(v);
    }
    
}
