/*
 * Names the two targets a connection check can run against.
 */
package com.alroza.ppbe.slave.web.model.connectionCheck;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ConnectionCheckFETargetType {
    
    /**
     * PPB local
     */
    LOCAL,
    
    /**
     * RMCARD
     */
    RMCARD;
    
    @JsonValue
    public int toValue() {
        // Reordering the constants changes the numbers sent in JSON.
        return ordinal();
    }
}
