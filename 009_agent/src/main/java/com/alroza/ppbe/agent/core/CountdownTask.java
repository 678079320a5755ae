/*
 * Timer task base that tracks a remaining value, -1 when unset; cancelling resets it to -1 before
 * the superclass cancel runs, and subclasses supply run.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.TimerTask;

public abstract class CountdownTask extends TimerTask {

    final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    long remaining = -1;
    
    @Override
    abstract public void run();

    @Override
    public boolean cancel() {
    	reset();
    	return super.cancel();
    }
    
    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public long getRemaining() {
        return remaining;
    }

    public void reset() {
        remaining = -1;
    }
}
