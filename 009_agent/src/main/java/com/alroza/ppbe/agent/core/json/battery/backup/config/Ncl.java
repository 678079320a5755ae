/*
 * Groups four IntValue settings (off capacity, off runtime threshold, off delay and on delay),
 * each with a plain getter and setter.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.IntValue;

public class Ncl {

    /**
     * Each field starts as its own IntValue instance, so a getter on a fresh object returns
     * something callers can read or fill without a null check; passing null to a setter removes
     * that guarantee.
     */
    protected IntValue offCapacity = new IntValue();
    protected IntValue offRuntimeThreshold = new IntValue();
    protected IntValue offDelay = new IntValue();
    protected IntValue onDelay = new IntValue();

    public IntValue getOffCapacity() {
        return offCapacity;
    }

    public void setOffCapacity(IntValue offCapacity) {
        this.offCapacity = offCapacity;
    }

    public IntValue getOffRuntimeThreshold() {
        return offRuntimeThreshold;
    }

    public void setOffRuntimeThreshold(IntValue offRuntimeThreshold) {
        this.offRuntimeThreshold = offRuntimeThreshold;
    }

    public IntValue getOffDelay() {
        return offDelay;
    }

    public void setOffDelay(IntValue offDelay) {
        this.offDelay = offDelay;
    }

    public IntValue getOnDelay() {
        return onDelay;
    }

    public void setOnDelay(IntValue onDelay) {
        this.onDelay = onDelay;
    }
}
