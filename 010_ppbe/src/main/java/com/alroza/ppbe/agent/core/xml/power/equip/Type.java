/*
 * Equipment categories mapped by constant name. fromValue throws IllegalArgumentException for
 * unknown or differently cased text.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

public enum Type {

    AGENT, CLIENT, EQUIPMENT, EMPTY, PDU;

    public String value() {
        return name();
    }

    public static Type fromValue(String v) {
        return valueOf(v);
    }

}
