/*
 * Holds the result of restoring a backup configuration as a plain mutable object: a BackupConfig,
 * a list of text messages, and two nested holders that keep one SpecialItem or one MarkItem per
 * named setting. The only logic is in getMessage, which creates its list on first use. The two
 * nested holders create a fresh item for each of their fields up front. The top-level references
 * start out null, so a caller must set markFields and specialItems before reading through them. No
 * call order is enforced: a setter can be called at any time, and the last call wins.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no declared constructor, so a new Result starts with all four fields null. Only the message
 * list gets a default, and only through its getter. Callers fill the rest through the setters.
 */
public class Result {

    /**
     * Stays null until setRestoreConfig is called. The object passed in is stored as is, so the
     * caller and this Result then refer to the same BackupConfig.
     */
    protected BackupConfig restoreConfig;
    /**
     * Has no setter. The only way to add entries is to call getMessage() and change the list it
     * returns. Code in a subclass or in this package that reads the field directly can still see
     * null before the first getMessage call.
     */
    protected List<String> message;
    /**
     * Unlike the items inside MarkFields, this holder is not created eagerly. On a fresh Result, a
     * chain such as getMarkFields().getOutputVoltMark() throws NullPointerException until
     * setMarkFields has been given a non-null value.
     */
    protected MarkFields markFields;
    /**
     * Starts null, just like markFields. The SpecialItem objects inside a SpecialItems holder only
     * exist once a holder has been built and passed to setSpecialItems.
     */
    protected SpecialItems specialItems;
    
	/**
	 * Returns the stored holder itself rather than a copy. It is null until setSpecialItems runs,
	 * or after setSpecialItems was given null.
	 */
	public SpecialItems getSpecialItems() {
		return specialItems;
	}

	/**
	 * Stores the reference without checking it, so passing null clears the holder. Changes the
	 * caller later makes to that same SpecialItems object show up through this Result.
	 */
	public void setSpecialItems(SpecialItems specialItems) {
		this.specialItems = specialItems;
	}

	/**
	 * Returns the same BackupConfig object that was last passed to setRestoreConfig, or null if
	 * none was. Changes made through the returned object affect this Result.
	 */
	public BackupConfig getRestoreConfig() {
        return restoreConfig;
    }

    /**
     * Overwrites any earlier value. After two calls, only the second BackupConfig is kept.
     */
    public void setRestoreConfig(BackupConfig value) {
        this.restoreConfig = value;
    }

    /**
     * Creates the list on the first call and hands back that same list on every later call. For
     * example, a new Result returns an empty list; after getMessage().add("x"), a second
     * getMessage() returns that list with size 1. The returned list is the one held here, so
     * adding or removing entries changes this Result.
     */
    public List<String> getMessage() {
        // The field starts null and there is no setter. Without this check, a caller's first add
        // would throw NullPointerException. With it, a reader of messages never gets null from
        // this method.
        if (message == null) {
            message = new ArrayList<String>();
        }
        return this.message;
    }

    /**
     * Returns null on a fresh Result. A caller that walks into the per-setting MarkItem objects
     * has to check for null or set a holder first.
     */
    public MarkFields getMarkFields() {
        return markFields;
    }

    /**
     * Replaces the whole holder in one step. Any MarkItem references taken from the previous
     * holder stay attached to that old holder, not to the new one.
     */
    public void setMarkFields(MarkFields value) {
        this.markFields = value;
    }
    
    /**
     * A static nested class, so it can be built without a Result and attached later with
     * setSpecialItems. Each field is given its own new SpecialItem when the holder is constructed,
     * so on a fresh holder every getter returns a non-null object, and no two fields share an
     * instance. A getter can only return null after the matching setter was passed null.
     */
    public static class SpecialItems {
    	/**
    	 * The configured output voltage entry below is a separate field with its own object.
    	 * Changing one of the two does not affect the other.
    	 */
    	protected SpecialItem outputVoltSpecial = new SpecialItem();
    	protected SpecialItem configuredOutputVoltSpecial = new SpecialItem();
    	protected SpecialItem freqFollowupSpecial = new SpecialItem();
    	protected SpecialItem freqToleranceSpecial = new SpecialItem();
    	protected SpecialItem outputFreqSpecial = new SpecialItem();
    	/**
    	 * The accessors for this field are named geteCOModeThresholdSpecial and
    	 * seteCOModeThresholdSpecial, keeping the field's spelling. This is a different field from
    	 * ecoModeSpecial, declared further down.
    	 */
    	protected SpecialItem eCOModeThresholdSpecial = new SpecialItem();
    	/**
    	 * The two threePhaseFollowUp fields are independent objects, even though their names share
    	 * a prefix.
    	 */
    	protected SpecialItem threePhaseFollowUpToleranceSpecial = new SpecialItem();
    	protected SpecialItem threePhaseFollowUpSpeedSpecial = new SpecialItem();
    	protected SpecialItem highTransferVoltSpecial = new SpecialItem();
    	protected SpecialItem lowTransferVoltSpecial = new SpecialItem();
    	protected SpecialItem utilityHighFreqSpecial = new SpecialItem();
    	/**
    	 * The field name has a lowercase l in "low". Its accessors copy that spelling,
    	 * getUtilitylowFreqSpecial and setUtilitylowFreqSpecial, so code written with a capital L
    	 * will not compile against this class.
    	 */
    	protected SpecialItem utilitylowFreqSpecial = new SpecialItem();
    	protected SpecialItem voltSensitivitySpecial = new SpecialItem();
    	protected SpecialItem batteryRestoreRuntimeSpecial = new SpecialItem();
    	protected SpecialItem batteryRestoreCapacitySpecial = new SpecialItem();
    	protected SpecialItem restoreModeSpecial = new SpecialItem();
    	protected SpecialItem turnOnDelaySpecial = new SpecialItem();
    	/**
    	 * The accessors keep the digit in the name: getBattery2LineDelaySpecial and
    	 * setBattery2LineDelaySpecial.
    	 */
    	protected SpecialItem battery2LineDelaySpecial = new SpecialItem();
    	protected SpecialItem bypassHighVoltSpecial = new SpecialItem();
    	protected SpecialItem bypassLowVoltSpecial = new SpecialItem();
    	protected SpecialItem bypassQualificationSpecial = new SpecialItem();
    	protected SpecialItem frequencyBoundarySpecial = new SpecialItem();
    	protected SpecialItem batteryLowThresholdSpecial = new SpecialItem();
    	/**
    	 * These three external fields have their accessors declared out of the usual order further
    	 * down: the three getters come first, then the three setters, and the setters follow a
    	 * different order from the fields.
    	 */
    	protected SpecialItem externalCabinetCountSpecial = new SpecialItem();
    	protected SpecialItem externalModuleModeSpecial = new SpecialItem();
    	protected SpecialItem externalModuleBatteryPackSpecial = new SpecialItem();
    	protected SpecialItem batteryTestPeriodSpecial = new SpecialItem();
    	protected SpecialItem batteryPackAmountSpecial = new SpecialItem();
    	/**
    	 * The accessor names keep the field's uppercase AH: getBatteryAHAmountSpecial and
    	 * setBatteryAHAmountSpecial.
    	 */
    	protected SpecialItem batteryAHAmountSpecial = new SpecialItem();
    	protected SpecialItem floatChargeCellVoltageSpecial = new SpecialItem();
    	protected SpecialItem boostChargeCellVoltageSpecial = new SpecialItem();
    	protected SpecialItem boostChargeTimeLimitSpecial = new SpecialItem();
    	protected SpecialItem boostChargePeriodSpecial = new SpecialItem();
    	protected SpecialItem chargeCurrentLimitSpecial = new SpecialItem();
    	protected SpecialItem compensateChargingSpecial = new SpecialItem();
    	/**
    	 * This field and the next one differ only in the digits before the final C in their names.
    	 * They are separate objects with separate accessors, so take care to pick the right one.
    	 */
    	protected SpecialItem stopDischargeCellVoltage06CSpecial = new SpecialItem();
    	protected SpecialItem stopDischargeCellVoltage015CSpecial = new SpecialItem();
    	protected SpecialItem dischargeDurationLimitSpecial = new SpecialItem();
    	protected SpecialItem detectingPeriodSpecial = new SpecialItem();
    	protected SpecialItem detectingDurationSpecial = new SpecialItem();
    	protected SpecialItem manualChargeSpecial = new SpecialItem();
    	protected SpecialItem overloadThresholdSpecial = new SpecialItem();
    	protected SpecialItem screenSaverDelaySpecial = new SpecialItem();
    	protected SpecialItem dryRelayFunctionSpecial = new SpecialItem();
    	protected SpecialItem lcdBackLightSavingSpecial = new SpecialItem();
    	protected SpecialItem redundantQuantitySpecial = new SpecialItem();
    	protected SpecialItem cabinetIdSpecial = new SpecialItem();
    	/**
    	 * Starts a group of four ncl1 fields, followed by a matching group of four ncl2 fields.
    	 * The two groups are independent objects, so changing an ncl1 item has no effect on its
    	 * ncl2 counterpart.
    	 */
    	protected SpecialItem ncl1OutletLevelTimeSpecial = new SpecialItem();
    	protected SpecialItem ncl1OutletRuntimeThresholdSpecial = new SpecialItem();
    	protected SpecialItem ncl1OutletOffTimeSpecial = new SpecialItem();
    	protected SpecialItem ncl1OutletOnTimeSpecial = new SpecialItem();
    	protected SpecialItem ncl2OutletLevelTimeSpecial = new SpecialItem();
    	protected SpecialItem ncl2OutletRuntimeThresholdSpecial = new SpecialItem();
    	protected SpecialItem ncl2OutletOffTimeSpecial = new SpecialItem();
    	protected SpecialItem ncl2OutletOnTimeSpecial = new SpecialItem();
    	/**
    	 * This field and the next are declared last, but their accessors are the first ones in the
    	 * class. The order of declarations has no effect on how the accessors behave.
    	 */
    	protected SpecialItem ecoModeSpecial = new SpecialItem();
		protected SpecialItem bypassFrequencyToleranceSpecial = new SpecialItem();
		/**
		 * Returns the live object stored in the field. Changing the returned SpecialItem changes
		 * what this holder exposes without any setter call.
		 */
		public SpecialItem getBypassFrequencyToleranceSpecial() {
			return bypassFrequencyToleranceSpecial;
		}

