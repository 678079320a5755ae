/*
 * Base for TimerTask subclasses that carry a scheduled time, where -1 means none. Cancelling
 * resets it to -1 before the parent's cancel runs.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.TimerTask;

public abstract class ScheduleTask extends TimerTask {

	final long dayMillis = 1000*60*60*24;
	long scheduledTime = -1;
	@Override
	public abstract void run();

	@Override
	public boolean cancel()
	{
		reset();
		return super.cancel();
	}
	
	public void setScheduledTime(long scheduledTime)
	{
		this.scheduledTime = scheduledTime;
	}

	public long getScheduledTime() 
	{
		return scheduledTime;
	}

	public void reset() {
		this.scheduledTime = -1;
	}

}
