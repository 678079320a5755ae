package com.alroza.ppbe.rules.p011;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.EcoTask;
import java.util.Calendar;
import org.junit.jupiter.api.Test;

class EcoTaskUpdateTest {

    private static EcoTask task(int pause, int resume, int... days) {
        EcoTask t = new EcoTask();
        t.setTaskId(1);
        t.setPauseHour(pause);
        t.setResumeHour(resume);
        for (int day : days) {
            t.setExclusiveDay(day, true);
        }
        return t;
    }

    @Test
    void aChangeOfTheExclusiveDaysAloneIsReportedAndAnEqualTaskIsNot() {
        EcoTask current = task(22, 6, Calendar.MONDAY);
        assertFalse(current.updateFrom(task(22, 6, Calendar.MONDAY)));

        assertTrue(current.updateFrom(task(22, 6, Calendar.MONDAY, Calendar.SUNDAY)));
        assertTrue(current.getExclusiveDays()[Calendar.SUNDAY]);
    }
}
