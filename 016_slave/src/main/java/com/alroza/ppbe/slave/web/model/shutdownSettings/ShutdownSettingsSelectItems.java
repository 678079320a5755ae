package com.alroza.ppbe.slave.web.model.shutdownSettings;

import java.util.List;

public class ShutdownSettingsSelectItems {

	private List<Integer> shutdownTimeValues;
	private List<String> shutdownTimeLabels;

	private List<ShutdownType> shutdownTypeValues;
	private List<String> shutdownTypeLabels;

	/**
	 * Gets the shutdown time values.
	 * 
	 * @return the shutdown time values
	 */
	public List<Integer> getShutdownTimeValues() {
		return shutdownTimeValues;
	}

	/**
	 * Sets the shutdown time values.
	 * 
	 * @param shutdownTimeValues
	 *            the shutdownTimeValues to set
	 */
	public void setShutdownTimeValues(List<Integer> shutdownTimeValues) {
		this.shutdownTimeValues = shutdownTimeValues;
	}

	/**
	 * Gets the shutdown time labels.
	 * 
	 * @return the shutdownTimeLabels
	 */
	public List<String> getShutdownTimeLabels() {
		return shutdownTimeLabels;
	}

	/**
	 * Sets the shutdown time labels.
	 * 
	 * @param shutdownTimeLabels
	 *            the shutdownTimeLabels to set
	 */
	public void setShutdownTimeLabels(List<String> shutdownTimeLabels) {
		this.shutdownTimeLabels = shutdownTimeLabels;
	}

	/**
	 * Gets the shutdown type values.
	 * 
	 * @return the shutdownTypeValues
	 */
	public List<ShutdownType> getShutdownTypeValues() {
		return shutdownTypeValues;
	}

	/**
	 * Sets the shutdown type values.
	 * 
	 * @param shutdownTypeValues
	 *            the shutdownTypeValues to set
	 */
	public void setShutdownTypeValues(List<ShutdownType> shutdownTypeValues) {
		this.shutdownTypeValues = shutdownTypeValues;
	}

	/**
	 * Gets the shutdown type labels.
	 * 
	 * @return the shutdownTypeLabels
	 */
	public List<String> getShutdownTypeLabels() {
		return shutdownTypeLabels;
	}

	/**
	 * Sets the shutdown type labels.
	 * 
	 * @param shutdownTypeLabels
	 *            the shutdownTypeLabels to set
	 */
	public void setShutdownTypeLabels(List<String> shutdownTypeLabels) {
		this.shutdownTypeLabels = shutdownTypeLabels;
	}
}
