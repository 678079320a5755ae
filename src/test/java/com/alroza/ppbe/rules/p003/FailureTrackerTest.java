package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.team.FailureTracker;

/** A team member is given up after three failures; reset gives it a fresh start. */
class FailureTrackerTest {

    @Test
    void thresholdIsReachedAtThirdFailureAndClearedByReset() {
        FailureTracker t = new FailureTracker();
        t.increment();
        t.increment();
        assertFalse(t.isThresholdReached());
        t.increment();
        assertTrue(t.isThresholdReached());
        t.reset();
        assertEquals(0, t.getFailureCount());
        assertFalse(t.isThresholdReached());
    }
}
