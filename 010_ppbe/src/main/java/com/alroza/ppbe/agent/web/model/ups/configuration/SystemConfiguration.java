/*
 * Holds the UPS system settings for the web configuration page as a plain bean. Most settings come
 * as a triple: a value, an Available flag and a Configurable flag.
 * SystemOperator.composeSystemConfig copies each triple from the matching UpsConfigProxy value,
 * is...Available and is...Editable calls. SystemOperator.saveSystemConfig reads an edited instance
 * back, validates it and writes its values to the proxy. Every field except dryRelayType is a
 * wrapper type, so it stays null until set.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;

import java.util.List;

public class SystemConfiguration {

	/**
	 * Filled from the proxy's getScheduledSelfTest and written back through setScheduledSelfTest.
	 * saveSystemConfig passes it on without a null check.
	 */
	private Boolean enableColdStart;
	/**
	 * Copied from isAutoTestAvailable. composeSystemConfig builds an instance when any one of nine
	 * proxy availability checks is true, so this flag alone may still be false.
	 */
	private Boolean enableColdStartAvailable;
	private Boolean enableColdStartConfigurable;
	/**
	 * Paired with the proxy's low battery alarm setting: read from getLowBatteryAlarmEnabled and
	 * saved through setLowBatteryAlarmEnabled.
	 */
	private Boolean enableShortCircuitRecovery;
	private Boolean enableShortCircuitRecoveryAvailable;
	private Boolean enableShortCircuitRecoveryConfigurable;
	/**
	 * Paired with the proxy's auto self-test setting, in both the read and the save direction.
	 */
	private Boolean enableUtilityPowerFailureAlarm;
	private Boolean enableUtilityPowerFailureAlarmAvailable;
	private Boolean enableUtilityPowerFailureAlarmConfigurable;
	/**
	 * Read from getOutletOffLimit. Its choices are built from LOW_THRESHOLDS (10 to 110 in steps
	 * of 10) together with the current value. Saving validates it only when the threshold is
	 * available, editable and changed.
	 */
	private Integer overloadAlarmThreshold;
	private Boolean overloadAlarmThresholdAvailable;
	private Boolean overloadAlarmThresholdConfigurable;
	/**
	 * Paired with the proxy's bypass enabled setting.
	 */
	private Boolean enableWiringFaultDetecting;
	private Boolean enableWiringFaultDetectingAvailable;
	private Boolean enableWiringFaultDetectingConfigurable;
	/**
	 * Paired with the proxy's remote control enabled setting.
	 */
	private Boolean enableGeneratorMode;
	private Boolean enableGeneratorModeAvailable;
	private Boolean enableGeneratorModeConfigurable;
	/**
	 * Holds the proxy's dry relay index. Its choices come from getDryRelayIndexOptions, where 0
	 * gets the disabled label and any other value gets a time label.
	 */
	private Integer lcdBackLightSaving;
	private Boolean lcdBackLightSavingAvailable;
	private Boolean lcdBackLightSavingConfigurable;
	/**
	 * Set only when the proxy reports exactly one dry relay, by indexing DryRelayFunction.values()
	 * with that relay's event code. On save, a non-null value is written to relay id 1 in the open
	 * state.
	 */
	private DryRelayFunction singleDryRelay;
	private Boolean singleDryRelayAvailable;
	private Boolean singleDryRelayConfigurable;
	/**
	 * Set only when the proxy reports two or more relays. Each element carries an id, pin number,
	 * state, function and type. If singleDryRelay is also set, validation checks only the single
	 * value, but saving writes both.
	 */
	private List<DryRelay> multiDryRelays;
	private Boolean multiDryRelaysAvailable;
	private Boolean multiDryRelaysConfigurable;
	/**
	 * Primitive, so it reads 0 until setDryRelayType is called. composeSystemConfig stores the
	 * type on each DryRelay element and does not set this field.
	 */
	private int dryRelayType;
	/**
	 * Read from getRedundantQuantity. Its choices are built from REDUNDANT_QUANTITY (0 to 9)
	 * together with the current value.
	 */
	private Integer redundantQuantity;
	private Boolean redundantQuantityAvailable;
	private Boolean redundantQuantityConfigurable;

	/**
	 * Returns the wrapper as stored, possibly null. Using a null result in a boolean condition
	 * throws NullPointerException on unboxing.
	 */
	public Boolean isEnableColdStart() {
		return enableColdStart;
	}

	public void setEnableColdStart(Boolean enableColdStart) {
		this.enableColdStart = enableColdStart;
	}
	
	public Boolean isEnableColdStartAvailable() {
		return enableColdStartAvailable;
	}

	public void setEnableColdStartAvailable(Boolean enableColdStartAvailable) {
		this.enableColdStartAvailable = enableColdStartAvailable;
	}

	public Boolean isEnableColdStartConfigurable() {
		return enableColdStartConfigurable;
	}

	public void setEnableColdStartConfigurable(Boolean enableColdStartConfigurable) {
		this.enableColdStartConfigurable = enableColdStartConfigurable;
	}

	public Boolean isEnableShortCircuitRecovery() {
		return enableShortCircuitRecovery;
	}

	public void setEnableShortCircuitRecovery(Boolean enableShortCircuitRecovery) {
		this.enableShortCircuitRecovery = enableShortCircuitRecovery;
	}
	
	public Boolean isEnableShortCircuitRecoveryAvailable() {
		return enableShortCircuitRecoveryAvailable;
	}

	public void setEnableShortCircuitRecoveryAvailable(Boolean enableShortCircuitRecoveryAvailable) {
		this.enableShortCircuitRecoveryAvailable = enableShortCircuitRecoveryAvailable;
	}

	public Boolean isEnableShortCircuitRecoveryConfigurable() {
		return enableShortCircuitRecoveryConfigurable;
	}

	public void setEnableShortCircuitRecoveryConfigurable(Boolean enableShortCircuitRecoveryConfigurable) {
		this.enableShortCircuitRecoveryConfigurable = enableShortCircuitRecoveryConfigurable;
	}

	public Boolean isEnableUtilityPowerFailureAlarm() {
		return enableUtilityPowerFailureAlarm;
	}

	public void setEnableUtilityPowerFailureAlarm(Boolean enableUtilityPowerFailureAlarm) {
		this.enableUtilityPowerFailureAlarm = enableUtilityPowerFailureAlarm;
	}
	
	public Boolean isEnableUtilityPowerFailureAlarmAvailable() {
		return enableUtilityPowerFailureAlarmAvailable;
	}

	public void setEnableUtilityPowerFailureAlarmAvailable(Boolean enableUtilityPowerFailureAlarmAvailable) {
		this.enableUtilityPowerFailureAlarmAvailable = enableUtilityPowerFailureAlarmAvailable;
	}

	public Boolean isEnableUtilityPowerFailureAlarmConfigurable() {
		return enableUtilityPowerFailureAlarmConfigurable;
	}

	public void setEnableUtilityPowerFailureAlarmConfigurable(Boolean enableUtilityPowerFailureAlarmConfigurable) {
		this.enableUtilityPowerFailureAlarmConfigurable = enableUtilityPowerFailureAlarmConfigurable;
	}

	/**
	 * Returns null when the value was never set. composeSystemSelectItems reads this only after
	 * isOverloadAlarmThresholdAvailable is true.
	 */
	public Integer getOverloadAlarmThreshold() {
		return overloadAlarmThreshold;
	}

	public void setOverloadAlarmThreshold(Integer overloadAlarmThreshold) {
		this.overloadAlarmThreshold = overloadAlarmThreshold;
	}
	
	/**
	 * composeSystemSelectItems unboxes this in an && condition, so it must be non-null there.
	 * composeSystemConfig always sets it.
	 */
	public Boolean isOverloadAlarmThresholdAvailable() {
		return overloadAlarmThresholdAvailable;
	}

	public void setOverloadAlarmThresholdAvailable(Boolean overloadAlarmThresholdAvailable) {
		this.overloadAlarmThresholdAvailable = overloadAlarmThresholdAvailable;
	}

	public Boolean isOverloadAlarmThresholdConfigurable() {
		return overloadAlarmThresholdConfigurable;
	}

	public void setOverloadAlarmThresholdConfigurable(Boolean overloadAlarmThresholdConfigurable) {
		this.overloadAlarmThresholdConfigurable = overloadAlarmThresholdConfigurable;
	}

	public Boolean isEnableWiringFaultDetecting() {
		return enableWiringFaultDetecting;
	}

	public void setEnableWiringFaultDetecting(Boolean enableWiringFaultDetecting) {
		this.enableWiringFaultDetecting = enableWiringFaultDetecting;
	}
	
	public Boolean isEnableWiringFaultDetectingAvailable() {
		return enableWiringFaultDetectingAvailable;
	}

	public void setEnableWiringFaultDetectingAvailable(Boolean enableWiringFaultDetectingAvailable) {
		this.enableWiringFaultDetectingAvailable = enableWiringFaultDetectingAvailable;
	}

	public Boolean isEnableWiringFaultDetectingConfigurable() {
		return enableWiringFaultDetectingConfigurable;
	}

	public void setEnableWiringFaultDetectingConfigurable(Boolean enableWiringFaultDetectingConfigurable) {
		this.enableWiringFaultDetectingConfigurable = enableWiringFaultDetectingConfigurable;
	}

	public Boolean isEnableGeneratorMode() {
		return enableGeneratorMode;
	}

	public void setEnableGeneratorMode(Boolean enableGeneratorMode) {
		this.enableGeneratorMode = enableGeneratorMode;
	}
	
	public Boolean isEnableGeneratorModeAvailable() {
		return enableGeneratorModeAvailable;
	}

	public void setEnableGeneratorModeAvailable(Boolean enableGeneratorModeAvailable) {
		this.enableGeneratorModeAvailable = enableGeneratorModeAvailable;
	}

	public Boolean isEnableGeneratorModeConfigurable() {
		return enableGeneratorModeConfigurable;
	}

	public void setEnableGeneratorModeConfigurable(Boolean enableGeneratorModeConfigurable) {
		this.enableGeneratorModeConfigurable = enableGeneratorModeConfigurable;
	}

	/**
	 * Compared against getDryRelayIndexOptions at validation time, but only when the index is
	 * available, editable and changed.
	 */
	public Integer getLcdBackLightSaving() {
		return lcdBackLightSaving;
	}

	public void setLcdBackLightSaving(Integer lcdBackLightSaving) {
		this.lcdBackLightSaving = lcdBackLightSaving;
	}
	
	public Boolean isLcdBackLightSavingAvailable() {
		return lcdBackLightSavingAvailable;
	}

	public void setLcdBackLightSavingAvailable(Boolean lcdBackLightSavingAvailable) {
		this.lcdBackLightSavingAvailable = lcdBackLightSavingAvailable;
	}

	public Boolean isLcdBackLightSavingConfigurable() {
		return lcdBackLightSavingConfigurable;
	}

	public void setLcdBackLightSavingConfigurable(Boolean lcdBackLightSavingConfigurable) {
		this.lcdBackLightSavingConfigurable = lcdBackLightSavingConfigurable;
	}

	/**
	 * A null value makes saveSystemConfig skip the write to relay id 1. It also makes validation
	 * fall through to the multi-relay list.
	 */
	public DryRelayFunction getSingleDryRelay() {
		return singleDryRelay;
	}

	public void setSingleDryRelay(DryRelayFunction singleDryRelay) {
		this.singleDryRelay = singleDryRelay;
	}
	
	public Boolean isSingleDryRelayAvailable() {
		return singleDryRelayAvailable;
	}

	public void setSingleDryRelayAvailable(Boolean singleDryRelayAvailable) {
		this.singleDryRelayAvailable = singleDryRelayAvailable;
	}

	public Boolean isSingleDryRelayConfigurable() {
		return singleDryRelayConfigurable;
	}

	public void setSingleDryRelayConfigurable(Boolean singleDryRelayConfigurable) {
		this.singleDryRelayConfigurable = singleDryRelayConfigurable;
	}

	/**
	 * Returns the stored list itself, so any change made through it also changes this object.
	 */
	public List<DryRelay> getMultiDryRelays() {
		return multiDryRelays;
	}

	/**
	 * Stores the given list reference as is. saveSystemConfig later loops over it and writes each
	 * element to the proxy by its own id.
	 */
	public void setMultiDryRelays(List<DryRelay> multiDryRelays) {
		this.multiDryRelays = multiDryRelays;
	}
	
	public Boolean isMultiDryRelaysAvailable() {
		return multiDryRelaysAvailable;
	}

	public void setMultiDryRelaysAvailable(Boolean multiDryRelaysAvailable) {
		this.multiDryRelaysAvailable = multiDryRelaysAvailable;
	}

	public Boolean isMultiDryRelaysConfigurable() {
		return multiDryRelaysConfigurable;
	}

	public void setMultiDryRelaysConfigurable(Boolean multiDryRelaysConfigurable) {
		this.multiDryRelaysConfigurable = multiDryRelaysConfigurable;
	}

	public Integer getRedundantQuantity() {
		return redundantQuantity;
	}

	public void setRedundantQuantity(Integer redundantQuantity) {
		this.redundantQuantity = redundantQuantity;
	}

	/**
	 * Unboxed in a condition in composeSystemSelectItems, so a null here throws
	 * NullPointerException there.
	 */
	public Boolean getRedundantQuantityAvailable() {
		return redundantQuantityAvailable;
	}

	public void setRedundantQuantityAvailable(Boolean redundantQuantityAvailable) {
		this.redundantQuantityAvailable = redundantQuantityAvailable;
	}

	public Boolean getRedundantQuantityConfigurable() {
		return redundantQuantityConfigurable;
	}

	public void setRedundantQuantityConfigurable(Boolean redundantQuantityConfigurable) {
		this.redundantQuantityConfigurable = redundantQuantityConfigurable;
	}

	/**
	 * Stays 0 for instances built by composeSystemConfig.
	 */
	public int getDryRelayType() {
		return dryRelayType;
	}

	public void setDryRelayType(int dryRelayType) {
		this.dryRelayType = dryRelayType;
	}
}