		/**
		 * Replaces the object created at construction. A reference obtained from the getter before
		 * this call still points to the old object, and later changes through it no longer reach
		 * this holder.
		 */
		public void setBypassFrequencyToleranceSpecial(SpecialItem bypassFrequencyToleranceSpecial) {
			this.bypassFrequencyToleranceSpecial = bypassFrequencyToleranceSpecial;
		}

		public SpecialItem getEcoModeSpecial() {
			return ecoModeSpecial;
		}

		/**
		 * Accepts null without a check. After setEcoModeSpecial(null), getEcoModeSpecial() returns
		 * null instead of the eager default.
		 */
		public void setEcoModeSpecial(SpecialItem ecoModeSpecial) {
			this.ecoModeSpecial = ecoModeSpecial;
		}

		/**
		 * Reads configuredOutputVoltSpecial, not outputVoltSpecial. The two getters are declared
		 * next to each other, in the opposite order from the fields.
		 */
		public SpecialItem getConfiguredOutputVoltSpecial() {
			return configuredOutputVoltSpecial;
		}

		public void setConfiguredOutputVoltSpecial(SpecialItem configuredOutputVoltSpecial) {
			this.configuredOutputVoltSpecial = configuredOutputVoltSpecial;
		}

		public SpecialItem getOutputVoltSpecial() {
			return outputVoltSpecial;
		}

		/**
		 * If the same SpecialItem is passed to this setter and to another field's setter, both
		 * fields share one object, and a change through either getter shows up in both.
		 */
		public void setOutputVoltSpecial(SpecialItem outputVoltSpecial) {
			this.outputVoltSpecial = outputVoltSpecial;
		}

		public SpecialItem getFreqFollowupSpecial() {
			return freqFollowupSpecial;
		}

		public void setFreqFollowupSpecial(SpecialItem freqFollowupSpecial) {
			this.freqFollowupSpecial = freqFollowupSpecial;
		}

		public SpecialItem getFreqToleranceSpecial() {
			return freqToleranceSpecial;
		}

		public void setFreqToleranceSpecial(SpecialItem freqToleranceSpecial) {
			this.freqToleranceSpecial = freqToleranceSpecial;
		}

		public SpecialItem getOutputFreqSpecial() {
			return outputFreqSpecial;
		}

		public void setOutputFreqSpecial(SpecialItem outputFreqSpecial) {
			this.outputFreqSpecial = outputFreqSpecial;
		}

		/**
		 * Keeps the field's lowercase first letter after get, so the method is
		 * geteCOModeThresholdSpecial and not getECOModeThresholdSpecial.
		 */
		public SpecialItem geteCOModeThresholdSpecial() {
			return eCOModeThresholdSpecial;
		}

		/**
		 * Keeps the same spelling as the getter: seteCOModeThresholdSpecial.
		 */
		public void seteCOModeThresholdSpecial(SpecialItem eCOModeThresholdSpecial) {
			this.eCOModeThresholdSpecial = eCOModeThresholdSpecial;
		}

		public SpecialItem getThreePhaseFollowUpToleranceSpecial() {
			return threePhaseFollowUpToleranceSpecial;
		}

		public void setThreePhaseFollowUpToleranceSpecial(SpecialItem threePhaseFollowUpToleranceSpecial) {
			this.threePhaseFollowUpToleranceSpecial = threePhaseFollowUpToleranceSpecial;
		}

		public SpecialItem getThreePhaseFollowUpSpeedSpecial() {
			return threePhaseFollowUpSpeedSpecial;
		}

		public void setThreePhaseFollowUpSpeedSpecial(SpecialItem threePhaseFollowUpSpeedSpecial) {
			this.threePhaseFollowUpSpeedSpecial = threePhaseFollowUpSpeedSpecial;
		}

		public SpecialItem getHighTransferVoltSpecial() {
			return highTransferVoltSpecial;
		}

		public void setHighTransferVoltSpecial(SpecialItem highTransferVoltSpecial) {
			this.highTransferVoltSpecial = highTransferVoltSpecial;
		}

