/*
 * Gives the number each manufacturer uses for every turn-on command. In the third column only
 * TURN_ON_UPS has a code, which is 1, while TURN_ON_UPS_SYNC_GROUP has a code only in the second
 * column.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum TurnOnCommand {
    NO_TURN_ON_UPS(1, 1, null),
    TURN_ON_UPS(2, 2,1),
    TURN_ON_UPS_SYNC_GROUP(null, 3, null);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT; unfilled slots stay null.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private TurnOnCommand(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
