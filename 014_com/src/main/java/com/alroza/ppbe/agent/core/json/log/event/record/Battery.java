/*
 * Battery readings as boxed Integer and Boolean fields, each with a getter and a setter that hand
 * the same reference straight through with no check or conversion. Every field starts as null, so
 * a reading that was never set reads back as null rather than zero or false. The class keeps no
 * rules between fields: charging and discharging, for example, can both be true.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Battery {
    /**
     * Boxed types let null stand for a value that was never set, apart from a real 0. The fields
     * are protected, so subclasses and classes in this package can read and write them without
     * going through the setters.
     */
    protected Integer capacity;
    protected Integer voltage;
    protected Integer remainingRuntime;
    protected Integer remainingChargeTime;
    protected Boolean capacityLow;
    protected Boolean capacityWarn;
    protected Boolean testing;
    protected Boolean charging;
    protected Boolean discharging;
    protected Boolean needReplace;
    protected Boolean notPresent;

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Integer getVoltage() {
        return voltage;
    }

    public void setVoltage(Integer voltage) {
        this.voltage = voltage;
    }

    public Integer getRemainingRuntime() {
        return remainingRuntime;
    }

    public void setRemainingRuntime(Integer remainingRuntime) {
        this.remainingRuntime = remainingRuntime;
    }

    public Integer getRemainingChargeTime() {
        return remainingChargeTime;
    }

    public void setRemainingChargeTime(Integer remainingChargeTime) {
        this.remainingChargeTime = remainingChargeTime;
    }

    /**
     * Returns a boxed Boolean, not a boolean. Using it directly in an if or a ! unboxes it and
     * throws NullPointerException while the field is still null; the same holds for every
     * is-getter here.
     */
    public Boolean isCapacityLow() {
        return capacityLow;
    }

    public void setCapacityLow(Boolean capacityLow) {
        this.capacityLow = capacityLow;
    }

    public Boolean isCapacityWarn() {
        return capacityWarn;
    }

    public void setCapacityWarn(Boolean capacityWarn) {
        this.capacityWarn = capacityWarn;
    }

    public Boolean isTesting() {
        return testing;
    }

    public void setTesting(Boolean testing) {
        this.testing = testing;
    }

    public Boolean isCharging() {
        return charging;
    }

    public void setCharging(Boolean charging) {
        this.charging = charging;
    }

    public Boolean isDischarging() {
        return discharging;
    }

    public void setDischarging(Boolean discharging) {
        this.discharging = discharging;
    }

    public Boolean isNeedReplace() {
        return needReplace;
    }

    public void setNeedReplace(Boolean needReplace) {
        this.needReplace = needReplace;
    }

    public Boolean isNotPresent() {
        return this.notPresent;
    }

    public void setNotPresent(Boolean notPresent) {
        this.notPresent = notPresent;
    }
}
