/*
 * Turns the task list into a per-day grid of pause hours and keeps one timer on the executor for
 * the current or next pause window. rebuildSchedules marks each task's hours on its days, then
 * scheduleNextCheck recomputes the window with updateWindow. While enabled, it reports the
 * remaining pause time to SystemState, then schedules a runnable for the window start. Inside the
 * window the runnable calls the EcoTaskAction; after the window ends it reschedules. stop blocks
 * scheduling until start or updateTask clears stopped.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;





public class EcoTaskManager
{
    public static final int RESULT_SUCCESS=0;
    public static final int RESULT_ERROR=1;
    public static final int RESULT_NOT_FOUND=2;
    public static final int RESULT_UNCHANGED=3;
    private final int HOURS_PER_DAY=24;
    private final int DAYS_PER_WEEK=7;
    private final int HOURS_PER_WEEK=HOURS_PER_DAY*DAYS_PER_WEEK;


    private final int RETRY_DELAY_MS=5000;
 
    private long windowStart=0;
    private long windowEnd=0;
    
    /**
     * Keyed 1 to 7 like Calendar.DAY_OF_WEEK; resetting puts a fresh empty entry for every day.
     */
    final HashMap<Integer, DaySchedule> daySchedules;
    
    
    private final EcoTaskList taskList;
    private final ScheduledThreadPoolExecutor executor;
    private final SynchronizedBoolean enabled;
    
    ScheduledFuture<?> pendingTask=null;
    Runnable pendingRunnable=null;
    private final EcoTaskAction callback;
  
    VaryAwarer listener;
    boolean stopped=false;

    /**
     * Construction already arms the first check, since stopped starts false.
     */
    EcoTaskManager(ScheduledThreadPoolExecutor executor,EcoTaskList taskList,EcoTaskAction callback,SynchronizedBoolean dayEnabled)
    {
	this.taskList=taskList;
	this.executor=executor;
	this.callback=callback;
	this.enabled=dayEnabled;

	daySchedules=new HashMap<Integer, DaySchedule>();
	for(int j=1; j <= 7; j++)
	{	DaySchedule schedule=new DaySchedule(j);
	    daySchedules.put(j, schedule);
	}
	rebuildSchedules();
    }

    private void resetDaySchedules()
    {
	synchronized(daySchedules)
	{
	    daySchedules.clear();
	    for(int j=1; j <= 7; j++)
	    {	DaySchedule schedule=new DaySchedule(j);
		daySchedules.put(j, schedule);
	    }
	}
    }
     
    public void stop()
    {
	// A runnable already running sees stopped and returns.
	if(pendingTask != null)
	{
	    pendingTask.cancel(true);
	}
	if(pendingRunnable != null)
	{	executor.remove(pendingRunnable);	}
	
	windowStart=0;
	windowEnd=0;
	enabled.setValue(false);
stopped=true;

    }

    /**
     * Does not rebuild the grid or set enabled; it re-arms a check from the current grid.
     */
    void start()
    {
	stopped=false;
    	windowStart=0;
    	windowEnd=0;
    	scheduleNextCheck();


    }
   
    /**
     * Returns 2 when no task has the id, and 3 when nothing changed and reclaim is false.
     * Otherwise it rebuilds, clears stopped, notifies the listener and returns 0.
     */
    public synchronized int updateTask(EcoTaskSchedule updateTask, boolean reclaim)
    {
	boolean find=false;
	boolean change=false;
	for(EcoTaskSchedule task : taskList.getTasks())
	{
	    if(task.id == updateTask.id)
	    {
		find=true;
		change=task.copyFrom(updateTask);
		break;
	    }
	} 
	if(find == false)
	    return 2;
	if(change == false && reclaim == false)
	    return 3;
	stopped=false;
	rebuildSchedules();
	if(listener != null)
	{
	    try
	    {
		listener.onChanged(true, false);
	    }
	    catch(Exception e)
	    {
		Logger.println(4, e.getMessage() + "at class: EcoTasks");
	    }
	    // done runs even when onChanged throws, because that exception is only logged.
	    listener.done();
	}
	return 0;
    }

    public long getWindowStart()
    {	return windowStart;	}

    public long getWindowEnd()
    {	return windowEnd;	}

    public int getSavedSetting()
    {	return SystemState.getInstance().getEcoReturnLoad();	}

    public boolean isEnabled()
    {	return enabled.getValue();	}

    public boolean isStopped()
    {	return stopped;	}

    public void setSavedSetting(int stateWay)
    {	SystemState.getInstance().setEcoReturnLoad(stateWay);	}

    public synchronized EcoTaskSchedule getTaskById(int taskId)
    {
	EcoTaskSchedule task=null;
	for(Iterator<EcoTaskSchedule> iter=taskList.getTasks().iterator(); iter.hasNext();)
	{
	    task=iter.next();
	    if(task.id == taskId)
		return task;
	}
	return null;
    }
    
   
    public synchronized void rebuildSchedules()
    {
	resetDaySchedules();
	for(EcoTaskSchedule task : taskList.getTasks())
	{
	    for(int j=1; j <= 7; j++)
	    { 
		if(task.workingDays()[j])
		{
		    DaySchedule schedule=daySchedules.get(j);
		    int indexRange=task.getPauseHour();
		    // Marks pauseHour up to pauseHour+duration-1: 9 to 18 marks 9 through 17. Hours past
		    // 23 are dropped by setExclusiveAt, not carried into the next day.
		    for(int k=task.getDurationHours(); k > 0; k--)
		    {
			schedule.setExclusiveAt(indexRange++);		
		    }
		}
	    }
	}
	scheduleNextCheck();
    }

    public void scheduleNextCheck()
    {
	if(stopped)
	{	return;	}
	
	synchronized(daySchedules)
	{
	    if(pendingTask != null)
	    {
		pendingTask.cancel(true);
	    }
	    if(pendingRunnable != null)
	    {	executor.remove(pendingRunnable);	}


	    updateWindow();
	    long currentTS=System.currentTimeMillis();
	    if(enabled.getValue())
	    {
		// report how much of the current pause window is left
		if(windowStart == 0)
		{	SystemState.getInstance().scheduleEnterEco(0L);	}
		else if(currentTS >= windowStart)
		{
		    // With a window of 10:25 to 18:00 and now 10:25, this is 27,300,000 ms. An end already
		    // passed reports RETRY_DELAY_MS instead.
		    long remaining=windowEnd - currentTS;
		    if(remaining <= 0)
			remaining=RETRY_DELAY_MS;
		    SystemState.getInstance().scheduleEnterEco(remaining);
		}
		else if(currentTS < windowStart)
		{	SystemState.getInstance().scheduleEnterEco(0L);	}
	    }
	    if(windowStart == 0)
	    {	return;	}
	    // An open window's start is not after currentTS, so the check fires after 5000 ms. A
	    // future start is waited for: 20:10 to 09:00 next day is 12 h 50 min.
	    long watchTillTS=windowStart - currentTS > 0 ? windowStart - currentTS : RETRY_DELAY_MS;
	    pendingRunnable=new Runnable()
	    {
		@Override
		public void run()
		{
		    long now=System.currentTimeMillis();
		    if(stopped)
		    {	return;	}
		    if(windowStart == 0)
		    {	return;
		    } 
		    // Inside the window only the callback runs; this runnable arms nothing further.
		    if(now > windowEnd)
		    {	scheduleNextCheck();	}
		    else
		    {
			invokeCallback();
		    }
		}
	    };
	    pendingTask=executor.schedule(pendingRunnable, watchTillTS, TimeUnit.MILLISECONDS);
	}
    }
    
    // Computes the next (or current) exclusive window; both ends are 0 when none falls within a week.
    private void updateWindow()
    {
	long now=System.currentTimeMillis();
	Calendar calendar=Calendar.getInstance();
	calendar.setTimeInMillis(now);
	int day=calendar.get(Calendar.DAY_OF_WEEK);
	int hour=calendar.get(Calendar.HOUR_OF_DAY);
	DaySchedule schedule=daySchedules.get(day);
	// Monday 10:25 with 9 to 17 marked: the next free hour is 18, so the end is 10:00 plus 8
	// hours, Monday 18:00.
	if(schedule.isExclusiveAt(hour))
	{
	    int gapUntilFree=hoursUntilFree(schedule, hour, 0);
	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.add(Calendar.HOUR_OF_DAY, gapUntilFree);
	    windowStart=now;
	    windowEnd=calendar.getTimeInMillis();
	}
	else
	{
	    // Monday 20:10 with 9 to 17 marked daily gives 4 hours to midnight plus 9, so 13. The
	    // start is Tuesday 09:00, and adding 9 more hours makes the end Tuesday 18:00.
	    int pauseDelay=hoursUntilExclusive(schedule, hour, 0);
	    // An empty grid adds 24 - hour plus seven full days, at least 169 hours, which fails this
	    // test.
	    if(pauseDelay >= HOURS_PER_WEEK )
	    {
		windowStart=0;
		windowEnd=0;
	    }
	    else
	    {
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.HOUR_OF_DAY, pauseDelay);
		windowStart=calendar.getTimeInMillis();

		day=calendar.get(Calendar.DAY_OF_WEEK);
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		schedule=daySchedules.get(day);
		int resumeDelay=hoursUntilFree(schedule, hour, 0);
		calendar.add(Calendar.HOUR_OF_DAY, resumeDelay);

		windowEnd=calendar.getTimeInMillis();
	    }
	}
    }
    
    // Recurses into following days; degreeQ limits the depth to about one week.
    private int hoursUntilExclusive(DaySchedule schedule, int currentHour, int degreeQ)
    {
	if(degreeQ > 7)
		return 0;
	degreeQ++;

	// A day with no marked hour ahead adds its remaining hours, and the count continues from hour
	// 0 of the next day.
	int hour=schedule.findNextExclusiveHour(currentHour);
	if(hour == HOURS_PER_DAY) 
	{
	    // Saturday wraps to Sunday: (7 + 1) % 8 is 0, which becomes 1.
	    int nextDay=(schedule.getDay() + 1) % (1 + DAYS_PER_WEEK);
	    if(nextDay == 0)
		nextDay=1;
	    return HOURS_PER_DAY - currentHour + hoursUntilExclusive(daySchedules.get(nextDay), 0, degreeQ);
	}
	else
	{
	    return hour - currentHour;
	}
    }
    
    /**
     * Mirror of hoursUntilExclusive for the first unmarked hour. A fully marked grid stops at the
     * cap after 192 - currentHour hours.
     */
    private int hoursUntilFree(DaySchedule schedule, int currentHour, int degreeQ)
    {	if(degreeQ > 7)
	{	return 0;	}
	degreeQ++;
	int hour=schedule.findNextFreeHour(currentHour);
	if(hour == HOURS_PER_DAY)
	{
	    int nextDay=(schedule.getDay() + 1) % (1 + DAYS_PER_WEEK);
	    if(nextDay == 0)
		nextDay=1;
	    return HOURS_PER_DAY - currentHour + hoursUntilFree(daySchedules.get(nextDay), 0, degreeQ);
	}
	else
	{	return hour - currentHour;	}
    }

    private void invokeCallback()
    {
	callback.onTimeout();
    }

    /**
     * One weekday's 24 hourly flags, set when some task pauses in that hour.
     */
    class DaySchedule
    {
	final int day;
	final boolean[] exclusiveHours;

	DaySchedule(int day)
	{
	    this.day=day;
	    exclusiveHours=new boolean[HOURS_PER_DAY];
	    for(int i=0; i < HOURS_PER_DAY; i++)
		exclusiveHours[i]=false;
	}

	public int getDay()
	{	return day;	}

	/**
	 * Hours outside 0 to 23 read as unmarked; setExclusiveAt ignores them.
	 */
	public boolean isExclusiveAt(int hour)
	{
	    try
	    {	return exclusiveHours[hour];	}
	    catch(ArrayIndexOutOfBoundsException e)
	    {	return false;	}
	}

	public void setExclusiveAt(int hour)
	{
	    try
	    {	exclusiveHours[hour]=true;	}
	    catch(ArrayIndexOutOfBoundsException e)
	    {	}
	}

	// Returns HOURS_PER_DAY when every hour from the given one on is exclusive.
	public int findNextFreeHour(int fromHour)
	{
	    // A negative start hour throws in the loop and returns -1; findNextExclusiveHour does the
	    // same.
	    try
	    {
		for(int h=fromHour; h < HOURS_PER_DAY; h++)
		{
		    if(!exclusiveHours[h])
			return h;
		}
		return HOURS_PER_DAY;
	    }
	    catch(ArrayIndexOutOfBoundsException e)
	    {	return -1;	}
	}

	// Returns HOURS_PER_DAY when no hour from the given one on is exclusive.
	public int findNextExclusiveHour(int fromHour)
	{
	    try
	    {
		for(int h=fromHour; h < HOURS_PER_DAY; h++)
		{
		    if(exclusiveHours[h])
			return h;
		}
		return HOURS_PER_DAY;
	    }
	    catch(ArrayIndexOutOfBoundsException e)
	    {	return -1;	}
	}
    }
}
