/*
 * Gives the number each manufacturer uses for every turn-off command. The sync-group commands
 * exist only in the second column, and the third column has a code for TURN_UPS_OFF alone, which
 * is 1.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum TurnOffCommand {
    NO_TURN_UPS_OFF(1, 1, null),
    TURN_UPS_OFF(2, 2, 1),
    TURN_UPS_OFF_GRACEFULLY(3, 3, null),
    TURN_UPS_SYNC_GROUP_OFF(null, 4, null),
    TURN_UPS_SYNC_GROUP_OFF_AFTER_DELAY(null, 5, null),
    TURN_UPS_SYNC_GROUP_OFF_GRACEFULLY(null, 6, null);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT, with null wherever a manufacturer has no
     * such command.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];


    private TurnOffCommand(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
