package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import java.util.List;

/**
 * Option sets for the power restore inputs: each Values list pairs by index with its Labels list.
 * Available is false when the UPS has none of these settings.
 */
public class PowerRestoreSelectItems {

    private boolean available;
    private List<Boolean> enableAutoRestoreValues;
    private List<String> enableAutoRestoreLabels;
    private List<Boolean> enableMandatoryPowerCycleValues;
    private List<String> enableMandatoryPowerCycleLabels;
    private List<Integer> rechargedDelayValues;
    private List<String> rechargedDelayLabels;
    private List<Integer> rechargedCapacityValues;
    private List<String> rechargedCapacityLabels;
    private List<Integer> startupDelayMinValues;
    private List<String> startupDelayMinLabels;
    private List<Integer> startupDelaySecValues;
    private List<String> startupDelaySecLabels;
    private List<Integer> utilityStableDelayValues;
    private List<String> utilityStableDelayLabels;
    private List<Integer> restoreModeValues;
    private List<String> restoreModeLabels;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Boolean> getEnableAutoRestoreValues() {
        return enableAutoRestoreValues;
    }

    public void setEnableAutoRestoreValues(List<Boolean> enableAutoRestoreValues) {
        this.enableAutoRestoreValues = enableAutoRestoreValues;
    }

    public List<String> getEnableAutoRestoreLabels() {
        return enableAutoRestoreLabels;
    }

    public void setEnableAutoRestoreLabels(List<String> enableAutoRestoreLabels) {
        this.enableAutoRestoreLabels = enableAutoRestoreLabels;
    }

    public List<Boolean> getEnableMandatoryPowerCycleValues() {
        return enableMandatoryPowerCycleValues;
    }

    public void setEnableMandatoryPowerCycleValues(List<Boolean> enableMandatoryPowerCycleValues) {
        this.enableMandatoryPowerCycleValues = enableMandatoryPowerCycleValues;
    }

    public List<String> getEnableMandatoryPowerCycleLabels() {
        return enableMandatoryPowerCycleLabels;
    }

    public void setEnableMandatoryPowerCycleLabels(List<String> enableMandatoryPowerCycleLabels) {
        this.enableMandatoryPowerCycleLabels = enableMandatoryPowerCycleLabels;
    }

    public List<Integer> getRechargedDelayValues() {
        return rechargedDelayValues;
    }

    public void setRechargedDelayValues(List<Integer> rechargedDelayValues) {
        this.rechargedDelayValues = rechargedDelayValues;
    }

    public List<String> getRechargedDelayLabels() {
        return rechargedDelayLabels;
    }

    public void setRechargedDelayLabels(List<String> rechargedDelayLabels) {
        this.rechargedDelayLabels = rechargedDelayLabels;
    }

    public List<Integer> getRechargedCapacityValues() {
        return rechargedCapacityValues;
    }

    public void setRechargedCapacityValues(List<Integer> rechargedCapacityValues) {
        this.rechargedCapacityValues = rechargedCapacityValues;
    }

    public List<String> getRechargedCapacityLabels() {
        return rechargedCapacityLabels;
    }

    public void setRechargedCapacityLabels(List<String> rechargedCapacityLabels) {
        this.rechargedCapacityLabels = rechargedCapacityLabels;
    }

    public List<Integer> getStartupDelayMinValues() {
        return startupDelayMinValues;
    }

    public void setStartupDelayMinValues(List<Integer> startupDelayMinValues) {
        this.startupDelayMinValues = startupDelayMinValues;
    }

    public List<String> getStartupDelayMinLabels() {
        return startupDelayMinLabels;
    }

    public void setStartupDelayMinLabels(List<String> startupDelayMinLabels) {
        this.startupDelayMinLabels = startupDelayMinLabels;
    }

    public List<Integer> getStartupDelaySecValues() {
        return startupDelaySecValues;
    }

    public void setStartupDelaySecValues(List<Integer> startupDelaySecValues) {
        this.startupDelaySecValues = startupDelaySecValues;
    }

    public List<String> getStartupDelaySecLabels() {
        return startupDelaySecLabels;
    }

    public void setStartupDelaySecLabels(List<String> startupDelaySecLabels) {
        this.startupDelaySecLabels = startupDelaySecLabels;
    }

    public List<Integer> getUtilityStableDelayValues() {
        return utilityStableDelayValues;
    }

    public void setUtilityStableDelayValues(List<Integer> utilityStableDelayValues) {
        this.utilityStableDelayValues = utilityStableDelayValues;
    }

    public List<String> getUtilityStableDelayLabels() {
        return utilityStableDelayLabels;
    }

    public void setUtilityStableDelayLabels(List<String> utilityStableDelayLabels) {
        this.utilityStableDelayLabels = utilityStableDelayLabels;
    }

    public List<Integer> getRestoreModeValues() {
        return restoreModeValues;
    }

    public void setRestoreModeValues(List<Integer> restoreModeValues) {
        this.restoreModeValues = restoreModeValues;
    }

    public List<String> getRestoreModeLabels() {
        return restoreModeLabels;
    }

    public void setRestoreModeLabels(List<String> restoreModeLabels) {
        this.restoreModeLabels = restoreModeLabels;
    }

}
