package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;

import java.util.List;

/**
 * The choices offered for the supplied power settings, each as values with their labels; available is false when the UPS offers none.
 */
public class SuppliedPowerSelectItems {
	private boolean available;
	private List<Integer> outputVoltValues;
	private List<String> outputVoltLabels;
	private List<Integer> adjustVoltValues;
	private List<String> adjustVoltLabels;
	private List<FrequencyMode> frequencyModeValues;
	private List<String> frequencyModeLabels;
	private List<Integer> followupToleranceValues;
	private List<String> followupToleranceLabels;
	private List<Integer> fixedFrequencyValues;
	private List<String> fixedFrequencyLabels;
	private List<Integer> ecoModeThresholdValues;
	private List<String> ecoModeThresholdLabels;
	private List<String> threePhaseEcoModeValues;
	private List<String> threePhaseEcoModeLabels;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public List<Integer> getOutputVoltValues() {
		return outputVoltValues;
	}

	public void setOutputVoltValues(List<Integer> outputVoltValues) {
		this.outputVoltValues = outputVoltValues;
	}

	public List<String> getOutputVoltLabels() {
		return outputVoltLabels;
	}

	public void setOutputVoltLabels(List<String> outputVoltLabels) {
		this.outputVoltLabels = outputVoltLabels;
	}

	public List<Integer> getAdjustVoltValues() {
		return adjustVoltValues;
	}

	public void setAdjustVoltValues(List<Integer> adjustVoltValues) {
		this.adjustVoltValues = adjustVoltValues;
	}

	public List<String> getAdjustVoltLabels() {
		return adjustVoltLabels;
	}

	public void setAdjustVoltLabels(List<String> adjustVoltLabels) {
		this.adjustVoltLabels = adjustVoltLabels;
	}

	public List<FrequencyMode> getFrequencyModeValues() {
		return frequencyModeValues;
	}

	public void setFrequencyModeValues(List<FrequencyMode> frequencyModeValues) {
		this.frequencyModeValues = frequencyModeValues;
	}

	public List<String> getFrequencyModeLabels() {
		return frequencyModeLabels;
	}

	public void setFrequencyModeLabels(List<String> frequencyModeLabels) {
		this.frequencyModeLabels = frequencyModeLabels;
	}

	public List<Integer> getFollowupToleranceValues() {
		return followupToleranceValues;
	}

	public void setFollowupToleranceValues(List<Integer> followupToleranceValues) {
		this.followupToleranceValues = followupToleranceValues;
	}

	public List<String> getFollowupToleranceLabels() {
		return followupToleranceLabels;
	}

	public void setFollowupToleranceLabels(List<String> followupToleranceLabels) {
		this.followupToleranceLabels = followupToleranceLabels;
	}

	public List<Integer> getFixedFrequencyValues() {
		return fixedFrequencyValues;
	}

	public void setFixedFrequencyValues(List<Integer> fixedFrequencyValues) {
		this.fixedFrequencyValues = fixedFrequencyValues;
	}

	public List<String> getFixedFrequencyLabels() {
		return fixedFrequencyLabels;
	}

	public void setFixedFrequencyLabels(List<String> fixedFrequencyLabels) {
		this.fixedFrequencyLabels = fixedFrequencyLabels;
	}

	public List<Integer> getEcoModeThresholdValues() {
		return ecoModeThresholdValues;
	}

	public void setEcoModeThresholdValues(List<Integer> ecoModeThresholdValues) {
		this.ecoModeThresholdValues = ecoModeThresholdValues;
	}

	public List<String> getEcoModeThresholdLabels() {
		return ecoModeThresholdLabels;
	}

	public void setEcoModeThresholdLabels(List<String> ecoModeThresholdLabels) {
		this.ecoModeThresholdLabels = ecoModeThresholdLabels;
	}

	public List<String> getThreePhaseEcoModeValues() {
		return threePhaseEcoModeValues;
	}

	public void setThreePhaseEcoModeValues(List<String> threePhaseEcoModeValues) {
		this.threePhaseEcoModeValues = threePhaseEcoModeValues;
	}

	public List<String> getThreePhaseEcoModeLabels() {
		return threePhaseEcoModeLabels;
	}

	public void setThreePhaseEcoModeLabels(List<String> threePhaseEcoModeLabels) {
		this.threePhaseEcoModeLabels = threePhaseEcoModeLabels;
	}
}
