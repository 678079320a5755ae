package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.agent.core.SequenceTracker;
import org.junit.jupiter.api.Test;

class SequenceTrackerTest {

    @Test
    void firstSequenceNeedsFourConsecutiveAndResetsOnOtherAction() {
        SequenceTracker t = new SequenceTracker();
        for (int i = 0; i < 3; i++) assertEquals(0, t.advanceFirst(1));
        assertEquals(1, t.advanceFirst(1));
        assertEquals(1, t.advanceFirst(1));
        assertEquals(0, t.advanceFirst(2));
    }

    @Test
    void secondSequenceResetsAndBlocksTheOthersUntilReleased() {
        SequenceTracker t = new SequenceTracker();
        t.advanceFirst(1); t.advanceFirst(1);
        assertEquals(1, t.advanceSecond(1));
        assertEquals(0, t.firstSatisfied());
        assertEquals(0, t.advanceThird(1));
        assertEquals(0, t.advanceThird(1));
        assertEquals(0, t.advanceSecond(0));
        assertEquals(0, t.advanceThird(1));
        assertEquals(1, t.advanceThird(1));
    }

    @Test
    void thirdInProgressBlocksFirst() {
        SequenceTracker t = new SequenceTracker();
        t.advanceThird(1);
        for (int i = 0; i < 4; i++) assertEquals(0, t.advanceFirst(1));
        t.advanceThird(0);
        for (int i = 0; i < 3; i++) t.advanceFirst(1);
        assertEquals(1, t.advanceFirst(1));
    }
}
