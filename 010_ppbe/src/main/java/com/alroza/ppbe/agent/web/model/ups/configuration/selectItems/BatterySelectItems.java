/*
 * Collects the options a battery settings form can offer: for most settings a list of allowed
 * values beside a list of display labels, plus a minimum and maximum for the battery AH amount and
 * an availability flag. Every member is a plain field with a getter and setter, and nothing is
 * derived, validated or copied. The class keeps no tie between a Values list and its Labels list,
 * so equal length and matching order are left to the code that fills them. Fields start as null
 * and available as false, so a fresh instance offers no choices.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;

import java.util.List;

public class BatterySelectItems {
	/**
	 * Primitive, so it defaults to false. An instance whose setter was never called reads as not
	 * available even if its lists were filled, because nothing here ties this flag to the lists.
	 */
	private boolean available;
	/**
	 * Boolean option pair: the Values list holds the true/false choices and the Labels list holds
	 * their text. With Boolean elements a null entry is possible, and nothing here rejects it.
	 */
	private List<Boolean> enablePreventExcessiveDischargeValues;
	private List<String> enablePreventExcessiveDischargeLabels;
	private List<Boolean> enableEnergySavingValues;
	private List<String> enableEnergySavingLabels;
	/**
	 * Integer option lists like this one hold whole numbers only; a fractional threshold would
	 * need a different element type, which also changes the getter and setter signatures.
	 */
	private List<Integer> lowBatteryThresholdValues;
	private List<String> lowBatteryThresholdLabels;
	private List<Integer> batteryRuntimeThresholdValues;
	private List<String> batteryRuntimeThresholdLabels;
	/**
	 * The Labels list is independent of the Values list. If the two are read side by side by
	 * index, adding a value without a label shifts every later pairing.
	 */
	private List<Integer> batteryTestPeriodValues;
	private List<String> batteryTestPeriodLabels;
	private List<Integer> extendedBatteryPackValues;
	private List<String> extendedBatteryPackLabels;
	private List<Boolean> enableSelfTestOnUpsStartupValues;
	private List<String> enableSelfTestOnUpsStartupLabels;

	/**
	 * Pack type is offered as Boolean values, so at most two distinct non-null choices can be
	 * expressed; a third type would need a different element type.
	 */
	private List<Boolean> batteryPackTypeValues;
	private List<String> batteryPackTypeLabels;

	/**
	 * These module setting and module battery pack lists are separate from
	 * extendedBatteryPackValues above. Each pair is set on its own, so filling one does not fill
	 * another.
	 */
	private List<Integer> extendedModuleSettingValues;
	private List<String> extendedModuleSettingLabels;

	private List<Integer> extendedModuleBatteryPackValues;
	private List<String> extendedModuleBatteryPackLabels;

	/**
	 * An empty list and a null list both leave nothing to choose, but only null makes a caller's
	 * iteration throw NullPointerException.
	 */
	private List<Integer> batteryCabinetAmountValues;
	private List<String> batteryCabinetAmountLabels;

	/**
	 * Unlike the list-based options, the AH amount is given as a range: a max and a min as boxed
	 * Integers, either of which may be null. Nothing checks that min is not above max, so min 200
	 * with max 100 is stored as given.
	 */
	private Integer batteryAHAmountMax;
	private Integer batteryAHAmountMin;

	/**
	 * Voltage values are kept as strings, not numbers. Ordered as text, "10.5" sorts before "9.0",
	 * so a caller needing numeric order or arithmetic must parse them first.
	 */
	private List<String> floatChargeVoltageValues;
	private List<String> floatChargeVoltageLabels;

	private List<String> boostChargeVoltageValues;
	private List<String> boostChargeVoltageLabels;

	/**
	 * The time limit and period choices are Integers, unlike the String voltage lists just above,
	 * so each pair must be read with its own element type.
	 */
	private List<Integer> boostChargeTimeLimitValues;
	private List<String> boostChargeTimeLimitLabels;

	private List<Integer> boostChargePeriodValues;
	private List<String> boostChargePeriodLabels;

	private List<Integer> chargeCurrentLimitValues;
	private List<String> chargeCurrentLimitLabels;

	/**
	 * Charging compensate values are also strings, so any sign or decimal point they carry is kept
	 * exactly as written.
	 */
	private List<String> chargingCompensateValues;
	private List<String> chargingCompensateLabels;

	/**
	 * These are two independent stop-discharge voltage pairs, one for the 06c suffix and one for
	 * 015c. Both may be set at once, and a caller picks which pair to read.
	 */
	private List<String> stopDischargeVoltage06cValues;
	private List<String> stopDischargeVoltage06cLabels;
	private List<String> stopDischargeVoltage015cValues;
	private List<String> stopDischargeVoltage015cLabels;

	/**
	 * Values here are ManualCharge objects rather than primitives or strings, so the list shares
	 * those objects with whoever built it; the Labels list is held alongside for their text.
	 */
	private List<ManualCharge> chargeModeChangingValues;
	private List<String> chargeModeChangingLabels;

	/**
	 * This is the last option pair in the class. Like every other Values list here, its labels are
	 * kept in a separate list.
	 */
	private List<Integer> batteryExpiredRemindValues;
	private List<String> batteryExpiredRemindLabels;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * Getters like this return the stored list itself, not a copy. A caller that modifies the
	 * returned list alters what every later reader of this instance sees.
	 */
	public List<Boolean> getEnablePreventExcessiveDischargeValues() {
		return enablePreventExcessiveDischargeValues;
	}

	/**
	 * Setters store the passed reference directly. Passing null clears the option, and a list the
	 * caller keeps mutating keeps this instance in step with those changes.
	 */
	public void setEnablePreventExcessiveDischargeValues(List<Boolean> enablePreventExcessiveDischargeValues) {
		this.enablePreventExcessiveDischargeValues = enablePreventExcessiveDischargeValues;
	}

	public List<String> getEnablePreventExcessiveDischargeLabels() {
		return enablePreventExcessiveDischargeLabels;
	}

	public void setEnablePreventExcessiveDischargeLabels(List<String> enablePreventExcessiveDischargeLabels) {
		this.enablePreventExcessiveDischargeLabels = enablePreventExcessiveDischargeLabels;
	}

	public List<Boolean> getEnableEnergySavingValues() {
		return enableEnergySavingValues;
	}

	public void setEnableEnergySavingValues(List<Boolean> enableEnergySavingValues) {
		this.enableEnergySavingValues = enableEnergySavingValues;
	}

	public List<String> getEnableEnergySavingLabels() {
		return enableEnergySavingLabels;
	}

	public void setEnableEnergySavingLabels(List<String> enableEnergySavingLabels) {
		this.enableEnergySavingLabels = enableEnergySavingLabels;
	}

	public List<Integer> getLowBatteryThresholdValues() {
		return lowBatteryThresholdValues;
	}

	public void setLowBatteryThresholdValues(List<Integer> lowBatteryThresholdValues) {
		this.lowBatteryThresholdValues = lowBatteryThresholdValues;
	}

	public List<Integer> getBatteryRuntimeThresholdValues() {
		return batteryRuntimeThresholdValues;
	}

	public void setBatteryRuntimeThresholdValues(List<Integer> batteryRuntimeThresholdValues) {
		this.batteryRuntimeThresholdValues = batteryRuntimeThresholdValues;
	}

	public List<String> getBatteryRuntimeThresholdLabels() {
		return batteryRuntimeThresholdLabels;
	}

	public void setBatteryRuntimeThresholdLabels(List<String> batteryRuntimeThresholdLabels) {
		this.batteryRuntimeThresholdLabels = batteryRuntimeThresholdLabels;
	}

	public List<String> getLowBatteryThresholdLabels() {
		return lowBatteryThresholdLabels;
	}

	public void setLowBatteryThresholdLabels(List<String> lowBatteryThresholdLabels) {
		this.lowBatteryThresholdLabels = lowBatteryThresholdLabels;
	}

	public List<Integer> getBatteryTestPeriodValues() {
		return batteryTestPeriodValues;
	}

	public void setBatteryTestPeriodValues(List<Integer> batteryTestPeriodValues) {
		this.batteryTestPeriodValues = batteryTestPeriodValues;
	}

	public List<String> getBatteryTestPeriodLabels() {
		return batteryTestPeriodLabels;
	}

	public void setBatteryTestPeriodLabels(List<String> batteryTestPeriodLabels) {
		this.batteryTestPeriodLabels = batteryTestPeriodLabels;
	}

	public List<Integer> getExtendedBatteryPackValues() {
		return extendedBatteryPackValues;
	}

	public void setExtendedBatteryPackValues(List<Integer> extendedBatteryPackValues) {
		this.extendedBatteryPackValues = extendedBatteryPackValues;
	}

	public List<String> getExtendedBatteryPackLabels() {
		return extendedBatteryPackLabels;
	}

	public void setExtendedBatteryPackLabels(List<String> extendedBatteryPackLabels) {
		this.extendedBatteryPackLabels = extendedBatteryPackLabels;
	}

	public List<Boolean> getEnableSelfTestOnUpsStartupValues() {
		return enableSelfTestOnUpsStartupValues;
	}

	public void setEnableSelfTestOnUpsStartupValues(List<Boolean> enableSelfTestOnUpsStartupValues) {
		this.enableSelfTestOnUpsStartupValues = enableSelfTestOnUpsStartupValues;
	}

	public List<String> getEnableSelfTestOnUpsStartupLabels() {
		return enableSelfTestOnUpsStartupLabels;
	}

	public void setEnableSelfTestOnUpsStartupLabels(List<String> enableSelfTestOnUpsStartupLabels) {
		this.enableSelfTestOnUpsStartupLabels = enableSelfTestOnUpsStartupLabels;
	}

	public List<Boolean> getBatteryPackTypeValues() {
		return batteryPackTypeValues;
	}

	public void setBatteryPackTypeValues(List<Boolean> batteryPackTypeValues) {
		this.batteryPackTypeValues = batteryPackTypeValues;
	}

	public List<String> getBatteryPackTypeLabels() {
		return batteryPackTypeLabels;
	}

	public void setBatteryPackTypeLabels(List<String> batteryPackTypeLabels) {
		this.batteryPackTypeLabels = batteryPackTypeLabels;
	}

	public List<Integer> getExtendedModuleSettingValues() {
		return extendedModuleSettingValues;
	}

	public void setExtendedModuleSettingValues(List<Integer> extendedModuleSettingValues) {
		this.extendedModuleSettingValues = extendedModuleSettingValues;
	}

	public List<String> getExtendedModuleSettingLabels() {
		return extendedModuleSettingLabels;
	}

	public void setExtendedModuleSettingLabels(List<String> extendedModuleSettingLabels) {
		this.extendedModuleSettingLabels = extendedModuleSettingLabels;
	}

	public List<Integer> getExtendedModuleBatteryPackValues() {
		return extendedModuleBatteryPackValues;
	}

	public void setExtendedModuleBatteryPackValues(List<Integer> extendedModuleBatteryPackValues) {
		this.extendedModuleBatteryPackValues = extendedModuleBatteryPackValues;
	}

	public List<String> getExtendedModuleBatteryPackLabels() {
		return extendedModuleBatteryPackLabels;
	}

	public void setExtendedModuleBatteryPackLabels(List<String> extendedModuleBatteryPackLabels) {
		this.extendedModuleBatteryPackLabels = extendedModuleBatteryPackLabels;
	}

	public List<Integer> getBatteryCabinetAmountValues() {
		return batteryCabinetAmountValues;
	}

	public void setBatteryCabinetAmountValues(List<Integer> batteryCabinetAmountValues) {
		this.batteryCabinetAmountValues = batteryCabinetAmountValues;
	}

	public List<String> getBatteryCabinetAmountLabels() {
		return batteryCabinetAmountLabels;
	}

	public void setBatteryCabinetAmountLabels(List<String> batteryCabinetAmountLabels) {
		this.batteryCabinetAmountLabels = batteryCabinetAmountLabels;
	}

	/**
	 * Returns the boxed maximum, so unboxing it into an int when it was never set throws
	 * NullPointerException.
	 */
	public Integer getBatteryAHAmountMax() {
		return batteryAHAmountMax;
	}

	public void setBatteryAHAmountMax(Integer batteryAHAmountMax) {
		this.batteryAHAmountMax = batteryAHAmountMax;
	}

	/**
	 * The same null rule applies to the minimum: unboxing a never-set value into an int throws
	 * NullPointerException.
	 */
	public Integer getBatteryAHAmountMin() {
		return batteryAHAmountMin;
	}

	public void setBatteryAHAmountMin(Integer batteryAHAmountMin) {
		this.batteryAHAmountMin = batteryAHAmountMin;
	}

	/**
	 * Returns the voltage strings exactly as set; any formatting, such as the number of decimal
	 * places, comes from whoever filled the list.
	 */
	public List<String> getFloatChargeVoltageValues() {
		return floatChargeVoltageValues;
	}

	public void setFloatChargeVoltageValues(List<String> floatChargeVoltageValues) {
		this.floatChargeVoltageValues = floatChargeVoltageValues;
	}

	public List<String> getFloatChargeVoltageLabels() {
		return floatChargeVoltageLabels;
	}

	public void setFloatChargeVoltageLabels(List<String> floatChargeVoltageLabels) {
		this.floatChargeVoltageLabels = floatChargeVoltageLabels;
	}

	public List<String> getBoostChargeVoltageValues() {
		return boostChargeVoltageValues;
	}

	public void setBoostChargeVoltageValues(List<String> boostChargeVoltageValues) {
		this.boostChargeVoltageValues = boostChargeVoltageValues;
	}

	public List<String> getBoostChargeVoltageLabels() {
		return boostChargeVoltageLabels;
	}

	public void setBoostChargeVoltageLabels(List<String> boostChargeVoltageLabels) {
		this.boostChargeVoltageLabels = boostChargeVoltageLabels;
	}

	public List<Integer> getBoostChargeTimeLimitValues() {
		return boostChargeTimeLimitValues;
	}

	public void setBoostChargeTimeLimitValues(List<Integer> boostChargeTimeLimitValues) {
		this.boostChargeTimeLimitValues = boostChargeTimeLimitValues;
	}

	public List<String> getBoostChargeTimeLimitLabels() {
		return boostChargeTimeLimitLabels;
	}

	public void setBoostChargeTimeLimitLabels(List<String> boostChargeTimeLimitLabels) {
		this.boostChargeTimeLimitLabels = boostChargeTimeLimitLabels;
	}

	public List<Integer> getBoostChargePeriodValues() {
		return boostChargePeriodValues;
	}

	public void setBoostChargePeriodValues(List<Integer> boostChargePeriodValues) {
		this.boostChargePeriodValues = boostChargePeriodValues;
	}

	public List<String> getBoostChargePeriodLabels() {
		return boostChargePeriodLabels;
	}

	public void setBoostChargePeriodLabels(List<String> boostChargePeriodLabels) {
		this.boostChargePeriodLabels = boostChargePeriodLabels;
	}

	public List<Integer> getChargeCurrentLimitValues() {
		return chargeCurrentLimitValues;
	}

	public void setChargeCurrentLimitValues(List<Integer> chargeCurrentLimitValues) {
		this.chargeCurrentLimitValues = chargeCurrentLimitValues;
	}

	public List<String> getChargeCurrentLimitLabels() {
		return chargeCurrentLimitLabels;
	}

	public void setChargeCurrentLimitLabels(List<String> chargeCurrentLimitLabels) {
		this.chargeCurrentLimitLabels = chargeCurrentLimitLabels;
	}

	public List<String> getChargingCompensateValues() {
		return chargingCompensateValues;
	}

	public void setChargingCompensateValues(List<String> chargingCompensateValues) {
		this.chargingCompensateValues = chargingCompensateValues;
	}

	public List<String> getChargingCompensateLabels() {
		return chargingCompensateLabels;
	}

	public void setChargingCompensateLabels(List<String> chargingCompensateLabels) {
		this.chargingCompensateLabels = chargingCompensateLabels;
	}

	public List<String> getStopDischargeVoltage06cValues() {
		return stopDischargeVoltage06cValues;
	}

	public void setStopDischargeVoltage06cValues(List<String> stopDischargeVoltage06cValues) {
		this.stopDischargeVoltage06cValues = stopDischargeVoltage06cValues;
	}

	public List<String> getStopDischargeVoltage06cLabels() {
		return stopDischargeVoltage06cLabels;
	}

	public void setStopDischargeVoltage06cLabels(List<String> stopDischargeVoltage06cLabels) {
		this.stopDischargeVoltage06cLabels = stopDischargeVoltage06cLabels;
	}

	public List<String> getStopDischargeVoltage015cValues() {
		return stopDischargeVoltage015cValues;
	}

	public void setStopDischargeVoltage015cValues(List<String> stopDischargeVoltage015cValues) {
		this.stopDischargeVoltage015cValues = stopDischargeVoltage015cValues;
	}

	public List<String> getStopDischargeVoltage015cLabels() {
		return stopDischargeVoltage015cLabels;
	}

	public void setStopDischargeVoltage015cLabels(List<String> stopDischargeVoltage015cLabels) {
		this.stopDischargeVoltage015cLabels = stopDischargeVoltage015cLabels;
	}

	/**
	 * Returns the ManualCharge objects as stored. Changes made to them through this list are seen
	 * by anyone else holding the same objects.
	 */
	public List<ManualCharge> getChargeModeChangingValues() {
		return chargeModeChangingValues;
	}

	public void setChargeModeChangingValues(List<ManualCharge> chargeModeChangingValues) {
		this.chargeModeChangingValues = chargeModeChangingValues;
	}

	public List<String> getChargeModeChangingLabels() {
		return chargeModeChangingLabels;
	}

	public void setChargeModeChangingLabels(List<String> chargeModeChangingLabels) {
		this.chargeModeChangingLabels = chargeModeChangingLabels;
	}

	public List<Integer> getBatteryExpiredRemindValues() {
		return batteryExpiredRemindValues;
	}

	public void setBatteryExpiredRemindValues(List<Integer> batteryExpiredRemindValues) {
		this.batteryExpiredRemindValues = batteryExpiredRemindValues;
	}

	public List<String> getBatteryExpiredRemindLabels() {
		return batteryExpiredRemindLabels;
	}

	/**
	 * Replaces only the labels and leaves batteryExpiredRemindValues as it was, so both setters
	 * are needed to change this option consistently.
	 */
	public void setBatteryExpiredRemindLabels(List<String> batteryExpiredRemindLabels) {
		this.batteryExpiredRemindLabels = batteryExpiredRemindLabels;
	}
}
