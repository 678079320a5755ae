/*
 * Runs rounds of device registration attempts. Each round is scheduled on the context's idle timer
 * and runs all register steps in parallel on the context's executor. A round waits for the
 * previous round to end, resets every step, can move the last round's winning step to the front,
 * and submits each step as a future. finishRegister ends a round: on failure it schedules the next
 * one with a growing delay from RETRY_DELAYS, or with the longest delay when the client limit was
 * reached. setInvalid stops all scheduling and cancels queued and running work. restart turns
 * scheduling back on.
 */
package com.alroza.ppbe.core.team;

import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RegisterScheduler
{
    static final int DEFAULT_DELAY = 1000; // 1 s
    /**
     * Delays in milliseconds, indexed by tryCounter. The index is capped at the last entry, so
     * counter 0 gives 3000 ms and counter 8 or more gives 600000 ms.
     */
    static final int RETRY_DELAYS[] = {3000, 5000, 10000, 30000,
                                       60000, 120000, 300000, 600000};
    static final long ONE_HOUR  = 3600000l;
    static final long TEN_MINUTES = 600000l;
    static final int MAX_TRIES = 3;
    /**
     * start and every non-stepping round reset it to 0, stepNext and setInvalid increment it, and
     * stepLast pins it to the last index.
     */
    int tryCounter = 0;
    /**
     * Set when any step of the round reports success, or when onRegisterSuccess runs.
     */
    boolean success;

    RegisterTimerTask registerTask;
    CopyOnWriteArrayList<RegisterStep> registerSteps;
    CopyOnWriteArrayList<AliveFailure> failures;
    private PowerSystemMaintainer context;
    Device device;
    CopyOnWriteArrayList<Future<Boolean>> pendingFutures;
    /**
     * this is the victor in a round,
     * its register step is moved to the head on the next round.
     */
    short victorId = 0;

    /**
     * While false, rescheduleIfNeeded returns at once and a timer task that fires does nothing.
     */
    private boolean valid = true;
    /**
     * True from a round's startup until notifyWaiters clears it. The next round waits on this
     * flag.
     */
    Boolean running = false;
    /**
     * waitLock hands running over between rounds, runLock admits one round's startup at a time,
     * and scheduleLock guards replacing the pending timer task.
     */
    Object waitLock = new Object();
    Object runLock = new Object();
    Object scheduleLock = new Object();

    String localAddress;
    boolean keepVictor = false;

    boolean registerDone = false;

    /**
     * Registers six steps with victor ids 1, 4, 5, 2, 3 and 7, in that submission order. The first
     * task is created here, but nothing is scheduled until start or restart.
     */
    public RegisterScheduler(Device device, PowerSystemMaintainer context)
    {
        this.device = device;
        this.context = context;
        registerTask = new RegisterTimerTask();

        registerSteps = new CopyOnWriteArrayList<RegisterStep>();
        failures = new CopyOnWriteArrayList<AliveFailure>();
        pendingFutures = new CopyOnWriteArrayList<Future<Boolean>>();
        registerSteps.add(new RegisterStep((short) 1,
                                           context.dispatcher,
                                           this,
                                           context.maintainerTask));
        registerSteps.add(new RegisterStep((short) 4,
                                           context.outletInvoker,
                                           this,
                                           context.dispatchTask));
        registerSteps.add(new RegisterStep((short) 5,
                                           context.outletInvoker,
                                           this,
                                           context.dispatchTask));
        registerSteps.add(new RegisterStep((short) 2,
                                           context.pmuRegisterInvoker,
                                           this,
                                           context.keepaliveInvoker));
        registerSteps.add(new RegisterStep((short) 3,
                                           context.pduRegisterInvoker,
                                           this,
                                           context.keepaliveInvoker));
        registerSteps.add(new RegisterStep((short) 7,
        								   context.outletInvoker,
        								   this,
        								   context.dispatchTask));
    }

    /**
     * Replaces a live pending task only if it would fire no earlier than now plus delayTime, so a
     * pending round is moved earlier and never later. For example, a task due at now+10000 is
     * replaced by a 3000 ms delay, while one due at now+2000 is kept. A cancelled or finished task
     * is always replaced.
     */
    private void rescheduleIfNeeded(boolean stepping, long delayTime)
    {
        synchronized (scheduleLock)
        {
            Logger.println(1, "Power system register company: start to reschedule");
            Logger.println(1, "Power system register company: valid - "+valid);
            if (!valid)
            {
                return;
            }
            if (registerTask != null && !registerTask.cancelled)
            {
                if (registerTask.scheduledExecutionTime() >= (System.currentTimeMillis() + delayTime))
                {
                    scheduleRegister(stepping, delayTime);
                }
            }
            else
            {
                scheduleRegister(stepping, delayTime);
            }
        }
    }

    /**
     * The old task is cancelled first, so only one task from this scheduler stays pending.
     * stepping tells the round whether to keep tryCounter.
     */
    private void scheduleRegister(boolean stepping, long delayTime)
    {
        registerTask.cancel();
        registerTask = new RegisterTimerTask();
        registerTask.stepping = stepping;
        context.idleTimer.schedule(registerTask, delayTime);
    }

    /**
     * Resets the backoff and schedules a round after DEFAULT_DELAY. It does not look at valid or
     * at any pending task.
     */
    void start()
    {
        tryCounter = 0;
        String message = "RegisterTaskCompany start to reschedule";
        Logger.println(message);
        scheduleRegister(false, DEFAULT_DELAY);
    }

    /**
     * keepVictor takes effect when the next round decides whether to clear victorId.
     */
    public void restart(boolean keepVictor)
    {
        this.keepVictor = keepVictor;
        Logger.println(1, "Power system register company: before restart schedule");
        valid = true;
        String message = "RegisterTaskCompany restart to reschedule";
        Logger.println(message);
        rescheduleIfNeeded(false, DEFAULT_DELAY);
    }

    /**
     * Example: tryCounter 2 schedules after 10000 ms and leaves the counter at 3, and counter 10
     * is capped to index 7, which is 600000 ms. The counter goes up after the delay is chosen.
     */
    void stepNext()
    {
        int delayIndex = tryCounter;
        if (tryCounter >= RETRY_DELAYS.length)
        {
            delayIndex = RETRY_DELAYS.length - 1;
        }
        Logger.println("try counter: " + tryCounter);
        Logger.println(1, "Power system register company: before step next schedule");
        String message = "RegisterTaskCompany step next to reschedule";
        Logger.println(message);
        rescheduleIfNeeded(true, RETRY_DELAYS[delayIndex]);
        tryCounter++;
    }

    /**
     * Jumps to the longest delay. The counter stays at the last index instead of growing.
     */
    void stepLast()
    {
        Logger.println(1, "Power system register company: before step last schedule");
        tryCounter = RETRY_DELAYS.length - 1;
        String message = "RegisterTaskCompany step last to reschedule";
        Logger.println(message);
        rescheduleIfNeeded(true, RETRY_DELAYS[tryCounter]);
    }

    public boolean isValid()
    {
        return valid;
    }

    /**
     * valid is cleared first, so a task that fires during this call returns early. Then the timer
     * task is cancelled, each step is removed from the executor queue, every tracked future is
     * cancelled with interruption, and the executor is purged.
     */
    public void setInvalid()
    {
        Logger.println("RegisterTaskCompany set invalid");
        valid = false;

        registerTask.cancel();

        for (RegisterStep step : registerSteps)
        {
            context.executor.remove(step);
        }

        for (Future future : pendingFutures)
        {
            Logger.println("RegisterTaskCompany::setInvalid: start to cancel a future with done state: "+future.isDone());
            future.cancel(true);
        }

        context.executor.purge();
        tryCounter++;
    }

    /**
     * The round counts as a success when any step has success set. If the scheduler is invalid,
     * this only wakes a waiting round. On failure, each power system gets onConnectFail, and when
     * failures were recorded, shared-agent mode is turned off. REACH_CLIENT_LIMIT leads to
     * stepLast, and any other outcome leads to stepNext. In every case it ends by waking the next
     * round.
     */
    public void finishRegister()
    {
        success = false;
        for (RegisterStep rStep : registerSteps)
        {
            if (rStep.success)
            {
                success = true;
                break;
            }
        }

        Logger.println(1, "Power system register company: register done with valid - "+valid);
        if (!valid)
        {
            notifyWaiters();
            return;
        }
        if (!success)
        {
            // Only the first power system in the list is passed true.
            boolean firstObserver = true;
            for (PowerSystem powerSystem : device.getPowerSystems())
            {
                context.onConnectFail(powerSystem, firstObserver);
                firstObserver = false;
            }

            if (!failures.isEmpty())
            {
                device.setSharedAgent(false);
                Logger.println("reset alive info to invalid");

                if (failures.contains(AliveFailure.REACH_CLIENT_LIMIT))
                {
                    stepLast();
                }
                else
                {
                    stepNext();
                }
            }
            else
            {
                stepNext();
            }
        }

        try
        {
            notifyWaiters();
        }
        catch (Exception e)
        {
            Logger.println("running lock notify exception");
        }
    }

    /**
     * Clears running before notify, so a round that wakes up, or that checks later, sees the
     * previous round as finished.
     */
    void notifyWaiters()
    {
        synchronized (waitLock)
        {
            running = false;
            waitLock.notify();
        }
    }

    /**
     * Marks the round done even when the scheduler is invalid. Only a valid scheduler sets the
     * device type to victorId and calls onConnectOk for each power system, with true for the first
     * one only.
     */
    void onRegisterSuccess()
    {
        success = true;
        registerDone = true;

        Logger.println(1, "Power system register company: register done with valid - "+valid);
        if (!valid)
        {
            return;
        }

        device.setType(victorId);
        Logger.println(1, "register done victor is: "+victorId);
        boolean firstObserver = true;
        for (PowerSystem powerSystem : device.getPowerSystems())
        {
            context.onConnectOk(powerSystem, localAddress, firstObserver);
            firstObserver = false;
        }
    }

    PowerSystemMaintainer getContext()
    {
        return context;
    }

    boolean isProtected()
    {
        if (device.isProtectedSystem())
        {
            return true;
        }
        return false;
    }

    public Device getDevice()
    {
        return device;
    }

    /**
     * One registration round, fired by the idle timer.
     */
    class RegisterTimerTask extends TimerTask
    {
        /**
         * stepping is true when the task came from stepNext or stepLast. cancelled becomes true on
         * cancel, on an invalid run and after submission, which rescheduleIfNeeded reads as no
         * longer pending.
         */
        private boolean stepping = false;
        private boolean cancelled = false;

        @Override
        public void run()
        {
            Logger.println(1, "Power system register company: run timer task to register with valid - "+valid);
            if (!valid)
            {
                cancelled = true;
                return;
            }
            // runLock lets one round start at a time. If the previous round is still running, this
            // waits up to 30000 ms for notifyWaiters, then goes ahead even if the wait timed out.
            synchronized (runLock)
            {
                if (running)
                {
                    try
                    {
                        // wait for the previous round to finish
                        synchronized (waitLock)
                        {
                            // running is checked again under waitLock, so a notify already sent is
                            // not waited for.
                            if (running)
                            {
                                waitLock.wait(30000l);
                            }
                        }
                    }
                    catch (InterruptedException e)
                    {
                        Logger.println(4, "running wait failed");
                    }
                }
                running = true;
            }
            if (!keepVictor)
            {
                victorId = 0;
            }

            // A round that is not a retry starts the backoff over from the first delay.
            if (!stepping)
            {
                tryCounter = 0;
            }
            // Every step is reset and pointed at the device id before anything is submitted.
            for (RegisterStep rStep : registerSteps)
            {
                rStep.reset();
                rStep.invoker.setDeviceId(device.getId());
            }

            // Futures left over from the previous round are cancelled with interruption before new
            // ones are created.
            for (Future future : pendingFutures)
            {
                Logger.println("RegisterTaskCompany::reschedule: start to cancel a future with done state: "+future.isDone());
                future.cancel(true);
            }

            success = false;
            registerDone = false;

            synchronized (registerSteps)
            {
                Logger.println(1, "Power system register company: lock register task with victor - "+victorId);
                if (victorId != 0)
                {
                    for (RegisterStep rStep : registerSteps)
                    {
                        // Example: victor 3 with order [1,4,5,2,3,7] becomes [3,1,4,5,2,7]. The
                        // CopyOnWriteArrayList iterator walks a snapshot, so removing and
                        // inserting inside the loop does not throw.
                        if (rStep.victorId == victorId)
                        {
                            RegisterStep victorRegisterStep = rStep;
                            registerSteps.remove(rStep);

                            // move the victor to head
                            registerSteps.add(0, victorRegisterStep);

                            break;
                        }
                    }
                }

                // Both lists are cleared before submission, so they hold only this round's
                // entries.
                failures.clear();
                pendingFutures.clear();
                FutureTask<Boolean> future;
                for (RegisterStep step : registerSteps)
                {
                    // Each step is wrapped in a FutureTask with a null result. The Future that the
                    // executor returns is the one tracked for later cancellation.
                    future = new FutureTask<Boolean>(step, null);
                    Future futureTmp = context.executor.submit(future);
                    pendingFutures.add(futureTmp);
                }
            }
            // After submission the task counts as spent, so the next reschedule always creates a
            // new task.
            cancelled = true;
        }

        @Override
        public boolean cancel()
        {
            cancelled = true;
            return super.cancel();
        }
    }
}
