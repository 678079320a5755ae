package com.alroza.ppbe.rules.p016;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.core.device.AtsState;

import org.junit.jupiter.api.Test;

/**
 * The client's view of a transfer switch: which of its two sources it runs on, and what it
 * reports when the other source or both fail.
 */
class AtsStateRuleTest {

	private final AtsState ats = new AtsState();
	private final AtsState.AtsSource2 a = ats.addSource();
	private final AtsState.AtsSource2 b = ats.addSource();

	@Test
	void aThirdSourceIsRefused() {
		assertNull(ats.addSource());
	}

	@Test
	void aSwitchToTheHealthySourceIsReportedOnlyWhenItHappens() {
		a.setSelected(true);
		b.setPowerFailure(true);
		ats.update(false, false);
		assertFalse(ats.isSwitchToRedundant());
		assertTrue(ats.isRedundantPowerFailure());

		ats.update(true, false);
		assertTrue(ats.isSwitchToRedundant());
		assertFalse(ats.isRedundantPowerFailure());

		ats.update(false, false);   // held while the other source stays failed
		assertTrue(ats.isSwitchToRedundant());
	}

	@Test
	void inPreferModeRunningOnTheOtherSourceIsASwitch() {
		b.setPreferred(true);
		a.setSelected(true);
		b.setPowerFailure(true);
		ats.update(false, false);
		assertTrue(ats.isSwitchToRedundant());
	}

	@Test
	void whenBothFailTheCodeNamesTheSourceItCannotSwitchTo() {
		a.setSelected(true);
		a.setPowerFailure(true);
		b.setPowerFailure(true);
		ats.update(true, false);
		assertEquals(AtsState.ATS_CANT_SWITCH_TO_SOURCE_B, ats.isBothSourcePowerFailure());
		assertFalse(ats.isSwitchToRedundant());
		assertFalse(ats.isRedundantPowerFailure());
	}
}
