package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.agent.core.FaultTracker;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** How the agent follows the device's fault codes from one reading to the next. */
class FaultTrackerTest {

    @Test
    void anUpdateReportsWhatAppearedAndWhatClearedAndIgnoresTheNoFaultCode() {
        FaultTracker tracker = new FaultTracker();
        tracker.updateFaults(Arrays.asList("C04.2", "C22.4"));
        tracker.updateFaults(Arrays.asList("C00.0", "C22.4", "C50.5"));
        assertEquals(Arrays.asList("C22.4", "C50.5"), tracker.getCurrentFaults());
        assertEquals(Arrays.asList("C50.5"), tracker.getNewFaults());
        assertEquals(Arrays.asList("C04.2"), tracker.getClearedFaults());
    }

    @Test
    void fatalFaultsAreDescribedBeforeWarningsAndLevelZeroIsLeftOut() {
        FaultTracker tracker = new FaultTracker();
        assertEquals("C22, Output Overload; C04, Battery Low",
                tracker.describeAllFaults(Arrays.asList("C04.2", "C22.4", "C06.0")));
        assertEquals("C50, Input Power Fail", tracker.describeAllFaults(Arrays.asList("C50.5")));
    }
}
