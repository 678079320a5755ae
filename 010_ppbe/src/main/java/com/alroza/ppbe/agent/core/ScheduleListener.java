/*
 * Callback that receives the full list of schedules after a change.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;

import java.util.List;

interface ScheduleListener 
{
	public void onSchedulesChanged(List<DbSchedule> schedules);
}
