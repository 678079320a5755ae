/*
 * Per-agent retry record holding a status and a fail count, with the count and reset guarded by a
 * private lock.
 */
package com.alroza.ppbe.core.team;

public class RetryState {
    /**
     * Callers write this public field directly, outside the lock; only reset changes it while
     * holding the lock.
     */
    public RetryStatus status = RetryStatus.NONE;
    
    private int failCount = 0;
    private Object lock = new Object();
    
    public int getFailCount() {
    	int count;
    	synchronized (lock) {
    		count = failCount;
    	}
    	
    	return count;
    }
    
    public void incrementFailCount() {
    	synchronized (lock) {
    		failCount++;
    	}
    }
    
    public boolean hasFailures() {
    	synchronized (lock) {
    		if (failCount < 1)
    			return false;
    	}
    	
    	return true;
    }
    
    /**
     * Returns status to NONE and the count to zero in one locked step.
     */
    public void reset() {
    	synchronized (lock) {
    		status = RetryState.RetryStatus.NONE;
    		failCount = 0;
    	}
    }
    
    enum RetryStatus {
    	NONE,
    	DONE,
    	FAILED
    }
}
