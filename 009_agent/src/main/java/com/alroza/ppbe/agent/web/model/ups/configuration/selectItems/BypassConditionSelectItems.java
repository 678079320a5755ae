package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BypassManually;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;

import java.util.List;

/**
 * Option sets for the bypass condition inputs: each Values list pairs by index with its Labels
 * list. Available is false when the UPS has no bypass options.
 */
public class BypassConditionSelectItems {

    private List<Qualification> bypassQualificationValues;
    private List<BypassManually> bypassManuallyValues;
    private List<Integer> voltUpperBoundValues;
    private List<Integer> voltLowerBoundValues;
    private List<Integer> frequencyBoundaryValues;
    private List<Integer> frequencyToleranceValues;
    private boolean available;
    private List<String> bypassQualificationLabels;
    private List<Boolean> enableMandatoryValues;
    private List<String> enableMandatoryLabels;
    private List<String> bypassManuallyLabels;
    private List<String> voltUpperBoundLabels;
    private List<String> voltLowerBoundLabels;
    private List<Boolean> enableOverloadValues;
    private List<String> enableOverloadLabels;
    private List<Boolean> enableBypassAtPowerOffValues;
    private List<String> enableBypassAtPowerOffLabels;
    private List<String> frequencyBoundaryLabels;
    private List<String> frequencyToleranceLabels;

    public List<Qualification> getBypassQualificationValues() {
        return bypassQualificationValues;
    }

    public void setBypassQualificationValues(List<Qualification> bypassQualificationValues) {
        this.bypassQualificationValues = bypassQualificationValues;
    }

    public List<BypassManually> getBypassManuallyValues() {
        return bypassManuallyValues;
    }

    public void setBypassManuallyValues(List<BypassManually> bypassManuallyValues) {
        this.bypassManuallyValues = bypassManuallyValues;
    }

    public List<Integer> getVoltUpperBoundValues() {
        return voltUpperBoundValues;
    }

    public void setVoltUpperBoundValues(List<Integer> voltUpperBoundValues) {
        this.voltUpperBoundValues = voltUpperBoundValues;
    }

    public List<Integer> getVoltLowerBoundValues() {
        return voltLowerBoundValues;
    }

    public void setVoltLowerBoundValues(List<Integer> voltLowerBoundValues) {
        this.voltLowerBoundValues = voltLowerBoundValues;
    }

    public List<Integer> getFrequencyBoundaryValues() {
        return frequencyBoundaryValues;
    }

    public void setFrequencyBoundaryValues(List<Integer> frequencyBoundaryValues) {
        this.frequencyBoundaryValues = frequencyBoundaryValues;
    }

    public List<Integer> getFrequencyToleranceValues() {
        return frequencyToleranceValues;
    }

    public void setFrequencyToleranceValues(List<Integer> frequencyToleranceValues) {
        this.frequencyToleranceValues = frequencyToleranceValues;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<String> getBypassQualificationLabels() {
        return bypassQualificationLabels;
    }

    public void setBypassQualificationLabels(List<String> bypassQualificationLabels) {
        this.bypassQualificationLabels = bypassQualificationLabels;
    }

    public List<Boolean> getEnableMandatoryValues() {
        return enableMandatoryValues;
    }

    public void setEnableMandatoryValues(List<Boolean> enableMandatoryValues) {
        this.enableMandatoryValues = enableMandatoryValues;
    }

    public List<String> getEnableMandatoryLabels() {
        return enableMandatoryLabels;
    }

    public void setEnableMandatoryLabels(List<String> enableMandatoryLabels) {
        this.enableMandatoryLabels = enableMandatoryLabels;
    }

    public List<String> getBypassManuallyLabels() {
        return bypassManuallyLabels;
    }

    public void setBypassManuallyLabels(List<String> bypassManuallyLabels) {
        this.bypassManuallyLabels = bypassManuallyLabels;
    }

    public List<String> getVoltUpperBoundLabels() {
        return voltUpperBoundLabels;
    }

    public void setVoltUpperBoundLabels(List<String> voltUpperBoundLabels) {
        this.voltUpperBoundLabels = voltUpperBoundLabels;
    }

    public List<String> getVoltLowerBoundLabels() {
        return voltLowerBoundLabels;
    }

    public void setVoltLowerBoundLabels(List<String> voltLowerBoundLabels) {
        this.voltLowerBoundLabels = voltLowerBoundLabels;
    }

    public List<Boolean> getEnableOverloadValues() {
        return enableOverloadValues;
    }

    public void setEnableOverloadValues(List<Boolean> enableOverloadValues) {
        this.enableOverloadValues = enableOverloadValues;
    }

    public List<String> getEnableOverloadLabels() {
        return enableOverloadLabels;
    }

    public void setEnableOverloadLabels(List<String> enableOverloadLabels) {
        this.enableOverloadLabels = enableOverloadLabels;
    }

    public List<Boolean> getEnableBypassAtPowerOffValues() {
        return enableBypassAtPowerOffValues;
    }

    public void setEnableBypassAtPowerOffValues(List<Boolean> enableBypassAtPowerOffValues) {
        this.enableBypassAtPowerOffValues = enableBypassAtPowerOffValues;
    }

    public List<String> getEnableBypassAtPowerOffLabels() {
        return enableBypassAtPowerOffLabels;
    }

    public void setEnableBypassAtPowerOffLabels(List<String> enableBypassAtPowerOffLabels) {
        this.enableBypassAtPowerOffLabels = enableBypassAtPowerOffLabels;
    }

    public List<String> getFrequencyBoundaryLabels() {
        return frequencyBoundaryLabels;
    }

    public void setFrequencyBoundaryLabels(List<String> frequencyBoundaryLabels) {
        this.frequencyBoundaryLabels = frequencyBoundaryLabels;
    }

    public List<String> getFrequencyToleranceLabels() {
        return frequencyToleranceLabels;
    }

    public void setFrequencyToleranceLabels(List<String> frequencyToleranceLabels) {
        this.frequencyToleranceLabels = frequencyToleranceLabels;
    }

}
