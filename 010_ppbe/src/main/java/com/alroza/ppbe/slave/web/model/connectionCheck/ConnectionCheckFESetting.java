/*
 * Holds the input for starting a check. ConnectionCheckOperator.startConnectionCheck maps LOCAL
 * and RMCARD to the matching CheckMode.
 */
package com.alroza.ppbe.slave.web.model.connectionCheck;

public class ConnectionCheckFESetting {
    
    private String targetAddress;
    
    private ConnectionCheckFETargetType targetType;

    
    public String getTargetAddress() {
        return targetAddress;
    }

    
    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    
    public ConnectionCheckFETargetType getTargetType() {
        return targetType;
    }

    
    public void setTargetType(ConnectionCheckFETargetType targetType) {
        this.targetType = targetType;
    }
}
