package com.alroza.ppbe.rules.p011;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alroza.ppbe.agent.core.ValueSetHelper;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ValueSetHelperTest {

    private final ValueSetHelper helper = new ValueSetHelper();

    @Test
    void aValueGoesInAscendingOrderOnceAndAnEmptyValueCountsAsZero() {
        String[] choices = {"1", "4", "9"};
        assertEquals(Arrays.asList(1, 4, 5, 9), helper.insertIntoSorted("5", choices));
        assertEquals(Arrays.asList(1, 4, 9), helper.insertIntoSorted("4", choices));
        assertEquals(Arrays.asList(0, 1, 4, 9), helper.insertIntoSorted("", choices));
        assertFalse(helper.isNotInSorted(9, choices));
    }

    @Test
    void valuesAboveTheLimitAreDroppedButTheCurrentValueIsKept() {
        assertEquals(Arrays.asList(3, 5, 7), helper.insertBelowLimit("7", "5", new String[] {"3", "8", "5"}));
    }
}
