/*
 * Turns the stored eco tasks into a weekly grid of busy hours and keeps a single timer armed for
 * the start of the next busy block. rebuildSchedule marks each task's hours on its working days in
 * seven DayState objects and then calls scheduleNext. scheduleNext computes the current or next
 * block with updateWindow. When enabled, it asks SystemState to enter eco mode, either at once or
 * at the end of the current block. It then schedules a runnable for the block start, which runs
 * the Action if the block is still on. The constructor, updateTask and update all go through
 * rebuildSchedule. stop cancels the timer and clears the window and the enabled flag, and start
 * arms the timer again.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.agent.database.service.DbEcoTaskService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/************************************************************************//**
* EcoTaskScheduler class
****************************************************************************/
public final class EcoTaskScheduler {

    /**
     * Fetched from the Spring context when the scheduler is built; getTasks reads the task list
     * through it on every call.
     */
    private DbEcoTaskService dbEcoTaskService = SpringUtilAgent.getBean(DbEcoTaskService.class);

    public static final int RESULT_OK           = 0;
    public static final int RESULT_UPDATED      = 1;
    public static final int RESULT_NOT_FOUND    = 2;
    public static final int RESULT_UNCHANGED    = 3;
    private final int HOURS_PER_DAY    = 24;
    private final int DAYS_PER_WEEK    = 7;
    /**
     * 168 hours: a distance of this many hours or more means no hour of the week is busy.
     */
    private final int HOURS_PER_WEEK   = HOURS_PER_DAY * DAYS_PER_WEEK;
    /**
     * Used when a computed delay is zero or negative, so that the timer or the eco entry still
     * fires about five seconds later.
     */
    private final int DEFAULT_DELAY_MS = 5000; // fallback delay

    /**
     * 0 means no hour of the week is busy; otherwise both values are epoch milliseconds.
     */
    private long windowStart = 0; // start of the current or next busy block
    private long windowEnd   = 0; // end of that busy block
    private final ScheduledThreadPoolExecutor executor;
    /**
     * Shared with the creator; scheduleNext reads it to decide whether to enter eco, and stop
     * clears it.
     */
    private final SynchronizedBoolean enabled;
    /**
     * Keyed 1 to 7 like Calendar.DAY_OF_WEEK; it is also the lock used for resetting the grid and
     * inside scheduleNext.
     */
    final HashMap<Integer, DayState> dayStates;
    /**
     * The pending timer and its runnable; scheduleNext replaces both each time it arms a new
     * timer.
     */
    ScheduledFuture<?>     scheduledTask     = null;
    Runnable               scheduledRunnable = null;
    private final Action action;
    /**
     * Set by stop and cleared by start and updateTask; while it is set, scheduleNext and a
     * runnable that fires do nothing.
     */
    boolean stopped = false;

    //--------------------------------------------------------------------------
    EcoTaskScheduler(ScheduledThreadPoolExecutor executor, Action action, SynchronizedBoolean enabled) {

        this.executor = executor;
        this.action   = action;
        this.enabled  = enabled;
        dayStates     = new HashMap<Integer, EcoTaskScheduler.DayState>();

        for (int i = 1; i <= DAYS_PER_WEEK; i++) {
            DayState dayState = new DayState(i);
            dayStates.put(i, dayState);
        }

        // Builds the grid and arms the timer during construction, so the scheduler runs without a
        // call to start().
        rebuildSchedule();
    }

    //--------------------------------------------------------------------------
    public List<DbEcoTask> getTasks() {
        // Asked of the service on every call; nothing is cached in this class.
        return this.dbEcoTaskService.getDbEcoTasks();
    }

    //--------------------------------------------------------------------------
    private void resetDayStates() {

        // Replaces every DayState with a fresh one in which all hours are free, under the
        // dayStates lock.
        synchronized(dayStates) {
            dayStates.clear();

            for (int i = 1; i <= DAYS_PER_WEEK; i++) {
                DayState dayState = new DayState(i);
                dayStates.put(i, dayState);
            }

        }

    }

    //--------------------------------------------------------------------------
    public void stop() {
        if (this.scheduledTask != null) {
            // Cancels with interruption and also removes the runnable from the executor's queue.
            this.scheduledTask.cancel(true);
        }

        if (this.scheduledRunnable != null) {
            this.executor.remove(scheduledRunnable);
        }

        this.windowStart = 0;
        this.windowEnd   = 0;
        // With enabled cleared, the next scheduleNext will not ask SystemState to enter eco unless
        // the flag is set true again.
        this.enabled.setValue(false);
        this.stopped     = true;
    }

