package com.alroza.ppbe.agent.web.model.eventactions;

import java.util.Arrays;

/**
 * Checks event action settings against the values that the event action page offers.
 */
public class EventProperty {

	/**
	 * True when the command execution duration (seconds) is one of the durations offered for a
	 * command, so a stored value that the page could not have set is not slept on.
	 */
	public boolean is_CMD_EXECUTE_DURATION_VALUES_Valid(int duration) {
		return Arrays.asList(EventActionOperator.CMD_EXECUTE_DURATION_VALUES).contains(duration);
	}
}
