/*
 * Single-method check that decides, from a Node2, earlier register results and a next-time value,
 * whether validation passes.
 */
package com.alroza.ppbe.core.team;

import java.util.List;

public abstract interface Validator
{
	public abstract boolean validate(Node2 device,
			List<RegisterResult> prevFailures, int nextTime);
}