    //--------------------------------------------------------------------------
    void start() {
        // Clears the window before scheduleNext computes it again.
        this.stopped     = false;
        this.windowStart = 0;
        this.windowEnd   = 0;
        scheduleNext();
    }

    /**********************************************************************//**
    * Updates a given task (must be in tasks, as determined by id)
    * @param  newTask The new state of a task
    * @param  force Whether to force a recalc
    * @return int result code
    **************************************************************************/
    public synchronized int updateTask(DbEcoTask newTask, boolean force) {

        boolean found = false;
        boolean changed = false;

        // Tasks are matched by id; copy reports whether newTask differed, and the task is saved
        // only in that case.
        for (DbEcoTask currentTask : this.getTasks()) {
            if (currentTask.getId().equals(newTask.getId())) {
                found = true;
                changed = currentTask.copy(newTask);
                if (changed) {
                    this.dbEcoTaskService.save(currentTask);
                }
                break;
            }
        }

        // Returns NOT_FOUND when no id matches, and UNCHANGED when nothing changed and force is
        // false; otherwise the grid is rebuilt and OK is returned.
        if (!found) {
            return RESULT_NOT_FOUND;
        } else if (!changed && !force) {
            return RESULT_UNCHANGED;
        }

        // A successful update also lifts an earlier stop, so the timer is armed again.
        this.stopped = false;
        rebuildSchedule();
        return RESULT_OK;
    }

    /**********************************************************************//**
    * Checks if given task is changed (determined by id)
    * @param  newTask The new state of a task
    * @return boolean
    **************************************************************************/
    public synchronized boolean isChanged(DbEcoTask newTask) {

        for (DbEcoTask currentTask : this.getTasks()) {
            // Objects.equals matches even when ids are null, and an unknown id gives false.
            if (Objects.equals(currentTask.getId(), newTask.getId())) {
                return currentTask.isChanged(newTask);
            }
        }

        return false;
    }

    //--------------------------------------------------------------------------
    public long getWindowStart() {
        return this.windowStart;
    }

    public long getWindowEnd() {
        return this.windowEnd;
    }

    //--------------------------------------------------------------------------
    public int getStatus() {
        return SystemState.getInstance().getEcoReturnLoad();
    }

    //--------------------------------------------------------------------------
    public boolean isEnabled() {
        return this.enabled.getValue();
    }

    //--------------------------------------------------------------------------
    public boolean isStopped() {
        return this.stopped;
    }

    //--------------------------------------------------------------------------
    public void applyLevel(int level) {
        SystemState.getInstance().setEcoReturnLoad(level);
    }

    //--------------------------------------------------------------------------
    public synchronized DbEcoTask findTaskById(int id) {
        DbEcoTask selectedTask = null;

        for (DbEcoTask task : this.getTasks()) {
            // The boxed id is compared through longValue with the int argument.
            if (task.getId().longValue() == id) {
                selectedTask = task;
                break;
            }
        }

        return selectedTask;
    }

    // rebuilds the busy hours from the stored tasks and re-arms the timer (daily maintenance)
    //--------------------------------------------------------------------------
    public void update() {
        rebuildSchedule();
    }

    // goes through tasks and builds schedule of busy hours, then calls scheduleNext() to begin next action
    //--------------------------------------------------------------------------
    private final synchronized void rebuildSchedule() {

        // The busy hours are rebuilt from scratch on every call, so tasks that were removed leave
        // no marks.
        resetDayStates();

        /*
         * go through list of entries for each day to indicate busy hours
         */
        for (DbEcoTask task : this.getTasks()) {

            for (int i = 1; i <= DAYS_PER_WEEK; i++) {
                if (task.workingDays()[i]) {
                    DayState dayState = dayStates.get(i);

                    // Covers the hours from pause up to, but not including, resume: pause 9 and
                    // resume 18 mark hours 9 to 17, nine hours in all. A resume hour at or before
                    // the pause hour marks nothing, and markBusy drops any hour past 23, so blocks
                    // never wrap past midnight.
                    final int difference = task.getDurationHours();

                    for (int j = 0; j < difference; j++) {
                        dayState.markBusy(task.getPauseHour() + j); // pauseHour to resumeHour
                    }
                }
            }
        }

        /*
         * reschedule with the new busy hours
         */
        scheduleNext();
    }

