package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import java.util.List;

/**
 * The choices offered for the NCL bank settings (off capacity, off runtime threshold, off delay, on delay), each as values with their labels; available is false when the UPS offers none.
 */
public class NclBankSelectItems {
	private boolean available;
	private List<Integer> offCapacityValues;
	private List<String> offCapacityLabels;
	private List<Integer> offRuntimeThresholdValues;
	private List<String> offRuntimeThresholdLabels;
	private List<Integer> offDelayValues;
	private List<String> offDelayLabels;
	private List<Integer> onDelayValues;
	private List<String> onDelayLabels;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public List<Integer> getOffCapacityValues() {
		return offCapacityValues;
	}

	public void setOffCapacityValues(List<Integer> offCapacityValues) {
		this.offCapacityValues = offCapacityValues;
	}

	public List<String> getOffCapacityLabels() {
		return offCapacityLabels;
	}

	public void setOffCapacityLabels(List<String> offCapacityLabels) {
		this.offCapacityLabels = offCapacityLabels;
	}

	public List<Integer> getOffRuntimeThresholdValues() {
		return offRuntimeThresholdValues;
	}

	public void setOffRuntimeThresholdValues(List<Integer> offRuntimeThresholdValues) {
		this.offRuntimeThresholdValues = offRuntimeThresholdValues;
	}

	public List<String> getOffRuntimeThresholdLabels() {
		return offRuntimeThresholdLabels;
	}

	public void setOffRuntimeThresholdLabels(List<String> offRuntimeThresholdLabels) {
		this.offRuntimeThresholdLabels = offRuntimeThresholdLabels;
	}

	public List<Integer> getOffDelayValues() {
		return offDelayValues;
	}

	public void setOffDelayValues(List<Integer> offDelayValues) {
		this.offDelayValues = offDelayValues;
	}

	public List<String> getOffDelayLabels() {
		return offDelayLabels;
	}

	public void setOffDelayLabels(List<String> offDelayLabels) {
		this.offDelayLabels = offDelayLabels;
	}

	public List<Integer> getOnDelayValues() {
		return onDelayValues;
	}

	public void setOnDelayValues(List<Integer> onDelayValues) {
		this.onDelayValues = onDelayValues;
	}

	public List<String> getOnDelayLabels() {
		return onDelayLabels;
	}

	public void setOnDelayLabels(List<String> onDelayLabels) {
		this.onDelayLabels = onDelayLabels;
	}
}
