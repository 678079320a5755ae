/*
 * Gives the number each manufacturer uses to request or skip a diagnostic test. The third column
 * has the pair in reverse: TEST_DIAGNOSTICS is 1 there but 2 in the other two columns.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum TestDiagnostics {
    NO_TEST_DIAGNOSTICS(1, 1,2),
    TEST_DIAGNOSTICS(2, 2,1);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT; any slot not set by the constructor
     * stays null.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private TestDiagnostics(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }
}
