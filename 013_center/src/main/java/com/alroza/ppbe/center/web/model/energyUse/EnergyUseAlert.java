package com.alroza.ppbe.center.web.model.energyUse;

/**
 * The energy alert thresholds as the page shows and enters them, in kWh; an empty one is unset.
 */
public class EnergyUseAlert {

	private String systemThresholdHigh;
	private String systemThresholdLow;
	private String deviceAndGroupThresholdHigh;
	private String deviceAndGroupThresholdLow;

	public String getSystemThresholdHigh() {
		return systemThresholdHigh;
	}

	public void setSystemThresholdHigh(String systemThresholdHigh) {
		this.systemThresholdHigh = systemThresholdHigh;
	}

	public String getSystemThresholdLow() {
		return systemThresholdLow;
	}

	public void setSystemThresholdLow(String systemThresholdLow) {
		this.systemThresholdLow = systemThresholdLow;
	}

	public String getDeviceAndGroupThresholdHigh() {
		return deviceAndGroupThresholdHigh;
	}

	public void setDeviceAndGroupThresholdHigh(String deviceAndGroupThresholdHigh) {
		this.deviceAndGroupThresholdHigh = deviceAndGroupThresholdHigh;
	}

	public String getDeviceAndGroupThresholdLow() {
		return deviceAndGroupThresholdLow;
	}

	public void setDeviceAndGroupThresholdLow(String deviceAndGroupThresholdLow) {
		this.deviceAndGroupThresholdLow = deviceAndGroupThresholdLow;
	}
}
