/*
 * Mutable holder for the input section, shaped like the bypass section: availability, state, state
 * text and four lists of measurement strings, with no logic beyond getters and setters.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

import java.util.ArrayList;

public class UpsStatusInput {
	
	private boolean isAvailable;
	
	/**
	 * Serialized through the enum's ordinal, so a null state here is a separate case from NORMAL,
	 * which goes out as 0.
	 */
	private UpsPresentState state;
	
	private String stateText;
	
	/**
	 * Lists are kept by reference and start null; a reader must not assume an empty list when the
	 * section was never filled.
	 */
	private ArrayList<String> voltages;
	
	private ArrayList<String> currents;
	
	private ArrayList<String> frequencies;
	
	private ArrayList<String> powerFactors;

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
