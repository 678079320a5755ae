package com.alroza.ppbe.rules.p011;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.agent.core.PressSequencer;
import org.junit.jupiter.api.Test;

class PressSequencerTest {

    @Test
    void firstStageCompletesOnFourthPressAndRestartsOnOtherValue() {
        PressSequencer p = new PressSequencer();
        assertEquals(0, p.pressFirst(1));
        assertEquals(0, p.pressFirst(1));
        assertEquals(0, p.pressFirst(1));
        assertEquals(1, p.pressFirst(1));
        assertEquals(1, p.pressFirst(1));   // stays done, capped
        assertEquals(0, p.pressFirst(0));
        assertEquals(0, p.isStage1Done());
    }

    @Test
    void secondPressCancelsOtherStagesAndBlocksThem() {
        PressSequencer p = new PressSequencer();
        p.pressFirst(1); p.pressFirst(1); p.pressFirst(1);
        p.pressThird(1);                     // third press also resets stage 1
        assertEquals(1, p.pressSecond(1));
        assertEquals(0, p.isStage3Done());
        assertEquals(0, p.pressThird(1));    // blocked while stage 2 is matched
        assertEquals(0, p.pressFirst(1));    // blocked too
        assertEquals(0, p.pressSecond(0));   // release
        assertEquals(0, p.pressThird(1));
        assertEquals(1, p.pressThird(1));
    }

    @Test
    void partialThirdStageBlocksFirstStage() {
        PressSequencer p = new PressSequencer();
        p.pressThird(1);
        for (int i = 0; i < 4; i++) assertEquals(0, p.pressFirst(1));
        p.reset();
        for (int i = 0; i < 3; i++) p.pressFirst(1);
        assertEquals(1, p.pressFirst(1));
    }
}
