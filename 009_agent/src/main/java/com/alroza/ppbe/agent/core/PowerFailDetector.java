/*
 * Counts consecutive fault readings for a primary and a secondary source and turns them into fault
 * flags. setRedundant() picks the thresholds and which counting rule each record call uses. In
 * redundant mode a recent primary fault inhibits the secondary count until either source reads
 * clear. reset() clears all counts, flags and stored online readings.
 */
package com.alroza.ppbe.agent.core;

/**
 * This class is used to handle different sensitivity settings for power fail.
 */
public class PowerFailDetector {
    private int threshold = 3;
    private final int singleThreshold = 1;
    private int bypassThreshold = 3;
    private int failCount = 0;
    private int bypassFailCount = 0;
    /**
     * Set by each recordPrimary() call in redundant mode and read by the next recordSecondary().
     */
    boolean bypassTriggered = false;
    boolean inhibitBypassPowerFailure = false;
    boolean redundant;
    // The last online and grid-online readings the device monitor stored: 1 online, 0 not, and
    // -1 when none has come since reset().
    private int onlineState = -1;
    private int gridOnlineState = -1;

    public PowerFailDetector(boolean redundant) {
    	setRedundant(redundant);
    }

    public void reset() {
        failCount = 0;
        bypassFailCount = 0;
        bypassTriggered = false;
    	inhibitBypassPowerFailure = false;
        onlineState = -1;
        gridOnlineState = -1;
    }

    public void setOnline(boolean online) {
        onlineState = online ? 1 : 0;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setGridOnline(boolean online) {
        gridOnlineState = online ? 1 : 0;
    }

    public int getGridOnlineState() {
        return gridOnlineState;
    }

	public void setRedundant(boolean redundant) {
		this.redundant = redundant;
		if (this.redundant) {
			// Redundant: the secondary faults after 3 readings in a row, and the primary trigger
			// window lasts 1+3 = 4 readings.
			threshold = 3;
			bypassThreshold = 3;
		} else {
			// Non-redundant: one fault reading sets either fault state, and bypassThreshold is not
			// used.
			threshold = 1;
			bypassThreshold = 0;
		}
	}

	public void recordPrimary(boolean state) {
		if (redundant)
			trackBypassFault(state);
		else
			countBypassFault(state);
	}

	public void recordSecondary(boolean state) {
		if (redundant) {
			trackInhibitedFault(state);
		} else {
			countFault(state);
		}
	}

    private void countBypassFault(boolean state) {
        if (state) {
            // The count stops at singleThreshold (1), so a single fault reading sets the bypass
            // fault state and a clear reading resets it.
            if (bypassFailCount < singleThreshold)
                bypassFailCount++;
        } else {
            bypassFailCount = 0;
        }
    }

    private void countFault(boolean state) {
        if (state) {
            if (failCount < threshold)
                failCount++;
        } else {
            failCount = 0;
        }
    }

    private void trackBypassFault(boolean state) {
        if (state) {
            // bypassTriggered is true on each of the first four fault readings in a row and false
            // from the fifth on; the count stays at 4, so getBypassFaultState() stays 1.
            if (bypassFailCount < singleThreshold + bypassThreshold) {
                bypassFailCount++;
                bypassTriggered = true;
            } else {
            	bypassTriggered = false;
            }
        } else {
            bypassFailCount = 0;
            bypassTriggered = false;
            inhibitBypassPowerFailure = false;
        }
    }

    private void trackInhibitedFault(boolean state) {
        if (state) {
        	// Inhibition starts only if the secondary fault is not already latched; once failCount
        	// has reached threshold, a later primary trigger does not clear it.
        	if (bypassTriggered && getFaultState() != 1) {
            	inhibitBypassPowerFailure = true;
        	}
        	if (inhibitBypassPowerFailure) {
        		// While inhibited the count is held at 0. Example: primary fault then secondary
        		// fault gives 0; three secondary faults with no primary fault give 3 and a fault
        		// state of 1.
        		failCount = 0;
        	} else {
        		if (failCount < threshold)
        			failCount++;
        	}
        } else {
            // A clear secondary reading also ends the inhibition, as a clear primary reading does
            // in trackBypassFault().
            failCount = 0;
            inhibitBypassPowerFailure = false;
        }
    }

    public int getFaultState() {
        return failCount >= threshold ? 1 : 0;
    }

    public int getBypassFaultState() {
        return bypassFailCount >= singleThreshold ? 1 : 0;
    }
}
