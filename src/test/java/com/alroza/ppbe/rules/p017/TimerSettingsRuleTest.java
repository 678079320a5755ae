package com.alroza.ppbe.rules.p017;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.core.TimerSettings;

import org.junit.jupiter.api.Test;

/**
 * A shutdown timer is checked against limits in whole minutes, rounded up; a negative period
 * adds nothing to the total delay.
 */
class TimerSettingsRuleTest {

	@Test
	void aStartedMinuteCountsAsAWholeOneAgainstTheLimit() {
		TimerSettings timer = new TimerSettings();
		timer.setDelaySeconds(60);
		timer.setPeriodSeconds(0);
		assertFalse(timer.exceedsLimits(1, 0));
		timer.setDelaySeconds(61);
		assertTrue(timer.exceedsLimits(1, 0));
	}

	@Test
	void aNegativePeriodAddsNothingToTheTotalDelay() {
		TimerSettings timer = new TimerSettings();
		timer.setDelaySeconds(120);
		timer.setPeriodSeconds(-1);
		assertEquals(120, timer.getTotalDelay());
	}

	@Test
	void anOverrideInMinutesIsWeighedInSecondsAgainstTheDelay() {
		TimerSettings timer = new TimerSettings();
		timer.setDelaySeconds(120);
		timer.setOverrideMinutes(5);
		assertEquals(300, timer.getMaxDelay());
	}
}
