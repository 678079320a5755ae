package com.alroza.ppbe.core.team;

/**
 * Holds a per-system count of recorded attempts and the last outcome. The count is guarded by
 * lock. state is a plain field and is written under the lock only by reset.
 */
public class FailureTracker {

    // Used with states 
    public State state = State.NONE;
    
    /**
     * An integer value tracking the number of failures for this system.
     */
    private int failureCount = 0;

    /**
     * Tool for synchronized access to this resource .
     */
    private Object lock = new Object();

    /**
     * @return Returns the number of failures stored in this tracker. 
     */
    public int getFailureCount() {
        synchronized (lock) {
            return this.failureCount;
        }
    }

    /**
     * Description: Increments the failures per session.
     */
    public void increment() {
        synchronized (lock) {
            this.failureCount += 1;
        }
    }

    /**
     * Description: Determines if the task has reached an allowable limit of failures.
     * 
     * @return  True if the limit has been reached.  False otherwise.
     */
    public boolean isThresholdReached () {
        synchronized (lock) {
            // A count of three or more reaches the threshold.
            if (this.failureCount >= 3) {
                return true;
            }
    
            return false;
        }
    }

    /**
     * Resets the state and the failure count.
     */
    public void reset() {
        
        synchronized (lock) {
            this.state = State.NONE;
            this.failureCount = 0;
        }
    }


    
    //
    // Implementation classes 
    //
    enum State {
        NONE,
        DONE,
        FAILED,
    }


}
