/*
 * Package-private callback through which a DbSchedule is handed to an implementation.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;

interface ScheduleListener
{
	public void onSchedule(DbSchedule schedule);
}
