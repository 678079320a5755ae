/*
 * Counts consecutive true samples in two counters: pulseCount, advanced by updateTrigger and read
 * by isHeld, and count, advanced by updateLatch and read by isCountReached, both reporting 1 or 0.
 * setMode picks the limits, so that in short mode a single true sample reaches both limits. In
 * extended mode the trigger counter caps at 4 and the count limit is 3. updateTrigger sets armed
 * and updateLatch reads it, so a latch update depends on the trigger updates made before it. Any
 * false input clears the counter it feeds.
 */
package com.alroza.ppbe.agent.core;

/**
 * Counts consecutive true inputs and reports when a trigger is held
 * or a count limit has been reached; the extended mode allows a longer
 * trigger window and latches until the input drops.
 */
public class Debouncer {
	/**
	 * The constructor calls setMode, which replaces this value and extraLimit's initial value
	 * before any update can run.
	 */
	private int countLimit = 3;
	
	private final int baseLimit = 1;

	private int extraLimit = 3;
	
	private int count  = 0;
	private int pulseCount = 0;
	
	boolean armed = false;
    boolean latched = false;
    
    boolean extended;

    public Debouncer(boolean longDebounce)
    {
        
        setMode(longDebounce);
        
    }

    public void reset()
    {
        count = 0;
        pulseCount = 0;
        armed = false;
        latched = false;
    }

    public void setMode(boolean longDebounce_)
    {
        extended = longDebounce_;
        if (extended)
        {
            // Extended mode gives countLimit 3 and a trigger cap of baseLimit + extraLimit = 4.
            countLimit = baseLimit+2;
            extraLimit = baseLimit+2;
        }
        else
        {
            // Short mode sets both limits to 1, so one true sample makes isHeld or isCountReached
            // return 1.
            countLimit = baseLimit;
            extraLimit = 0;
        }
    }

    public void updateTrigger(boolean _input)
    {
        if (extended)
        {
            accumulateExtended(_input);
        }
        else
        {
            accumulateShort(_input);
        }
    }

    public void updateLatch(boolean _input)
    {
        if (extended)
        {
            accumulateLatched(_input);
        }
        else
        {
            accumulateLong(_input);
        }
    }

    private void accumulateShort(boolean _input)
    {
        if (_input)
        {
            if (pulseCount < baseLimit)
            	pulseCount++;
        }
        else
            pulseCount = 0;
    }

    private void accumulateLong(boolean _input)
    {
        if (_input)
        {
            if (count < countLimit)
                count++;
        }
        else
            count = 0;
    }

    private void accumulateExtended(boolean _input)
    {
        if (_input)
        {
            // With extraLimit 3, true samples one to four increment and arm, and the fifth
            // consecutive true sample disarms while pulseCount stays at 4.
            if (pulseCount < baseLimit + extraLimit)
            {
                pulseCount++;
                armed = true;
            }
            else
                armed = false;
        }
        else
        {
            pulseCount = 0;
            armed = false;
            // A false trigger sample also drops the latch, so the next true run can count again.
            latched = false;
        }
    }

    private void accumulateLatched(boolean _input)
    {
        if (_input)
        {
            // an armed trigger seen before the count completes latches and holds the count at zero
            if (armed && isCountReached() != 1)
                latched = true;

            // While latched, count is pinned at zero, so isCountReached stays 0 until a false
            // latch sample clears the latch.
            if (latched)
                count = 0;
            else
            {
                if (count < countLimit)
                    count++;
            }
        }
        else
        {
            count = 0;
            latched = false;
        }
    }

    public int isCountReached()
    {
        // Returns an int flag rather than a boolean, and the same applies to isHeld.
        return (count >= countLimit) ? 1 : 0;
    }

    public int isHeld()
    {
        return (pulseCount >= baseLimit) ? 1 : 0;
    }
}
