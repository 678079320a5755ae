package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Schedule Timer to fire schedule events.
 *
 */
class ScheduleTimer {

	/** schedules data source */
	final Schedules schedules;

	/** tool */
	final int POOL_SIZE = 5;
	/**
	 * Both the processor task and the fire task run on this pool.
	 */
	final ScheduledThreadPoolExecutor executor;

	/** fire the next schedule */
	Runnable fireTask;
	ScheduledFuture<?> fireFuture = null;
	
	/** fire the load processor that belongs to current schedule */
	Runnable processorTask;
	ScheduledFuture<?> processorFuture = null;

	/** state */
	boolean stopped;
	
	/** offsets (in seconds) to off or on schedules */
	int onceOffsetSeconds = -1;
	/**
	 * -1 means not yet set. The first assignment through setOnceOffset or setOffset only stores
	 * the value and does not rearrange the timer.
	 */
	int dailyOffsetSeconds = -1;
	int weeklyOffsetSeconds = -1;
	
	/** processor */
	Processor processor;
	/**
	 * Keeps each start/stop pair on the processor from interleaving with another task's pair.
	 */
	final Object processorLock = new Object();
	
	/** default offset of 30 seconds before the scheduled off time. */
	final int DEFAULT_OFFSET_SECONDS = 30;

	/**
	 * Standard constructor.
	 */
	ScheduleTimer(Schedules schedules) {
		this.schedules = schedules;
		this.executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
		this.processor = Processor.NO_OP; 
	}

	/** Listen agent connection state change to start or cancel schedule events. */
	public void onEstablishedChanged(boolean established) {
		// Schedules run only when the connection is established and the queue is ready; every
		// other case cancels.
		if (established) {
			if (AgentContext.getInstance().getQueue().isReady()) {
				Logger.println(2, "Service.Schedule established && processor.restart");
				start();
			} else {
				Logger.println(2, "Service.Schedule established && processor.stop");
				cancelAll();
			}
		} else {
			Logger.println(2, "Service.Schedule !established && processor.stop");
			cancelAll();
		}
	}

	/** Stop this timer service from running. */
	void cancelAll() {
		// Both the fire task and the processor task are cancelled here; start() schedules them
		// again through rearrangeTimer.
		if (fireFuture != null) {
			executor.remove(fireTask);
			fireFuture.cancel(true);
		}
		if (processorFuture != null) {
			executor.remove(processorTask);
			processorFuture.cancel(true);
		}
		// While stopped, rearrangeTimer and fireSchedule return without doing anything, until
		// start() runs.
		this.stopped = true;
	}

	/** Start this timer service to fire schedule events. */
	void start() {
		// stopped must be cleared first, because rearrangeTimer returns at once while stopped.
		// advanceExpired must run before picking so that expectOffTime values are current.
		stopped = false;
		schedules.advanceExpired();
		rearrangeTimer();
	}

