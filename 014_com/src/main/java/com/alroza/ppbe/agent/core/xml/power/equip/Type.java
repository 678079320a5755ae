/*
 * Five participant kinds, where value and fromValue convert by exact constant name and reject
 * unknown text.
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