		public SpecialItem getLowTransferVoltSpecial() {
			return lowTransferVoltSpecial;
		}

		public void setLowTransferVoltSpecial(SpecialItem lowTransferVoltSpecial) {
			this.lowTransferVoltSpecial = lowTransferVoltSpecial;
		}

		public SpecialItem getUtilityHighFreqSpecial() {
			return utilityHighFreqSpecial;
		}

		public void setUtilityHighFreqSpecial(SpecialItem utilityHighFreqSpecial) {
			this.utilityHighFreqSpecial = utilityHighFreqSpecial;
		}

		/**
		 * Spelled with a lowercase l to match the field utilitylowFreqSpecial. Its partner for the
		 * high frequency, getUtilityHighFreqSpecial, uses a capital H.
		 */
		public SpecialItem getUtilitylowFreqSpecial() {
			return utilitylowFreqSpecial;
		}

		/**
		 * Spelled the same way as the getter above: setUtilitylowFreqSpecial.
		 */
		public void setUtilitylowFreqSpecial(SpecialItem utilitylowFreqSpecial) {
			this.utilitylowFreqSpecial = utilitylowFreqSpecial;
		}

		public SpecialItem getVoltSensitivitySpecial() {
			return voltSensitivitySpecial;
		}

		public void setVoltSensitivitySpecial(SpecialItem voltSensitivitySpecial) {
			this.voltSensitivitySpecial = voltSensitivitySpecial;
		}

		public SpecialItem getBatteryRestoreRuntimeSpecial() {
			return batteryRestoreRuntimeSpecial;
		}

		public void setBatteryRestoreRuntimeSpecial(SpecialItem batteryRestoreRuntimeSpecial) {
			this.batteryRestoreRuntimeSpecial = batteryRestoreRuntimeSpecial;
		}

		public SpecialItem getBatteryRestoreCapacitySpecial() {
			return batteryRestoreCapacitySpecial;
		}

		public void setBatteryRestoreCapacitySpecial(SpecialItem batteryRestoreCapacitySpecial) {
			this.batteryRestoreCapacitySpecial = batteryRestoreCapacitySpecial;
		}

		public SpecialItem getRestoreModeSpecial() {
			return restoreModeSpecial;
		}

		public void setRestoreModeSpecial(SpecialItem restoreModeSpecial) {
			this.restoreModeSpecial = restoreModeSpecial;
		}

		public SpecialItem getTurnOnDelaySpecial() {
			return turnOnDelaySpecial;
		}

		public void setTurnOnDelaySpecial(SpecialItem turnOnDelaySpecial) {
			this.turnOnDelaySpecial = turnOnDelaySpecial;
		}

		/**
		 * Returns the battery2LineDelaySpecial object. Like the other getters here, it never
		 * creates a replacement when the field holds null.
		 */
		public SpecialItem getBattery2LineDelaySpecial() {
			return battery2LineDelaySpecial;
		}

		public void setBattery2LineDelaySpecial(SpecialItem battery2LineDelaySpecial) {
			this.battery2LineDelaySpecial = battery2LineDelaySpecial;
		}

		public SpecialItem getBypassHighVoltSpecial() {
			return bypassHighVoltSpecial;
		}

		public void setBypassHighVoltSpecial(SpecialItem bypassHighVoltSpecial) {
			this.bypassHighVoltSpecial = bypassHighVoltSpecial;
		}

		public SpecialItem getBypassLowVoltSpecial() {
			return bypassLowVoltSpecial;
		}

		public void setBypassLowVoltSpecial(SpecialItem bypassLowVoltSpecial) {
			this.bypassLowVoltSpecial = bypassLowVoltSpecial;
		}

		public SpecialItem getBypassQualificationSpecial() {
			return bypassQualificationSpecial;
		}

		public void setBypassQualificationSpecial(SpecialItem bypassQualificationSpecial) {
			this.bypassQualificationSpecial = bypassQualificationSpecial;
		}

		public SpecialItem getFrequencyBoundarySpecial() {
			return frequencyBoundarySpecial;
		}

		public void setFrequencyBoundarySpecial(SpecialItem frequencyBoundarySpecial) {
			this.frequencyBoundarySpecial = frequencyBoundarySpecial;
		}

		public SpecialItem getBatteryLowThresholdSpecial() {
			return batteryLowThresholdSpecial;
		}

		public void setBatteryLowThresholdSpecial(SpecialItem batteryLowThresholdSpecial) {
			this.batteryLowThresholdSpecial = batteryLowThresholdSpecial;
		}

		/**
		 * The three external getters are grouped here, ahead of their setters. The setters below
		 * come in the order ModuleMode, ModuleBatteryPack, CabinetCount.
		 */
		public SpecialItem getExternalCabinetCountSpecial() {
			return externalCabinetCountSpecial;
		}

		public SpecialItem getExternalModuleModeSpecial() {
			return externalModuleModeSpecial;
		}

		public SpecialItem getExternalModuleBatteryPackSpecial() {
			return externalModuleBatteryPackSpecial;
		}

		public void setExternalModuleModeSpecial(SpecialItem externalModuleModeSpecial) {
			this.externalModuleModeSpecial = externalModuleModeSpecial;
		}

		public void setExternalModuleBatteryPackSpecial(SpecialItem externalModuleBatteryPackSpecial) {
			this.externalModuleBatteryPackSpecial = externalModuleBatteryPackSpecial;
		}

		/**
		 * Declared last in its group, even though its field is the first of the three external
		 * fields.
		 */
		public void setExternalCabinetCountSpecial(SpecialItem externalCabinetCountSpecial) {
			this.externalCabinetCountSpecial = externalCabinetCountSpecial;
		}

		public SpecialItem getBatteryTestPeriodSpecial() {
			return batteryTestPeriodSpecial;
		}

		public void setBatteryTestPeriodSpecial(SpecialItem batteryTestPeriodSpecial) {
			this.batteryTestPeriodSpecial = batteryTestPeriodSpecial;
		}

		public SpecialItem getBatteryPackAmountSpecial() {
			return batteryPackAmountSpecial;
		}

		public void setBatteryPackAmountSpecial(SpecialItem batteryPackAmountSpecial) {
			this.batteryPackAmountSpecial = batteryPackAmountSpecial;
		}

		public SpecialItem getBatteryAHAmountSpecial() {
			return batteryAHAmountSpecial;
		}

		public void setBatteryAHAmountSpecial(SpecialItem batteryAHAmountSpecial) {
			this.batteryAHAmountSpecial = batteryAHAmountSpecial;
		}

		public SpecialItem getFloatChargeCellVoltageSpecial() {
			return floatChargeCellVoltageSpecial;
		}

		public void setFloatChargeCellVoltageSpecial(SpecialItem floatChargeCellVoltageSpecial) {
			this.floatChargeCellVoltageSpecial = floatChargeCellVoltageSpecial;
		}

		public SpecialItem getBoostChargeCellVoltageSpecial() {
			return boostChargeCellVoltageSpecial;
		}

		public void setBoostChargeCellVoltageSpecial(SpecialItem boostChargeCellVoltageSpecial) {
			this.boostChargeCellVoltageSpecial = boostChargeCellVoltageSpecial;
		}

		public SpecialItem getBoostChargeTimeLimitSpecial() {
			return boostChargeTimeLimitSpecial;
		}

