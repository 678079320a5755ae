/*
 * Holds one set of device settings as a tree of plain mutable objects. The root carries
 * identifiers, a password and a change flag, plus sections for supplied power, power failure,
 * power restore, bypass, battery, system and two Ncl slots. Most leaf settings sit in small
 * BoolValue, IntValue or FloatValue boxes whose value starts null, so a fresh tree has its eagerly
 * built sections present but nothing set. Callers fetch a section with its getter and then read or
 * write the box in place. Getters hand back the live object, so those writes change this config
 * directly, and no method validates, copies or cross-checks a value.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import java.util.ArrayList;

public class BackupConfig {

	/**
	 * Starts null, and only setDeviceId assigns it here, so a config built with the default
	 * constructor has no device id until a caller sets one.
	 */
	protected Integer deviceId;
	protected Integer supplyId;
	/**
	 * Each section from here through ncl2 is created while the object is built, so
	 * getSuppliedPower() and its peers return non-null on a fresh instance. Only a later setter
	 * call with null can make them null.
	 */
	protected SuppliedPower suppliedPower = new SuppliedPower();
	protected PowerFailure powerFailure = new PowerFailure();
	protected PowerRestore powerRestore = new PowerRestore();
	protected Bypass bypass = new Bypass();
	protected Battery battery = new Battery();
	/**
	 * Inside this file the name System means the nested System class below, not java.lang.System,
	 * so any use of the standard System class in this file must be written fully qualified.
	 */
	protected System system = new System();
	/**
	 * The two Ncl slots start as separate instances, so changing one does not touch the other
	 * unless a caller sets the same object into both.
	 */
	protected Ncl ncl1 = new Ncl();
	protected Ncl ncl2 = new Ncl();
	/**
	 * Kept exactly as given, with no encoding or checks here; it starts null.
	 */
	protected String password;
	/**
	 * A boxed Boolean that starts null, so isAdvancePropertyChanged() can return null as well as
	 * true or false. Unboxing it into a primitive boolean without a null check throws
	 * NullPointerException.
	 */
	protected Boolean advancePropertyChanged;

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Gets the value of the supplyId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSupplyId() {
		return supplyId;
	}

	/**
	 * Sets the value of the supplyId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSupplyId(Integer value) {
		this.supplyId = value;
	}

	/**
	 * Gets the value of the suppliedPower property.
	 * 
	 * @return possible object is {@link SuppliedPower }
	 * 
	 */
	public SuppliedPower getSuppliedPower() {
		// Returns the live section object, not a copy, so
		// getSuppliedPower().getOutputVolt().setValue(230) changes this config directly.
		return suppliedPower;
	}

	/**
	 * Sets the value of the suppliedPower property.
	 * 
	 * @param value
	 *            allowed object is {@link SuppliedPower }
	 * 
	 */
	public void setSuppliedPower(SuppliedPower value) {
		// Replaces the whole section. Null is accepted, and chains such as
		// getSuppliedPower().getOutputVolt() then throw NullPointerException.
		this.suppliedPower = value;
	}

	/**
	 * Gets the value of the powerFailure property.
	 * 
	 * @return possible object is {@link PowerFailure }
	 * 
	 */
	public PowerFailure getPowerFailure() {
		return powerFailure;
	}

	/**
	 * Sets the value of the powerFailure property.
	 * 
	 * @param value
	 *            allowed object is {@link PowerFailure }
	 * 
	 */
	public void setPowerFailure(PowerFailure value) {
		this.powerFailure = value;
	}

	/**
	 * Gets the value of the powerRestore property.
	 * 
	 * @return possible object is {@link PowerRestore }
	 * 
	 */
	public PowerRestore getPowerRestore() {
		return powerRestore;
	}

	/**
	 * Sets the value of the powerRestore property.
	 * 
	 * @param value
	 *            allowed object is {@link PowerRestore }
	 * 
	 */
	public void setPowerRestore(PowerRestore value) {
		this.powerRestore = value;
	}

	/**
	 * Gets the value of the bypass property.
	 * 
	 * @return possible object is {@link Bypass }
	 * 
	 */
	public Bypass getBypass() {
		return bypass;
	}

	/**
	 * Sets the value of the bypass property.
	 * 
	 * @param value
	 *            allowed object is {@link Bypass }
	 * 
	 */
	public void setBypass(Bypass value) {
		this.bypass = value;
	}

	/**
	 * Gets the value of the battery property.
	 * 
	 * @return possible object is {@link Battery }
	 * 
	 */
	public Battery getBattery() {
		return battery;
	}

	/**
	 * Sets the value of the battery property.
	 * 
	 * @param value
	 *            allowed object is {@link Battery }
	 * 
	 */
	public void setBattery(Battery value) {
		// After this call, code that still holds the previous Battery keeps editing that old
		// object, which is no longer reachable from this config unless it is set back.
		this.battery = value;
	}

	/**
	 * Gets the value of the system property.
	 * 
	 * @return possible object is {@link System }
	 * 
	 */
	public System getSystem() {
		return system;
	}

	/**
	 * Sets the value of the system property.
	 * 
	 * @param value
	 *            allowed object is {@link System }
	 * 
	 */
	public void setSystem(System value) {
		this.system = value;
	}

	/**
	 * Gets the value of the ncl1 property.
	 * 
	 * @return possible object is {@link Ncl }
	 * 
	 */
	public Ncl getNcl1() {
		return ncl1;
	}

	/**
	 * Sets the value of the ncl1 property.
	 * 
	 * @param value
	 *            allowed object is {@link Ncl }
	 * 
	 */
	public void setNcl1(Ncl value) {
		this.ncl1 = value;
	}

	/**
	 * Gets the value of the ncl2 property.
	 * 
	 * @return possible object is {@link Ncl }
	 * 
	 */
	public Ncl getNcl2() {
		return ncl2;
	}

	/**
	 * Sets the value of the ncl2 property.
	 * 
	 * @param value
	 *            allowed object is {@link Ncl }
	 * 
	 */
	public void setNcl2(Ncl value) {
		this.ncl2 = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Gets the value of the advancePropertyChanged property.
	 * 
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isAdvancePropertyChanged() {
		return advancePropertyChanged;
	}

	/**
	 * Sets the value of the advancePropertyChanged property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 */
	public void setadvancePropertyChanged(Boolean value) {
		// Accepts null, which returns the flag to its initial unset state.
		this.advancePropertyChanged = value;
	}

	/**
	 * Boxes one nullable Boolean so a setting can be passed around and shared as an object. new
	 * BoolValue() holds null, while new BoolValue(true) holds true.
	 */
	public static class BoolValue {
		Boolean value;

		public BoolValue() {
		}

		/**
		 * Takes a primitive, so the argument is autoboxed and this constructor cannot produce a
		 * null value.
		 */
		public BoolValue(boolean value) {
			this.value = value;
		}

		/**
		 * Returns the Boolean as held. Writing if (box.getValue()) unboxes it and throws
		 * NullPointerException while the value is still null.
		 */
		public Boolean getValue() {
			return value;
		}

		public void setValue(Boolean value) {
			this.value = value;
		}
	}

	/**
	 * Same shape as BoolValue but for Integer, with only the implicit no-argument constructor, so
	 * every new IntValue starts null until setValue fills it.
	 */
	public static class IntValue {
		Integer value;

		public Integer getValue() {
			return value;
		}

		/**
		 * Accepts null, which clears the box back to the state of a new instance. Nothing here
		 * limits the range.
		 */
		public void setValue(Integer value) {
			this.value = value;
		}

	}

	/**
	 * Same shape for Float. A new instance holds null, so callers that unbox getValue() into a
	 * float must check for null first.
	 */
	public static class FloatValue {
		Float value;

		public Float getValue() {
			return value;
		}

		public void setValue(Float value) {
			this.value = value;
		}

	}

	/**
	 * Groups battery settings. Every field except manualCharge is created as an empty box, so a
	 * fresh Battery returns non-null boxes whose values are null.
	 */
	public static class Battery {

		protected BoolValue avoidOverrun = new BoolValue();
		protected BoolValue energySaving = new BoolValue();
		protected IntValue batteryLowThreshold = new IntValue();
		protected IntValue batteryTestPeriod = new IntValue();
		protected BoolValue batteryTestStartup = new BoolValue();
		protected IntValue externalCarbinet = new IntValue();
		protected IntValue batteryPackAmount = new IntValue();
		protected IntValue batteryAHAmount = new IntValue();
		protected FloatValue floatChargeCellVoltage = new FloatValue();
		protected FloatValue boostChargeCellVoltage = new FloatValue();
		protected IntValue boostChargeTimeLimit = new IntValue();
		protected IntValue boostChargePeriod = new IntValue();
		protected IntValue chargeCurrentLimit = new IntValue();
		protected FloatValue compensateCharging = new FloatValue();
		protected FloatValue stopDischargeCellVoltage06C = new FloatValue();
		protected FloatValue stopDischargeCellVoltage015C = new FloatValue();
		protected IntValue dischargeDurationLimit = new IntValue();
		protected IntValue detectingPeriod = new IntValue();
		protected IntValue detectingDuration = new IntValue();
		/**
		 * This field has no initializer, unlike its neighbours, so getManualCharge() returns null
		 * until setManualCharge is called.
		 */
		protected ManualCharge manualCharge;
		protected BoolValue useCustomizeBatteryPack = new BoolValue();
		protected IntValue externalModuleMode = new IntValue();
		protected IntValue externalModuleBatteryPack = new IntValue();

		public BoolValue getAvoidOverrun() {
			return avoidOverrun;
		}

		/**
		 * Setters in this class swap the whole box. Code that kept a box from the matching getter
		 * earlier still holds the old box and no longer sees this config's value.
		 */
		public void setAvoidOverrun(BoolValue avoidOverrun) {
			this.avoidOverrun = avoidOverrun;
		}

		public BoolValue getEnergySaving() {
			return energySaving;
		}

		public void setEnergySaving(BoolValue energySaving) {
			this.energySaving = energySaving;
		}

		public IntValue getBatteryLowThreshold() {
			return batteryLowThreshold;
		}

		public void setBatteryLowThreshold(IntValue batteryLowThreshold) {
			this.batteryLowThreshold = batteryLowThreshold;
		}

		public IntValue getBatteryTestPeriod() {
			return batteryTestPeriod;
		}

		public BoolValue getBatteryTestStartup() {
			return batteryTestStartup;
		}

		public void setBatteryTestPeriod(IntValue batteryTestPeriod) {
			this.batteryTestPeriod = batteryTestPeriod;
		}

		public void setBatteryTestStartup(BoolValue batteryTestStartup) {
			this.batteryTestStartup = batteryTestStartup;
		}

		public IntValue getExternalCarbinet() {
			return externalCarbinet;
		}

		public void setExternalCarbinet(IntValue externalCarbinet) {
			this.externalCarbinet = externalCarbinet;
		}

		public IntValue getBatteryPackAmount() {
			return batteryPackAmount;
		}

		public void setBatteryPackAmount(IntValue batteryPackAmount) {
			this.batteryPackAmount = batteryPackAmount;
		}

		public IntValue getBatteryAHAmount() {
			return batteryAHAmount;
		}

		public void setBatteryAHAmount(IntValue batteryAHAmount) {
			this.batteryAHAmount = batteryAHAmount;
		}

		public FloatValue getFloatChargeCellVoltage() {
			return floatChargeCellVoltage;
		}

		public void setFloatChargeCellVoltage(FloatValue floatChargeCellVoltage) {
			this.floatChargeCellVoltage = floatChargeCellVoltage;
		}

		public FloatValue getBoostChargeCellVoltage() {
			return boostChargeCellVoltage;
		}

		public void setBoostChargeCellVoltage(FloatValue boostChargeCellVoltage) {
			this.boostChargeCellVoltage = boostChargeCellVoltage;
		}

		public IntValue getBoostChargeTimeLimit() {
			return boostChargeTimeLimit;
		}

		public void setBoostChargeTimeLimit(IntValue boostChargeTimeLimit) {
			this.boostChargeTimeLimit = boostChargeTimeLimit;
		}

		public IntValue getBoostChargePeriod() {
			return boostChargePeriod;
		}

		public void setBoostChargePeriod(IntValue boostChargePeriod) {
			this.boostChargePeriod = boostChargePeriod;
		}

		public IntValue getChargeCurrentLimit() {
			return chargeCurrentLimit;
		}

		public void setChargeCurrentLimit(IntValue chargeCurrentLimit) {
			this.chargeCurrentLimit = chargeCurrentLimit;
		}

		public FloatValue getCompensateCharging() {
			return compensateCharging;
		}

		public void setCompensateCharging(FloatValue compensateCharging) {
			this.compensateCharging = compensateCharging;
		}

		public FloatValue getStopDischargeCellVoltage06C() {
			return stopDischargeCellVoltage06C;
		}

		public void setStopDischargeCellVoltage06C(
				FloatValue stopDischargeCellVoltage06C) {
			this.stopDischargeCellVoltage06C = stopDischargeCellVoltage06C;
		}

		public FloatValue getStopDischargeCellVoltage015C() {
			return stopDischargeCellVoltage015C;
		}

		public void setStopDischargeCellVoltage015C(
				FloatValue stopDischargeCellVoltage015C) {
			this.stopDischargeCellVoltage015C = stopDischargeCellVoltage015C;
		}

		public IntValue getDischargeDurationLimit() {
			return dischargeDurationLimit;
		}

		public void setDischargeDurationLimit(IntValue dischargeDurationLimit) {
			this.dischargeDurationLimit = dischargeDurationLimit;
		}

		public IntValue getDetectingPeriod() {
			return detectingPeriod;
		}

		public void setDetectingPeriod(IntValue detectingPeriod) {
			this.detectingPeriod = detectingPeriod;
		}

		public IntValue getDetectingDuration() {
			return detectingDuration;
		}

		public void setDetectingDuration(IntValue detectingDuration) {
			this.detectingDuration = detectingDuration;
		}

		public ManualCharge getManualCharge() {
			return manualCharge;
		}

		public void setManualCharge(ManualCharge manualCharge) {
			this.manualCharge = manualCharge;
		}
		
		public BoolValue getUseCustomizeBatteryPack() {
			return useCustomizeBatteryPack;
		}

		public void setUseCustomizeBatteryPack(BoolValue useCustomizeBatteryPack) {
			this.useCustomizeBatteryPack = useCustomizeBatteryPack;
		}

		public IntValue getExternalModuleMode() {
			return externalModuleMode;
		}

		public void setExternalModuleMode(IntValue externalModuleMode) {
			this.externalModuleMode = externalModuleMode;
		}

		public IntValue getExternalModuleBatteryPack() {
			return externalModuleBatteryPack;
		}

		public void setExternalModuleBatteryPack(IntValue externalModuleBatteryPack) {
			this.externalModuleBatteryPack = externalModuleBatteryPack;
		}
	}

	/**
	 * Bypass settings. Every field except qualification gets an empty box on construction, so on a
	 * fresh instance only getQualification() can return null.
	 */
	public static class Bypass {
		protected BoolValue mandatory = new BoolValue();
		protected BoolValue manual = new BoolValue();
		protected IntValue highVolt = new IntValue();
		protected IntValue lowVolt = new IntValue();
		protected BoolValue overload = new BoolValue();
		protected BoolValue switchOff = new BoolValue();
		protected IntValue frequencyBoundary = new IntValue();
		protected IntValue bypassFrequencyTolerance = new IntValue();
		protected Qualification qualification;

		public IntValue getBypassFrequencyTolerance() {
			return bypassFrequencyTolerance;
		}

		public void setBypassFrequencyTolerance(
				IntValue bypassFrequencyTolerance) {
			this.bypassFrequencyTolerance = bypassFrequencyTolerance;
		}

		public BoolValue getMandatory() {
			return mandatory;
		}

		public void setMandatory(BoolValue mandatory) {
			this.mandatory = mandatory;
		}

		public BoolValue getManual() {
			return manual;
		}

		public void setManual(BoolValue manual) {
			this.manual = manual;
		}

		public IntValue getHighVolt() {
			return highVolt;
		}

		public void setHighVolt(IntValue highVolt) {
			this.highVolt = highVolt;
		}

		public IntValue getLowVolt() {
			return lowVolt;
		}

		public void setLowVolt(IntValue lowVolt) {
			this.lowVolt = lowVolt;
		}

		public BoolValue getOverload() {
			return overload;
		}

		public void setOverload(BoolValue overload) {
			this.overload = overload;
		}

		public BoolValue getSwitchOff() {
			return switchOff;
		}

		public void setSwitchOff(BoolValue switchOff) {
			this.switchOff = switchOff;
		}

		public IntValue getFrequencyBoundary() {
			return frequencyBoundary;
		}

		public void setFrequencyBoundary(IntValue frequencyBoundary) {
			this.frequencyBoundary = frequencyBoundary;
		}

		public Qualification getQualification() {
			return qualification;
		}

		/**
		 * Accepts null, which restores this field's initial state.
		 */
		public void setQualification(Qualification value) {
			this.qualification = value;
		}
	}

	/**
	 * The four voltage and frequency limits start as empty IntValue boxes, while sensitivity
	 * starts null. Each limit is stored on its own, and this class never compares the low values
	 * with the high ones.
	 */
	public static class PowerFailure {
		protected Sensitivity sensitivity;
		protected IntValue highVolt = new IntValue();
		protected IntValue lowVolt = new IntValue();
		protected IntValue highFreq = new IntValue();
		protected IntValue lowFreq = new IntValue();

		public IntValue getHighVolt() {
			return highVolt;
		}

		public void setHighVolt(IntValue highVolt) {
			this.highVolt = highVolt;
		}

		public IntValue getLowVolt() {
			return lowVolt;
		}

		public void setLowVolt(IntValue lowVolt) {
			this.lowVolt = lowVolt;
		}

		public IntValue getHighFreq() {
			return highFreq;
		}

		public void setHighFreq(IntValue highFreq) {
			this.highFreq = highFreq;
		}

		public IntValue getLowFreq() {
			return lowFreq;
		}

		public void setLowFreq(IntValue lowFreq) {
			this.lowFreq = lowFreq;
		}

		public Sensitivity getSensitivity() {
			return sensitivity;
		}

		public void setSensitivity(Sensitivity value) {
			this.sensitivity = value;
		}
	}

	/**
	 * Restore settings. restoreMode is created in the constructor rather than at its declaration,
	 * with the same effect: field initializers run first and the constructor body runs next. Once
	 * construction ends, every field here, restoreMode included, is a non-null empty box.
	 */
	public static class PowerRestore {
		protected BoolValue autoRestart = new BoolValue();
		protected BoolValue mandatory = new BoolValue();
		protected IntValue restoredCapacity = new IntValue();
		protected IntValue restoredRuntime = new IntValue();
		protected IntValue startupDelay = new IntValue();
		protected IntValue stableUtilityDelay = new IntValue();
		protected IntValue restoreMode;

		public PowerRestore() {
			restoreMode = new IntValue();
		}

		public BoolValue getAutoRestart() {
			return autoRestart;
		}

		public void setAutoRestart(BoolValue autoRestart) {
			this.autoRestart = autoRestart;
		}

		public BoolValue getMandatory() {
			return mandatory;
		}

		public void setMandatory(BoolValue mandatory) {
			this.mandatory = mandatory;
		}

		public IntValue getRestoredCapacity() {
			return restoredCapacity;
		}

		public void setRestoredCapacity(IntValue restoredCapacity) {
			this.restoredCapacity = restoredCapacity;
		}

		public IntValue getRestoredRuntime() {
			return restoredRuntime;
		}

		public void setRestoredRuntime(IntValue restoredRuntime) {
			this.restoredRuntime = restoredRuntime;
		}

		public IntValue getStartupDelay() {
			return startupDelay;
		}

		public void setStartupDelay(IntValue startupDelay) {
			this.startupDelay = startupDelay;
		}

		public IntValue getStableUtilityDelay() {
			return stableUtilityDelay;
		}

		public void setStableUtilityDelay(IntValue stableUtilityDelay) {
			this.stableUtilityDelay = stableUtilityDelay;
		}

		public IntValue getRestoreMode() {
			return restoreMode;
		}

		public void setRestoreMode(IntValue restoreMode) {
			this.restoreMode = restoreMode;
		}

	}

	/**
	 * Output settings. The constructor fills eight of the ten fields and ecoModeAllow gets its
	 * instance at its declaration, which leaves only frequencyMode null on a fresh object.
	 */
	public static class SuppliedPower {

		protected IntValue outputVolt;
		protected IntValue batteryOutputVolt;
		protected IntValue followupTolerance;
		protected IntValue fixedFrequency;
		protected IntValue configuredOutputVolt;
		protected EcoModeAllow ecoModeAllow = new EcoModeAllow();
		protected IntValue ecoMode;
		/**
		 * The two three-phase follow-up settings use FloatValue, so fractional values such as 0.5
		 * fit. followupTolerance, by contrast, is an IntValue and holds whole numbers only.
		 */
		protected FloatValue threePhaseFollowUpTolerance;
		protected FloatValue threePhaseFollowUpSpeed;
		protected FrequencyMode frequencyMode;

		public SuppliedPower() {
			outputVolt = new IntValue();
			batteryOutputVolt = new IntValue();
			followupTolerance = new IntValue();
			fixedFrequency = new IntValue();
			threePhaseFollowUpTolerance = new FloatValue();
			threePhaseFollowUpSpeed = new FloatValue();
			ecoMode = new IntValue();
			// configuredOutputVolt and outputVolt are separate boxes, so writing one does not
			// update the other.
			configuredOutputVolt = new IntValue();
		}

		public IntValue getConfiguredOutputVolt() {
			return configuredOutputVolt;
		}

		public void setConfiguredOutputVolt(IntValue configuredOutputVolt) {
			this.configuredOutputVolt = configuredOutputVolt;
		}

		public FloatValue getThreePhaseFollowUpTolerance() {
			return threePhaseFollowUpTolerance;
		}

		public void setThreePhaseFollowUpTolerance(
				FloatValue threePhaseFollowUpTolerance) {
			this.threePhaseFollowUpTolerance = threePhaseFollowUpTolerance;
		}

		public FloatValue getThreePhaseFollowUpSpeed() {
			return threePhaseFollowUpSpeed;
		}

		public void setThreePhaseFollowUpSpeed(
				FloatValue threePhaseFollowUpSpeed) {
			this.threePhaseFollowUpSpeed = threePhaseFollowUpSpeed;
		}

		public IntValue getEcoMode() {
			return ecoMode;
		}

		public void setEcoMode(IntValue ecoMode) {
			this.ecoMode = ecoMode;
		}

		public IntValue getOutputVolt() {
			return outputVolt;
		}

		public void setOutputVolt(IntValue outputVolt) {
			this.outputVolt = outputVolt;
		}

		public IntValue getBatteryOutputVolt() {
			return batteryOutputVolt;
		}

		public void setBatteryOutputVolt(IntValue batteryOutputVolt) {
			this.batteryOutputVolt = batteryOutputVolt;
		}

		public IntValue getFollowupTolerance() {
			return followupTolerance;
		}

		public void setFollowupTolerance(IntValue followupTolerance) {
			this.followupTolerance = followupTolerance;
		}

		public IntValue getFixedFrequency() {
			return fixedFrequency;
		}

		public void setFixedFrequency(IntValue fixedFrequency) {
			this.fixedFrequency = fixedFrequency;
		}

		/**
		 * Gets the value of the frequencyMode property.
		 * 
		 * @return possible object is {@link FrequencyMode }
		 * 
		 */
		public FrequencyMode getFrequencyMode() {
			return frequencyMode;
		}

		/**
		 * Sets the value of the frequencyMode property.
		 * 
		 * @param value
		 *            allowed object is {@link FrequencyMode }
		 * 
		 */
		public void setFrequencyMode(FrequencyMode value) {
			this.frequencyMode = value;
		}

		/**
		 * Gets the value of the ecoModeAllow property.
		 * 
		 * @return possible object is {@link EcoModeAllow }
		 * 
		 */
		public EcoModeAllow getEcoModeAllow() {
			return ecoModeAllow;
		}

		/**
		 * Sets the value of the ecoModeAllow property.
		 * 
		 * @param value
		 *            allowed object is {@link EcoModeAllow }
		 * 
		 */
		public void setEcoModeAllow(EcoModeAllow value) {
			this.ecoModeAllow = value;
		}

		/**
		 * Its three fields are a plain Integer and two objects, none created up front, unlike the
		 * outer settings. A fresh EcoModeAllow therefore returns null from every getter.
		 */
		public static class EcoModeAllow {

			/**
			 * A bare Integer rather than an IntValue box, so it is read and written directly:
			 * after setEcoModeThreshold(5), getEcoModeThreshold() returns 5.
			 */
			protected Integer ecoModeThreshold;
			protected ExclusiveDays exclusiveDays;
			protected ExclusiveTime exclusiveTime;

			public Integer getEcoModeThreshold() {
				return ecoModeThreshold;
			}

			public void setEcoModeThreshold(Integer value) {
				this.ecoModeThreshold = value;
			}

			public ExclusiveDays getExclusiveDays() {
				return exclusiveDays;
			}

			public void setExclusiveDays(ExclusiveDays value) {
				this.exclusiveDays = value;
			}

			public ExclusiveTime getExclusiveTime() {
				return exclusiveTime;
			}

			public void setExclusiveTime(ExclusiveTime value) {
				this.exclusiveTime = value;
			}

			/**
			 * Seven primitive booleans, one per weekday. They default to false and cannot hold
			 * null, so an unset day reads the same as a day explicitly set to false.
			 */
			public static class ExclusiveDays {

				protected boolean sundayExclusive;
				protected boolean mondayExclusive;
				protected boolean tuesdayExclusive;
				protected boolean wednesdayExclusive;
				protected boolean thursdayExclusive;
				protected boolean fridayExclusive;
				protected boolean saturdayExclusive;

				public boolean isSundayExclusive() {
					return sundayExclusive;
				}

				public void setSundayExclusive(boolean value) {
					this.sundayExclusive = value;
				}

				public boolean isMondayExclusive() {
					return mondayExclusive;
				}

				public void setMondayExclusive(boolean value) {
					this.mondayExclusive = value;
				}

				public boolean isTuesdayExclusive() {
					return tuesdayExclusive;
				}

				public void setTuesdayExclusive(boolean value) {
					this.tuesdayExclusive = value;
				}

				public boolean isWednesdayExclusive() {
					return wednesdayExclusive;
				}

				public void setWednesdayExclusive(boolean value) {
					this.wednesdayExclusive = value;
				}

				public boolean isThursdayExclusive() {
					return thursdayExclusive;
				}

				public void setThursdayExclusive(boolean value) {
					this.thursdayExclusive = value;
				}

				public boolean isFridayExclusive() {
					return fridayExclusive;
				}

				public void setFridayExclusive(boolean value) {
					this.fridayExclusive = value;
				}

				public boolean isSaturdayExclusive() {
					return saturdayExclusive;
				}

				public void setSaturdayExclusive(boolean value) {
					this.saturdayExclusive = value;
				}

			}

			/**
			 * Two primitive ints that default to 0, so an unset pause or resume time cannot be
			 * told apart from one set to 0. This class does not relate the two values to each
			 * other.
			 */
			public static class ExclusiveTime {

				protected int pauseTime;
				protected int resumeTime;

				public int getPauseTime() {
					return pauseTime;
				}

				public void setPauseTime(int value) {
					this.pauseTime = value;
				}

				public int getResumeTime() {
					return resumeTime;
				}

				public void setResumeTime(int value) {
					this.resumeTime = value;
				}

			}

		}

	}

	/**
	 * General settings plus a list of relays. Every field is created on construction, including an
	 * empty dryRelays list, so a fresh System has no relays but does not have a null list unless
	 * setDryRelays(null) is called.
	 */
	public static class System {

		protected BoolValue coldStart = new BoolValue();
		protected BoolValue shortCircuitDetect = new BoolValue();
		protected BoolValue powerFailureAlarm = new BoolValue();
		protected IntValue overloadThreshold = new IntValue();
		protected BoolValue generateMode = new BoolValue();
		protected IntValue screenSaverDelay = new IntValue();
		protected BoolValue wiringFaultDetect = new BoolValue();
		protected IntValue lcdBackLightSaving = new IntValue();
		protected IntValue redundantQuantity = new IntValue();
		protected BoolValue parallelCabinet = new BoolValue();
		protected IntValue cabinetId = new IntValue();
		protected ArrayList<DryRelay> dryRelays = new ArrayList<DryRelay>();

		public BoolValue getColdStart() {
			return coldStart;
		}

		public void setColdStart(BoolValue coldStart) {
			this.coldStart = coldStart;
		}

		public BoolValue getShortCircuitDetect() {
			return shortCircuitDetect;
		}

		public void setShortCircuitDetect(BoolValue shortCircuitDetect) {
			this.shortCircuitDetect = shortCircuitDetect;
		}

		public BoolValue getPowerFailureAlarm() {
			return powerFailureAlarm;
		}

		public void setPowerFailureAlarm(BoolValue powerFailureAlarm) {
			this.powerFailureAlarm = powerFailureAlarm;
		}

		public IntValue getOverloadThreshold() {
			return overloadThreshold;
		}

		public void setOverloadThreshold(IntValue overloadThreshold) {
			this.overloadThreshold = overloadThreshold;
		}

		public BoolValue getGenerateMode() {
			return generateMode;
		}

		public void setGenerateMode(BoolValue generateMode) {
			this.generateMode = generateMode;
		}

		public IntValue getScreenSaverDelay() {
			return screenSaverDelay;
		}

		public void setScreenSaverDelay(IntValue screenSaverDelay) {
			this.screenSaverDelay = screenSaverDelay;
		}

		public BoolValue getWiringFaultDetect() {
			return wiringFaultDetect;
		}

		public void setWiringFaultDetect(BoolValue wiringFaultDetect) {
			this.wiringFaultDetect = wiringFaultDetect;
		}

		public IntValue getLcdBackLightSaving() {
			return lcdBackLightSaving;
		}

		public void setLcdBackLightSaving(IntValue lcdBackLightSaving) {
			this.lcdBackLightSaving = lcdBackLightSaving;
		}

		public IntValue getRedundantQuantity() {
			return redundantQuantity;
		}

		public void setRedundantQuantity(IntValue redundantQuantity) {
			this.redundantQuantity = redundantQuantity;
		}

		public BoolValue getParallelCabinet() {
			return parallelCabinet;
		}

		public void setParallelCabinet(BoolValue parallelCabinet) {
			this.parallelCabinet = parallelCabinet;
		}

		public IntValue getCabinetId() {
			return cabinetId;
		}

		public void setCabinetId(IntValue cabinetId) {
			this.cabinetId = cabinetId;
		}

		/**
		 * Stores the list reference itself, so the caller's list becomes this config's list and
		 * any later change made through either reference is shared.
		 */
		public void setDryRelays(ArrayList<DryRelay> value) {
			this.dryRelays = value;
		}

		/**
		 * Returns the live list, so adding to or removing from the result edits this config's
		 * relays directly.
		 */
		public ArrayList<DryRelay> getDryRelays() {
			return dryRelays;
		}

		/**
		 * One relay entry. Its id and pin live in IntValue boxes, while its state and function are
		 * objects that start null.
		 */
		public static class DryRelay {
			IntValue dryRelayId = new IntValue();
			IntValue dryRelayPinNumber = new IntValue();
			DryRelayState dryRelayState;
			DryRelayFunction dryRelayFunction;

			/**
			 * Seeds the id and pin with -1 instead of leaving them null.
			 * getDryRelayId().getValue() on a new relay therefore returns -1, and callers can
			 * unbox it without a null check.
			 */
			public DryRelay() {
				dryRelayId.setValue(-1);
				dryRelayPinNumber.setValue(-1);
			}

			/**
			 * Takes an int and writes into the existing box instead of replacing it, so a box
			 * fetched earlier from getDryRelayId() sees the new value: after setDryRelayId(3),
			 * both that box and the getter report 3. It sets IntValue's package-private value
			 * field directly, which this code can reach.
			 */
			public void setDryRelayId(int dryRelayId) {
				this.dryRelayId.value = dryRelayId;
			}

			public IntValue getDryRelayId() {
				return dryRelayId;
			}

			/**
			 * Writes in place like setDryRelayId, so these setters never swap out the id or pin
			 * box.
			 */
			public void setDryRelayPinNumber(int dryRelayPinNumber) {
				this.dryRelayPinNumber.value = dryRelayPinNumber;
			}

			public IntValue getDryRelayPinNumber() {
				return dryRelayPinNumber;
			}

			/**
			 * Accepts null, which returns this field to its initial state for the relay.
			 */
			public void setDryRelayState(DryRelayState dryRelayState) {
				this.dryRelayState = dryRelayState;
			}

			public DryRelayState getDryRelayState() {
				return dryRelayState;
			}

			public void setDryRelayFunction(DryRelayFunction dryRelayFunction) {
				this.dryRelayFunction = dryRelayFunction;
			}

			public DryRelayFunction getDryRelayFunction() {
				return dryRelayFunction;
			}
		}
	}
}
