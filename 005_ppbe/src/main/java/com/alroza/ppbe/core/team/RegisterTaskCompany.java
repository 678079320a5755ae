package com.alroza.ppbe.core.team;

import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;

/**
 * Manages the register process of one facility node. It runs several register
 * tasks, one per role, and the first one that succeeds decides the node's
 * type. When register fails, the company retries with growing delays.
 */
public class RegisterTaskCompany
{
    static final int SECOND_MS = 1000;

    static final int[] DELAYS = {
        3 * SECOND_MS,
        5 * SECOND_MS,
        10 * SECOND_MS,
        30 * SECOND_MS,
        60 * SECOND_MS,
        120 * SECOND_MS,
        5 * 60 * SECOND_MS,
        10 * 60 * SECOND_MS
    };

    static final long ONE_HOUR = 60 * 60 * SECOND_MS;

    static final long TEN_MINUTES = 10 * 60 * SECOND_MS;

    static final int MAX_RETRY = 3;

    RegisterTimerTask timer;

    ScheduledFuture<?> scheduled = null;

    CopyOnWriteArrayList<RegisterTask> tasks;

    CopyOnWriteArrayList<TeamResult> failures;

    private PowerSystemMaintainer service;

    PowerSystemInfo node;

    CopyOnWriteArrayList<Future<Boolean>> futures;

    int counter = 0;

    short type = 0;

    boolean success;

    private boolean valid = true;

    Boolean waiting = false;

    Object waitLock = new Object();

    Object startLock = new Object();

    Object scheduleLock = new Object();

    String localAddress;

    boolean restart = false;

    boolean registered = false;

    public RegisterTaskCompany(PowerSystemInfo node, PowerSystemMaintainer service)
    {
        this.node = node;
        this.service = service;
        timer = new RegisterTimerTask();

        tasks = new CopyOnWriteArrayList<RegisterTask>();
        failures = new CopyOnWriteArrayList<TeamResult>();
        futures = new CopyOnWriteArrayList<Future<Boolean>>();

        tasks.add(new RegisterTask((short) 1, service.dispatcher,
                RegisterTaskCompany.this, service.monitor));
        tasks.add(new RegisterTask((short) 4, service.pollManager,
                RegisterTaskCompany.this, service.bindHandler));
        tasks.add(new RegisterTask((short) 4, service.alarmTracker,
                RegisterTaskCompany.this, service.statusHandler));
        tasks.add(new RegisterTask((short) 5, service.pollManager,
                RegisterTaskCompany.this, service.bindHandler));
        tasks.add(new RegisterTask((short) 2, service.registerInvoker,
                RegisterTaskCompany.this, service.store));
        tasks.add(new RegisterTask((short) 3, service.receiver,
                RegisterTaskCompany.this, service.store));
        tasks.add(new RegisterTask((short) 7, service.pollManager,
                RegisterTaskCompany.this, service.bindHandler));
    }

    private void reschedule(boolean stepping, long delay)
    {
        synchronized (scheduleLock)
        {
            Logger.println(1, "Power system register company: start to reschedule");
            Logger.println(1, "Power system register company: valid - " + valid);
            if (!valid)
            {
                return;
            }

            // keep a pending timer that fires earlier than the requested delay
            if (timer == null
                    || timer.finished
                    || timer.scheduledExecutionTime() >= System.currentTimeMillis()
                            + delay)
            {
                schedule(stepping, delay);
            }
        }
    }

    private void schedule(boolean stepping, long delay)
    {
        timer.cancel();

        if (scheduled != null)
        {
            scheduled.cancel(true);
        }

        timer = new RegisterTimerTask();
        timer.stepping = stepping;
        scheduled = service.idleTimer.schedule(timer, delay);
    }

    void start()
    {
        counter = 0;
        Logger.println("RegisterTaskCompany start to reschedule");
        schedule(false, SECOND_MS);
    }

    public void restartSchedule(boolean isrestart)
    {
        this.restart = isrestart;
        Logger.println(1, "Power system register company: before restart schedule");
        valid = true;
        Logger.println("RegisterTaskCompany restart to reschedule");
        reschedule(false, SECOND_MS);
    }

    void stepNext()
    {
        int index = counter;
        if (counter >= DELAYS.length)
        {
            index = DELAYS.length - 1;
        }
        Logger.println("try counter: " + counter);

        Logger.println(1, "Power system register company: before step next schedule");
        Logger.println("RegisterTaskCompany step next to reschedule");
        reschedule(true, DELAYS[index]);
        counter++;
    }

