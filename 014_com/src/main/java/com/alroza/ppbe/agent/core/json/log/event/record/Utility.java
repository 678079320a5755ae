/*
 * Six Integer measurements, voltage and frequency each in an unsuffixed, P2 and P3 form, and three
 * Boolean failure flags, with plain getters followed by plain setters. Each value is stored and
 * returned by reference, with no checks, and starts as null. The layout mirrors the voltage and
 * frequency part of Output.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Utility {
    /**
     * Each measurement is set on its own. A missing P2 or P3 value stays null and is never filled
     * from the unsuffixed one.
     */
    protected Integer voltage;
    protected Integer voltageP2;
    protected Integer voltageP3;
    protected Integer frequency;
    protected Integer frequencyP2;
    protected Integer frequencyP3;
    /**
     * utilityFailure is not computed from frequencyFailure or voltageFailure. All three must be
     * set one by one, and any mix of true, false and null can exist.
     */
    protected Boolean utilityFailure;
    protected Boolean frequencyFailure;
    protected Boolean voltageFailure;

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

    public Boolean isUtilityFailure() {
        return utilityFailure;
    }

    public Boolean isFrequencyFailure() {
        return frequencyFailure;
    }

    public Boolean isVoltageFailure() {
        return voltageFailure;
    }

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

    public void setUtilityFailure(Boolean utilityFailure) {
        this.utilityFailure = utilityFailure;
    }

    public void setFrequencyFailure(Boolean frequencyFailure) {
        this.frequencyFailure = frequencyFailure;
    }

    public void setVoltageFailure(Boolean voltageFailure) {
        this.voltageFailure = voltageFailure;
    }
}
