/*
 * Gives the number each manufacturer uses for every buzzer command; all third-column slots are
 * null, so getValue returns null there.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum BuzzerCommand {
    TIMED(1, 1,null),
    ENABLE(2, 2,null),
    DISABLE(3, 3,null),
    MUTE(4, 4, null);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT; unfilled slots stay null.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private BuzzerCommand(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
