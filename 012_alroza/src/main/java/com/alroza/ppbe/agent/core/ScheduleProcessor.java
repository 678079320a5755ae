/*
 * Runs the owner's schedule list on one daemon Timer. reschedule picks the next due entry and sets
 * two tasks: a run task, placed a lead time before the due time, that reports the current entry's
 * outlet to the listener, and a check task at the due time. When the check finds the entry due, it
 * marks it used, stops, and passes it to the owner's emptyListener; otherwise it reschedules. stop
 * blocks further rescheduling until start runs again.
 */
package com.alroza.ppbe.agent.core;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class ScheduleProcessor
{
	final Schedules owner;
	ScheduleEntry current;
	final Timer timer;
	TimerTask checkTask;
	TimerTask runTask;
	boolean stopped;
	/**
	 * Lead times in seconds, -1 until first set; offDelay applies to entries on outlet 0 and
	 * onDelay to all others.
	 */
	int offDelay;
	int onDelay;
	Listener state;

	final Object lock;
	
	ScheduleProcessor(Schedules owner)
	{
		this.offDelay = -1;
		this.onDelay = -1;
		this.lock = new Object();
		this.owner = owner;
		this.timer = new Timer("Schedule Processor", true); //$NON-NLS-1$
		this.state = Listener.NOOP;
	}
	
	void stop()
	{
		if(checkTask != null)
		{
			checkTask.cancel();
		}
		this.stopped = true;
	}
	
	void start()
	{
		this.stopped = false;
		owner.recalculateTimes();
		reschedule();
	}

	void reschedule()
	{
		if(stopped)
		{
			return;
		}
		synchronized (owner)
		{
			if (checkTask != null)
			{
				checkTask.cancel();
			}
			if(runTask != null)
			{
				runTask.cancel();
			}
			current = findNextEntry();
			if(current != null)
			{
				// For example, an entry due at T on outlet 0 with offDelay 30 gets its run task at
				// T minus 30000 ms and a delta of 30.
				long remaining = current.expectOffTime;
				long delta = 0;
				if(current.getOutletId() == 0)
				{
					if(offDelay > 0)
					{
						remaining += -offDelay * 1000;
						delta = offDelay;
					}
				}
				else
				{
					if(onDelay > 0)
					{
						remaining += -onDelay * 1000;
						delta = onDelay;
					}
				}
				runTask = new TimerTask()
				{
					public void run()
					{
						synchronized (lock)
						{
							state.onCode(current.outletId);
							state.onChanged();
						}
					}
				};
				timer.schedule(runTask, new Date(remaining));
				checkTask = new TimerTask()
				{
					public void run()
					{
						onCheck();
					}
				};
				long next = current.expectOffTime;
				// When less than delta seconds remain, the check moves to now plus delta, e.g. 10
				// s left with a delta of 30 puts it 30 s from now.
				if(current.expectOffTime - System.currentTimeMillis() < delta * 1000L)
				{
					next = System.currentTimeMillis() + delta * 1000L;
				}
				timer.schedule(checkTask, new Date(next));
			}
		}
	}

	/**
	 * Ties in due time go to the lower type; returns null when no entry qualifies.
	 */
	private ScheduleEntry findNextEntry()
	{
		ScheduleEntry next = null;
		long now = System.currentTimeMillis();
		// min starts at Long.MAX_VALUE, so entries due far ahead can still be chosen. Overdue
		// entries have a negative delta and are preferred.
		long min = Long.MAX_VALUE;
		synchronized (owner)
		{
			for (ScheduleEntry e : owner.schedules)
			{
				if (e.type == ScheduleEntry.KIND_ZERO && e.used)
				{
					continue;
				}
				else if (!e.active)
				{
					continue;
				}
				else
				{
					long delta = e.expectOffTime - now;
					if (delta < min)
					{
						min = delta;
						next = e;
					}
					else if (delta == min)
					{
						if (e.type < next.type)
						{
							next = e;
						}
					}
				}
			}
		}
		return next;
	}

	private void onCheck()
	{
		long now = System.currentTimeMillis();
		synchronized (owner)
		{
			if (current == null)
			{
				return;
			}
			else if (current.expectOffTime <= now)
			{
				current.used = true;
				trigger();
			}
			else
			{
				reschedule();
			}
		}
	}

	private void trigger()
	{
		stop();
		owner.emptyListener.onScheduleReached(current);
	}
	
	public void setOffDelay(int delay)
	{
		// The first call only stores the value; later calls reschedule so the pending tasks use
		// the new lead time.
		boolean setNew = offDelay == -1;
		offDelay = delay;
		if(!setNew)
		{
			reschedule();
		}
	}
	
	public void setOnDelay(int delay)
	{
		boolean setNew = onDelay == -1;
		onDelay = delay;
		if(!setNew)
		{
			reschedule();
		}
	}
}
