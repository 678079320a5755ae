/*
 * Lists the trap protocol choices; JSON stores each as its ordinal, 0 or 1.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TrapVersion {
    SNMPv1_v2,
    SNMPv3;

    @JsonValue
    public int toValue() {
        return ordinal();
    }
}