		public void setBoostChargeTimeLimitSpecial(SpecialItem boostChargeTimeLimitSpecial) {
			this.boostChargeTimeLimitSpecial = boostChargeTimeLimitSpecial;
		}

		public SpecialItem getBoostChargePeriodSpecial() {
			return boostChargePeriodSpecial;
		}

		public void setBoostChargePeriodSpecial(SpecialItem boostChargePeriodSpecial) {
			this.boostChargePeriodSpecial = boostChargePeriodSpecial;
		}

		public SpecialItem getChargeCurrentLimitSpecial() {
			return chargeCurrentLimitSpecial;
		}

		public void setChargeCurrentLimitSpecial(SpecialItem chargeCurrentLimitSpecial) {
			this.chargeCurrentLimitSpecial = chargeCurrentLimitSpecial;
		}

		public SpecialItem getCompensateChargingSpecial() {
			return compensateChargingSpecial;
		}

		public void setCompensateChargingSpecial(SpecialItem compensateChargingSpecial) {
			this.compensateChargingSpecial = compensateChargingSpecial;
		}

		/**
		 * Returns the field whose name ends in 06C. The next pair works on the field ending in
		 * 015C.
		 */
		public SpecialItem getStopDischargeCellVoltage06CSpecial() {
			return stopDischargeCellVoltage06CSpecial;
		}

		public void setStopDischargeCellVoltage06CSpecial(SpecialItem stopDischargeCellVoltage06CSpecial) {
			this.stopDischargeCellVoltage06CSpecial = stopDischargeCellVoltage06CSpecial;
		}

		/**
		 * Returns the field whose name ends in 015C, which is a separate object from the one
		 * returned by getStopDischargeCellVoltage06CSpecial.
		 */
		public SpecialItem getStopDischargeCellVoltage015CSpecial() {
			return stopDischargeCellVoltage015CSpecial;
		}

		public void setStopDischargeCellVoltage015CSpecial(SpecialItem stopDischargeCellVoltage015CSpecial) {
			this.stopDischargeCellVoltage015CSpecial = stopDischargeCellVoltage015CSpecial;
		}

		public SpecialItem getDischargeDurationLimitSpecial() {
			return dischargeDurationLimitSpecial;
		}

		public void setDischargeDurationLimitSpecial(SpecialItem dischargeDurationLimitSpecial) {
			this.dischargeDurationLimitSpecial = dischargeDurationLimitSpecial;
		}

		public SpecialItem getDetectingPeriodSpecial() {
			return detectingPeriodSpecial;
		}

		public void setDetectingPeriodSpecial(SpecialItem detectingPeriodSpecial) {
			this.detectingPeriodSpecial = detectingPeriodSpecial;
		}

		public SpecialItem getDetectingDurationSpecial() {
			return detectingDurationSpecial;
		}

		public void setDetectingDurationSpecial(SpecialItem detectingDurationSpecial) {
			this.detectingDurationSpecial = detectingDurationSpecial;
		}

		public SpecialItem getManualChargeSpecial() {
			return manualChargeSpecial;
		}

		public void setManualChargeSpecial(SpecialItem manualChargeSpecial) {
			this.manualChargeSpecial = manualChargeSpecial;
		}

		public SpecialItem getOverloadThresholdSpecial() {
			return overloadThresholdSpecial;
		}

		public void setOverloadThresholdSpecial(SpecialItem overloadThresholdSpecial) {
			this.overloadThresholdSpecial = overloadThresholdSpecial;
		}

		public SpecialItem getScreenSaverDelaySpecial() {
			return screenSaverDelaySpecial;
		}

		public void setScreenSaverDelaySpecial(SpecialItem screenSaverDelaySpecial) {
			this.screenSaverDelaySpecial = screenSaverDelaySpecial;
		}

		public SpecialItem getDryRelayFunctionSpecial() {
			return dryRelayFunctionSpecial;
		}

		public void setDryRelayFunctionSpecial(SpecialItem dryRelayFunctionSpecial) {
			this.dryRelayFunctionSpecial = dryRelayFunctionSpecial;
		}

		public SpecialItem getLcdBackLightSavingSpecial() {
			return lcdBackLightSavingSpecial;
		}

		public void setLcdBackLightSavingSpecial(SpecialItem lcdBackLightSavingSpecial) {
			this.lcdBackLightSavingSpecial = lcdBackLightSavingSpecial;
		}

		public SpecialItem getRedundantQuantitySpecial() {
			return redundantQuantitySpecial;
		}

		public void setRedundantQuantitySpecial(SpecialItem redundantQuantitySpecial) {
			this.redundantQuantitySpecial = redundantQuantitySpecial;
		}

		public SpecialItem getCabinetIdSpecial() {
			return cabinetIdSpecial;
		}

		public void setCabinetIdSpecial(SpecialItem cabinetIdSpecial) {
			this.cabinetIdSpecial = cabinetIdSpecial;
		}

		/**
		 * The ncl1 accessors from here on and the ncl2 accessors that follow line up one to one.
		 * Each pair reads or writes only its own field.
		 */
		public SpecialItem getNcl1OutletLevelTimeSpecial() {
			return ncl1OutletLevelTimeSpecial;
		}

		public void setNcl1OutletLevelTimeSpecial(SpecialItem ncl1OutletLevelTimeSpecial) {
			this.ncl1OutletLevelTimeSpecial = ncl1OutletLevelTimeSpecial;
		}

		public SpecialItem getNcl1OutletRuntimeThresholdSpecial() {
			return ncl1OutletRuntimeThresholdSpecial;
		}

		public void setNcl1OutletRuntimeThresholdSpecial(SpecialItem ncl1OutletRuntimeThresholdSpecial) {
			this.ncl1OutletRuntimeThresholdSpecial = ncl1OutletRuntimeThresholdSpecial;
		}

		public SpecialItem getNcl1OutletOffTimeSpecial() {
			return ncl1OutletOffTimeSpecial;
		}

		public void setNcl1OutletOffTimeSpecial(SpecialItem ncl1OutletOffTimeSpecial) {
			this.ncl1OutletOffTimeSpecial = ncl1OutletOffTimeSpecial;
		}

		public SpecialItem getNcl1OutletOnTimeSpecial() {
			return ncl1OutletOnTimeSpecial;
		}

		public void setNcl1OutletOnTimeSpecial(SpecialItem ncl1OutletOnTimeSpecial) {
			this.ncl1OutletOnTimeSpecial = ncl1OutletOnTimeSpecial;
		}

		/**
		 * Works on the ncl2 group only. Replacing an ncl2 item with its setter leaves the ncl1
		 * items as they were.
		 */
		public SpecialItem getNcl2OutletLevelTimeSpecial() {
			return ncl2OutletLevelTimeSpecial;
		}

		public void setNcl2OutletLevelTimeSpecial(SpecialItem ncl2OutletLevelTimeSpecial) {
			this.ncl2OutletLevelTimeSpecial = ncl2OutletLevelTimeSpecial;
		}

		public SpecialItem getNcl2OutletRuntimeThresholdSpecial() {
			return ncl2OutletRuntimeThresholdSpecial;
		}

