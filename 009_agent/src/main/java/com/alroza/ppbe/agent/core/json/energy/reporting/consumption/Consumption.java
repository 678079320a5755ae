/*
 * Holds consumption figures as plain fields: watt-hour and hour counts as longs, CO2 and cost as
 * floats, some values as strings, and flags for device connection and P44 support. Numbers default
 * to zero, booleans to false and strings to null until set. Nothing here derives one value from
 * another or checks them against each other.
 */
package com.alroza.ppbe.agent.core.json.energy.reporting.consumption;

public class Consumption {
    private long wattHour;
    private long howManyHours;
    /**
     * As floats, these values keep only about seven significant digits.
     */
    private float coTwoCommitted;
    private float cost;
    private boolean supportP44;
    /**
     * Kept as a String rather than a number, so any numeric parsing happens in the caller.
     */
    private String current;
    private String weightUnit;
    private boolean deviceConnected;
    /**
     * This is a separate long counter from wattHour, and no setter here updates one from the
     * other.
     */
    private long p44WattHour;
    /**
     * Stored as text; this class enforces no date format.
     */
    private String outputCumulativeEnergyResetDate;

    public long getWattHour() {
        return wattHour;
    }

    public void setWattHour(long wattHour) {
        this.wattHour = wattHour;
    }

    public long getHowManyHours() {
        return howManyHours;
    }

    public void setHowManyHours(long howManyHours) {
        this.howManyHours = howManyHours;
    }

    public float getCoTwoCommitted() {
        return coTwoCommitted;
    }

    public void setCoTwoCommitted(float coTwoCommitted) {
        this.coTwoCommitted = coTwoCommitted;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public boolean getSupportP44() {
        return supportP44;
    }

    public void setSupportP44( boolean isSupportP44) {
        supportP44 = isSupportP44;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent( String current) {
        this.current = current;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit( String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public boolean getDeviceConnected() {return deviceConnected;}

    public void setDeviceConnected( boolean isConnected) {deviceConnected = isConnected;}

    public long getP44WattHour() {return p44WattHour;}

    public void setP44WattHour(long value) {p44WattHour = value;}

    public String getOutputCumulativeEnergyResetDate() {
        return outputCumulativeEnergyResetDate;
    }

    public void setOutputCumulativeEnergyResetDate(String value) {
        outputCumulativeEnergyResetDate = value;
    }
}
