/*
 * Keeps stored shutdown schedules and their expected off times in step with the clock, and asks
 * the ScheduleProcessor to rebuild its timers after changes. Add, update, delete and deactivate
 * save through the schedule service while holding this object's monitor, which the processor also
 * locks while rebuilding. Each then calls rearrangeTimer when the pending set may have changed.
 * startTimers queues two tasks: one checks the enabled setting after 10 s to start or stop the
 * processor, and one recomputes expected off times and rebuilds the timers every 5 minutes. finish
 * shuts down the processor's pool and then this one.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleManager {

	private DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);
	
	/**
	 * Schedule type codes read from getType(). adjustExpectedOffTime rolls DAILY and WEEKLY
	 * forward by the periods below, and findNextCandidate prefers the lower code on a tie.
	 */
	public static final int TYPE_ONCE   = 0; 
	public static final int TYPE_DAILY  = 1;
	public static final int TYPE_WEEKLY = 2;
	
	/**
	 * 86,400,000 ms; the week constant is 604,800,000 ms.
	 */
	public static final long MILLIS_PER_DAY = 24*60*60*1000L;
	public static final long MILLIS_PER_WEEK = 7*MILLIS_PER_DAY;
	
	private final ScheduleProcessor processor;
	/**
	 * Starts as a no-op so the processor always has a listener to notify until setListener
	 * replaces it.
	 */
	private ScheduleListener listener = new ScheduleListener() {
		
		@Override
		public void onSchedulesChanged(List<DbSchedule> schedules) {
			//do nothing
		}
	};
		
	private  ScheduledThreadPoolExecutor executor;
	
	/**
	 * The processor keeps a reference to this manager and synchronizes on it, so both share one
	 * monitor. The 5-thread pool here only runs the two tasks from startTimers.
	 */
	ScheduleManager() {
		processor = new ScheduleProcessor(this);
		executor = new ScheduledThreadPoolExecutor(5);
	}
	
	public ScheduleListener getListener() {
		return listener;
	}

	public void setListener(ScheduleListener listener) {
		this.listener = listener;
	}
	
	public ScheduleProcessor getProcessor() {
		return processor;
	}
	
	public synchronized int addSchedule(DbSchedule schedule) {
    	
    	// Defaults to true. Only when schedules are enabled and the outlet cache is available does
    	// the bank count decide, giving true only for a count of exactly 1.
    	boolean onlyNcl = true;
    	boolean scheduleEnabled = AgentController.getInstance().getDeviceContext().getSettings().getScheduleSettings().getEnabled().value();
    	boolean outletsAvailable = SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable();
    	if (scheduleEnabled && outletsAvailable) {
    		onlyNcl = SystemState.getInstance().countNclBanksAgain() == 1;
    	}
		schedule.setOnlyNcl(onlyNcl);
		// Seeds the expected time from the off time. adjustExpectedOffTime then keeps it if the
		// off time is not yet 10 s past, or replaces it with a later occurrence.
		schedule.setExpectOffTime(schedule.getOffTime());
		adjustExpectedOffTime(schedule);
		dbScheduleService.save(schedule);
		
		processor.rearrangeTimer();
		
		// Always returns 0; there is no not-found code here, unlike update and delete.
		return 0;
	}

	public synchronized int updateSchedule(DbSchedule schedule) {
		DbSchedule oldSchedule = dbScheduleService.getDbSchedule(schedule.getId());
		// Returns 2 when no stored schedule has this id, 0 after a save.
		if(oldSchedule == null) return 2; // no matching schedule exist
		// Clearing used re-arms the schedule: findNextCandidate skips used entries, and
		// adjustExpectedOffTime then adds no extra period for an occurrence that already fired.
		schedule.setUsed(false);
		// Only a later off time moves the expected time forward. An earlier one keeps the old
		// value unless adjustExpectedOffTime resets it, which it does when the off time is not yet
		// 10 s past.
		if(schedule.getOffTime() > schedule.getExpectOffTime()) {
			schedule.setExpectOffTime(schedule.getOffTime());		
		}
		adjustExpectedOffTime(schedule);
		dbScheduleService.save(schedule);
		processor.rearrangeTimer();
		return 0;
	}

	public synchronized int deleteSchedule(long scheduleId) {
		DbSchedule schedule = dbScheduleService.getDbSchedule(scheduleId);
		
		if(schedule == null) return 2; // no matching schedule exist
		
		int type = schedule.getType();
		boolean isUsed = schedule.isUsed();
		
		dbScheduleService.delete(scheduleId);
		
		// A used one-time schedule is already skipped by findNextCandidate, so deleting it cannot
		// change which schedule is next. Every other deletion rebuilds the timers.
		if(type != TYPE_ONCE || !isUsed) {
			processor.rearrangeTimer();
		}

		return 0;  // success
	}
	
	public synchronized int deactivateAll() {
		List<DbSchedule> schedules = dbScheduleService.getDbSchedules();
		boolean found = false;
		for(DbSchedule schedule: schedules) {
			if(schedule.isActive()) {
				found = true;
			}				
			schedule.setActive(false);
		}
		
		// Saves and rebuilds only if at least one schedule was active. With none active, or an
		// empty list, nothing is written.
		if (found) {
			dbScheduleService.saveAll(schedules);
			processor.rearrangeTimer();
		}
		return 0;
	}

	ScheduleProcessor getProcessorRef() {
		return processor;
	}

	/**
	 * Rolls every stored schedule's expected off time forward and saves them all, without touching
	 * timers. The start path and the periodic task follow it with rearrangeTimer.
	 */
	public synchronized void recalculateSchedules() {
		
		List<DbSchedule> schedules = dbScheduleService.getDbSchedules();
		
		for (DbSchedule schedule : schedules) {
			adjustExpectedOffTime(schedule);
		}
		dbScheduleService.saveAll(schedules);
	}
	
	synchronized void startTimers() {
		
		// Runs once, 10 s after startTimers, and reads the enabled setting at that moment rather
		// than when queued.
		Runnable establishedTaskForProcessor = new Runnable() {
			@Override
			public void run() {
				processor.onScheduleEstablished(AgentController.getInstance().getDeviceContext().getSettings().getScheduleSettings().getEnabled().value());
			}
		};
		
		Runnable recalculateTask = new Runnable() {
			@Override
			public void run() {
				recalculateSchedules();
				processor.rearrangeTimer();
			}			
		};

		executor.schedule(establishedTaskForProcessor, 10*1000, TimeUnit.MILLISECONDS);
		// First run at once, then every 300,000 ms, so fired or passed schedules move to their
		// next occurrence even with no user change. For a fixed-rate task, an exception thrown by
		// a run stops all later runs.
		executor.scheduleAtFixedRate(recalculateTask, 0, 5*60*1000, TimeUnit.MILLISECONDS);
	
	}
	
	/**
	 * An off time more than 10 s past marks a one-time schedule used. It moves daily or weekly
	 * schedules to the first occurrence after now minus 10 s, or one period later when a used
	 * schedule has already fired that occurrence. Other types are left as they are.
	 * For example, a daily off time with now 2 days and 1 hour later gives a delta of 2d+1h-10s,
	 * which rounds up to 3 days, so expected = offTime + 3 days.
	 */
	private void adjustExpectedOffTime(DbSchedule schedule) {
		final long currentTime = System.currentTimeMillis();

		Logger.println(2,"schedule name: "+schedule.getName());
    	Logger.println(2,"schedule description: "+schedule.getDescription());
		Logger.println(2,"schedule.getOffTime(): "+schedule.getOffTime());
		Logger.println(2,"schedule.getExpectOffTime(): "+schedule.getExpectOffTime());
		if(schedule.getOffTime()+10*1000 < currentTime) {	// if shutdown time is already past
			
			Logger.println(2,"already past more than 10 seconds");
			
			long rationalTime = 0; // nearest rational time for schedule
			switch(schedule.getType()) {
			case TYPE_ONCE:
				Logger.println(2,"DbSchedule.TYPE_ONCE");
				schedule.setUsed(true);
				break;
			case TYPE_DAILY:
				Logger.println(2,"DbSchedule.TYPE_DAILY");
				long dayDelta = (currentTime - (schedule.getOffTime()+10*1000));
				int rationalDays = (int)(dayDelta / MILLIS_PER_DAY);
				if((dayDelta % MILLIS_PER_DAY)>0) {
					rationalDays++;
				}
				rationalTime = schedule.getOffTime() + rationalDays * MILLIS_PER_DAY ;	
				// Example: now = offTime+1d+5s gives a delta of 1d-5s, rounded up to 1 day.
				// offTime+1d then equals the stored expected time of a used schedule, so the
				// result becomes offTime+2d.
				if(schedule.isUsed() && rationalTime <= schedule.getExpectOffTime()) {
					rationalTime += MILLIS_PER_DAY;
				}
				schedule.setUsed(false);
				schedule.setExpectOffTime(rationalTime);
				break;
			case TYPE_WEEKLY:
			    Logger.println(2,"DbSchedule.TYPE_WEEKLY");
			    long weekDelta_1 = (currentTime - (schedule.getOffTime()+10*1000));
				int rationalWeeks_1 = (int)(weekDelta_1 / MILLIS_PER_WEEK);
				Logger.println(2,"weekly rationalWeeks_1: "+rationalWeeks_1);
				if((weekDelta_1 % MILLIS_PER_WEEK)>0) {
					rationalWeeks_1++;
				}
				
				long rationalSchTime = (schedule.getOffTime() + rationalWeeks_1*MILLIS_PER_WEEK) ;
				// Same rule as the daily case: a used schedule whose computed week is not after
				// its stored expected time moves one more week ahead.
				if(schedule.isUsed() && rationalSchTime <= schedule.getExpectOffTime()) {
					rationalSchTime += MILLIS_PER_WEEK;
				}
				schedule.setUsed(false);
				System.out.println("weekly times: "+rationalSchTime);
				Logger.println(2,"weekly schedule.getOffTime(): "+schedule.getOffTime());
				Logger.println(2,"weekly rationalWeeks_2: "+rationalWeeks_1);
				Logger.println(2,"weekly times: "+rationalSchTime);
				schedule.setExpectOffTime(rationalSchTime);
				break;			
			}
			
		} else {
			// The off time is in the future or less than 10 s past, so the expected time snaps
			// back to it, discarding any earlier rollover. The used flag is left as it is.
			schedule.setExpectOffTime(schedule.getOffTime());
		}
		
	}

	public void finish() {
		try {
			// Shuts down the processor's pool first, then this one; shutdownNow interrupts running
			// tasks and drops queued ones. Exceptions are ignored.
			processor.finish();
			this.executor.shutdownNow();
		} catch (Exception e) {
		}
		
	}
	
}
