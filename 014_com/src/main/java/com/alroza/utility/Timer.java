package com.alroza.utility;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A timer used as java.util.Timer is, on a scheduled thread pool (it is one, so it can also be
 * handed to code that takes a ScheduledThreadPoolExecutor): Timer(int) runs the tasks on that
 * many threads, the other constructors on one. Each schedule returns the future of that
 * schedule, so a caller can stop it and schedule the same task again later.
 */
public class Timer extends ScheduledThreadPoolExecutor {

	private static final AtomicInteger serialNumber = new AtomicInteger();

	public Timer() {
		this("Timer-" + serialNumber.getAndIncrement(), false, 1);
	}

	public Timer(boolean isDaemon) {
		this("Timer-" + serialNumber.getAndIncrement(), isDaemon, 1);
	}

	public Timer(String name) {
		this(name, false, 1);
	}

	public Timer(String name, boolean isDaemon) {
		this(name, isDaemon, 1);
	}

	/**
	 * @param threads how many tasks may run at the same time
	 */
	public Timer(int threads) {
		this("Timer-" + serialNumber.getAndIncrement(), false, threads);
	}

	private Timer(String name, boolean isDaemon, int threads) {
		super(Math.max(1, threads), threadFactory(name, isDaemon, threads <= 1));
		setRemoveOnCancelPolicy(true);
		setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
		// As with java.util.Timer, a timer with nothing left to run does not keep its threads:
		// they end after a minute idle and are made again for the next task.
		setKeepAliveTime(60, TimeUnit.SECONDS);
		allowCoreThreadTimeOut(true);
	}

	private static ThreadFactory threadFactory(final String name, final boolean isDaemon, final boolean single) {
		final AtomicInteger count = new AtomicInteger();
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, single ? name : name + "-" + count.incrementAndGet());
				thread.setDaemon(isDaemon);
				return thread;
			}
		};
	}

	/** Runs task once after delay ms. */
	public ScheduledFuture<?> schedule(final TimerTask task, long delay) {
		checkDelay(delay);
		task.scheduled(System.currentTimeMillis() + delay, 0);
		ScheduledFuture<?> future = super.schedule(runner(task), delay, TimeUnit.MILLISECONDS);
		task.setFuture(future);
		return future;
	}

	/** Runs task once at time (at once if time is past). */
	public ScheduledFuture<?> schedule(TimerTask task, Date time) {
		return schedule(task, Math.max(0, time.getTime() - System.currentTimeMillis()));
	}

	/** Runs task after delay ms, then again period ms after the end of each run. */
	public ScheduledFuture<?> schedule(TimerTask task, long delay, long period) {
		checkDelay(delay);
		checkPeriod(period);
		task.scheduled(System.currentTimeMillis() + delay, period);
		ScheduledFuture<?> future = super.scheduleWithFixedDelay(runner(task), delay, period, TimeUnit.MILLISECONDS);
		task.setFuture(future);
		return future;
	}

	/** Runs task at firstTime, then again period ms after the end of each run. */
	public ScheduledFuture<?> schedule(TimerTask task, Date firstTime, long period) {
		return schedule(task, Math.max(0, firstTime.getTime() - System.currentTimeMillis()), period);
	}

	/** Runs task after delay ms, then every period ms counted from the first run. */
	public ScheduledFuture<?> scheduleAtFixedRate(TimerTask task, long delay, long period) {
		checkDelay(delay);
		checkPeriod(period);
		task.scheduled(System.currentTimeMillis() + delay, period);
		ScheduledFuture<?> future = super.scheduleAtFixedRate(runner(task), delay, period, TimeUnit.MILLISECONDS);
		task.setFuture(future);
		return future;
	}

	/** Runs task at firstTime, then every period ms counted from then. */
	public ScheduledFuture<?> scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
		return scheduleAtFixedRate(task, Math.max(0, firstTime.getTime() - System.currentTimeMillis()), period);
	}

	/** Cancels task and takes it out of this timer's queue. */
	public boolean remove(TimerTask task) {
		if (task == null) {
			return false;
		}
		boolean result = task.cancel();
		ScheduledFuture<?> future = task.getFuture();
		if (future instanceof Runnable) {
			super.remove((Runnable) future);
		}
		purge();
		return result;
	}

	/**
	 * Ends this timer: scheduled tasks are dropped, a run in progress goes on to its end, and no
	 * task can be scheduled any more.
	 */
	public void cancel() {
		shutdown();
	}

	private static Runnable runner(final TimerTask task) {
		return new Runnable() {
			@Override
			public void run() {
				task.execute();
			}
		};
	}

	private static void checkDelay(long delay) {
		if (delay < 0) {
			throw new IllegalArgumentException("Negative delay.");
		}
	}

	private static void checkPeriod(long period) {
		if (period <= 0) {
			throw new IllegalArgumentException("Non-positive period.");
		}
	}
}
