/*
 * Mutable holder for the output section: availability, state and text, a list of NclStatus
 * entries, and string lists for electrical readings and power figures. No values are computed
 * here, and nothing is cross-checked between lists.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import java.util.ArrayList;

public class UpsStatusOutput {
	
	private boolean isAvailable;
	private UpsPresentState state;
	private String stateText;
	/**
	 * Each element carries its own id, text and flag; the list is stored by reference, so editing
	 * an element after setting it changes what this object returns.
	 */
	private ArrayList<NclStatus> ncls;
	
	private ArrayList<String> voltages;
	private ArrayList<String> currents;
	private ArrayList<String> frequencies;
	private ArrayList<String> powerFactors;
	
	
	/**
	 * Load, watt and VA lists are stored independently of the active, apparent and reactive power
	 * lists below; nothing checks that matching entries agree.
	 */
	private ArrayList<String> loads;
	private ArrayList<String> watts;
	private ArrayList<String> vas;
	
	private ArrayList<String> activePowers;
	private ArrayList<String> apparentPowers;
	private ArrayList<String> reactivePowers;

	/**
	 * The field keeps the "is" prefix while the getter is isAvailable, so bean tools expose the
	 * property as "available", matching the other sections.
	 */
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

	public ArrayList<NclStatus> getNcls() {
		return ncls;
	}

	/**
	 * Replaces the whole list reference; a null argument leaves the output with no entries list at
	 * all rather than an empty one.
	 */
	public void setNcls(ArrayList<NclStatus> ncls) {
		this.ncls = ncls;
	}

	public ArrayList<String> getPowerFactors() {
		return powerFactors;
	}

	public void setPowerFactors(ArrayList<String> powerFactors) {
		this.powerFactors = powerFactors;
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

	public void setReactivePowers(ArrayList<String> reactivePowers) {
		this.reactivePowers = reactivePowers;
	}
	
}
