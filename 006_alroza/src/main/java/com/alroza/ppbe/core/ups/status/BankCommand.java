package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

/**
 * Bank control values written to BANK_CONTROL. Arguments are the CPS, APC and Eaton codes; only
 * CPS codes are known (as in BankEvent), so getValue is null for the others.
 */
public enum BankCommand {
    IMMEDIATE_ON(1, null, null),
    IMMEDIATE_OFF(2, null, null);

    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private BankCommand(Integer cpsValue, Integer apcValue, Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
