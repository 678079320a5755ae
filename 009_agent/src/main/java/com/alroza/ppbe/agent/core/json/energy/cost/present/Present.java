/*
 * Pairs a list of Cost entries with a success flag; costs stays null until setCosts runs, and
 * getCosts returns the stored list itself.
 */
package com.alroza.ppbe.agent.core.json.energy.cost.present;

import java.util.ArrayList;

public class Present {
    private ArrayList<Cost> costs;
    private boolean success;

    public ArrayList<Cost> getCosts() {
        return this.costs;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCosts(ArrayList<Cost> value) {
        this.costs = value;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }
}
