/*
 * Test results are coded as declaration position plus one: OK 1, FAILED 2, INVALID_TEST 3,
 * TEST_IN_PROGRESS 4.
 */
package com.alroza.ppbe.core.snmp.enums;

public enum TestStatus
{
    OK, FAILED, INVALID_TEST ,TEST_IN_PROGRESS;

    public int getValue()
    {
        return ordinal()+1;
    }

    /**
     * Codes outside 1 to 4 give null; e.g. 3 gives INVALID_TEST.
     */
    public static TestStatus fromValue(int value)
    {
        TestStatus table = null;
                


        for (TestStatus val : TestStatus.values())
        {
            Integer possibly = val.getValue();
            if (possibly != null && possibly.intValue() ==  value)
            {
                    table = val;
                    break;
            }
        }
        return table;
    }
}