		public void setNcl2OutletRuntimeThresholdSpecial(SpecialItem ncl2OutletRuntimeThresholdSpecial) {
			this.ncl2OutletRuntimeThresholdSpecial = ncl2OutletRuntimeThresholdSpecial;
		}

		public SpecialItem getNcl2OutletOffTimeSpecial() {
			return ncl2OutletOffTimeSpecial;
		}

		public void setNcl2OutletOffTimeSpecial(SpecialItem ncl2OutletOffTimeSpecial) {
			this.ncl2OutletOffTimeSpecial = ncl2OutletOffTimeSpecial;
		}

		public SpecialItem getNcl2OutletOnTimeSpecial() {
			return ncl2OutletOnTimeSpecial;
		}

		/**
		 * The last setter in SpecialItems. Like the others, it stores its argument without copying
		 * it and accepts null.
		 */
		public void setNcl2OutletOnTimeSpecial(SpecialItem ncl2OutletOnTimeSpecial) {
			this.ncl2OutletOnTimeSpecial = ncl2OutletOnTimeSpecial;
		}
    	
    }

    /**
     * A static nested class built like SpecialItems, but holding MarkItem objects. Each field gets
     * its own new MarkItem at construction, so its getters return non-null objects until a setter
     * is passed null. The field set does not mirror SpecialItems one to one:
     * batteryOutputVoltMark, alarmAllowMark and parallelCabinetMark have no Special counterpart,
     * and the outlet fields use names like offTime1Mark instead of the ncl names. Match the two
     * holders by name with care.
     */
    public static class MarkFields {

        /**
         * The first field of this holder. Its accessors appear only near the end of the class, and
         * they name their parameter value.
         */
        protected MarkItem outputVoltMark = new MarkItem();
        protected MarkItem configuredOutputVoltMark = new MarkItem();
        /**
         * No field in SpecialItems has a matching name.
         */
        protected MarkItem batteryOutputVoltMark = new MarkItem();
        protected MarkItem followupAllowMark = new MarkItem();
        protected MarkItem autoFrequencyMark = new MarkItem();
        protected MarkItem fixedFrequencyMark = new MarkItem();
        protected MarkItem highVoltMark = new MarkItem();
        protected MarkItem lowVoltMark = new MarkItem();
        protected MarkItem detectUtilityHighFreqMark = new MarkItem();
        protected MarkItem detectUtilityLowFreqMark = new MarkItem();
        protected MarkItem voltSensitivityMark = new MarkItem();
        /**
         * The fields from here that end in EnableMark are independent MarkItem objects, each with
         * its own get and set pair.
         */
        protected MarkItem autoRestartEnableMark = new MarkItem();
        protected MarkItem forceRebootEnableMark = new MarkItem();
        protected MarkItem restoredRuntimeMark = new MarkItem();
        protected MarkItem restoredCapacityMark = new MarkItem();
        protected MarkItem turnOnDelayMark = new MarkItem();
        protected MarkItem bypassHighVoltMark = new MarkItem();
        protected MarkItem bypassLowVoltMark = new MarkItem();
        protected MarkItem forceBypassEnableMark = new MarkItem();
        protected MarkItem overloadBypassEnableMark = new MarkItem();
        protected MarkItem bypassWhenOffEnableMark = new MarkItem();
        protected MarkItem avoidOverrunEnableMark = new MarkItem();
        protected MarkItem energySavingEnableMark = new MarkItem();
        protected MarkItem batteryLowThresholdMark = new MarkItem();
        /**
         * This field and the next keep this declaration order, but their accessors further down
         * appear in the reverse order: Startup before Type.
         */
        protected MarkItem batteryTestTypeMark = new MarkItem();
        protected MarkItem batteryTestStartupMark = new MarkItem();
        /**
         * The name here is externalBatteryCabinetNumberMark, while the matching-looking field in
         * SpecialItems is externalCabinetCountSpecial. The code does not tie the two together.
         */
        protected MarkItem externalBatteryCabinetNumberMark = new MarkItem();
        protected MarkItem externalModuleModeMark = new MarkItem();
        protected MarkItem externalModuleBatteryPackMark = new MarkItem();
        protected MarkItem coldStartEnableMark = new MarkItem();
        protected MarkItem useCustomizeBatteryPacketMark = new MarkItem();
        protected MarkItem shortedRestoreEnableMark = new MarkItem();
        protected MarkItem alarmAllowMark = new MarkItem();
        protected MarkItem outputLoadThresholdMark = new MarkItem();
        /**
         * Starts the outlet 1 fields. Note that offTime1Mark is declared before the outlet 1
         * enable fields, while offTime2Mark is declared after the outlet 2 runtime fields, so look
         * each field up by name rather than by position.
         */
        protected MarkItem offTime1Mark = new MarkItem();
        protected MarkItem outlet1CapacityEnableMark = new MarkItem();
        protected MarkItem offCapacity1Mark = new MarkItem();
        protected MarkItem outlet1RuntimeThresholdEnableMark = new MarkItem();
        protected MarkItem offRuntimeThreshold1Mark = new MarkItem();
        protected MarkItem onTime1Mark = new MarkItem();
        /**
         * Starts the outlet 2 fields. They parallel the outlet 1 group in name only: each one is a
         * separate MarkItem.
         */
        protected MarkItem outlet2CapacityEnableMark = new MarkItem();
        protected MarkItem offCapacity2Mark = new MarkItem();
        protected MarkItem outlet2RuntimeThresholdEnableMark = new MarkItem();
        protected MarkItem offRuntimeThreshold2Mark = new MarkItem();
        protected MarkItem offTime2Mark = new MarkItem();
        protected MarkItem onTime2Mark = new MarkItem();
        protected MarkItem wiringFaultDetectionEnableMark = new MarkItem();
        /**
         * The name here is economyModeThresholdMark, while SpecialItems uses
         * eCOModeThresholdSpecial. The code does not pair the two.
         */
        protected MarkItem economyModeThresholdMark = new MarkItem();
        protected MarkItem manualBypassEnableMark = new MarkItem();
        protected MarkItem generatorModeEnableMark = new MarkItem();
        protected MarkItem screenSaverDelayMark = new MarkItem();
        protected MarkItem dryRelayFunctionMark = new MarkItem();
        protected MarkItem qualifyBypassMark = new MarkItem();
        protected MarkItem stableUtilityDelayMark = new MarkItem();
        protected MarkItem threePhaseFollowUpToleranceMark = new MarkItem();
        protected MarkItem threePhaseFollowUpSpeedMark = new MarkItem();
        /**
         * Declared separately from economyModeThresholdMark above. Each has its own object and its
         * own accessors.
         */
        protected MarkItem ecoModeMark = new MarkItem();
        protected MarkItem restoreModeMark = new MarkItem();
        protected MarkItem frequencyBoundaryMark = new MarkItem();
        protected MarkItem batteryPackAmountMark = new MarkItem();
        protected MarkItem batteryAHAmountMark = new MarkItem();
        protected MarkItem floatChargeCellVoltageMark = new MarkItem();
        protected MarkItem boostChargeCellVoltageMark = new MarkItem();
        protected MarkItem boostChargeTimeLimitMark = new MarkItem();
        protected MarkItem boostChargePeriodMark = new MarkItem();
        protected MarkItem chargeCurrentLimitMark = new MarkItem();
        protected MarkItem compensateChargingMark = new MarkItem();
        /**
         * Like the pair in SpecialItems, this field and the next differ only in the digits before
         * the final C, and they have separate accessors.
         */
        protected MarkItem stopDischargeCellVoltage06CMark = new MarkItem();
        protected MarkItem stopDischargeCellVoltage015CMark = new MarkItem();
        protected MarkItem dischargeDurationLimitMark = new MarkItem();
        protected MarkItem detectingPeriodMark = new MarkItem();
        protected MarkItem detectingDurationMark = new MarkItem();
        protected MarkItem lcdBackLightSavingMark = new MarkItem();
        protected MarkItem redundantQuantityMark = new MarkItem();
        /**
         * Has no counterpart in SpecialItems. Code that walks both holders side by side has to
         * treat this field on its own.
         */
        protected MarkItem parallelCabinetMark = new MarkItem();
        protected MarkItem cabinetIdMark = new MarkItem();
        protected MarkItem manualChargeMark = new MarkItem();
        /**
         * The last field. Its accessors come first in the class, and by name it pairs with
         * bypassFrequencyToleranceSpecial in SpecialItems.
         */
        protected MarkItem bypassFrequencyToleranceMark = new MarkItem();
		/**
		 * Returns the live MarkItem held in the field, not a copy. Changes made to it are seen by
		 * anything else that reads this holder.
		 */
		public MarkItem getBypassFrequencyToleranceMark() {
			return bypassFrequencyToleranceMark;
		}

