package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.agent.database.service.DbEcoTaskService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.SynchronizedBoolean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The EcoTaskScheduler is responsible for considering the EcoTasks that have
 * been set on the agent and then scheduling the appropriate EcoMode state
 * changes (pause/resume) across all of the connected Power Protection Devices.
 *  
 *
 */
public class EcoTaskScheduler {
	private DbEcoTaskService dbEcoTaskService = SpringUtilAgent.getBean(DbEcoTaskService.class);
	
	/**
	 *  The constants for returning the results of a call to updateTask()
	 */
	public static final int RESULT_SUCCESS = 0, RESULT_RESERVED = 1, RESULT_NOT_FOUND = 2, RESULT_UNCHANGED = 3;

	/**
	 *  The following parameters define relationships between units of time
	 */
	private final int HOURS_PER_DAY = 24;
	private final int DAYS_PER_WEEK = 7;
	/**
	 * 24 * 7 = 168. updatePauseWindow treats a delta this large as no pause within the week.
	 */
	private final int HOURS_PER_WEEK = HOURS_PER_DAY * DAYS_PER_WEEK; 
	
	/**
	 *  Fallback delay (in ms) used whenever a computed delay is not positive.
	 */
	
	private final int DEFAULT_DELAY_MS = 5000;
	
	/**
	 * Start of the next (or current) pause window in milliseconds, 0 if none.
	 */
	private long pauseStartMillis = 0;
	
	/**
	 * End of the next (or current) pause window in milliseconds, 0 if none.
	 */
	private long pauseEndMillis = 0;

	/**
	 * Returns the eco tasks stored in the database.
	 */
	public List<DbEcoTask> getTasks() {
		return dbEcoTaskService.getDbEcoTasks();
	}
	
	/**
	 * daySchedules contains a one-dimensional matrix of DaySchedule objects to
	 * indicate an hourly schedule for a day of a week.
	 */
	final HashMap<Integer,DaySchedule> daySchedules;

	/**
	 * Executor used to schedule the next wake-up.
	 */
	private final ScheduledThreadPoolExecutor executor;
	
	/**
	 * Boolean indicating Eco Mode enabled/disabled
	 */
	private final SynchronizedBoolean running;
	
	/**
	 * Future reference for the next scheduled task
	 */
	ScheduledFuture<?> scheduledFuture = null;
	
	/**
	 * Runnable reference for the next scheduled task
	 */
	Runnable scheduledTask = null;
	
	/**
	 * The Eco Mode pause callback
	 */
	private final Action pauseCallback;
	
	/**
	 * Instance stopped/started
	 */
	boolean stop = false;
	
	//============================= Scheduler Methods ===================================
	/**
	 * Initializes the day schedules for Sunday (1) through Saturday (7)
	 * and builds the schedule from the stored tasks.
	 * @param executor
	 * @param pauseCallback
	 * @param running
	 */
	EcoTaskScheduler (ScheduledThreadPoolExecutor executor,
					  Action pauseCallback,
					  SynchronizedBoolean running) {
		this.executor = executor;
		this.pauseCallback = pauseCallback;
		this.running = running;
		
		daySchedules = new HashMap<Integer,DaySchedule>();
		
		/**
		 * The following for-loop is used to initialize the day and hour schedules
		 * from Sunday (1) through Saturday (7).
		 */
		for (int i=1; i<=DAYS_PER_WEEK; i++) {
			DaySchedule daySchedule = new DaySchedule(i);
				daySchedules.put(i, daySchedule);
		}

		// The stop flag is still false here, so building the schedule also schedules the first
		// wake-up.
		rebuildSchedule();
	}

	/**
	 * resetDaySchedules replaces all day schedules with new empty ones, so that
	 * no previous schedule data remains.
	 */
	private void resetDaySchedules() {
		synchronized (daySchedules) {
			daySchedules.clear();
			
			/**
			 * The following for-loop is used to initialize the hour and day schedules
			 * from Sunday (1) through Saturday (7).
			 */
			for (int i=1; i<=DAYS_PER_WEEK; i++) {
				DaySchedule daySchedule = new DaySchedule(i);
					daySchedules.put(i, daySchedule);
			}
		}
	}
	
	/**
	 * stops the eco task scheduler. This will cancel any pending wakeups until it gets restarted.
	 * It also sets the running flag to false.
	 */
	public void stop() {
		if (scheduledFuture != null) {
			// Interrupts a wake-up that is already running. The stop flag set below makes one that
			// has not yet checked it return.
			scheduledFuture.cancel(true);
		}
		if (scheduledTask != null) {
			executor.remove(scheduledTask);
		}
		pauseStartMillis=0;
		pauseEndMillis=0;
		running.setValue(false);
		stop = true;
	}
	
