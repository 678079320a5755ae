/*
 * Holds a float energy cost with long start and end values; all three are zero until set.
 */
package com.alroza.ppbe.agent.core.json.energy.cost.present;

public class Cost {
    private float energyCost;
    /**
     * Start and end are plain longs, and nothing here checks that start comes before end.
     */
    private long startDate;
    private long endDate;


    public float getEnergyCost() {
        return energyCost;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEnergyCost(float value) {
        this.energyCost = value;
    }

    public void setStartDate(long value) {
        this.startDate = value;
    }

    public void setEndDate(long value) {
        this.endDate = value;
    }
}
