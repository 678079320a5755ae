package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;

import java.util.List;

/**
 * Option sets for the UPS system settings inputs: each Values list pairs by index with its Labels
 * list. Available is false when the UPS has none of these settings.
 */
public class SystemSelectItems {

    private boolean available;
    private List<Boolean> enableColdStartValues;
    private List<String> enableColdStartLabels;
    private List<Boolean> enableShortCircuitRecoveryValues;
    private List<String> enableShortCircuitRecoveryLabels;
    private List<Boolean> enableUtilityPowerFailureAlarmValues;
    private List<String> enableUtilityPowerFailureAlarmLabels;
    private List<Integer> overloadAlarmThresholdValues;
    private List<String> overloadAlarmThresholdLabels;
    private List<Boolean> enableWiringFaultDetectingValues;
    private List<String> enableWiringFaultDetectingLabels;
    private List<Boolean> enableGeneratorModeValues;
    private List<String> enableGeneratorModeLabels;
    private List<Integer> lcdBackLightSavingValues;
    private List<String> lcdBackLightSavingLabels;
    private List<DryRelayFunction> dryRelayFunctionValues;
    private List<String> dryRelayFunctionLabels;
    private List<DryRelayState> dryRelayStateValues;
    private List<String> dryRelayStateLabels;
    private List<Integer> redundantQuantityValues;
    private List<String> redundantQuantityLabels;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Boolean> getEnableColdStartValues() {
        return enableColdStartValues;
    }

    public void setEnableColdStartValues(List<Boolean> enableColdStartValues) {
        this.enableColdStartValues = enableColdStartValues;
    }

    public List<String> getEnableColdStartLabels() {
        return enableColdStartLabels;
    }

    public void setEnableColdStartLabels(List<String> enableColdStartLabels) {
        this.enableColdStartLabels = enableColdStartLabels;
    }

    public List<Boolean> getEnableShortCircuitRecoveryValues() {
        return enableShortCircuitRecoveryValues;
    }

    public void setEnableShortCircuitRecoveryValues(List<Boolean> enableShortCircuitRecoveryValues) {
        this.enableShortCircuitRecoveryValues = enableShortCircuitRecoveryValues;
    }

    public List<String> getEnableShortCircuitRecoveryLabels() {
        return enableShortCircuitRecoveryLabels;
    }

    public void setEnableShortCircuitRecoveryLabels(List<String> enableShortCircuitRecoveryLabels) {
        this.enableShortCircuitRecoveryLabels = enableShortCircuitRecoveryLabels;
    }

    public List<Boolean> getEnableUtilityPowerFailureAlarmValues() {
        return enableUtilityPowerFailureAlarmValues;
    }

    public void setEnableUtilityPowerFailureAlarmValues(List<Boolean> enableUtilityPowerFailureAlarmValues) {
        this.enableUtilityPowerFailureAlarmValues = enableUtilityPowerFailureAlarmValues;
    }

    public List<String> getEnableUtilityPowerFailureAlarmLabels() {
        return enableUtilityPowerFailureAlarmLabels;
    }

    public void setEnableUtilityPowerFailureAlarmLabels(List<String> enableUtilityPowerFailureAlarmLabels) {
        this.enableUtilityPowerFailureAlarmLabels = enableUtilityPowerFailureAlarmLabels;
    }

    public List<Integer> getOverloadAlarmThresholdValues() {
        return overloadAlarmThresholdValues;
    }

    public void setOverloadAlarmThresholdValues(List<Integer> overloadAlarmThresholdValues) {
        this.overloadAlarmThresholdValues = overloadAlarmThresholdValues;
    }

    public List<String> getOverloadAlarmThresholdLabels() {
        return overloadAlarmThresholdLabels;
    }

    public void setOverloadAlarmThresholdLabels(List<String> overloadAlarmThresholdLabels) {
        this.overloadAlarmThresholdLabels = overloadAlarmThresholdLabels;
    }

    public List<Boolean> getEnableWiringFaultDetectingValues() {
        return enableWiringFaultDetectingValues;
    }

    public void setEnableWiringFaultDetectingValues(List<Boolean> enableWiringFaultDetectingValues) {
        this.enableWiringFaultDetectingValues = enableWiringFaultDetectingValues;
    }

    public List<String> getEnableWiringFaultDetectingLabels() {
        return enableWiringFaultDetectingLabels;
    }

    public void setEnableWiringFaultDetectingLabels(List<String> enableWiringFaultDetectingLabels) {
        this.enableWiringFaultDetectingLabels = enableWiringFaultDetectingLabels;
    }

    public List<Boolean> getEnableGeneratorModeValues() {
        return enableGeneratorModeValues;
    }

    public void setEnableGeneratorModeValues(List<Boolean> enableGeneratorModeValues) {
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

    public List<DryRelayFunction> getDryRelayFunctionValues() {
        return dryRelayFunctionValues;
    }

    public void setDryRelayFunctionValues(List<DryRelayFunction> dryRelayFunctionValues) {
        this.dryRelayFunctionValues = dryRelayFunctionValues;
    }

    public List<String> getDryRelayFunctionLabels() {
        return dryRelayFunctionLabels;
    }

    public void setDryRelayFunctionLabels(List<String> dryRelayFunctionLabels) {
        this.dryRelayFunctionLabels = dryRelayFunctionLabels;
    }

    public List<DryRelayState> getDryRelayStateValues() {
        return dryRelayStateValues;
    }

    public void setDryRelayStateValues(List<DryRelayState> dryRelayStateValues) {
        this.dryRelayStateValues = dryRelayStateValues;
    }

    public List<String> getDryRelayStateLabels() {
        return dryRelayStateLabels;
    }

    public void setDryRelayStateLabels(List<String> dryRelayStateLabels) {
        this.dryRelayStateLabels = dryRelayStateLabels;
    }

    public List<Integer> getRedundantQuantityValues() {
        return redundantQuantityValues;
    }

    public void setRedundantQuantityValues(List<Integer> redundantQuantityValues) {
        this.redundantQuantityValues = redundantQuantityValues;
    }

    public List<String> getRedundantQuantityLabels() {
        return redundantQuantityLabels;
    }

    public void setRedundantQuantityLabels(List<String> redundantQuantityLabels) {
        this.redundantQuantityLabels = redundantQuantityLabels;
    }

}
