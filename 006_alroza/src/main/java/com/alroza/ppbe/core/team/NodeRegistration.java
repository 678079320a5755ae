package com.alroza.ppbe.core.team;

import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;

/**
 * Drives repeated registration of one node. A timer starts a round that submits every RegisterTask
 * to the worker pool. The last task to finish calls onRegisterDone, which schedules a retry with
 * backoff on failure.
 */
public class NodeRegistration {
    static final int START_DELAY = 1000;
    /**
     * Retry delays in ms. Try 0 waits 3000 ms; try 7 and every later try wait 600000 ms (10
     * minutes).
     */
    static final int[] RETRY_DELAYS = new int[]{3000, 5000, 10000, 30000, 60000, 120000, 300000, 600000};
    static final long HOUR_MS = 3600000;
    static final long TEN_MINUTES_MS = 600000;
    static final int LOG_INFO = 1;
    RegisterTimerTask timer;
    ScheduledFuture<?> timerFuture = null;
    CopyOnWriteArrayList<RegisterTask> registerTasks;
    CopyOnWriteArrayList<RegisterResult> results;
    private PowerSystemMaintainer manager;
    Node2 device;
    CopyOnWriteArrayList<Future<Boolean>> futures;
    int tryCount = 0;
    /**
     * Group id of the winning task. 0 also means no winner, and the group created with id 0 is
     * never moved to the front of the list.
     */
    short victorType = 0;
    boolean success;
    private boolean valid = true;
    /**
     * True while a round is in progress. The timer waits up to 30 s on completionLock for it to be
     * cleared.
     */
    Boolean waiting = false;
    Object completionLock = new Object();
    Object rescheduleLock = new Object();
    Object scheduleLock = new Object();
    String localAddress;
    boolean restart = false;
    /**
     * Set when a task wins the current round; the timer clears it at the start of the next round.
     */
    boolean locked = false;

    public NodeRegistration(Node2 device, PowerSystemMaintainer manager) {
        this.device = device;
        this.manager = manager;
        this.timer = new RegisterTimerTask();
        this.registerTasks = new CopyOnWriteArrayList();
        this.results = new CopyOnWriteArrayList();
        this.futures = new CopyOnWriteArrayList();
        // Node types 8 and 9 get a single task. Every other node gets five tasks, one per group.
        if (device.getType() == 8) {
            OutletGroup context = new OutletGroup();
            context.setGroupId((short) 8);
            context.getOutletIds().add(Short.valueOf((short) 8));
            this.registerTasks.add(new RegisterTask(context, new ApcRegisterInvoker(manager.systemHost), this, new PriorRegister(manager.systemHost)));
        } else if (device.getType() == 9) {
            final OutletGroup context = new OutletGroup();
            context.setGroupId((short) 9);
            context.getOutletIds().add(Short.valueOf((short) 9));
            this.registerTasks.add(new RegisterTask(context, new EatonPowerMibRegisterInvoker(manager.systemHost), this, new EatonPriorRegisterHandler(manager.systemHost)));
        } else {
            OutletGroup context = new OutletGroup();
            context.setGroupId((short) 1);
            context.getOutletIds().add(Short.valueOf((short) 1));
            this.registerTasks.add(new RegisterTask(context, new AgentRegisterInvoker(manager.systemHost), this, new KeepaliveVerifier(manager)));
            context = new OutletGroup();
            context.setGroupId((short) 4);
            context.getOutletIds().add(Short.valueOf((short) 4));
            this.registerTasks.add(new RegisterTask(context, new RmcRegisterInvoker(manager.systemHost, manager.statusMap), this, new PriorRegisterVerifier(manager)));
            context = new OutletGroup();
            // This group covers outlet ids 4, 5 and 7. On restart after a win by type 4, both this
            // task and the group-4 task run their prepare step.
            context.setGroupId((short) 0);
            context.getOutletIds().add(Short.valueOf((short) 4));
            context.getOutletIds().add(Short.valueOf((short) 5));
            context.getOutletIds().add(Short.valueOf((short) 7));
            this.registerTasks.add(new RegisterTask(context, new RegistrationClient(manager.systemHost, manager.statusMap), this, new KeepaliveChecker(manager)));
            context = new OutletGroup();
            context.setGroupId((short) 2);
            context.getOutletIds().add(Short.valueOf((short) 2));
            this.registerTasks.add(new RegisterTask(context, new PmuRegisterInvoker(manager.systemHost, manager.statusMap), this, new PriorRegisterInvoker(manager.systemHost)));
            context = new OutletGroup();
            context.setGroupId((short) 3);
            context.getOutletIds().add(Short.valueOf((short) 3));
            this.registerTasks.add(new RegisterTask(context, new PduRegisterInvoker(manager.systemHost, manager.statusMap), this, new PriorRegisterInvoker(manager.systemHost)));
        }
    }

