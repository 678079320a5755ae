/*
 * Event severity levels; Jackson writes each as its ordinal, so reordering the constants changes
 * the emitted numbers.
 */
package com.alroza.ppbe.agent.web.model.eventLogs;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventLevel {
    LEVEL_INFORMATION,      //0
    LEVEL_WARNING,          //1
    LEVEL_SEVERE,           //2
    LEVEL_TRIVIAL_INFO;     //3

    @JsonValue
    public int toValue() {
        return ordinal();
    }
}