	/**
	 * Allows the eco task scheduler to once again be restarted
	 */
	void restart() {
		// stop must be cleared first, because scheduleNextWake returns at once while it is set.
		stop = false;
		pauseStartMillis=0;
		pauseEndMillis=0;
		scheduleNextWake();
	}

	/**
	 * updateTask() finds the stored task whose id matches taskCopy, copies taskCopy
	 * into it and saves it if anything changed, then rebuilds the schedule.
	 * @param taskCopy -- A copy of the task being updated
	 * @param force -- rebuild the schedule even if nothing changed
	 * @return -- update result: success, not found, or unchanged
	 */
	
	public synchronized int updateTask (DbEcoTask taskCopy, boolean force) {
		boolean changed = false;
		boolean found = false;
		
		for (DbEcoTask ecoTaskEntry : getTasks()) {
			// Ids are compared through equals, so they match by value even when boxed.
			if(!Objects.equals(ecoTaskEntry.getId(), taskCopy.getId())) continue; 
			
			found = true;
			// Only the first entry with this id is copied and saved.
			changed = ecoTaskEntry.copy(taskCopy);
			if(changed)
				dbEcoTaskService.save(ecoTaskEntry);
			break;
		}
		
		if (!found) {
			return RESULT_NOT_FOUND;
		}
		
		if (!changed && !force) {
			return RESULT_UNCHANGED;
		}
		
		// Clearing stop here means an update resumes scheduling even after stop().
		stop = false;
		rebuildSchedule();
		
		return RESULT_SUCCESS;
	}
	
	/**
	 * Returns the start of the pause window in milliseconds
	 * @return
	 */
	public long getPauseStartMillis() {
		return pauseStartMillis;
	}
	
	/**
	 * Returns the end of the pause window in milliseconds
	 * @return
	 */
	public long getPauseEndMillis() {
		return pauseEndMillis;
	}
	
	//get current eco setting of the device service
	
	public int getStatus() {
		return DeviceService.getInstance().getEcoSetting();
	}
	
	//get status of scheduler. Returns true if ecoTaskScheduler is currently running
	
	public boolean isRunning() {
		return running.getValue() ? true : false;
	}
	
	public boolean isStop() {return stop;}
	
	//send an eco setting command
	
	public void sendCommand(int command) {
		DeviceService.getInstance().setEcoSetting(command);
	}
	
	/**
	 * getTaskById iterates through the stored eco tasks and returns the one
	 * whose id equals _id, or null if there is none.
	 * @param _id
	 * @return DbEcoTask
	 */
	public synchronized DbEcoTask getTaskById(int _id) {
		for (DbEcoTask ecoTaskEntry : getTasks()) {
			if (ecoTaskEntry.getId() == _id)
				return ecoTaskEntry;
		}
		
		return null;
	}

	/**
	 * rebuildSchedule resets all day schedules and, for every working day of every
	 * task, flags the hours from the pause hour for the task's duration.
	 */
	public synchronized void rebuildSchedule() {
		
		// Resetting first means removed tasks and changed hours leave no flags behind.
		resetDaySchedules();
		
		for (DbEcoTask ecoTaskEntry : getTasks()) {
			for (int i=1; i<=DAYS_PER_WEEK; i++) {
				if (ecoTaskEntry.workingDays()[i]) {
					
					DaySchedule daySchedule = daySchedules.get(i);
					int durationHours = ecoTaskEntry.getDurationHours();
	
					// Flags past hour 23 are dropped by setPaused, so a window never runs into the
					// next day. For example, pause 20 with duration 6 flags 20 to 23 only.
					// Overlapping tasks merge into one block.
					for (int j=0; j<durationHours; ++j) {
						
						daySchedule.setPaused(ecoTaskEntry.getPauseHour() + j);
						
					}
				}
			}
		}
		
		scheduleNextWake();

	}
	
	//===================================================================================

	//============== Scheduling ====================

	/**
	 * Based on information contained in the current rule set:
	 *  - Cancel any pending wake-up
	 *  - Compute the next pause window
	 *  - Schedule the eco restore and the next wake-up
	 */

