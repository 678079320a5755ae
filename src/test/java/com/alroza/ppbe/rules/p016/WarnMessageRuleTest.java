package com.alroza.ppbe.rules.p016;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.slave.core.WarnMessageProcessor;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The warnings shown to the client's user list each message once, at the place it last stood,
 * and never an empty one.
 */
class WarnMessageRuleTest {

	@Test
	void aRepeatedWarningIsShownOnceAtItsLastPlace() {
		assertEquals(Arrays.asList("b", "a"),
				new WarnMessageProcessor().filterDuplicatedWarnMsg(Arrays.asList("a", "", "b", "a")));
	}
}