    // Finds the next busy block and runs action when it starts
    //--------------------------------------------------------------------------
    public void scheduleNext() {
        // A stopped scheduler arms nothing.
        if (this.stopped) {
            return;
        }

        synchronized(dayStates) {

            // Only one timer is kept: the previous one is cancelled and taken off the queue before
            // the window is computed again.
            if (this.scheduledTask != null) {
                this.scheduledTask.cancel(true);
            }

            if (this.scheduledRunnable != null) {
                this.executor.remove(this.scheduledRunnable);
            }

            /*
             * run logic
             */
            updateWindow();
            // Read after updateWindow, so it can be slightly later than the instant the window was
            // computed from.
            final long currentTime = System.currentTimeMillis();

            boolean wasActive = this.enabled.getValue();

            // Only an enabled scheduler asks SystemState to enter eco: at once outside a block,
            // and at the block's end inside one. At 10:20 inside a 9 to 18 block, for example, the
            // delay is about 7 h 40 min.
            if (wasActive) {
                if (this.windowStart == 0) { // no busy block ahead, enter eco at once
                    SystemState.getInstance().scheduleEnterEco(0);
                } else if (currentTime >= this.windowStart) { // inside a busy block, enter eco when it ends
                    long delay = this.windowEnd - currentTime;
                    if (delay <= 0) {
                        delay = this.DEFAULT_DELAY_MS; // already past the end, use the fallback delay
                    }

                    SystemState.getInstance().scheduleEnterEco(delay);
                } else if (currentTime < this.windowStart) { // before the busy block, enter eco at once
                    SystemState.getInstance().scheduleEnterEco(0);
                }
            }

            // With no busy hour in the week there is nothing to wait for, so no timer is armed.
            if (this.windowStart == 0) {
                return;
            }

            /*
             * wait till start of next window
             */
            long delay = 0;
            // Outside a block the timer fires at the block start. Inside one, windowStart is the
            // time updateWindow read, so the 5 s fallback is used.
            if (this.windowStart - currentTime > 0) {
                delay = this.windowStart - currentTime;
            } else {
                delay = this.DEFAULT_DELAY_MS;
            }

            // Runs the Action once if it fires within the block, or schedules the next block if
            // this one is already over. After running the Action it does not arm a new timer
            // itself.
            this.scheduledRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.println("EcoTask start");
                    final long now = System.currentTimeMillis();

                    if (EcoTaskScheduler.this.stopped) {
                        return; // may have been stopped while waiting
                    }

                    if (EcoTaskScheduler.this.windowStart == 0) {
                        return; // no busy block
                    }

                    if (now > windowEnd) { // the busy block is already over, schedule the next one
                        scheduleNext();
                    } else {
                        runAction(); // within the busy block
                    }

                    Logger.println("EcoTask end");
                }
            };

