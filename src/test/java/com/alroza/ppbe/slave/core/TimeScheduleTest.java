package com.alroza.ppbe.slave.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The client's shutdown schedule against the window an agent publishes: the start is given in
 * hours, and the schedule's start (seconds, rounded up to minutes) must fit inside it.
 */
class TimeScheduleTest {

	@Test
	void startIsComparedInMinutesAgainstTheWindowHour() {
		TimeSchedule schedule = new TimeSchedule();
		schedule.setStartSecond(90 * 60); // 90 minutes
		schedule.setDt(121); // rounds up to 3 minutes
		assertFalse(schedule.isOutsideWindow(2, 3), "90 min fits a 2 h window, 3 min end fits");
		assertTrue(schedule.isOutsideWindow(1, 3), "90 min does not fit a 1 h window");
		assertTrue(schedule.isOutsideWindow(2, 2), "a 3 min end does not fit 2");
	}
}
