/*
 * Holds one snapshot of output readings as a mutable bean: a primitive availability flag, a state
 * with its text, two outlet strings and ten lists of string readings, each reached only through
 * its getter and setter. No method computes or checks anything, so every value comes back exactly
 * as it was set.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import java.util.ArrayList;

/**
 * The Outputs element status values.
 */
public class UpsStatusOutput {

    /**
     * Defaults to false until setAvailable is called, while every reference field below stays null
     * until its setter runs.
     */
    private boolean isAvailable;
    private UpsPresentState state;
    private String stateText;
    
    private String outlet1;
    private String outlet2;
    
    /**
     * Each list setter stores the caller's list reference rather than a copy, and each getter
     * returns that same object, so adding to or clearing a list through either side changes what
     * this object holds.
     */
    private ArrayList<String> voltages;
    private ArrayList<String> currents;
    private ArrayList<String> frequencies;
    private ArrayList<String> powerFactors;
    private ArrayList<String> loads;
    private ArrayList<String> watts;
    private ArrayList<String> vas;
    private ArrayList<String> activePowers;
    private ArrayList<String> apparentPowers;
    private ArrayList<String> reactivePowers;
       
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
    
    public ArrayList<String> getVoltages() {
        return voltages;
    }
    
    public void setVoltages(ArrayList<String> voltages) {
        this.voltages = voltages;
    }
    
    public ArrayList<String> getLoads() {
        return loads;
    }
    
    public void setLoads(ArrayList<String> loads) {
        this.loads = loads;
    }
    
    public ArrayList<String> getWatts() {
        return watts;
    }
    
    public void setWatts(ArrayList<String> watts) {
        this.watts = watts;
    }
    
    public ArrayList<String> getVas() {
        return vas;
    }
    
    public void setVas(ArrayList<String> vas) {
        this.vas = vas;
    }
    
    public ArrayList<String> getFrequencies() {
        return frequencies;
    }
    
    public void setFrequencies(ArrayList<String> frequencies) {
        this.frequencies = frequencies;
    }
    
    public String getOutlet1() {
        return outlet1;
    }
    
    public void setOutlet1(String outlet1) {
        this.outlet1 = outlet1;
    }
    
    public String getOutlet2() {
        return outlet2;
    }
    
    public void setOutlet2(String outlet2) {
        this.outlet2 = outlet2;
    }
    
    public ArrayList<String> getPowerFactors() {
        return powerFactors;
    }
    
    /**
     * The parameter is named factor, but it is stored as the powerFactors list without change.
     */
    public void setPowerFactors(ArrayList<String> factor) {
        this.powerFactors = factor;
    }

    public ArrayList<String> getCurrents() {
        return currents;
    }

    public void setCurrents(ArrayList<String> currents) {
        this.currents = currents;
    }
    

    public ArrayList<String> getActivePowers() {
        return activePowers;
    }

    public void setActivePowers(ArrayList<String> activePowers) {
        this.activePowers = activePowers;
    }

    public ArrayList<String> getApparentPowers() {
        return apparentPowers;
    }

    public void setApparentPowers(ArrayList<String> apparentPowers) {
        this.apparentPowers = apparentPowers;
    }

    public ArrayList<String> getReactivePowers() {
        return reactivePowers;
    }

    /**
     * A null argument is stored as is, so getReactivePowers then returns null rather than an empty
     * list; the other list setters behave the same way.
     */
    public void setReactivePowers(ArrayList<String> reactivePowers) {
        this.reactivePowers = reactivePowers;
    }
}
