/*
 * Turns the next due schedule into delayed executor tasks. rearrangeTimer picks the earliest
 * active, unused schedule and loads the schedules the service returns for its expected off time.
 * It queues bank tasks that set a bank id on the shared BankTask and run it, plus one candidate
 * task at the off time. The candidate task marks those schedules used, saves them and passes them
 * to the manager's listener. Rebuilds run under the manager's monitor, and bank tasks serialize on
 * a private lock. The stopped flag, set by stop and cleared by start, gates rebuilds and the
 * candidate task.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleProcessor {

    private DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);

    private final ScheduleManager manager;

    private final int poolSize = 15;
    /**
     * Own 15-thread pool, separate from the manager's; it holds both the bank tasks and the
     * candidate task.
     */
    private final ScheduledThreadPoolExecutor executor;
    /**
     * Every bank task sets a bank id on this and runs it. It starts as BankTask.NOOP until
     * setProcessor replaces it.
     */
    private BankTask processor;


    /**
     * Lead time used for a bank whose stored delay is zero or negative, such as the -1 placed by
     * initBankDelays.
     */
    private final int defaultDelaySeconds = 30;

    /**
     * Starts false, so rearrangeTimer works before start is ever called.
     */
    private boolean stopped;

    /**
     * -1 means not yet set. setDelaySeconds treats the first assignment as setup and does not
     * rebuild. Only values above 0 move the whole-device task earlier.
     */
    private int delaySeconds = -1;
        /**
         * Kept with its future so a rebuild or stop can cancel the pending candidate task.
         */
        private Runnable candidateTask;
    private ScheduledFuture<?> candidateFuture = null;

    /**
     * Per-bank lead time in seconds, keyed by display id. initBankDelays seeds enabled banks with
     * -1, and setBankDelays only updates keys already present.
     */
    private Map<Integer, Integer> bankDelays = new HashMap<Integer, Integer>();
    /**
     * Holds only the most recently built bank task; cancellation goes through the futures list
     * instead.
     */
    private Runnable bankTask;
    private List<ScheduledFuture<?>> futures = null;

    /**
     * Serializes bank tasks so setBankId and run on the shared BankTask always happen as a pair.
     */
    private final Object lock = new Object();

    ScheduleProcessor(ScheduleManager manager) {
        this.manager = manager;
        executor = new ScheduledThreadPoolExecutor(poolSize);
        processor = BankTask.NOOP;
        futures = new ArrayList<ScheduledFuture<?>>();
    }

    public BankTask getProcessor() {
        return processor;
    }

    public void setProcessor(BankTask processor) {
        this.processor = processor;
    }

    public void onScheduleEstablished(boolean established) {
        // Schedules run only when enabled and with power available; either condition false stops
        // all timers.
        if (established) {
            if (SystemState.getInstance().getDeviceProperties().isPowerAvailable()) {
                Logger.println(2, "Service.Schedule established && processor.restart");
                start();
            } else {
                Logger.println(2, "Service.Schedule established && processor.stop");
                stop();
            }
        } else {
            Logger.println(2, "Service.Schedule !established && processor.stop");
            stop();
        }
    }

    /**
     * Cancels the candidate timer and the pending bank timers. The stopped flag also makes
     * rearrangeTimer and executeCandidates return early.
     */
    void stop() {
        if (candidateFuture != null) {
            executor.remove(candidateTask);
            candidateFuture.cancel(true);
        }
        // Taken so stop cannot interleave with a rebuild that is filling the futures list.
        synchronized (manager) {
            cancelBankTimers();
        }
        stopped = true;
    }

    /**
     * Cancels the pending bank timers and empties the list. Callers hold the manager's monitor.
     */
    private void cancelBankTimers() {
        for (ScheduledFuture<?> shFuture : futures) {
            shFuture.cancel(true);
        }
        futures.clear();

        executor.purge();
    }

    void start() {
        // Cleared first because rearrangeTimer returns early while it is set. Recalculating first
        // makes the candidate come from current expected times.
        stopped = false;
        manager.recalculateSchedules();
        rearrangeTimer();
    }

    public void rearrangeTimer() {
        Logger.println(2, "Service.Schedule Start to rearrangeTimer");
        if (stopped == true)
            return;
        synchronized (manager) {
            try {
                // Every rebuild starts with no pending timers, so a changed or deleted schedule
                // leaves nothing behind.
                if (candidateFuture != null) {
                    candidateFuture.cancel(true);
                }

                cancelBankTimers();

                Logger.println(2, "Service.Schedule Start to Pick up candidate");
                DbSchedule candidate = findNextCandidate();

                // With no active unused schedule, all timers stay cancelled.
                if (candidate == null) {
                    return;
                }

                long agentOffTime = candidate.getExpectOffTime();
                Logger.println(2, "candidate.getOffTime(): " + candidate.getOffTime());
                Logger.println(2, "candidate.getExpectOffTime(): " + agentOffTime);

                final List<DbSchedule> candidates = dbScheduleService.getDbSchedules(agentOffTime,
                        false);

                if (candidates != null && !candidates.isEmpty()) {
                    Logger.println(2, "Service.Schedule get candidate");

                    DbSchedule allOutlets = null;
                    // One whole-device task is used when any candidate targets bank 0 or a bank
                    // that cannot be switched alone. Only otherwise does each bank get its own
                    // task.
                    for (DbSchedule sh : candidates) {
                        if (sh.getBankId() == 0) {
                            allOutlets = sh;
                            break;
                        } else if (!SystemState.getInstance().isBankSwitchable(sh.getBankId())) {
                            allOutlets = sh;
                            break;
                        }
                    }

                    if (allOutlets != null) {
                        long taskTimeForBank = agentOffTime;
                        // Example: delaySeconds 60 and off time T put the device task at T-60 s,
                        // and the candidate task moves to T minus the controller's shutdown delay.
                        // With delaySeconds 0 or -1 both stay at T.
                        if (delaySeconds > 0) {
                            taskTimeForBank = taskTimeForBank - delaySeconds * 1000;
                            // Adjust agentOffTime for remaining banks
                            agentOffTime = agentOffTime
                                    - AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds() * 1000;
                        }

                        bankTask = new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    processor.setBankId(0);
                                    processor.run();
                                }
                            }
                        };

                        // A past target time gives a negative delay, which the executor treats as
                        // zero, so the task runs at once.
                        ScheduledFuture<?> sf = executor.schedule(bankTask,
                                taskTimeForBank - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                        futures.add(sf);

                    } else {
                        for (final DbSchedule bankSchedule : candidates) {
                            long taskTime = agentOffTime;
                            final int bankId = bankSchedule.getBankId();
                            // Invalid bank indexes get no task. A bank with no entry in bankDelays
                            // runs exactly at the off time.
                            if (!SystemState.getInstance().isBankIndexValid(bankId))
                                continue;
                            // Example: a stored 300 s gives T-300 s, while 0 or -1 falls back to
                            // the 30 s default, giving T-30 s.
                            if (bankDelays.size() > 0 && bankDelays.get(bankId) != null) {
                                int timeInterval = bankDelays.get(bankId);
                                if (timeInterval > 0) {
                                    taskTime = taskTime - timeInterval * 1000;
                                } else {
                                    taskTime = taskTime - defaultDelaySeconds * 1000;
                                }
                            }

                            bankTask = new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        // The id is resolved against the current banks when the
                                        // task runs, not when it is queued. If none matches, bank
                                        // id 0 is set.
                                        int displayId = 0;
                                        for (DeviceConfigSync.OutletEntry bank : SystemState.getInstance()
                                                .getBanks()) {
                                            if (bankSchedule.getBankId() == bank.getDisplayId())
                                                displayId = bank.getDisplayId();
                                        }
                                        processor.setBankId(displayId);
                                        processor.run();
                                    }
                                }
                            };

                            ScheduledFuture<?> sf = executor.schedule(bankTask,
                                    taskTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                            futures.add(sf);
                        }
                    }

                    // Captures this rebuild's candidate list, so the task marks these schedules
                    // used even if storage changes before it fires.
                    candidateTask = new Runnable() {
                        @Override
                        public void run() {
                            executeCandidates(candidates);
                        }
                    };
                    Logger.println(2, "Service.Schedule Start to schedule");
                    Logger.println(2, "CurrentTime: " + new Date(System.currentTimeMillis()));
                    Logger.println(2, "agentOffTime: " + new Date(agentOffTime));
                    // Queued after the bank tasks, at agentOffTime as possibly moved earlier
                    // above.
                    candidateFuture = executor.schedule(candidateTask,
                            agentOffTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                // Errors are logged and swallowed; timers cancelled above stay cancelled.
                Logger.println(4, "ScheduleProcessor rearrangeTimer exception: " + e.getMessage());
            }
        }
    }

    
    public void initBankDelays() {
        // Seeds -1 only for enabled banks and overwrites any earlier value. Disabled banks get no
        // key, so setBankDelays ignores them and their tasks run with no lead time.
        for (DeviceConfigSync.OutletEntry bank : SystemState.getInstance().getBanks()) {
            if (bank.isEnabled()) {
                bankDelays.put(bank.getDisplayId(), -1);
            }
        }
    }

    /**
     * Chooses the smallest expectOffTime minus now among unused, active schedules, and lower type
     * wins a tie. The start value is Long.MAX_VALUE ms, so schedules far ahead can still be
     * picked.
     */
    private DbSchedule findNextCandidate() {
        DbSchedule candidate = null;
        long currentTime = System.currentTimeMillis();
        long interval = Long.MAX_VALUE;
        for (DbSchedule existing : dbScheduleService.getDbSchedules()) {
            if (existing.isUsed() || !existing.isActive())
                continue;
            // A past expected time gives a negative diff, so overdue schedules win over future
            // ones.
            long diff = existing.getExpectOffTime() - currentTime;

            if (diff < interval) {
                interval = diff;
                candidate = existing;
            } else if (diff == interval) {
                if (candidate == null) {
                	continue;
                }
                if (existing.getType() < candidate.getType()) {
                    candidate = existing;
                }
            }
        }

        return candidate;
    }

    private void executeCandidates(List<DbSchedule> schedules) {
        if (schedules == null)
            return;

        // A candidate task that fires after stop changes nothing.
        if (stopped == true) {
            return;
        }

        for (DbSchedule candidate : schedules) {
            // Marking used makes findNextCandidate skip these. adjustExpectedOffTime later clears
            // the flag for daily and weekly schedules once their off time is past.
            // executeCandidates itself does not rebuild timers.
            candidate.setUsed(true);
            dbScheduleService.save(candidate);
        }

        // notifyCandidates
        notifyCandidates(schedules);
    }

    private void notifyCandidates(List<DbSchedule> candidates) {
        manager.getListener().onSchedulesChanged(candidates);
    }

    public void setDelaySeconds(int delaySeconds) {

        // The first call after construction only stores the value. Example: -1 to 60 stores
        // without a rebuild, 60 to 60 does nothing, and 60 to 90 rebuilds.
        boolean doPostProcessing = (this.delaySeconds == -1) ? true : false;
        boolean needCompute = false;

        if (this.delaySeconds != delaySeconds) {
            needCompute = true;
            this.delaySeconds = delaySeconds;
        }

        if (!doPostProcessing && needCompute)
            rearrangeTimer();
    }

    public void setBankDelays(Map<Integer, Integer> delays) {
        // Stays true while every known key still holds -1, so the first load after initBankDelays
        // stores values without rebuilding.
        boolean doPostProcessing = true;
        boolean needCompute = false;

        for (Map.Entry<Integer, Integer> entry : delays.entrySet()) {

            Integer key = entry.getKey();
            // Force to seconds
            Integer delaySeconds = (entry.getValue() * 60);

            if (doPostProcessing) {
                if (bankDelays.get(key) != null && bankDelays.get(key) != -1) {
                    doPostProcessing = false;
                }
            }
            // Keys absent from bankDelays are ignored, and only a changed value marks a rebuild as
            // needed.
            if (bankDelays.get(key) != null && !bankDelays.get(key).equals(delaySeconds)) {
                needCompute = true;
                bankDelays.put(key, delaySeconds);
            }
        }

        if (!doPostProcessing && needCompute)
            rearrangeTimer();
    }

    public void finish() {
        try {
            // Interrupts running tasks and drops queued ones; exceptions are ignored.
            executor.shutdownNow();
        } catch (Exception e) {
        }
    }
}
