/*
 * Defines two stages, OCCUR and FINISH; value and fromValue convert through the constant name.
 */
package com.alroza.ppbe.slave.web.model.advanced;

public enum EventStage{

    OCCUR,
    FINISH,
    ;

    public String value() {
        return name();
    }

    public static EventStage fromValue(String v) {
        return valueOf(v);
    }

}
