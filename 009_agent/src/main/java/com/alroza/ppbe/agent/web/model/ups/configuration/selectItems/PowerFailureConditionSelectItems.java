package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;

import java.util.List;

/**
 * Option sets for the power failure condition inputs: each Values list pairs by index with its
 * Labels list. Available is false when the UPS has none of these settings.
 */
public class PowerFailureConditionSelectItems {

    private boolean available;
    private List<Integer> utilityVoltUpperBoundValues;
    private List<Integer> outputVoltUpperBoundValues;
    private List<String> utilityVoltUpperBoundLabels;
    private List<String> outputVoltUpperBoundLabels;
    private List<Integer> utilityVoltLowerBoundValues;
    private List<Integer> outputVoltLowerBoundValues;
    private List<String> utilityVoltLowerBoundLabels;
    private List<String> outputVoltLowerBoundLabels;
    private List<Integer> frequencyUpperBoundValues;
    private List<String> frequencyUpperBoundLabels;
    private List<Integer> frequencyLowerBoundValues;
    private List<String> frequencyLowerBoundLabels;
    private List<Sensitivity> detectingSensitivityValues;
    private List<String> detectingSensitivityLabels;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Integer> getUtilityVoltUpperBoundValues() {
        return utilityVoltUpperBoundValues;
    }

    public void setUtilityVoltUpperBoundValues(List<Integer> utilityVoltUpperBoundValues) {
        this.utilityVoltUpperBoundValues = utilityVoltUpperBoundValues;
    }

    public List<Integer> getOutputVoltUpperBoundValues() {
        return outputVoltUpperBoundValues;
    }

    public void setOutputVoltUpperBoundValues(List<Integer> outputVoltUpperBoundValues) {
        this.outputVoltUpperBoundValues = outputVoltUpperBoundValues;
    }

    public List<String> getUtilityVoltUpperBoundLabels() {
        return utilityVoltUpperBoundLabels;
    }

    public void setUtilityVoltUpperBoundLabels(List<String> utilityVoltUpperBoundLabels) {
        this.utilityVoltUpperBoundLabels = utilityVoltUpperBoundLabels;
    }

    public List<String> getOutputVoltUpperBoundLabels() {
        return outputVoltUpperBoundLabels;
    }

    public void setOutputVoltUpperBoundLabels(List<String> outputVoltUpperBoundLabels) {
        this.outputVoltUpperBoundLabels = outputVoltUpperBoundLabels;
    }

    public List<Integer> getUtilityVoltLowerBoundValues() {
        return utilityVoltLowerBoundValues;
    }

    public void setUtilityVoltLowerBoundValues(List<Integer> utilityVoltLowerBoundValues) {
        this.utilityVoltLowerBoundValues = utilityVoltLowerBoundValues;
    }

    public List<Integer> getOutputVoltLowerBoundValues() {
        return outputVoltLowerBoundValues;
    }

    public void setOutputVoltLowerBoundValues(List<Integer> outputVoltLowerBoundValues) {
        this.outputVoltLowerBoundValues = outputVoltLowerBoundValues;
    }

    public List<String> getUtilityVoltLowerBoundLabels() {
        return utilityVoltLowerBoundLabels;
    }

    public void setUtilityVoltLowerBoundLabels(List<String> utilityVoltLowerBoundLabels) {
        this.utilityVoltLowerBoundLabels = utilityVoltLowerBoundLabels;
    }

    public List<String> getOutputVoltLowerBoundLabels() {
        return outputVoltLowerBoundLabels;
    }

    public void setOutputVoltLowerBoundLabels(List<String> outputVoltLowerBoundLabels) {
        this.outputVoltLowerBoundLabels = outputVoltLowerBoundLabels;
    }

    public List<Integer> getFrequencyUpperBoundValues() {
        return frequencyUpperBoundValues;
    }

    public void setFrequencyUpperBoundValues(List<Integer> frequencyUpperBoundValues) {
        this.frequencyUpperBoundValues = frequencyUpperBoundValues;
    }

    public List<String> getFrequencyUpperBoundLabels() {
        return frequencyUpperBoundLabels;
    }

    public void setFrequencyUpperBoundLabels(List<String> frequencyUpperBoundLabels) {
        this.frequencyUpperBoundLabels = frequencyUpperBoundLabels;
    }

    public List<Integer> getFrequencyLowerBoundValues() {
        return frequencyLowerBoundValues;
    }

    public void setFrequencyLowerBoundValues(List<Integer> frequencyLowerBoundValues) {
        this.frequencyLowerBoundValues = frequencyLowerBoundValues;
    }

    public List<String> getFrequencyLowerBoundLabels() {
        return frequencyLowerBoundLabels;
    }

    public void setFrequencyLowerBoundLabels(List<String> frequencyLowerBoundLabels) {
        this.frequencyLowerBoundLabels = frequencyLowerBoundLabels;
    }

    public List<Sensitivity> getDetectingSensitivityValues() {
        return detectingSensitivityValues;
    }

    public void setDetectingSensitivityValues(List<Sensitivity> detectingSensitivityValues) {
        this.detectingSensitivityValues = detectingSensitivityValues;
    }

    public List<String> getDetectingSensitivityLabels() {
        return detectingSensitivityLabels;
    }

    public void setDetectingSensitivityLabels(List<String> detectingSensitivityLabels) {
        this.detectingSensitivityLabels = detectingSensitivityLabels;
    }

}