            // The delay is in milliseconds; the future is kept so that the next scheduleNext or
            // stop can cancel it.
            this.scheduledTask = executor.schedule(this.scheduledRunnable, delay, TimeUnit.MILLISECONDS);
        } // synchronized
    } // scheduleNext

    //--------------------------------------------------------------------------
    private void updateWindow() {

        // Calendar.getInstance uses the local time zone, and DAY_OF_WEEK (1 to 7) is the key into
        // dayStates.
        long now0 = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now0);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        DayState dayState = dayStates.get(day);

        // are we in a busy block now?
        if (dayState.isBusy(hour)) { // are currently in busy block, find its end
            // Inside a block, the window opens now and ends at the first free hour. On Monday at
            // 10:20 in a 9 to 18 block, that is 8 hours from 10:00, which gives 18:00 plus the
            // current milliseconds, because those are not zeroed.
            int hoursToFree = hoursUntilFree(dayState, hour, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.HOUR_OF_DAY, hoursToFree);
            windowStart = now0;
            windowEnd   = calendar.getTimeInMillis();
        } else {
            int hoursUntilBusy = hoursUntilBusy(dayState, hour, 0);

            // With no busy hour, the recursion visits eight days and sums to 192 minus the current
            // hour, which is always at least 169; any busy hour in the week is reached in at most
            // 167 hours.
            if (hoursUntilBusy >= HOURS_PER_WEEK) { // never busy
                windowStart = 0;
                windowEnd   = 0;
            } else { // busy soon
                // Minutes and seconds are zeroed, but milliseconds are not, so windowStart falls
                // on the hour plus the current milliseconds.
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.HOUR_OF_DAY, hoursUntilBusy);
                windowStart = calendar.getTimeInMillis();

                // look forward to find the end
                int futureDay = calendar.get(Calendar.DAY_OF_WEEK);
                int futureHour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.add(Calendar.HOUR_OF_DAY, hoursUntilFree(dayStates.get(futureDay), futureHour, 0));
                windowEnd = calendar.getTimeInMillis();
            }
        }
    }

    // recursively look for the number of free hours before we hit a busy block (if at all)
    //--------------------------------------------------------------------------
    private int hoursUntilBusy(DayState dayState, int startHour, int counter) {

        // Stops after eight day visits (counter 0 to 7); the 0 returned ends the sum.
        if (counter > DAYS_PER_WEEK) {
            return 0; // checked every day without finding a busy hour
        }

        counter++;
        int nextBusyHour = dayState.nextBusyHour(startHour);

        if (nextBusyHour == HOURS_PER_DAY) {
            // The day after 7 wraps to 1: (7 + 1) % 8 is 0, which is then mapped to 1.
            int nextDay = (dayState.getDayOfWeek() + 1) % 8;

            if (nextDay == 0) {
                nextDay = 1;
            }

            // Adds the rest of this day, for example 4 hours from hour 20, and continues from hour
            // 0 of the next day.
            return HOURS_PER_DAY - startHour + hoursUntilBusy(dayStates.get(nextDay), 0, counter);
        }

        // A busy hour was found today: the result is its distance from startHour, which is 0 if
        // startHour itself is busy.
        return nextBusyHour - startHour;
    }

    // recursively look for the number of busy hours before we hit a free hour
    //--------------------------------------------------------------------------
    private int hoursUntilFree(DayState dayState, int startHour, int counter) {

        // Uses the same limit of eight visits, so a week that is busy in every hour sums to 192
        // minus the start hour.
        if (counter > DAYS_PER_WEEK) {
            return 0; // checked every day without finding a free hour
        }

        counter++;
        // nextFreeHour gives -1 only for a negative start hour; the callers here pass 0 to 23.
        int nextFreeHour = dayState.nextFreeHour(startHour);

        if (nextFreeHour == HOURS_PER_DAY) {
            int nextDay = (dayState.getDayOfWeek() + 1) % 8;

            if (nextDay == 0) {
                nextDay = 1;
            }

            return HOURS_PER_DAY - startHour + hoursUntilFree(dayStates.get(nextDay), 0, counter);
        }

        return nextFreeHour - startHour;
    }

    //--------------------------------------------------------------------------
    // runs the configured action
    private void runAction() {
        action.run();
    }

    /**********************************************************************//**
    * Busy hours of one day of the week
    **************************************************************************/
    class DayState {

        /**
         * The Calendar day number (1 to 7) this state stands for; the recursions use it to step to
         * the next day.
         */
        final int      dayOfWeek;
        /**
         * One flag per hour from 0 to 23; true means the hour lies inside some task's pause
         * window.
         */
        final boolean[] busyHours;

        //----------------------------------------------------------------------
        DayState(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
            busyHours = new boolean[HOURS_PER_DAY];

            for (int i = 0; i < HOURS_PER_DAY; i++) {
                busyHours[i] = false;
            }
        }

        //----------------------------------------------------------------------
        public int getDayOfWeek() {
            return this.dayOfWeek;
        }

        //----------------------------------------------------------------------
        public boolean isBusy(int hour) {
            try {
                // Hours out of range count as free instead of throwing.
                return busyHours[hour];
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            }
        }

        //----------------------------------------------------------------------
        public void markBusy(int hour) {
            try {
                // Hours out of range are ignored, so a task that reaches past midnight is cut off
                // at 23.
                busyHours[hour] = true;
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }

        //----------------------------------------------------------------------
        public int nextFreeHour(int startHour) {
            try {
                // Returns the first free hour at or after startHour, 24 when the rest of the day
                // is busy, and -1 for a negative start.
                for (int i = startHour; i < HOURS_PER_DAY; i++) {
                    if (!busyHours[i]) {
                        return i;
                    }
                }

                return HOURS_PER_DAY;
            } catch (ArrayIndexOutOfBoundsException e) {
                return -1;
            }
        }

        //----------------------------------------------------------------------
        public int nextBusyHour(int startHour) {
            try {
                // Returns the first busy hour at or after startHour, 24 when the rest of the day
                // is free, and -1 for a negative start.
                for (int i = startHour; i < HOURS_PER_DAY; i++) {
                    if (busyHours[i]) {
                        return i;
                    }
                }

                return HOURS_PER_DAY;
            } catch (ArrayIndexOutOfBoundsException e) {
                return -1;
            }
        }
    }
}
