package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import java.util.List;

/**
 * Option sets for the UPS system settings inputs: each Values list pairs by index with its Labels
 * list. Available is false when the UPS has none of these settings.
 */
public class SystemSelectItems {

    private boolean available;
    private List<Object> enableColdStartValues;
    private List<String> enableColdStartLabels;
    private List<Object> enableShortCircuitRecoveryValues;
    private List<String> enableShortCircuitRecoveryLabels;
    private List<Object> enableUtilityPowerFailureAlarmValues;
    private List<String> enableUtilityPowerFailureAlarmLabels;
    private List<Object> overloadAlarmThresholdValues;
    private List<String> overloadAlarmThresholdLabels;
    private List<Object> enableWiringFaultDetectingValues;
    private List<String> enableWiringFaultDetectingLabels;
    private List<Object> enableGeneratorModeValues;
    private List<String> enableGeneratorModeLabels;
    private List<Integer> lcdBackLightSavingValues;
    private List<String> lcdBackLightSavingLabels;
    private List<Object> dryRelayFunctionValues;
    private List<String> dryRelayFunctionLabels;
    private List<Object> dryRelayStateValues;
    private List<String> dryRelayStateLabels;
    private List<Object> redundantQuantityValues;
    private List<String> redundantQuantityLabels;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Object> getEnableColdStartValues() {
        return enableColdStartValues;
    }

    public void setEnableColdStartValues(List<Object> enableColdStartValues) {
        this.enableColdStartValues = enableColdStartValues;
    }

    public List<String> getEnableColdStartLabels() {
        return enableColdStartLabels;
    }

    public void setEnableColdStartLabels(List<String> enableColdStartLabels) {
        this.enableColdStartLabels = enableColdStartLabels;
    }

    public List<Object> getEnableShortCircuitRecoveryValues() {
        return enableShortCircuitRecoveryValues;
    }

    public void setEnableShortCircuitRecoveryValues(List<Object> enableShortCircuitRecoveryValues) {
        this.enableShortCircuitRecoveryValues = enableShortCircuitRecoveryValues;
    }

    public List<String> getEnableShortCircuitRecoveryLabels() {
        return enableShortCircuitRecoveryLabels;
    }

    public void setEnableShortCircuitRecoveryLabels(List<String> enableShortCircuitRecoveryLabels) {
        this.enableShortCircuitRecoveryLabels = enableShortCircuitRecoveryLabels;
    }

    public List<Object> getEnableUtilityPowerFailureAlarmValues() {
        return enableUtilityPowerFailureAlarmValues;
    }

    public void setEnableUtilityPowerFailureAlarmValues(List<Object> enableUtilityPowerFailureAlarmValues) {
        this.enableUtilityPowerFailureAlarmValues = enableUtilityPowerFailureAlarmValues;
    }

    public List<String> getEnableUtilityPowerFailureAlarmLabels() {
        return enableUtilityPowerFailureAlarmLabels;
    }

    public void setEnableUtilityPowerFailureAlarmLabels(List<String> enableUtilityPowerFailureAlarmLabels) {
        this.enableUtilityPowerFailureAlarmLabels = enableUtilityPowerFailureAlarmLabels;
    }

    public List<Object> getOverloadAlarmThresholdValues() {
        return overloadAlarmThresholdValues;
    }

    public void setOverloadAlarmThresholdValues(List<Object> overloadAlarmThresholdValues) {
        this.overloadAlarmThresholdValues = overloadAlarmThresholdValues;
    }

    public List<String> getOverloadAlarmThresholdLabels() {
        return overloadAlarmThresholdLabels;
    }

    public void setOverloadAlarmThresholdLabels(List<String> overloadAlarmThresholdLabels) {
        this.overloadAlarmThresholdLabels = overloadAlarmThresholdLabels;
    }

    public List<Object> getEnableWiringFaultDetectingValues() {
        return enableWiringFaultDetectingValues;
    }

    public void setEnableWiringFaultDetectingValues(List<Object> enableWiringFaultDetectingValues) {
        this.enableWiringFaultDetectingValues = enableWiringFaultDetectingValues;
    }

    public List<String> getEnableWiringFaultDetectingLabels() {
        return enableWiringFaultDetectingLabels;
    }

    public void setEnableWiringFaultDetectingLabels(List<String> enableWiringFaultDetectingLabels) {
        this.enableWiringFaultDetectingLabels = enableWiringFaultDetectingLabels;
    }

    public List<Object> getEnableGeneratorModeValues() {
        return enableGeneratorModeValues;
    }

    public void setEnableGeneratorModeValues(List<Object> enableGeneratorModeValues) {
        this.enableGeneratorModeValues = enableGeneratorModeValues;
    }

    public List<String> getEnableGeneratorModeLabels() {
        return enableGeneratorModeLabels;
    }

    public void setEnableGeneratorModeLabels(List<String> enableGeneratorModeLabels) {
        this.enableGeneratorModeLabels = enableGeneratorModeLabels;
    }

    public List<Integer> getLcdBackLightSavingValues() {
        return lcdBackLightSavingValues;
    }

    public void setLcdBackLightSavingValues(List<Integer> lcdBackLightSavingValues) {
        this.lcdBackLightSavingValues = lcdBackLightSavingValues;
    }

    public List<String> getLcdBackLightSavingLabels() {
        return lcdBackLightSavingLabels;
    }

    public void setLcdBackLightSavingLabels(List<String> lcdBackLightSavingLabels) {
        this.lcdBackLightSavingLabels = lcdBackLightSavingLabels;
    }

    public List<Object> getDryRelayFunctionValues() {
        return dryRelayFunctionValues;
    }

    public void setDryRelayFunctionValues(List<Object> dryRelayFunctionValues) {
        this.dryRelayFunctionValues = dryRelayFunctionValues;
    }

    public List<String> getDryRelayFunctionLabels() {
        return dryRelayFunctionLabels;
    }

    public void setDryRelayFunctionLabels(List<String> dryRelayFunctionLabels) {
        this.dryRelayFunctionLabels = dryRelayFunctionLabels;
    }

    public List<Object> getDryRelayStateValues() {
        return dryRelayStateValues;
    }

    public void setDryRelayStateValues(List<Object> dryRelayStateValues) {
        this.dryRelayStateValues = dryRelayStateValues;
    }

    public List<String> getDryRelayStateLabels() {
        return dryRelayStateLabels;
    }

    public void setDryRelayStateLabels(List<String> dryRelayStateLabels) {
        this.dryRelayStateLabels = dryRelayStateLabels;
    }

    public List<Object> getRedundantQuantityValues() {
        return redundantQuantityValues;
    }

    public void setRedundantQuantityValues(List<Object> redundantQuantityValues) {
        this.redundantQuantityValues = redundantQuantityValues;
    }

    public List<String> getRedundantQuantityLabels() {
        return redundantQuantityLabels;
    }

    public void setRedundantQuantityLabels(List<String> redundantQuantityLabels) {
        this.redundantQuantityLabels = redundantQuantityLabels;
    }

}