	public void scheduleNextWake() {
		
		// Does nothing while stopped. restart() and updateTask() clear the flag.
		if(stop) return;
		
		synchronized (daySchedules) {
			if (scheduledFuture != null) {
				scheduledFuture.cancel(true);
			}
	
			if (scheduledTask != null) {
				executor.remove(scheduledTask);
			}
	
			// Computed under the daySchedules lock, so resetDaySchedules cannot swap the day map
			// mid-calculation.
			updatePauseWindow();
			
			long currentTimeInMillis = System.currentTimeMillis();
			
			// Restores are scheduled only while eco mode is running. The pause wake-up below is
			// scheduled either way.
			if (running.getValue()) {
				if (pauseStartMillis == 0) {
					DeviceService.getInstance().scheduleEcoRestore(0);
				}
				else if (currentTimeInMillis >= pauseStartMillis) {
					
					// Inside the window, restore at its end, or after 5000 ms if the end has
					// already passed.
					long delay = pauseEndMillis - currentTimeInMillis;
	
					if (delay <= 0 )
					{
						delay = DEFAULT_DELAY_MS;
					}
	
					DeviceService.getInstance().scheduleEcoRestore(delay);
				}
				else if (currentTimeInMillis < pauseStartMillis) {
					DeviceService.getInstance().scheduleEcoRestore(0);
				}
			}
			
			// if there are no eco tasks, then return
			if (pauseStartMillis == 0)
				return;
			
			// Inside a window, pauseStartMillis is an earlier clock reading, so delay is zero or
			// negative and the pause fires after 5000 ms.
			long delay = pauseStartMillis - currentTimeInMillis;
			
			if (delay <= 0)
				delay = DEFAULT_DELAY_MS;
			
			scheduledTask = new Runnable (){
				// Reads the window fields when it runs, not when it was scheduled, so a later
				// rebuild changes what it sees.
				@Override
				public void run() {
					long currentDateInMillis = System.currentTimeMillis();
					
					if (stop) return;
					
					// if there are no eco tasks, then return
					if (pauseStartMillis == 0)
						return;
					
		    		// If it woke after the window closed, it computes the next window instead of
		    		// pausing.
		    		if (currentDateInMillis > pauseEndMillis) {
		    			scheduleNextWake();
		    		} else {
		    			firePause();
		    		}
		    	}};
		
		    scheduledFuture = executor.schedule(scheduledTask, delay, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * updatePauseWindow() computes pauseStartMillis and pauseEndMillis relative to
	 * the current time: the current pause window if one is active, otherwise the
	 * next one within a week, or 0 for both if there is none.
	 */
	private void updatePauseWindow() {

		// current date-time in milliseconds
		long currentDateInMillis = System.currentTimeMillis();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInMillis);
		// Calendar numbers days 1 = Sunday to 7 = Saturday, matching the keys of daySchedules.
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

		DaySchedule currentDaySchedule = daySchedules.get(currentDayOfWeek);
		
		boolean isCurrentlyInTask = currentDaySchedule.isPaused(currentHourOfDay);

		// if we're currently in a task, then calculate the start and end dates based
		// on when the current task should be ending
		if (isCurrentlyInTask)
		{
			int delta = hoursUntilResume(currentDaySchedule, currentHourOfDay, 0);

			// calculate end date/time
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.add(Calendar.HOUR_OF_DAY, delta);
			
			pauseStartMillis = currentDateInMillis;
			pauseEndMillis = calendar.getTimeInMillis();
		}
		// not currently in task so get start and end dates of next available task
		else
		{
			// With no paused hour anywhere, the recursion sums (24 - hour) + 7 * 24, which is at
			// least 169 and trips the week check below.
			int delta = hoursUntilPause(currentDaySchedule, currentHourOfDay, 0);
			
			// no task within a week
			if (delta >= HOURS_PER_WEEK)
			{
				pauseStartMillis = 0;
				pauseEndMillis = 0;
			}
			// otherwise we have next available task that occurs during a week
			else
			{
				// calculate start date/time
				calendar.set(Calendar.MINUTE, 0);
				// The start is the top of the hour. For example, at 07:20 with a pause at hour 9,
				// delta 2 gives 09:00.
				calendar.set(Calendar.SECOND, 0);
				calendar.add(Calendar.HOUR_OF_DAY, delta);
				pauseStartMillis = calendar.getTimeInMillis();
	
				// The end is searched from the start's own day and hour, which may be a later day.
				currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				
				// calculate length of time until end of task
				currentDaySchedule = daySchedules.get(currentDayOfWeek);
				delta = hoursUntilResume(currentDaySchedule, currentHourOfDay, 0);
				// update calendar for end of task time
				calendar.add(Calendar.HOUR_OF_DAY, delta);
				
				pauseEndMillis = calendar.getTimeInMillis();
			}
		}
	}
	
 	/**
 	 * Hours from hour to the next paused hour, walking forward day by day. The recursion stops
 	 * after eight days.
 	 */
 	private int hoursUntilPause(
 					DaySchedule currentSchedule,
 					int hour,
 					int totalDays)
 	{
 		// because we're searching for the next available task about one week in the
 		// future only, the recursion depth is limited
 		if (totalDays > 7)
 			return 0;
 		
 		totalDays++;
 		
 		int nextPauseHour = currentSchedule.findNextPausedHour(hour);
 		
 		// we fell though to the end of the current day["hour" parameter] so add 24
 		if (nextPauseHour == HOURS_PER_DAY)
 		{
 			int nextDay = currentSchedule.getDayOfWeek() + 1;
 			
 			// 1 = sunday, 7 = saturday so go to the next sunday if needed
 			if (nextDay >= 8)
 				nextDay = (nextDay % 8) + 1;
 			
 			// hours left in current day + the next days to the next candidate day
 			return (HOURS_PER_DAY - hour)
 					+ hoursUntilPause(
 							daySchedules.get(nextDay),
 							0,
 							totalDays);
 		}
 		
 		return nextPauseHour - hour;
 	}
 	
 	/**
 	 * The same walk as hoursUntilPause, but to the next unpaused hour, which is the end of the
 	 * current pause block.
 	 */
 	private int hoursUntilResume(
 					DaySchedule currentSchedule,
 					int hour,
 					int totalDays)
 	{
		// because we're searching about one week in the
		// future only, the recursion depth is limited
		 if (totalDays > 7)
			 return 0;
		 
		 totalDays++;
		 
 		int nextPauseHour = currentSchedule.findNextUnpausedHour(hour);
 		
 		// we fell though to the end of the current day["hour" parameter] so add 24
 		if (nextPauseHour == HOURS_PER_DAY)
 		{
 			int nextDay = currentSchedule.getDayOfWeek() + 1;
 			
 			// 1 = sunday, 7 = saturday
 			if (nextDay >= 8)
 				nextDay = (nextDay % 8) + 1;
 			
 			// hours left in current day + the next days to the next candidate day
 			return (HOURS_PER_DAY - hour)
 					+ hoursUntilResume(
 							daySchedules.get(nextDay),
 							0,
 							totalDays);
 		}
 		
 		return nextPauseHour - hour;
 	}
	
	private void firePause()
	{
		pauseCallback.run();
	}
	
	//===================================================================================

	//==================== Private Classes =================
	/**
	 * Hourly pause schedule for one day of the week.
	 *
	 */
	class DaySchedule {

		/**
		 * Day of the week (1-7).
		 */
		final int dayOfWeek;
		
		/**
		 * Paused flag per hour, of length HOURS_PER_DAY.
		 */
		final boolean [] pausedHours;

		/**
		 * DaySchedule constructor that takes in the day of the week
		 * and initializes all pausedHours values to false.
		 * @param dayOfWeek
		 */
	     DaySchedule (int dayOfWeek) {
	     	
	     	this.dayOfWeek = dayOfWeek;
	     	pausedHours = new boolean[HOURS_PER_DAY];
	     	
	     	/**
			 * The following for-loop is used to initialize the hour schedules from
			 * 0 through HOURS_PER_DAY.
			 */
	     	for (int i=0; i<HOURS_PER_DAY; i++) {
	     		pausedHours[i] = false;
	    		}
			}

		/**
	     * Getter method that returns the integer value of dayOfWeek.
	     * @return dayOfWeek - day of week (1-7)
	     */
		public int getDayOfWeek() {
			return dayOfWeek;
		}

		/**
		 * Returns the boolean value of the element of pausedHours
		 * at the specified hour.
		 * @param hour
		 * @return pausedHours[hour]
		 */
		public boolean isPaused(int hour) {
			// Out-of-range hours read as not paused.
			try {
				return pausedHours[hour];
			} catch (ArrayIndexOutOfBoundsException e) {
				return false;
			}
		}

		/**
		 * Sets the value of the pausedHours element at the
		 * specified index to the value true.
		 * @param hour
		 */
		public void setPaused(int hour) {
			// Out-of-range hours are ignored rather than thrown.
			try {
				pausedHours[hour] = true;
			} catch (ArrayIndexOutOfBoundsException ignore) {};
			
		}
		
		/**
		 * Returns HOURS_PER_DAY if every hour from startingHour on is paused, and -1 for a
		 * negative startingHour.
		 */
		public int findNextUnpausedHour(int startingHour) {
			try {
				for (int i=startingHour; i<HOURS_PER_DAY; i++) {
					if (pausedHours[i] == false)
						return i;
				}
				// unpaused wasn't found before the end of the day, so return end of
				// day value
				return HOURS_PER_DAY;
			} catch (ArrayIndexOutOfBoundsException e) {
				return -1;
			}
		}
		
		/**
		 * Returns HOURS_PER_DAY if no hour from startingHour on is paused, and -1 for a negative
		 * startingHour.
		 */
		public int findNextPausedHour(int startingHour) {
			try {
				for (int i=startingHour; i<HOURS_PER_DAY; i++) {
					if (pausedHours[i] == true)
						return i;
				}
				// paused wasn't found before the end of the day, so return end of
				// day value
				return HOURS_PER_DAY;
			} catch (ArrayIndexOutOfBoundsException e) {
				return -1;
			}
		}
	}
}
