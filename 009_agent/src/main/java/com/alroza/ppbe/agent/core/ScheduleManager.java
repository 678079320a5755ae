/*
 * Keeps schedule records in a database service and keeps one ScheduleTimer in line with them. Each
 * add, update, delete or deactivation saves the records and then asks the timer to rearrange.
 * computeExpectOffTime works out when a schedule should actually fire: it staggers schedules
 * sharing an off time by one second each and moves daily or weekly times that lie in the past
 * forward by whole periods. initialize starts a one-shot connection check after 10 s and a refresh
 * of all records every five minutes. The synchronized methods use the same monitor that the
 * timer's rearrangeTimer takes.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleManager {
	/**
	 * Looked up from the Spring context when the manager is constructed.
	 */
	private DbScheduleService dbScheduleService=SpringUtilAgent.getBean(DbScheduleService.class);
    final static public int TYPE_ONCE = ScheduleList.TYPE_ONCE;
    final static public int TYPE_DAILY = ScheduleList.TYPE_DAILY;
    final static public int TYPE_WEEKLY = ScheduleList.TYPE_WEEKLY;
    final static public long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    final static public long WEEK_MILLIS = 7 * DAY_MILLIS;
    
    private final ScheduleTimer scheduler;
    /**
     * Starts as a listener with an empty body until setListener replaces it.
     */
    private ScheduleListener listener = new ScheduleListener() {
        @Override
        public void onSchedule(DbSchedule entry) {
        }
    };
	/**
	 * Runs only the two background jobs that initialize schedules.
	 */
	private ScheduledThreadPoolExecutor executor;

    ScheduleManager() {
        scheduler = new ScheduleTimer(this);
        executor = new ScheduledThreadPoolExecutor(AgentConstants.POOL_SIZE);
    }

    public ScheduleListener getListener() {
        return listener;
    }

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    public ScheduleTimer getScheduler() {
        return scheduler;
    }

    /**
     * Returns 1 without saving when a record with the same id already exists, otherwise 0.
     */
    public synchronized int addSchedule(DbSchedule entry) {
        if (dbScheduleService.getDbSchedule(entry.getId()) != null)
            return 1;

        // onlyNcl stays true unless NCL support is configured, NCL info is available and the count
        // of active or standby banks is not 1; for example, 2 such banks gives false and 1 gives
        // true.
        boolean onlyNcl = true;
		boolean nclSupport = AgentController.getInstance().getConfigStore().getDeviceConfig().getScheduleConfig().getNclSupport().value();
		boolean nclExist = DeviceService.getInstance().getDeviceProperties().getNclInfo().isAvailable();
		if(nclSupport==true&&nclExist==true&&getNclBankNumber()!=null){
			if(Integer.parseInt(getNclBankNumber())==1){
				onlyNcl = true;
			}else{
				onlyNcl = false;
			}
		}
        entry.setOnlyNcl(onlyNcl);
        
        // Seeds the expected time from the off time, which computeExpectOffTime then staggers or
        // rolls forward.
        entry.setExpectOffTime(entry.getOffTime());
        computeExpectOffTime(entry);
        
        dbScheduleService.save(entry);
        scheduler.rearrangeTimer();
        return 0;
    }

    /**
     * Returns 2 when no record with this id exists; clearing used lets a once-type schedule be
     * picked again when its off time is not yet 10 s past.
     */
    public synchronized int updateSchedule(DbSchedule entry) {
        if (dbScheduleService.getDbSchedule(entry.getId()) == null)
            return 2;
        
        entry.setUsed(false);
        
        if (entry.getOffTime() > entry.getExpectOffTime())
        	entry.setExpectOffTime(entry.getOffTime());
        
        // Recompute the expected off time after resetting the used flag.
        computeExpectOffTime(entry);
        
        dbScheduleService.save(entry);
        
        scheduler.rearrangeTimer();
        
        return 0;
    }

    /**
     * Returns 2 for an unknown index; a once-type schedule that already ran needs no rearranging,
     * since pickCandidate skips used records.
     */
    public synchronized int deleteSchedule(long index) {
    	DbSchedule entry = dbScheduleService.getDbSchedule(index);
        if (entry == null)
            return 2;

        int type = entry.getType();
        boolean used = entry.isUsed();
        
        dbScheduleService.delete(index);
        
        if (type != TYPE_ONCE || !used)
            scheduler.rearrangeTimer();

        return 0;
    }

    /**
     * Clears active on every record but saves and rearranges only when at least one was active;
     * returns 0 either way.
     */
    public synchronized int deactivateAll() {
    	List<DbSchedule> schedules = dbScheduleService.getDbSchedules();
    	
    	boolean changed = false;
    	for (DbSchedule se : schedules) {
    		if (se.isActive())
    			changed = true;
    		se.setActive(false);
    	}
    	
    	if (changed) {
    		dbScheduleService.saveAll(schedules);
    		scheduler.rearrangeTimer();
    	}
    	
        return 0;
    }

    ScheduleTimer getSchedulerAccess() {
        return scheduler;
    }

    /**
     * Recomputes and saves every expected off time without rearranging; the periodic job in
     * initialize rearranges right after.
     */
    public synchronized void refreshSchedules() {
        List<DbSchedule> schedules = dbScheduleService.getDbSchedules();
        for (DbSchedule se : schedules) {
            computeExpectOffTime(se);
        }
        dbScheduleService.saveAll(schedules);
    }

    synchronized void initialize() {
        final Runnable restartLater = new Runnable() {
            @Override
            public void run() {
                // The established flag passed on is the configured NCL support setting.
                scheduler.onEstablished(AgentController.getInstance().getConfigStore().getDeviceConfig().getScheduleConfig().getNclSupport().value());
            }
        };

        final Runnable refreshAndRearrange = new Runnable() {
            @Override
            public void run() {
                refreshSchedules();
                scheduler.rearrangeTimer(); 
            }
        };

        // Runs once, 10 000 ms after initialize.
        executor.schedule(restartLater,
                          AgentConstants.DELAY_10S,
                          TimeUnit.MILLISECONDS);
        // Initial delay 0, so the first refresh runs at once, then every 300 000 ms.
        executor.scheduleAtFixedRate(refreshAndRearrange,
                                     0,
                                     AgentConstants.FIVE_MINUTES,
                                     TimeUnit.MILLISECONDS);
    }
    
    /**
     * Counts NCL banks that are active or standby and returns the count as a decimal string;
     * returns null when NCL info is unavailable, which leaves onlyNcl true in addSchedule.
     */
    private String getNclBankNumber(){
        if(DeviceService.getInstance().getDeviceProperties().getNclInfo().isAvailable()){
        	int result = 0;
        	for (int i = 0; i < DeviceService.getInstance().getDeviceProperties().getNclInfo().getBanks().length; ++i) {
             	DeviceProperties.BankProperties b = DeviceService.getInstance().getDeviceProperties().getNclInfo().getBank(i);
             	if(b.isActive()){
             		result++;
             	}else if(b.isStandby()){
             		result++;
             	}
             }
        	return String.valueOf(result);
        }
        return null;
    }

    private void computeExpectOffTime(DbSchedule se) {
    	long outletDelay = 0;
    	
    	// Schedules sharing the same off time are staggered by one second each.
    	if (se.getId() != null) {
    	    List<DbSchedule> identicalOffTimes = dbScheduleService.getDbSchedules(se.getOffTime());
	    	
	    	if (identicalOffTimes != null && !identicalOffTimes.isEmpty()) {
	    		// The record's position among records with the same off time sets its stagger:
	    		// with [A, B, C], B gets 1000 ms, and a record not in the list goes after all of
	    		// them, so D gets 3000 ms; a null id gets no stagger.
	    		outletDelay = -1;
	    		int counter = 0;
	    		for (DbSchedule schedule : identicalOffTimes) {
	    		    if (se.getId().equals(schedule.getId())) {
	    		    	outletDelay = counter;
	    		    	outletDelay *= 1000;
	    		    	break;
	    		    }
	    		    ++counter;
	    		}
	    		if (outletDelay < 0) {
	    			outletDelay = counter;
	    			outletDelay *= 1000;
	    		}
	    	}
    	}
    
        long now = System.currentTimeMillis();
        // A schedule counts as past only once its off time is more than 10 s behind now; inside
        // that window it keeps its own time.
        if (se.getOffTime() + AgentConstants.TEN_SECONDS < now) {
            switch (se.getType()) {
                case TYPE_ONCE:
                    // A once-type schedule that has passed is marked used and keeps its past time,
                    // so pickCandidate ignores it.
                    se.setUsed(true);
                    se.setExpectOffTime(se.getOffTime() + outletDelay);
                break;
                case TYPE_DAILY: {
                    // n is the period count rounded up: if now is 25 h past offTime plus 10 s, n
                    // is 2 and the new time is offTime plus 48 h, which is 23 h minus 10 s ahead
                    // of now.
                    long diff = now - (se.getOffTime() + AgentConstants.TEN_SECONDS);
                    int n = (int) (diff / DAY_MILLIS);
                    se.setUsed(false);
                    if (diff % DAY_MILLIS > 0)
                        ++n;
                    se.setExpectOffTime(se.getOffTime() + n * DAY_MILLIS + outletDelay);
                }
                break;
                case TYPE_WEEKLY: {
                    // Same rounding up, by whole weeks of 604 800 000 ms.
                    long diff = now - (se.getOffTime() + AgentConstants.TEN_SECONDS);
                    int n = (int) (diff / WEEK_MILLIS);
                    se.setUsed(false);
                    if (diff % WEEK_MILLIS > 0)
                        ++n;
                    se.setExpectOffTime(se.getOffTime() + n * WEEK_MILLIS + outletDelay);
                }
                break;
            }
        } else {
            // Off times not yet 10 s past only get the stagger added.
            se.setExpectOffTime(se.getOffTime() + outletDelay);
        }
    }

    /**
     * Stops the timer's executor first, then this manager's; any exception is ignored.
     */
    @Override
    public void finalize() {
        try {
            scheduler.finalize();
            executor.shutdownNow();
        } catch (Exception e) {
        }
    }
}
