package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;

/**
 * One mapper of TrapRegistry. TrapRegistry takes the first result other than
 * TrapRegistry.NOT_FOUND, so an implementation returns NOT_FOUND for any trap it does not map.
 */
public interface TrapHandler {

    /** Tells if the trap code is known for the enterprise type. */
    boolean acceptsTrap(int trapCode, EnterpriseType enterprise);

    /** Maps the trap code of the enterprise type to an event id, or TrapRegistry.NOT_FOUND. */
    int mapEvent(int trapCode, String ipAddress, EnterpriseType enterprise);
}