    private void schedule(final boolean keepCount, final long delay) {
        Object object = this.scheduleLock;
        synchronized (object) {
            Logger.println(LOG_INFO, "Power system register company: start to reschedule");
            Logger.println(LOG_INFO, "Power system register company: valid - " + this.valid);
            // Once invalidated, no retry is scheduled until restart makes the registration valid
            // again.
            if (!this.valid) {
                return;
            }
            // Keep a pending timer that fires earlier than the requested delay.
            if (this.timer != null && !this.timer.finished && this.timer.scheduledExecutionTime() < System.currentTimeMillis() + delay) {
                return;
            }
            this.scheduleNow(keepCount, delay);
        }
    }

    /**
     * Always cancels the current timer and interrupts its future, then schedules a new timer.
     * start calls this directly, so it skips the check for an earlier pending timer.
     */
    private void scheduleNow(final boolean keepCount, final long delay) {
        this.timer.cancel();
        if (this.timerFuture != null) {
            this.timerFuture.cancel(true);
        }
        this.timer = new RegisterTimerTask();
        // When keepCount is false, the timer resets tryCount to 0 when it runs.
        this.timer.keepCount = keepCount;
        this.timerFuture = this.manager.idleTimer.schedule(this.timer, delay);
    }

    /**
     * Does not check or set valid.
     */
    void start() {
        this.tryCount = 0;
        Logger.println("RegisterTaskCompany start to reschedule");
        this.scheduleNow(false, START_DELAY);
    }

    /**
     * This goes through schedule, so a pending timer that fires sooner than START_DELAY is kept.
     */
    public void restart(boolean restart) {
        this.restart = restart;
        Logger.println(LOG_INFO, "Power system register company: before restart schedule");
        this.valid = true;
        Logger.println("RegisterTaskCompany restart to reschedule");
        this.schedule(false, START_DELAY);
    }

    /**
     * The index is clamped to the last delay. For example, tryCount 10 uses index 7, which is
     * 600000 ms. The count keeps growing after it is used.
     */
    void stepNext() {
        int i = this.tryCount;
        if (this.tryCount >= RETRY_DELAYS.length) {
            i = RETRY_DELAYS.length - 1;
        }
        Logger.println("try counter: " + this.tryCount);
        Logger.println(LOG_INFO, "Power system register company: before step next schedule");
        Logger.println("RegisterTaskCompany step next to reschedule");
        this.schedule(true, RETRY_DELAYS[i]);
        ++this.tryCount;
    }

    /**
     * Jumps straight to the 600000 ms delay and leaves tryCount at 7, so the next stepNext also
     * waits 600000 ms.
     */
    void stepLast() {
        Logger.println(LOG_INFO, "Power system register company: before step last schedule");
        this.tryCount = RETRY_DELAYS.length - 1;
        Logger.println("RegisterTaskCompany step last to reschedule");
        this.schedule(true, RETRY_DELAYS[this.tryCount]);
    }

    public boolean isValid() {
        return this.valid;
    }

    /**
     * Cancels the timer, removes queued tasks from the pool and interrupts running futures. A task
     * already past its valid check keeps going.
     */
    public void invalidate() {
        Logger.println("RegisterTaskCompany set invalid");
        this.valid = false;
        this.timer.cancel();
        if (this.timerFuture != null) {
            this.timerFuture.cancel(true);
        }
        for (RegisterTask task : this.registerTasks) {
            this.manager.workerPool.remove(task);
        }
        for (Future<Boolean> future : this.futures) {
            Logger.println("RegisterTaskCompany::setInvalid: start to cancel a future with done state: " + future.isDone());
            future.cancel(true);
        }
        this.manager.workerPool.purge();
        this.tryCount++;
    }

    /**
     * The round succeeds if any task succeeded. When the registration is invalid, this only
     * releases a waiting timer.
     */
    public void onRegisterDone() {
        this.success = false;
        for (RegisterTask task : this.registerTasks) {
            if (!task.success) continue;
            this.success = true;
            break;
        }
        Logger.println(LOG_INFO, "Power system register company: register done with valid - " + this.valid);
        if (!this.valid) {
            this.unlock();
            return;
        }
        if (!this.success) {
            boolean first = true;
            for (PowerSystem context : this.device.getDevices()) {
                // The first flag is true only for the first device.
                this.manager.onBothConnectFail(context, first);
                first = false;
            }
            // The node is marked not alive only when some result was recorded, but a retry is
            // scheduled either way.
            if (!this.results.isEmpty()) {
                this.device.setAlive(false);
                Logger.println("reset alive info to invalid");
                // When the client limit is reached, the retry waits the longest delay.
                if (this.results.contains(RegisterResult.REACH_CLIENT_LIMIT)) {
                    this.stepLast();
                } else {
                    this.stepNext();
                }
            } else {
                this.stepNext();
            }
        }
        try {
            this.unlock();
        }
        catch (Exception e) {
            Logger.println("running lock notify exception");
        }
    }

