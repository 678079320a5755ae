/*
 * Pairs a ResponseListener2 with an enabled flag that starts false. forward does not read the
 * flag, so callers check isEnabled before forwarding.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpRequest;

public class ResponseGate {

    DeviceType owner;

    private ResponseListener2 listener;
    
    private boolean enabled;

    public ResponseGate(ResponseListener2 listener) {
        this.listener = listener;
    }
    
    public void enable() {
        this.enabled = true;
    }
    
    public void disable() {
        this.enabled = false;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Forward response to listener. 
     */
    public void forward(SnmpRequest response) {
        this.listener.onResponse(response);
    }

}
