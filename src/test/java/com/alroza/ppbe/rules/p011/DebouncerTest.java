package com.alroza.ppbe.rules.p011;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.agent.core.Debouncer;
import org.junit.jupiter.api.Test;

class DebouncerTest {

    @Test
    void shortModeHoldsAndCountsAfterOneTrueInputAndDropsOnFalse() {
        Debouncer d = new Debouncer(false);
        assertEquals(0, d.isHeld());
        d.updateTrigger(true);
        d.updateLatch(true);
        assertEquals(1, d.isHeld());
        assertEquals(1, d.isCountReached());
        d.updateTrigger(false);
        d.updateLatch(false);
        assertEquals(0, d.isHeld());
        assertEquals(0, d.isCountReached());
    }

    @Test
    void extendedModeNeedsThreeLatchInputsWithoutArmedTrigger() {
        Debouncer d = new Debouncer(true);
        d.updateLatch(true);
        d.updateLatch(true);
        assertEquals(0, d.isCountReached());
        d.updateLatch(true);
        assertEquals(1, d.isCountReached());
    }

    @Test
    void extendedModeArmedTriggerLatchesCountAtZeroUntilTriggerDrops() {
        Debouncer d = new Debouncer(true);
        d.updateTrigger(true);
        assertEquals(1, d.isHeld());
        for (int i = 0; i < 3; i++) d.updateLatch(true);
        assertEquals(0, d.isCountReached());
        d.updateTrigger(false);   // clears armed and latch
        for (int i = 0; i < 3; i++) d.updateLatch(true);
        assertEquals(1, d.isCountReached());
    }

    @Test
    void extendedModeDisarmsAfterFourConsecutiveTriggersSoCountCanComplete() {
        Debouncer d = new Debouncer(true);
        for (int i = 0; i < 5; i++) d.updateTrigger(true);
        assertEquals(1, d.isHeld());
        for (int i = 0; i < 3; i++) d.updateLatch(true);
        assertEquals(1, d.isCountReached());
    }
}
