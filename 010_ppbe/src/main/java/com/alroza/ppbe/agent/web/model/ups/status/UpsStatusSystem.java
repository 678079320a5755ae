package com.alroza.ppbe.agent.web.model.ups.status;

import java.util.List;

/**
 * The system part of the UPS status page: whether it is available, its state and state text, the hardware fault code, the temperature in both units and, for a modular UPS, the maintenance break and the modules.
 */
public class UpsStatusSystem {
	private boolean available;
	private boolean hardwareFaultAvailable;
	private boolean hardwareCodeAvailable;
	private boolean eventCodeAvailable;
	private UpsPresentState state;
	private String stateText;
	private String originalHardwareFaultCode;
	private String temperatureCelsius;
	private String temperatureFahrenheit;
	private String temperatureFormated;
	private boolean maintenanceBreak;
	private List<Module> modules;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isHardwareFaultAvailable() {
		return hardwareFaultAvailable;
	}

	public void setHardwareFaultAvailable(boolean hardwareFaultAvailable) {
		this.hardwareFaultAvailable = hardwareFaultAvailable;
	}

	public boolean isHardwareCodeAvailable() {
		return hardwareCodeAvailable;
	}

	public void setHardwareCodeAvailable(boolean hardwareCodeAvailable) {
		this.hardwareCodeAvailable = hardwareCodeAvailable;
	}

	public boolean isEventCodeAvailable() {
		return eventCodeAvailable;
	}

	public void setEventCodeAvailable(boolean eventCodeAvailable) {
		this.eventCodeAvailable = eventCodeAvailable;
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

	public String getOriginalHardwareFaultCode() {
		return originalHardwareFaultCode;
	}

	public void setOriginalHardwareFaultCode(String originalHardwareFaultCode) {
		this.originalHardwareFaultCode = originalHardwareFaultCode;
	}

	public String getTemperatureCelsius() {
		return temperatureCelsius;
	}

	public void setTemperatureCelsius(String temperatureCelsius) {
		this.temperatureCelsius = temperatureCelsius;
	}

	public String getTemperatureFahrenheit() {
		return temperatureFahrenheit;
	}

	public void setTemperatureFahrenheit(String temperatureFahrenheit) {
		this.temperatureFahrenheit = temperatureFahrenheit;
	}

	public String getTemperatureFormated() {
		return temperatureFormated;
	}

	public void setTemperatureFormated(String temperatureFormated) {
		this.temperatureFormated = temperatureFormated;
	}

	public boolean isMaintenanceBreak() {
		return maintenanceBreak;
	}

	public void setMaintenanceBreak(boolean maintenanceBreak) {
		this.maintenanceBreak = maintenanceBreak;
	}

	public List<Module> getModules() {
		return modules;
	}

	public void setModules(List<Module> modules) {
		this.modules = modules;
	}
}