    /**
     * Clears waiting and wakes a timer blocked in its 30 s wait.
     */
    void unlock() {
        this.waiting = false;
        Object object = this.completionLock;
        synchronized (object) {
            this.completionLock.notifyAll();
        }
    }

    /**
     * Called by the winning task while it holds the registration lock. locked is set before the
     * valid check, so the other tasks stop even when the registration is invalid.
     */
    void onRegistered() {
        this.success = true;
        this.locked = true;
        Logger.println(LOG_INFO, "(" + this.device.getAddress() + ")" + "Power system register company: register done with valid - " + this.valid);
        if (!this.valid) {
            return;
        }
        this.device.setType(this.victorType);
        Logger.println(LOG_INFO, "(" + this.device.getAddress() + ")" + " register done victor is: " + this.victorType + "(" + PowerSystem.getType(this.victorType) + ")");
        boolean first = true;
        for (PowerSystem context : this.device.getDevices()) {
            this.manager.onConnectOk(context, this.localAddress, first);
            first = false;
        }
    }

    PowerSystemMaintainer getManager() {
        return this.manager;
    }

    boolean isProtected() {
        if (this.device.isProtectedSystem()) {
            return true;
        }
        return false;
    }

    public Node2 getDevice() {
        return this.device;
    }

    class RegisterTimerTask
    extends TimerTask {
        private boolean keepCount = false;
        private boolean finished = false;

        RegisterTimerTask() {
        }

        @Override
        public void run() {
            Logger.println(LOG_INFO, "(" + NodeRegistration.this.device.getAddress() + ")" + " Power system register company: run timer task to register with valid - " + NodeRegistration.this.valid);
            if (!NodeRegistration.this.valid) {
                this.finished = true;
                return;
            }
            synchronized (NodeRegistration.this.rescheduleLock) {
                // Wait for a previous registration round to complete.
                if (NodeRegistration.this.waiting.booleanValue()) {
                    try {
                        synchronized (NodeRegistration.this.completionLock) {
                            NodeRegistration.this.completionLock.wait(30000);
                        }
                    }
                    catch (InterruptedException e) {
                        Logger.println(4, "(" + NodeRegistration.this.device.getAddress() + ")" + " running wait failed");
                        Thread.currentThread().interrupt();
                        this.finished = true;
                        return;
                    }
                }
                NodeRegistration.this.waiting = true;
            }
            // A fresh start forgets the winner; a restart keeps it so that group is tried first.
            if (!NodeRegistration.this.restart) {
                NodeRegistration.this.victorType = 0;
            }
            if (!this.keepCount) {
                NodeRegistration.this.tryCount = 0;
            }
            for (RegisterTask task : NodeRegistration.this.registerTasks) {
                task.reset();
                task.invoker.setNodeId(NodeRegistration.this.device.getId());
            }
            // Futures from the previous round are interrupted before the list is cleared.
            for (Future future : NodeRegistration.this.futures) {
                Logger.println("(" + NodeRegistration.this.device.getAddress() + ") RegisterTaskCompany::reschedule: start to cancel a future with done state: " + future.isDone());
                future.cancel(true);
            }
            NodeRegistration.this.success = false;
            NodeRegistration.this.locked = false;
            synchronized (NodeRegistration.this.registerTasks) {
                Logger.println(1, "(" + NodeRegistration.this.device.getAddress() + ")" + " Power system register company: lock register task with victor - " + NodeRegistration.this.victorType);
                // Move the task of the previously winning type to the front.
                if (NodeRegistration.this.victorType != 0) {
                    RegisterTask whinner = null;
                    for (RegisterTask task : NodeRegistration.this.registerTasks) {
                        if (task.context == null || task.context.getGroupId() == 0 || task.context.getGroupId() != NodeRegistration.this.victorType) continue;
                        whinner = task;
                        break;
                    }
                    if (whinner != null) {
                        NodeRegistration.this.registerTasks.remove(whinner);
                        NodeRegistration.this.registerTasks.add(0, whinner);
                    }
                }
                NodeRegistration.this.results.clear();
                NodeRegistration.this.futures.clear();
                // Marks this timer as no longer pending, so schedule will replace it.
                this.finished = true;
                for (RegisterTask task : NodeRegistration.this.registerTasks) {
                    // The future's result is always null; outcomes are reported through
                    // task.success instead.
                    FutureTask<Boolean> futureTask = new FutureTask<Boolean>(task, null);
                    Future future = NodeRegistration.this.manager.workerPool.submit(futureTask);
                    Logger.println(2, "trgger RegisterTask: (" + task.company.device.getAddress() + ")" + PowerSystem.typesToString(task.context.getOutletIds()));
                    NodeRegistration.this.futures.add(future);
                }
            }
        }

        /**
         * A cancelled timer is also marked finished, so schedule does not treat it as pending.
         */
        @Override
        public boolean cancel() {
            this.finished = true;
            return super.cancel();
        }
    }
}
