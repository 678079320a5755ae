/*
 * Names three device actions; value gives the constant name, and fromValue parses it back,
 * throwing IllegalArgumentException for unknown names.
 */
package com.alroza.ppbe.slave.core.json.power.device.comm;

public enum Action {

    START,
    STOP,
    UPDATE;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