	/**
	 * Fire the nearly candidate if there are schedules waiting Or make nothing if no schedule.
	 * The key point is that the candidate needs a check to pick only if it has not been used.  
	 */
	void rearrangeTimer() {
		Logger.println(2, "Service.Schedule Start to rearrangeTimer");
		if (stopped)
			return;

		synchronized (schedules) {
			// Both pending tasks are cancelled before a new pick, so at most one processor/fire
			// pair is ever queued. purge drops the cancelled entries.
			if (fireFuture != null)
				fireFuture.cancel(true);
			if (processorFuture != null)
				processorFuture.cancel(true);
			executor.purge();
			
			Logger.println(2, "Service.Schedule Start to Pick up candidate");
			final Schedule candidate = pickCandidate();
			if (candidate != null) {
				Logger.println(2, "Service.Schedule get candidate");
				long processorTime = candidate.expectOffTime;
				long agentOffTime = candidate.expectOffTime;
				// Offsets are chosen by outletId, not by type. Example: expectOffTime T with
				// onceOffsetSeconds 60 runs the processor at T-60000 ms. Outlet 0 has no default
				// offset, so when its offset is not positive both times stay at T.
				if (candidate.getOutletId() == 0) {
					if (onceOffsetSeconds > 0) {
				        processorTime -= onceOffsetSeconds * 1000;
						agentOffTime -= AgentContext.getInstance().getDeviceState().getAgentOffsetSeconds() * 1000;
					}
				} else if (candidate.getOutletId() == 1) {
					if (dailyOffsetSeconds > 0)
				        processorTime -= dailyOffsetSeconds * 1000;
					else
						processorTime -= DEFAULT_OFFSET_SECONDS * 1000;
				} else if (candidate.getOutletId() == 2) {
					if (weeklyOffsetSeconds > 0)
				        processorTime -= weeklyOffsetSeconds * 1000;
					else
						processorTime -= DEFAULT_OFFSET_SECONDS * 1000;
				}
				
				// A null count means no registries and no limit. If the outlet is out of range,
				// nothing is scheduled, and the earlier tasks are already cancelled.
				if (countActiveOutlets() != null
						&& candidate.getOutletId() > countActiveOutlets())
					return;

				processorTask = new Runnable() {
					@Override
					public void run() {
						synchronized (processorLock) {
							// The processor receives outletId+1 as its stage and is stopped right
							// after start.
							processor.start(candidate.outletId + 1);
							processor.stop();
						}
					}
				};
				// When the time has already passed, the delay is negative and the executor runs
				// the task immediately.
				processorFuture = executor.schedule(processorTask, processorTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				
				fireTask = new Runnable() {
					@Override
					public void run() {
						fireSchedule(candidate);
					}
				};
				Logger.println(2, "Service.Schedule Start to schedule");
				Logger.println(2, "CurrentTime: "+new Date(System.currentTimeMillis()));
				Logger.println(2, "agentOffTime: "+new Date(agentOffTime));
				fireFuture = executor.schedule(fireTask, agentOffTime
						- System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			}
		}
	}

	/** How many outlets can be set in agent*/
	private Integer countActiveOutlets() {
		// Returns null when there are no registries. Otherwise each registry that is switchable or
		// a critical load is counted once.
		Integer outletsSize = null;
		if (AgentContext.getInstance().getQueue().getHistoryLog().hasRegistries()) {
			outletsSize = 0;
			for (int i = 0; i < AgentContext.getInstance().getQueue().getHistoryLog().getRegistries().length; i++) {
				DeviceProperties.ConfigRegistry registry = AgentContext
						.getInstance().getQueue().getHistoryLog()
						.getRegistry(i);
				// Split the switchable and critical load
				if (registry.isSwitchable()) {
					outletsSize++;
				} else if (registry.isCriticalLoad()) {
					outletsSize++;
				}
			}
		}
		return outletsSize;
	}

	/**
	 * Pick up the schedule needs to be executed.
	 * 
	 * @return the schedule to run
	 */
	private Schedule pickCandidate() {
		Schedule res = null;
		long now = System.currentTimeMillis();
		// The gap starts at Integer.MAX_VALUE ms, about 24.8 days, so a schedule further ahead is
		// never picked. Overdue entries have a negative delay and win.
		long gap = Integer.MAX_VALUE;

		synchronized(schedules) {
			for (Schedule entry : schedules.schedules){
				
				if (entry.type == Schedule.TYPE_ONCE && entry.used)
					continue;

				if (!entry.active)
					continue;

				long delay = entry.expectOffTime - now;
				if (delay < gap) {
					gap = delay;
					res = entry;
				} else if (delay == gap) {
					if (entry.type < res.type) {
						res = entry;
					}
				}
			}
		}

		return res;
	}

	/**
	 * Fires schedule event.
	 */
	private void fireSchedule(Schedule candidate) {
		// stopped is checked under the same lock that rearrangeTimer holds. A once schedule is
		// marked used before dispatch so that later picks skip it.
		synchronized (schedules) {
			if (candidate == null)
				return;

			if (stopped)
				return;

			if (candidate.getType() == Schedule.TYPE_ONCE) {
				candidate.used = true;
			}

			dispatch(candidate);
		}
	}

	/** Dispatches an schedule event to listener. */
	private void dispatch(Schedule Schedule) {
		// The timer stops itself before notifying the listener and stays stopped until start() is
		// called. cancel(true) on the running future sets the interrupt status of this thread.
		cancelAll();

		schedules.listener.onResult(Schedule);
	}

	/** Adjusts offset seconds for once schedule */
	public void setOnceOffset(int onceOffsetSeconds) {
		boolean firstSetting = false;
		if (this.onceOffsetSeconds == -1) {
			firstSetting = true;
		}
		boolean onceOffsetChanged = false;
		if (this.onceOffsetSeconds != onceOffsetSeconds) {
			onceOffsetChanged = true;
			this.onceOffsetSeconds = onceOffsetSeconds;
		}
		if (!firstSetting && onceOffsetChanged) {
			rearrangeTimer();
		}
	}

	/** Adjusts offset seconds for schedule */
	public void setOffset(int outletId, int outletOffsetSeconds) {
		// Only outlets 1 and 2 store an offset; any other id leaves firstSetting true, so nothing
		// changes.
		boolean firstSetting = true;
		boolean outletOffsetChanged = false;
		if (outletId == 1) {
			if (this.dailyOffsetSeconds == -1) {
				firstSetting = true;
			} else {
				firstSetting = false;
			}
			if (this.dailyOffsetSeconds != outletOffsetSeconds) {
				outletOffsetChanged = true;
				this.dailyOffsetSeconds = outletOffsetSeconds;
			}
		} else if (outletId == 2) {
			if (this.weeklyOffsetSeconds == -1) {
				firstSetting = true;
			} else {
				firstSetting = false;
			}
			if (this.weeklyOffsetSeconds != outletOffsetSeconds) {
				outletOffsetChanged = true;
				this.weeklyOffsetSeconds = outletOffsetSeconds;
			}
		}
		if (!firstSetting && outletOffsetChanged) {
			rearrangeTimer();
		}
	}
	
}