		/**
		 * Replaces the object created at construction. A MarkItem obtained earlier from the getter
		 * is no longer connected to this holder after the call.
		 */
		public void setBypassFrequencyToleranceMark(MarkItem bypassFrequencyToleranceMark) {
			this.bypassFrequencyToleranceMark = bypassFrequencyToleranceMark;
		}

		/**
		 * The setter for this field is not next to it. It comes after the configuredOutputVoltMark
		 * pair.
		 */
		public MarkItem getManualChargeMark() {
			return manualChargeMark;
		}

		/**
		 * Reads configuredOutputVoltMark, which is separate from outputVoltMark. The accessors for
		 * outputVoltMark appear much further down.
		 */
		public MarkItem getConfiguredOutputVoltMark() {
			return configuredOutputVoltMark;
		}

		public void setConfiguredOutputVoltMark(MarkItem configuredOutputVoltMark) {
			this.configuredOutputVoltMark = configuredOutputVoltMark;
		}

		/**
		 * Stores the argument as given and accepts null. After a null, getManualChargeMark returns
		 * null instead of the default MarkItem.
		 */
		public void setManualChargeMark(MarkItem manualChargeMark) {
			this.manualChargeMark = manualChargeMark;
		}

		/**
		 * The three-phase accessors read two separate fields. Replacing the tolerance item does
		 * not touch the speed item.
		 */
		public MarkItem getThreePhaseFollowUpToleranceMark() {
			return threePhaseFollowUpToleranceMark;
		}

		public void setThreePhaseFollowUpToleranceMark(MarkItem threePhaseFollowUpToleranceMark) {
			this.threePhaseFollowUpToleranceMark = threePhaseFollowUpToleranceMark;
		}

		public MarkItem getThreePhaseFollowUpSpeedMark() {
			return threePhaseFollowUpSpeedMark;
		}

		public void setThreePhaseFollowUpSpeedMark(MarkItem threePhaseFollowUpSpeedMark) {
			this.threePhaseFollowUpSpeedMark = threePhaseFollowUpSpeedMark;
		}

		/**
		 * Reads ecoModeMark, not economyModeThresholdMark. The two fields share no object.
		 */
		public MarkItem getEcoModeMark() {
			return ecoModeMark;
		}

		public void setEcoModeMark(MarkItem ecoModeMark) {
			this.ecoModeMark = ecoModeMark;
		}

		public MarkItem getRestoreModeMark() {
			return restoreModeMark;
		}

		public void setRestoreModeMark(MarkItem restoreModeMark) {
			this.restoreModeMark = restoreModeMark;
		}

		public MarkItem getFrequencyBoundaryMark() {
			return frequencyBoundaryMark;
		}

		public void setFrequencyBoundaryMark(MarkItem frequencyBoundaryMark) {
			this.frequencyBoundaryMark = frequencyBoundaryMark;
		}

		/**
		 * From here down to the cabinet id accessors, the pairs follow the same order as the
		 * fields declared near the end of the field list.
		 */
		public MarkItem getBatteryPackAmountMark() {
			return batteryPackAmountMark;
		}

		public void setBatteryPackAmountMark(MarkItem batteryPackAmountMark) {
			this.batteryPackAmountMark = batteryPackAmountMark;
		}

		public MarkItem getBatteryAHAmountMark() {
			return batteryAHAmountMark;
		}

		public void setBatteryAHAmountMark(MarkItem batteryAHAmountMark) {
			this.batteryAHAmountMark = batteryAHAmountMark;
		}

		public MarkItem getFloatChargeCellVoltageMark() {
			return floatChargeCellVoltageMark;
		}

		public void setFloatChargeCellVoltageMark(MarkItem floatChargeCellVoltageMark) {
			this.floatChargeCellVoltageMark = floatChargeCellVoltageMark;
		}

		public MarkItem getBoostChargeCellVoltageMark() {
			return boostChargeCellVoltageMark;
		}

		public void setBoostChargeCellVoltageMark(MarkItem boostChargeCellVoltageMark) {
			this.boostChargeCellVoltageMark = boostChargeCellVoltageMark;
		}

		public MarkItem getBoostChargeTimeLimitMark() {
			return boostChargeTimeLimitMark;
		}

		public void setBoostChargeTimeLimitMark(MarkItem boostChargeTimeLimitMark) {
			this.boostChargeTimeLimitMark = boostChargeTimeLimitMark;
		}

		public MarkItem getBoostChargePeriodMark() {
			return boostChargePeriodMark;
		}

		public void setBoostChargePeriodMark(MarkItem boostChargePeriodMark) {
			this.boostChargePeriodMark = boostChargePeriodMark;
		}

		public MarkItem getChargeCurrentLimitMark() {
			return chargeCurrentLimitMark;
		}

		public void setChargeCurrentLimitMark(MarkItem chargeCurrentLimitMark) {
			this.chargeCurrentLimitMark = chargeCurrentLimitMark;
		}

		public MarkItem getCompensateChargingMark() {
			return compensateChargingMark;
		}

		public void setCompensateChargingMark(MarkItem compensateChargingMark) {
			this.compensateChargingMark = compensateChargingMark;
		}

		/**
		 * Returns the field ending in 06C. The next pair works on the 015C field.
		 */
		public MarkItem getStopDischargeCellVoltage06CMark() {
			return stopDischargeCellVoltage06CMark;
		}

		public void setStopDischargeCellVoltage06CMark(MarkItem stopDischargeCellVoltage06CMark) {
			this.stopDischargeCellVoltage06CMark = stopDischargeCellVoltage06CMark;
		}

		public MarkItem getStopDischargeCellVoltage015CMark() {
			return stopDischargeCellVoltage015CMark;
		}

		public void setStopDischargeCellVoltage015CMark(MarkItem stopDischargeCellVoltage015CMark) {
			this.stopDischargeCellVoltage015CMark = stopDischargeCellVoltage015CMark;
		}

