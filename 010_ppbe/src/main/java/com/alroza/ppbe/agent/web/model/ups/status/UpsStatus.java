/*
 * Top-level status snapshot for one device: it groups separate input, output, battery, bypass and
 * system section objects with two flags and a device id. Nothing is computed here; callers fill
 * each part through setters, and readers walk the sections through getters.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

public class UpsStatus {
	
	private boolean communicationAvaiable;
	
	private boolean onlyPhaseArch;
	
	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	private int deviceId;
	
	/**
	 * Section references start null and stay null until their setter runs, so readers must check
	 * each one before use.
	 */
	private UpsStatusInput input;

	private UpsStatusOutput output;
	
	private UpsStatusBattery battery;
	
	private UpsStatusBypass bypass;
	
	private UpsStatusSystem system;
	
	
	public boolean isCommunicationAvaiable() {
		return communicationAvaiable;
	}

	public void setCommunicationAvaiable(boolean communicationAvaiable) {
		this.communicationAvaiable = communicationAvaiable;
	}

	public boolean isOnlyPhaseArch() {
		return onlyPhaseArch;
	}

	public void setOnlyPhaseArch(boolean onlyPhaseArch) {
		this.onlyPhaseArch = onlyPhaseArch;
	}
	
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public UpsStatusInput getInput() {
		return input;
	}

	public void setInput(UpsStatusInput input) {
		this.input = input;
	}

	public UpsStatusOutput getOutput() {
		return output;
	}

	public void setOutput(UpsStatusOutput output) {
		this.output = output;
	}

	public UpsStatusBattery getBattery() {
		return battery;
	}

	public void setBattery(UpsStatusBattery battery) {
		this.battery = battery;
	}

	public UpsStatusBypass getBypass() {
		return bypass;
	}

	public void setBypass(UpsStatusBypass bypass) {
		this.bypass = bypass;
	}
	
	public UpsStatusSystem getSystem() {
		return system;
	}

	public void setSystem(UpsStatusSystem system) {
		this.system = system;
	}
	
}
