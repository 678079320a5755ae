/*
 * Mutable holder for the bypass section, with an availability flag, a state, its text and four
 * string lists of measurements.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import java.util.ArrayList;

public class UpsStatusBypass {
	
	private boolean available;
	
	private UpsPresentState state;
	
	private String stateText;
	
	/**
	 * The setters store the caller's list itself and the getters return it, so changes made
	 * through either reference show up here; lists are null until set.
	 */
	private ArrayList<String> voltages;
	
	private ArrayList<String> currents;
	
	private ArrayList<String> frequencies;
	
	/**
	 * Nothing ties the four lists together, so their lengths and the order of entries are whatever
	 * the filler chose.
	 */
	private ArrayList<String> powerFactors;

	public boolean isAvailable() {
		return available;
	}
	
	public void setAvailable(boolean isAvailable) {
		this.available = isAvailable;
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

	public ArrayList<String> getCurrents() {
		return currents;
	}

	public void setCurrents(ArrayList<String> currents) {
		this.currents = currents;
	}

	public ArrayList<String> getFrequencies() {
		return frequencies;
	}

	public void setFrequencies(ArrayList<String> frequencies) {
		this.frequencies = frequencies;
	}

	public ArrayList<String> getPowerFactors() {
		return powerFactors;
	}

	public void setPowerFactors(ArrayList<String> powerFactors) {
		this.powerFactors = powerFactors;
	}
}