		public MarkItem getDischargeDurationLimitMark() {
			return dischargeDurationLimitMark;
		}

		public void setDischargeDurationLimitMark(MarkItem dischargeDurationLimitMark) {
			this.dischargeDurationLimitMark = dischargeDurationLimitMark;
		}

		public MarkItem getDetectingPeriodMark() {
			return detectingPeriodMark;
		}

		public void setDetectingPeriodMark(MarkItem detectingPeriodMark) {
			this.detectingPeriodMark = detectingPeriodMark;
		}

		public MarkItem getDetectingDurationMark() {
			return detectingDurationMark;
		}

		public void setDetectingDurationMark(MarkItem detectingDurationMark) {
			this.detectingDurationMark = detectingDurationMark;
		}

		public MarkItem getLcdBackLightSavingMark() {
			return lcdBackLightSavingMark;
		}

		public void setLcdBackLightSavingMark(MarkItem lcdBackLightSavingMark) {
			this.lcdBackLightSavingMark = lcdBackLightSavingMark;
		}

		public MarkItem getRedundantQuantityMark() {
			return redundantQuantityMark;
		}

		public void setRedundantQuantityMark(MarkItem redundantQuantityMark) {
			this.redundantQuantityMark = redundantQuantityMark;
		}

		/**
		 * The only accessors for parallelCabinetMark. Nothing in SpecialItems corresponds to it.
		 */
		public MarkItem getParallelCabinetMark() {
			return parallelCabinetMark;
		}

		public void setParallelCabinetMark(MarkItem parallelCabinetMark) {
			this.parallelCabinetMark = parallelCabinetMark;
		}

		public MarkItem getCabinetIdMark() {
			return cabinetIdMark;
		}

		public void setCabinetIdMark(MarkItem cabinetIdMark) {
			this.cabinetIdMark = cabinetIdMark;
		}

		/**
		 * From here to the end of the class, setters name their parameter value instead of
		 * repeating the field name. They still just store the argument without checks.
		 */
		public MarkItem getOutputVoltMark() {
            return outputVoltMark;
        }

        public void setOutputVoltMark(MarkItem value) {
            this.outputVoltMark = value;
        }

        /**
         * Returns batteryOutputVoltMark, a field with no SpecialItems counterpart.
         */
        public MarkItem getBatteryOutputVoltMark() {
            return batteryOutputVoltMark;
        }

        public void setBatteryOutputVoltMark(MarkItem value) {
            this.batteryOutputVoltMark = value;
        }

        public MarkItem getFollowupAllowMark() {
            return followupAllowMark;
        }

        public void setFollowupAllowMark(MarkItem value) {
            this.followupAllowMark = value;
        }

        public MarkItem getAutoFrequencyMark() {
            return autoFrequencyMark;
        }

        public void setAutoFrequencyMark(MarkItem value) {
            this.autoFrequencyMark = value;
        }

        /**
         * The auto frequency and fixed frequency fields are separate MarkItem objects. Setting one
         * leaves the other unchanged.
         */
        public MarkItem getFixedFrequencyMark() {
            return fixedFrequencyMark;
        }

        public void setFixedFrequencyMark(MarkItem value) {
            this.fixedFrequencyMark = value;
        }

        public MarkItem getHighVoltMark() {
            return highVoltMark;
        }

        public void setHighVoltMark(MarkItem value) {
            this.highVoltMark = value;
        }

        public MarkItem getLowVoltMark() {
            return lowVoltMark;
        }

        public void setLowVoltMark(MarkItem value) {
            this.lowVoltMark = value;
        }

        public MarkItem getDetectUtilityHighFreqMark() {
            return detectUtilityHighFreqMark;
        }

        public void setDetectUtilityHighFreqMark(MarkItem value) {
            this.detectUtilityHighFreqMark = value;
        }

        public MarkItem getDetectUtilityLowFreqMark() {
            return detectUtilityLowFreqMark;
        }

        public void setDetectUtilityLowFreqMark(MarkItem value) {
            this.detectUtilityLowFreqMark = value;
        }

        public MarkItem getVoltSensitivityMark() {
            return voltSensitivityMark;
        }

        public void setVoltSensitivityMark(MarkItem value) {
            this.voltSensitivityMark = value;
        }

        public MarkItem getAutoRestartEnableMark() {
            return autoRestartEnableMark;
        }

        public void setAutoRestartEnableMark(MarkItem value) {
            this.autoRestartEnableMark = value;
        }

        public MarkItem getForceRebootEnableMark() {
            return forceRebootEnableMark;
        }

        public void setForceRebootEnableMark(MarkItem value) {
            this.forceRebootEnableMark = value;
        }

        public MarkItem getRestoredRuntimeMark() {
            return restoredRuntimeMark;
        }

        public void setRestoredRuntimeMark(MarkItem value) {
            this.restoredRuntimeMark = value;
        }

        public MarkItem getRestoredCapacityMark() {
            return restoredCapacityMark;
        }

        public void setRestoredCapacityMark(MarkItem value) {
            this.restoredCapacityMark = value;
        }

        public MarkItem getTurnOnDelayMark() {
            return turnOnDelayMark;
        }

        public void setTurnOnDelayMark(MarkItem value) {
            this.turnOnDelayMark = value;
        }

        public MarkItem getBypassHighVoltMark() {
            return bypassHighVoltMark;
        }

        public void setBypassHighVoltMark(MarkItem value) {
            this.bypassHighVoltMark = value;
        }

        public MarkItem getBypassLowVoltMark() {
            return bypassLowVoltMark;
        }

        public void setBypassLowVoltMark(MarkItem value) {
            this.bypassLowVoltMark = value;
        }

        public MarkItem getForceBypassEnableMark() {
            return forceBypassEnableMark;
        }

        public void setForceBypassEnableMark(MarkItem value) {
            this.forceBypassEnableMark = value;
        }

        public MarkItem getOverloadBypassEnableMark() {
            return overloadBypassEnableMark;
        }

        public void setOverloadBypassEnableMark(MarkItem value) {
            this.overloadBypassEnableMark = value;
        }

        public MarkItem getBypassWhenOffEnableMark() {
            return bypassWhenOffEnableMark;
        }

        public void setBypassWhenOffEnableMark(MarkItem value) {
            this.bypassWhenOffEnableMark = value;
        }

        public MarkItem getAvoidOverrunEnableMark() {
            return avoidOverrunEnableMark;
        }

        public void setAvoidOverrunEnableMark(MarkItem value) {
            this.avoidOverrunEnableMark = value;
        }

        public MarkItem getEnergySavingEnableMark() {
            return energySavingEnableMark;
        }

        public void setEnergySavingEnableMark(MarkItem value) {
            this.energySavingEnableMark = value;
        }

        public MarkItem getBatteryLowThresholdMark() {
            return batteryLowThresholdMark;
        }

        public void setBatteryLowThresholdMark(MarkItem value) {
            this.batteryLowThresholdMark = value;
        }

        /**
         * Declared before getBatteryTestTypeMark, the reverse of the field order. This has no
         * effect on the results.
         */
        public MarkItem getBatteryTestStartupMark() {
            return batteryTestStartupMark;
        }

