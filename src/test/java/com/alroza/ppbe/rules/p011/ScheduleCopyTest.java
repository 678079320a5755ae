package com.alroza.ppbe.rules.p011;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.alroza.ppbe.agent.core.EventRecord;
import com.alroza.ppbe.agent.core.Schedule;
import org.junit.jupiter.api.Test;

class ScheduleCopyTest {

    @Test
    void copyIsASeparateScheduleWithTheSameSettings() {
        EventRecord schedule = Schedule.newSchedule();
        schedule.setMessage("night");
        schedule.setStartTime(1000L);
        schedule.setCode(Schedule.TYPE_DAILY);
        schedule.setPriority(2);

        EventRecord copy = schedule.copy();
        assertNotNull(copy, "copy() must not be refused");
        assertNotSame(schedule, copy);
        assertEquals("night", copy.getName());
        assertEquals(1000L, copy.getOffTime());
        assertEquals(Schedule.TYPE_DAILY, copy.getType());
        assertEquals(2, copy.getOutletId());

        copy.setMessage("changed");
        assertEquals("night", schedule.getName());
    }
}
