/*
 * Holds one snapshot of battery readings as a mutable bean with paired getters and setters and no
 * logic of its own: callers fill it through the setters and read it back through the getters. Most
 * readings are kept as strings exactly as given, while the two durations also have whole-second
 * Integer forms beside their formatted text. Nothing links the paired fields, so setting a seconds
 * value leaves its formatted string unchanged, and the caller must set both.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

/**
 * The Batteries element status values.
 */
public class UpsStatusBattery {
    
    /**
     * Primitive, so it reads false until setAvailable is called; under bean naming its accessors
     * expose a property called available, not isAvailable.
     */
    private boolean isAvailable;
    private UpsPresentState state;
    private String stateText;
    /**
     * Stored as text with no parsing or range check, so any string, including an empty one, is
     * kept as given; the other string readings below work the same way.
     */
    private String voltage;
    private String capacity;
    
    /**
     * Wrapper types here and below stay null until set, so a caller that unboxes one, for example
     * into an int or in an if test, gets a NullPointerException on an unset value.
     */
    private Integer remainingRunTimeInSecs;
    private String remainingRunTimeFormated;
    private Boolean remainingRuntimeInsufficient;
    
    private Boolean modularUpsRuntimeZero;
    
    private Integer chargeTimeInSecs;
    private String chargeTimeFormated;  
    private String temperatureCelsius;
    
    
    private String highVoltage;
    private String lowVoltage;
    
    private String highCurrent;
    private String lowCurrent;
    
    
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public UpsPresentState getState() {
        return state;
    }

    public void setState(UpsPresentState state) {
        this.state = state;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
    
    public Boolean getModularUpsRuntimeZero() {
        return modularUpsRuntimeZero;
    }

    public void setModularUpsRuntimeZero(Boolean modularUpsRuntimeZero) {
        this.modularUpsRuntimeZero = modularUpsRuntimeZero;
    }

    public String getTemperatureCelsius() {
        return temperatureCelsius;
    }

    public void setTemperatureCelsius(String temperatureCelsius) {
        this.temperatureCelsius = temperatureCelsius;
    }

  
    public String getHighVoltage() {
        return highVoltage;
    }

    public void setHighVoltage(String highVoltage) {
        this.highVoltage = highVoltage;
    }

    public String getLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(String lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public String getHighCurrent() {
        return highCurrent;
    }

    public void setHighCurrent(String highCurrent) {
        this.highCurrent = highCurrent;
    }

    public String getLowCurrent() {
        return lowCurrent;
    }

    public void setLowCurrent(String lowCurrent) {
        this.lowCurrent = lowCurrent;
    }

    public Integer getRemainingRunTimeInSecs() {
        return remainingRunTimeInSecs;
    }

    public void setRemainingRunTimeInSecs(Integer remainingRunTimeInSecs) {
        this.remainingRunTimeInSecs = remainingRunTimeInSecs;
    }

    public String getRemainingRunTimeFormated() {
        return remainingRunTimeFormated;
    }

    public void setRemainingRunTimeFormated(String remainingRunTimeFormated) {
        this.remainingRunTimeFormated = remainingRunTimeFormated;
    }
    
    public Integer getChargeTimeInSecs() {
        return chargeTimeInSecs;
    }

    public void setChargeTimeInSecs(Integer chargeTimeInSecs) {
        this.chargeTimeInSecs = chargeTimeInSecs;
    }

    public String getChargeTimeFormated() {
        return chargeTimeFormated;
    }

    public void setChargeTimeFormated(String chargeTimeFormated) {
        this.chargeTimeFormated = chargeTimeFormated;
    }

    public Boolean getRemainingRuntimeInsufficient() {
        return remainingRuntimeInsufficient;
    }

    /**
     * The parameter name differs from the field, but the value is stored into
     * remainingRuntimeInsufficient unchanged, null included.
     */
    public void setRemainingRuntimeInsufficient (
            Boolean insufficientRuntime) {
        this.remainingRuntimeInsufficient = insufficientRuntime;
    }

}