        public void setBatteryTestStartupMark(MarkItem value) {
            this.batteryTestStartupMark = value;
        }

        public MarkItem getBatteryTestTypeMark() {
            return batteryTestTypeMark;
        }

        public void setBatteryTestTypeMark(MarkItem value) {
            this.batteryTestTypeMark = value;
        }

        /**
         * Returns externalBatteryCabinetNumberMark. The matching-looking SpecialItems getter is
         * getExternalCabinetCountSpecial.
         */
        public MarkItem getExternalBatteryCabinetNumberMark() {
            return externalBatteryCabinetNumberMark;
        }

        public void setExternalBatteryCabinetNumberMark(MarkItem value) {
            this.externalBatteryCabinetNumberMark = value;
        }

        public MarkItem getExternalModuleModeMark() {
            return externalModuleModeMark;
        }

        public void setExternalModuleModeMark(MarkItem value) {
            this.externalModuleModeMark = value;
        }

        public MarkItem getExternalModuleBatteryPackMark() {
            return externalModuleBatteryPackMark;
        }

        public void setExternalModuleBatteryPackMark(MarkItem value) {
            this.externalModuleBatteryPackMark = value;
        }

        public MarkItem getColdStartEnableMark() {
            return coldStartEnableMark;
        }

        public void setColdStartEnableMark(MarkItem value) {
            this.coldStartEnableMark = value;
        }

        public MarkItem getUseCustomizeBatteryPacketMark() {
            return useCustomizeBatteryPacketMark;
        }

        public void setUseCustomizeBatteryPacketMark(MarkItem value) {
            this.useCustomizeBatteryPacketMark = value;
        }

        public MarkItem getShortedRestoreEnableMark() {
            return shortedRestoreEnableMark;
        }

        public void setShortedRestoreEnableMark(MarkItem value) {
            this.shortedRestoreEnableMark = value;
        }

        /**
         * Returns alarmAllowMark, a field with no SpecialItems counterpart.
         */
        public MarkItem getAlarmAllowMark() {
            return alarmAllowMark;
        }

        public void setAlarmAllowMark(MarkItem value) {
            this.alarmAllowMark = value;
        }

        public MarkItem getOutputLoadThresholdMark() {
            return outputLoadThresholdMark;
        }

        public void setOutputLoadThresholdMark(MarkItem value) {
            this.outputLoadThresholdMark = value;
        }

        /**
         * The outlet 1 accessors from here follow the field declaration order, with the off time
         * pair first.
         */
        public MarkItem getOffTime1Mark() {
            return offTime1Mark;
        }

        public void setOffTime1Mark(MarkItem value) {
            this.offTime1Mark = value;
        }

        public MarkItem getOutlet1CapacityEnableMark() {
            return outlet1CapacityEnableMark;
        }

        public void setOutlet1CapacityEnableMark(MarkItem value) {
            this.outlet1CapacityEnableMark = value;
        }

        public MarkItem getOffCapacity1Mark() {
            return offCapacity1Mark;
        }

        public void setOffCapacity1Mark(MarkItem value) {
            this.offCapacity1Mark = value;
        }

        public MarkItem getOutlet1RuntimeThresholdEnableMark() {
            return outlet1RuntimeThresholdEnableMark;
        }

        public void setOutlet1RuntimeThresholdEnableMark(MarkItem value) {
            this.outlet1RuntimeThresholdEnableMark = value;
        }

        public MarkItem getOffRuntimeThreshold1Mark() {
            return offRuntimeThreshold1Mark;
        }

        public void setOffRuntimeThreshold1Mark(MarkItem value) {
            this.offRuntimeThreshold1Mark = value;
        }

        public MarkItem getOnTime1Mark() {
            return onTime1Mark;
        }

        public void setOnTime1Mark(MarkItem value) {
            this.onTime1Mark = value;
        }

        /**
         * The outlet 2 accessors start with the capacity enable pair. The off time and on time
         * pairs come last, as in the field list.
         */
        public MarkItem getOutlet2CapacityEnableMark() {
            return outlet2CapacityEnableMark;
        }

        public void setOutlet2CapacityEnableMark(MarkItem value) {
            this.outlet2CapacityEnableMark = value;
        }

        public MarkItem getOffCapacity2Mark() {
            return offCapacity2Mark;
        }

        public void setOffCapacity2Mark(MarkItem value) {
            this.offCapacity2Mark = value;
        }

        public MarkItem getOutlet2RuntimeThresholdEnableMark() {
            return outlet2RuntimeThresholdEnableMark;
        }

        public void setOutlet2RuntimeThresholdEnableMark(MarkItem value) {
            this.outlet2RuntimeThresholdEnableMark = value;
        }

        public MarkItem getOffRuntimeThreshold2Mark() {
            return offRuntimeThreshold2Mark;
        }

        public void setOffRuntimeThreshold2Mark(MarkItem value) {
            this.offRuntimeThreshold2Mark = value;
        }

        public MarkItem getOffTime2Mark() {
            return offTime2Mark;
        }

        public void setOffTime2Mark(MarkItem value) {
            this.offTime2Mark = value;
        }

        public MarkItem getOnTime2Mark() {
            return onTime2Mark;
        }

        public void setOnTime2Mark(MarkItem value) {
            this.onTime2Mark = value;
        }

        public MarkItem getWiringFaultDetectionEnableMark() {
            return wiringFaultDetectionEnableMark;
        }

        public void setWiringFaultDetectionEnableMark(MarkItem value) {
            this.wiringFaultDetectionEnableMark = value;
        }

        /**
         * Returns economyModeThresholdMark. The ecoModeMark field has its own accessors earlier in
         * the class.
         */
        public MarkItem getEconomyModeThresholdMark() {
            return economyModeThresholdMark;
        }

        public void setEconomyModeThresholdMark(MarkItem value) {
            this.economyModeThresholdMark = value;
        }

        public MarkItem getManualBypassEnableMark() {
            return manualBypassEnableMark;
        }

        public void setManualBypassEnableMark(MarkItem value) {
            this.manualBypassEnableMark = value;
        }

        public MarkItem getGeneratorModeEnableMark() {
            return generatorModeEnableMark;
        }

        public void setGeneratorModeEnableMark(MarkItem value) {
            this.generatorModeEnableMark = value;
        }

        public MarkItem getScreenSaverDelayMark() {
            return screenSaverDelayMark;
        }

        public void setScreenSaverDelayMark(MarkItem value) {
            this.screenSaverDelayMark = value;
        }

        public MarkItem getDryRelayFunctionMark() {
            return dryRelayFunctionMark;
        }

        public void setDryRelayFunctionMark(MarkItem value) {
            this.dryRelayFunctionMark = value;
        }

        public MarkItem getQualifyBypassMark() {
            return qualifyBypassMark;
        }

        public void setQualifyBypassMark(MarkItem value) {
            this.qualifyBypassMark = value;
        }

        public MarkItem getStableUtilityDelayMark() {
            return stableUtilityDelayMark;
        }

        /**
         * The last setter in the class. Like the others, it stores the reference it is given, so
         * the caller and this holder share that MarkItem.
         */
        public void setStableUtilityDelayMark(MarkItem value) {
            this.stableUtilityDelayMark = value;
        }

    }

}
