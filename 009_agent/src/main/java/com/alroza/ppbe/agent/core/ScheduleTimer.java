/*
 * Keeps one pair of executor tasks pending for the nearest active, unused schedule. The bank task
 * fires at the expected off time minus the bank delay and hands the matching bank id to the
 * processor. The off task fires at the expected off time minus the shutdown delay, marks the
 * schedule used, saves it and notifies the manager's listener. rearrangeTimer cancels both and
 * rebuilds them from the database, and it runs after schedule or delay changes. stop blocks
 * rearranging until restart, and onEstablished picks between the two.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleTimer {
	private DbScheduleService dbScheduleService=SpringUtilAgent.getBean(DbScheduleService.class);
    private final ScheduleManager manager;

    /**
     * Thread count for this timer's own executor, separate from the manager's.
     */
    private final int POOL_SIZE = 5;

    private final ScheduledThreadPoolExecutor executor;
    private Runnable offTask;
    private ScheduledFuture<?> offFuture = null;
    private Runnable bankTask;
    private ScheduledFuture<?> bankFuture = null;

    /**
     * Set by stop and cleared by restart; while it is set, rearrangeTimer and runSchedule return
     * at once.
     */
    private boolean stop;
    /**
     * Global delay in seconds for outlet 0; -1 means setOffDelay has not been called yet.
     */
    private int offDelay = -1;

    /**
     * Starts as BankTask.NOOP, so a bank task that fires before setProcessor does nothing.
     */
    private BankTask processor;
    /**
     * Serializes processor runs so each setBankId stays paired with its run across executor
     * threads.
     */
    private final Object lock = new Object();

    private final int DEFAULT_DELAY = 30;
    
    /**
     * This is where we map the per-outlet delay values as
     * opposed to the global value.
     */
    private Map<Integer, Integer> outletDelays = new HashMap<Integer, Integer>();

    ScheduleTimer(ScheduleManager manager) {
        this.manager = manager;
        executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
        processor = BankTask.NOOP;
    }

    public BankTask getProcessor() {
        return processor;
    }

    public void setProcessor(BankTask processor) {
        this.processor = processor;
    }

    public void onEstablished(boolean establish) {
        // Restarts only when established and power is available; every other case stops.
        if (establish) {
            if (SystemState.getInstance().getDeviceProperties().isPowerAvailable()) {
                Logger.println(2, "Service.Schedule established && processor.restart");
                restart();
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
     * Cancels and removes both the off task and the bank task; restart() schedules them again.
     */
    void stop() {
        if (offFuture != null) {
            executor.remove(offTask);
            offFuture.cancel(true);
        }
        if (bankFuture != null) {
            executor.remove(bankTask);
            bankFuture.cancel(true);
        }
        stop = true;
    }

    void restart() {
        // stop must be cleared first, because rearrangeTimer returns immediately while it is set.
        stop = false;
        manager.recalculateSchedules();
        rearrangeTimer();
    }

    public void rearrangeTimer() {
        Logger.println(2, "Service.Schedule Start to rearrangeTimer");

        if (stop)
            return;

        // Holds the manager's monitor, the same one its synchronized methods hold, so a rebuild
        // never overlaps a schedule change.
        synchronized (manager) {
            if (offFuture != null) {
                offFuture.cancel(true);
            }
            if (bankFuture != null) {
                bankFuture.cancel(true);
            }
            // cancel(true) may interrupt a task that is already running; purge then drops the
            // cancelled tasks from the executor's queue.
            executor.purge();

            Logger.println(2, "Service.Schedule Start to Pick up candidate");

            final DbSchedule candidate = pickCandidate();
            if (candidate != null) {
            	Logger.println(2, "Service.Schedule get candidate");
                long bankOffTime = candidate.getExpectOffTime();
                long agentOffTime = candidate.getExpectOffTime();

                // Outlet 0 uses the global delay; other outlets use their own
                // delay, or 30 seconds when that delay is not positive.
                if (candidate.getOutletId() == 0) {
                	// Both times move only when offDelay is positive: with 60 the bank task fires
                	// 60 000 ms early and the off task moves by the shutdown delay; with 0 or -1
                	// neither moves.
                	if (offDelay > 0) {
	                    bankOffTime -= offDelay * 1000;
	                    agentOffTime -= AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds() * 1000;
	                }
                } else {
                	int id = candidate.getOutletId();
                	// Without a map entry the bank time stays put; an entry of 120 moves it 120
                	// 000 ms earlier, and -1 or 0 moves it 30 000 ms; the off time is never
                	// shifted for these outlets.
                	if (outletDelays.size() > 0 && outletDelays.get(id) != null) {
                		int delay = outletDelays.get(id);
                		if (delay > 0) {
                		    bankOffTime -= delay * 1000;
	                	} else {
	                		bankOffTime -= 30000;
	                	}
                	}
                }
                
                // When the bank count is known and the outlet id exceeds it, nothing is scheduled;
                // both earlier tasks are already cancelled, so none stays pending.
                if(countActiveBanks()!=null&&candidate.getOutletId()>countActiveBanks()){
                	return;
                }
                
                bankTask = new Runnable() {
                    
                    @Override
                    public void run() {
                    	synchronized (lock) {
                    		// bank stays 0 when no bank's display id matches the candidate's
                    		// outlet.
                    		int bank = 0;
                    		for (DeviceConfigSync.OutletEntry bp : SystemState.getInstance().getBanks()){
                    			if(candidate.getOutletId() == bp.getDisplayId()){
                    				bank = bp.getDisplayId();
                    			}
                    		}
                    		processor.setBankId(bank);
                    		processor.run();
                    	}
                    }
                };
                // A time already past gives a negative delay, which the executor treats as zero,
                // so the task runs at once.
                bankFuture = executor.schedule(bankTask, bankOffTime - System.currentTimeMillis(),
                                               TimeUnit.MILLISECONDS);

                offTask = new Runnable() {
                    @Override
                    public void run() {
                        runSchedule(candidate);
                    }
                };
                Logger.println(2, "Service.Schedule Start to schedule");
                Logger.println(2, "CurrentTime: " + new Date(System.currentTimeMillis()));
                Logger.println(2, "agentOffTime: " + new Date(agentOffTime));
                
                offFuture = executor.schedule(offTask, agentOffTime - System.currentTimeMillis(),
                                              TimeUnit.MILLISECONDS);
            }
        }
    }
    
    /**
     * Sets -1 for every bank that is off, which makes rearrangeTimer fall back to 30 s and makes
     * setOutletDelays treat that entry as not yet set.
     */
    public void resetOutletDelays() {
    	for (DeviceConfigSync.OutletEntry outlet :
    	SystemState.getInstance().getBanks()) {
    	    if (!outlet.on)
    	    	outletDelays.put(outlet.getDisplayId(), -1);
    	}
    }
    
    /**
     * Null when the outlet cache is unavailable, which turns off the outlet-range check in
     * rearrangeTimer.
     */
    private Integer countActiveBanks(){
    	if (SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable()) {
             return SystemState.getInstance().countNclBanks();
        }
    	return null;
    }

    /**
     * Picks the nearest active, unused schedule; on equal times the lower type wins. The start is
     * Long.MAX_VALUE ms, so schedules far ahead can still be picked. Past times give negative
     * differences and win.
     */
    private DbSchedule pickCandidate() {
        DbSchedule r = null;
        long now = System.currentTimeMillis();

        long diffPrev = Long.MAX_VALUE;
        for (DbSchedule se : dbScheduleService.getDbSchedules()) {
            if (se.isUsed() || !se.isActive())
                continue;

            long diff = se.getExpectOffTime() - now;
            // Strict less-than keeps the earlier record in iteration order when both time and type
            // tie.
            if (diff < diffPrev) {
                r = se;
                diffPrev = diff;
            } else if (diff == diffPrev
                    && se.getType() < r.getType()) {
                r = se;
            }
        }

        return r;
    }

    private void runSchedule(DbSchedule candidate) {
        if (candidate == null)
            return;

        if (stop)
            return;

        // Saved as used before notifying, so the next rearrange skips this schedule; nothing is
        // rescheduled here.
        candidate.setUsed(true);
        dbScheduleService.save(candidate);

        notifySchedule(candidate);
    }

    private void notifySchedule(DbSchedule entry) {
    	manager.getListener().onSchedulesChanged(java.util.Collections.singletonList(entry));
    }
    
    /**
     * The first call only stores the value; later calls rearrange only when the value changes, so
     * -1 to 60 just stores, 60 to 90 rearranges and 90 to 90 does nothing.
     */
    public void setOffDelay(int value) {
        boolean defInitial = offDelay == -1;
        boolean updated = false;
        
        if (offDelay != value) {
        	updated = true;
	        offDelay = value;
        }
        
        if (!defInitial && updated)
        	rearrangeTimer();
    }
    
    public void setOutletDelays(Map<Integer, Integer> values) {
    	boolean defInitial = true;
    	boolean updated = false;
    	
    	for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
    		Integer id = entry.getKey();
    		// Incoming values are minutes, so 2 becomes 120 seconds.
    		Integer value = entry.getValue() * 60;
    		
    		// First init case...
    		if (defInitial &&
    		    outletDelays.get(id) != null &&
    		    outletDelays.get(id) != -1) {
    			defInitial = false;
    		}
    		
    		// Only ids already in the map are updated; ids it does not hold are ignored.
    		if (outletDelays.get(id) != null &&
   		        !outletDelays.get(id).equals(value)) {
    			updated = true;
    	    	outletDelays.put(id, value);
    	    }
    	}
    	
    	// Rearranges only when some checked entry held a value other than -1 and at least one
    	// value changed.
    	if (!defInitial && updated)
        	rearrangeTimer();
    }

    /**
     * Shuts the executor down at once, trying to interrupt running tasks; any exception is
     * ignored.
     */
    @Override
    public void finalize() {
        try {
            executor.shutdownNow();
        } catch (Exception e) {
        }
    }
}
