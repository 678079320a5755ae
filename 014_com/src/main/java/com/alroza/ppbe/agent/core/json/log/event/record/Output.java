/*
 * Output-side readings: Integer voltage and frequency, each in an unsuffixed, P2 and P3 variant,
 * plus load and current, a set of Boolean status flags and two Short outlet states. All getters
 * come first and all setters follow; each one returns or stores the field as it is, with no
 * validation, default or conversion. Every field is null until its setter runs, so a caller cannot
 * tell "not reported" from any value unless it checks for null. Voltage and frequency share names
 * with Utility, but the two classes have no common supertype, so adding a field to one does not
 * carry over to the other.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Output {
    /**
     * The unsuffixed, P2 and P3 fields are independent: setting one never fills in or changes the
     * others, so a record may carry only the first, or any mix.
     */
    protected Integer voltage;
    protected Integer voltageP2;
    protected Integer voltageP3;
    protected Integer frequency;
    protected Integer frequencyP2;
    protected Integer frequencyP3;
    protected Integer load;
    protected Integer current;
    /**
     * The flags are not tied to each other. Nothing stops boostActive and buckActive, or
     * manualOffPending and manualOnPending, from being true together, and none of them is derived
     * from the numeric fields.
     */
    protected Boolean outputOff;
    protected Boolean shorted;
    protected Boolean hasLoad;
    protected Boolean overload;
    protected Boolean frequencyFailure;
    protected Boolean voltageFailure;
    protected Boolean boostActive;
    protected Boolean buckActive;
    protected Boolean bypassActive;
    protected Boolean bypassOverload;
    protected Boolean manualOffPending;
    protected Boolean manualOnPending;
    protected Boolean autoOffPending;
    protected Boolean autoOnPending;
    /**
     * Stored as boxed Short and never read or decoded by this class.
     */
    protected Short outlet1State;
    protected Short outlet2State;

    public Integer getVoltage() {
        return voltage;
    }

    public Integer getVoltageP2() {
        return voltageP2;
    }

    public Integer getVoltageP3() {
        return voltageP3;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getFrequencyP2() {
        return frequencyP2;
    }

    public Integer getFrequencyP3() {
        return frequencyP3;
    }

    public Integer getLoad() {
        return load;
    }

    public Integer getCurrent() {
        return current;
    }

    /**
     * Like all is-getters here, this returns a boxed Boolean, which throws NullPointerException
     * when unboxed while unset.
     */
    public Boolean isOutputOff() {
        return outputOff;
    }

    public Boolean isShorted() {
        return shorted;
    }

    public Boolean isHasLoad() {
        return hasLoad;
    }

    public Boolean isOverload() {
        return overload;
    }

    public Boolean isFrequencyFailure() {
        return frequencyFailure;
    }

    public Boolean isVoltageFailure() {
        return voltageFailure;
    }

    public Boolean isBoostActive() {
        return boostActive;
    }

    public Boolean isBuckActive() {
        return buckActive;
    }

    public Boolean isBypassActive() {
        return bypassActive;
    }

    public Boolean isBypassOverload() {
        return bypassOverload;
    }

    public Boolean isManualOffPending() {
        return manualOffPending;
    }

    public Boolean isManualOnPending() {
        return manualOnPending;
    }

    public Boolean isAutoOffPending() {
        return autoOffPending;
    }

    public Boolean isAutoOnPending() {
        return autoOnPending;
    }

    /**
     * Comparing two of these Short values with == compares references. It only gives a numeric
     * answer inside the cached range -128 to 127, so use equals; the same applies to the Integer
     * getters.
     */
    public Short getOutlet1State() {
        return outlet1State;
    }

    public Short getOutlet2State() {
        return outlet2State;
    }

    /**
     * Setters accept null, which clears a reading back to "not set".
     */
    public void setVoltage(Integer voltage) {
        this.voltage = voltage;
    }

    public void setVoltageP2(Integer voltageP2) {
        this.voltageP2 = voltageP2;
    }

    public void setVoltageP3(Integer voltageP3) {
        this.voltageP3 = voltageP3;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyP2(Integer frequencyP2) {
        this.frequencyP2 = frequencyP2;
    }

    public void setFrequencyP3(Integer frequencyP3) {
        this.frequencyP3 = frequencyP3;
    }

    public void setLoad(Integer load) {
        this.load = load;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setOutputOff(Boolean outputOff) {
        this.outputOff = outputOff;
    }

    public void setShorted(Boolean shorted) {
        this.shorted = shorted;
    }

    public void setHasLoad(Boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    public void setOverload(Boolean overload) {
        this.overload = overload;
    }

    public void setFrequencyFailure(Boolean frequencyFailure) {
        this.frequencyFailure = frequencyFailure;
    }

    public void setVoltageFailure(Boolean voltageFailure) {
        this.voltageFailure = voltageFailure;
    }

    public void setBoostActive(Boolean boostActive) {
        this.boostActive = boostActive;
    }

    public void setBuckActive(Boolean buckActive) {
        this.buckActive = buckActive;
    }

    public void setBypassActive(Boolean bypassActive) {
        this.bypassActive = bypassActive;
    }

    public void setBypassOverload(Boolean bypassOverload) {
        this.bypassOverload = bypassOverload;
    }

    public void setManualOffPending(Boolean manualOffPending) {
        this.manualOffPending = manualOffPending;
    }

    public void setManualOnPending(Boolean manualOnPending) {
        this.manualOnPending = manualOnPending;
    }

    public void setAutoOffPending(Boolean autoOffPending) {
        this.autoOffPending = autoOffPending;
    }

    public void setAutoOnPending(Boolean autoOnPending) {
        this.autoOnPending = autoOnPending;
    }

    public void setOutlet1State(Short outlet1State) {
        this.outlet1State = outlet1State;
    }

    public void setOutlet2State(Short outlet2State) {
        this.outlet2State = outlet2State;
    }
}
