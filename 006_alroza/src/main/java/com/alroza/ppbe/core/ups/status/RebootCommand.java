/*
 * Gives the number each manufacturer uses for every reboot command. Only the second column covers
 * every constant, the first has codes for just two, and the third has none.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum RebootCommand {
    NO_REBOOT_UPS(1, 1, null),
    REBOOT_UPS(2, 2, null),
    REBOOT_UPS_GRACESSFULL(null, 3, null),
    REBOOT_SYNC_GROUP_UPS(null, 4, null),
    REBOOT_SYNC_GROUP_UPS_GRACEFULLY(null, 5, null);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT, with null wherever a manufacturer has no
     * such command.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private RebootCommand(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
