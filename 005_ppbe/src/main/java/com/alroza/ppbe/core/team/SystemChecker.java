package com.alroza.ppbe.core.team;

import java.util.List;

/**
 * Checks a power system entry.
 */
public interface SystemChecker 
{
	/**
	 * Receives the entry, a list for results and the last state value.
	 */
	boolean check(PowerSystemInfo entry, List<TeamResult> results, int lastState);
}
