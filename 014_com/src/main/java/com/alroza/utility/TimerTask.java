package com.alroza.utility;

import java.util.concurrent.ScheduledFuture;

/**
 * A task for com.alroza.utility.Timer, used as java.util.TimerTask is: run once or repeatedly.
 * Unlike java.util.TimerTask, an exception thrown by run is logged and does not stop the timer
 * or the later runs of a repeated task, and a task may be scheduled again once the future of its
 * earlier schedule is cancelled or done.
 */
public abstract class TimerTask implements Runnable {

	private final Object lock = new Object();
	private ScheduledFuture<?> future;
	private boolean cancelled = false;
	private long period = 0;
	private long nextExecutionTime = 0;
	private long lastExecutionTime = 0;

	protected TimerTask() {
	}

	@Override
	public abstract void run();

	/**
	 * Cancels this task: a one-time task not yet run will never run, a repeated task runs no more.
	 * A run in progress goes on to its end.
	 * @return true if this cancel prevented one or more scheduled runs
	 */
	public boolean cancel() {
		synchronized (lock) {
			boolean result = !cancelled && future != null && !future.isDone();
			cancelled = true;
			if (future != null) {
				future.cancel(false);
			}
			return result;
		}
	}

	/**
	 * The scheduled time of the most recent run of this task; before its first run, the time it is
	 * scheduled to run first.
	 */
	public long scheduledExecutionTime() {
		synchronized (lock) {
			return lastExecutionTime != 0 ? lastExecutionTime : nextExecutionTime;
		}
	}

	ScheduledFuture<?> getFuture() {
		synchronized (lock) {
			return future;
		}
	}

	/** Binds this task to a new schedule starting at firstTime (ms since the epoch). */
	void scheduled(long firstTime, long period) {
		synchronized (lock) {
			this.cancelled = false;
			this.nextExecutionTime = firstTime;
			this.lastExecutionTime = 0;
			this.period = period;
		}
	}

	void setFuture(ScheduledFuture<?> future) {
		synchronized (lock) {
			this.future = future;
		}
	}

	/** Runs the task once for the timer, keeping the timer alive if it throws. */
	void execute() {
		synchronized (lock) {
			if (cancelled) {
				return;
			}
			lastExecutionTime = nextExecutionTime;
			nextExecutionTime += period;
		}
		try {
			run();
		} catch (Throwable e) {
			Logger.println(e);
		}
	}
}