    void stepLast()
    {
        Logger.println(1, "Power system register company: before step last schedule");
        counter = DELAYS.length - 1;
        Logger.println("RegisterTaskCompany step last to reschedule");
        reschedule(true, DELAYS[counter]);
    }

    public boolean isValid()
    {
        return valid;
    }

    public void setInvalid()
    {
        Logger.println("RegisterTaskCompany set invalid");
        valid = false;
        timer.cancel();
        if (scheduled != null)
        {
            scheduled.cancel(true);
        }

        for (RegisterTask task : tasks)
        {
            service.executor.remove(task);
        }

        for (Future future : futures)
        {
            Logger.println("RegisterTaskCompany::setInvalid: start to cancel a future with done state: " + future.isDone());
            future.cancel(true);
        }

        service.executor.purge();
        counter++;
    }

    public void onRegisterDone()
    {
        success = false;

        for (RegisterTask task : tasks)
        {
            if (task.success)
            {
                success = true;
                break;
            }
        }
        Logger.println(1, "Power system register company: register done with valid - " + valid);
        if (!valid)
        {
            notifyLock();
            return;
        }

        if (!success)
        {
            boolean isHandleNetAlarm = true;
            for (TeamMember member : node.getRecords())
            {
                service.onConnectFail(member, isHandleNetAlarm);
                isHandleNetAlarm = false;
            }

            if (failures.isEmpty())
            {
                stepNext();
            }
            else
            {
                node.setEnabled(false);
                Logger.println("reset alive info to invalid");
                if (failures.contains(TeamResult.REACH_CLIENT_LIMIT))
                {
                    stepLast();
                }
                else
                {
                    stepNext();
                }
            }
        }

        try
        {
            notifyLock();
        }
        catch (Exception e)
        {
            Logger.println("running lock notify exception");
        }
    }

    void notifyLock()
    {
        waiting = false;
        synchronized (waitLock)
        {
            waitLock.notifyAll();
        }
    }

    void onRegisterSuccess()
    {
        success = true;
        registered = true;

        Logger.println(1, "Power system register company: register done with valid - " + valid);
        if (!valid)
        {
            return;
        }

        node.setType(type);
        Logger.println(1, "register done victor is: " + type);
        boolean isHandleNetAlarm = true;
        for (TeamMember member : node.getRecords())
        {
            service.onConnectOk(member, localAddress, isHandleNetAlarm);
            isHandleNetAlarm = false;
        }
    }

    PowerSystemMaintainer getService()
    {
        return service;
    }

    boolean isProtected()
    {
        if (node.isProtectedSystem())
        {
            return true;
        }

        return false;
    }

    public PowerSystemInfo getNode()
    {
        return node;
    }

    class RegisterTimerTask extends TimerTask
    {
        private boolean stepping = false;
        private boolean finished = false;

        @Override
        public void run()
        {
            Logger.println(1, "Power system register company: run timer task to register with valid - " + valid);
            if (!valid)
            {
                finished = true;
                return;
            }

            // wait for a running register round, then set waiting flag
            synchronized (startLock)
            {
                if (waiting)
                {
                    try
                    {
                        synchronized (waitLock)
                        {
                            waitLock.wait(30 * SECOND_MS);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        Logger.println(4, "running wait failed");
                    }
                }
                waiting = true;
            }

            if (!restart)
            {
                type = 0;
            }

            if (!stepping)
            {
                counter = 0;
            }

            // reset sub-tasks and cancel futures
            for (RegisterTask task : tasks)
            {
                task.reset();
                task.invoker.setMode(node.getId());
            }

            for (Future future : futures)
            {
                Logger.println("RegisterTaskCompany::reschedule: start to cancel a future with done state: "
                        + future.isDone());
                future.cancel(true);
            }

            // reset company status
            success = false;
            registered = false;

            // lock tasks to start them all
            synchronized (tasks)
            {
                Logger.println(1, "Power system register company: lock register task with victor - " + type);
                // move the task of the last registered type to the front
                if (type != 0)
                {
                    RegisterTask first = null;
                    for (RegisterTask task : tasks)
                    {
                        if (task.type == type)
                        {
                            first = task;
                            break;
                        }
                    }
                    if (first != null)
                    {
                        tasks.remove(first);
                        tasks.add(0, first);
                    }
                }

                failures.clear();
                futures.clear();
                // submit tasks
                for (RegisterTask task : tasks)
                {
                    FutureTask<Boolean> future = new FutureTask<Boolean>(task,
                            null);
                    Future furture = service.executor.submit(future);
                    futures.add(furture);
                }
            }
            finished = true;
        }

        @Override
        public boolean cancel()
        {
            this.finished = true;
            return super.cancel();
        }

    }
}
