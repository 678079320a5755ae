/*
 * One no-argument unit of work, run by calling execute.
 */
package com.alroza.ppbe.center.core;

public interface Task
{
	void execute();
}
