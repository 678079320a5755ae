/*
 * Holds an energy cost, CO2 emitted in kilograms and in pounds, and a success flag, all zero or
 * false by default. The two CO2 fields are set separately and nothing converts one into the other,
 * so callers must keep them consistent.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.present;

public class Present {
    private float energyCost;
    private float co2EmittedKg;
    private float co2EmittedLb;
    private boolean success;


    public float getEnergyCost() {
        return energyCost;
    }

    public float getCo2EmittedKg() { return co2EmittedKg; }

    public float getCo2EmittedLb() {
        return co2EmittedLb;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEnergyCost(float value) {
        this.energyCost = value;
    }

    public void setCo2EmittedKg(float co2EmittedKg) {
        this.co2EmittedKg = co2EmittedKg;
    }

    public void setCo2EmittedLb(float co2EmittedLb) {
        this.co2EmittedLb = co2EmittedLb;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }


}
