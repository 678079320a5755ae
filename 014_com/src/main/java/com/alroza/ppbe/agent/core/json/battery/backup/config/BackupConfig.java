/*
 * Holds one device's backup power settings as a tree of mutable holders. The root keeps two ids, a
 * password and a change flag, plus one object per settings group: supplied power, failure and
 * restore limits, bypass, battery, system and two Ncl slots. Each leaf setting sits in an
 * IntValue, FloatValue or BoolValue whose inner value starts null, so a new config has every
 * holder present but no setting filled in. Getters hand out the live nested objects, so reading a
 * group and calling its setters edits this config in place. No method validates, copies or links
 * fields, so any range or ordering rules must be kept by callers.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * Root of the tree. A new instance has every group object created but leaves supplyId, deviceId,
 * password and advancePropertyChanged null.
 */
public class BackupConfig {
    /**
     * Boxed Integer rather than int, so an unset id stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    protected Integer supplyId;
    protected Integer deviceId;
    /**
     * Every group is created here as the object is built, so a chain such as
     * getBattery().getBatteryTestPeriod().getValue() on a new config returns null at the last step
     * instead of throwing partway. A setter given null removes that guarantee for its group.
     */
    protected SuppliedPower suppliedPower = new SuppliedPower();
    protected PowerFailure powerFailure = new PowerFailure();
    protected PowerRestore powerRestore = new PowerRestore();
    protected Bypass bypass = new Bypass();
    protected Battery battery = new Battery();
    protected System system = new System();
    /**
     * ncl1 and ncl2 get two separate Ncl instances, not one shared object, so a change made
     * through one leaves the other as it was.
     */
    protected Ncl ncl1 = new Ncl();
    protected Ncl ncl2 = new Ncl();
    /**
     * Stored and returned exactly as given, with no transformation in this class.
     */
    protected String password;
    /**
     * Boxed, so it has three states: null until set, then true or false.
     */
    protected Boolean advancePropertyChanged;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(Integer supplyId) {
        this.supplyId = supplyId;
    }

    /**
     * Returns the object held in the field rather than a copy, so edits made through it show up in
     * this config.
     */
    public SuppliedPower getSuppliedPower() {
        return suppliedPower;
    }

    /**
     * Replaces the whole group. Passing null makes getSuppliedPower return null, and any chained
     * call on that result then throws NullPointerException.
     */
    public void setSuppliedPower(SuppliedPower suppliedPower) {
        this.suppliedPower = suppliedPower;
    }

    public PowerFailure getPowerFailure() {
        return powerFailure;
    }

    public void setPowerFailure(PowerFailure powerFailure) {
        this.powerFailure = powerFailure;
    }

    public PowerRestore getPowerRestore() {
        return powerRestore;
    }

    public void setPowerRestore(PowerRestore powerRestore) {
        this.powerRestore = powerRestore;
    }

    public Bypass getBypass() {
        return bypass;
    }

    public void setBypass(Bypass bypass) {
        this.bypass = bypass;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    /**
     * Returns the nested BackupConfig.System. Inside this file the simple name System means that
     * nested class, so java.lang.System has to be written out in full here.
     */
    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    public Ncl getNcl1() {
        return ncl1;
    }

    public void setNcl1(Ncl ncl1) {
        this.ncl1 = ncl1;
    }

    public Ncl getNcl2() {
        return ncl2;
    }

    public void setNcl2(Ncl ncl2) {
        this.ncl2 = ncl2;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the wrapper, which is null until set. A caller writing if
     * (cfg.isAdvancePropertyChanged()) unboxes it and throws NullPointerException when the flag
     * was never set.
     */
    public Boolean isAdvancePropertyChanged() {
        return advancePropertyChanged;
    }

    /**
     * Callers must use this exact spelling with a lowercase a. A call to setAdvancePropertyChanged
     * does not compile against this class.
     */
    public void setadvancePropertyChanged(Boolean advancePropertyChanged) {
        this.advancePropertyChanged = advancePropertyChanged;
    }

    /**
     * Battery charge and discharge settings. Every holder is created with the object except
     * manualCharge, which stays null until setManualCharge is called.
     */
    public static class Battery {

        protected BoolValue avoidOverrun = new BoolValue();
        protected BoolValue energySaving = new BoolValue();
        protected IntValue batteryLowThreshold = new IntValue();
        protected IntValue batteryTestPeriod = new IntValue();
        protected IntValue externalCarbinet = new IntValue();
        protected IntValue batteryPackAmount = new IntValue();
        protected IntValue batteryAHAmount = new IntValue();
        /**
         * The voltage-style settings use FloatValue, so they can hold fractions, while IntValue
         * fields such as batteryAHAmount hold whole numbers only.
         */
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
         * A plain enum reference with no holder, so on a new Battery the field itself is null, not
         * a holder with a null inside.
         */
        protected ManualCharge manualCharge;
        protected BoolValue useCustomizeBatteryPack = new BoolValue();


        public BoolValue getAvoidOverrun() {
            return avoidOverrun;
        }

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

        /**
         * The argument is stored in batteryLowThreshold, the same field that
         * getBatteryLowThreshold returns.
         */
        public void setBatteryLowThreshold(IntValue internalShuntdown) {
            this.batteryLowThreshold = internalShuntdown;
        }

        public IntValue getBatteryTestPeriod() {
            return batteryTestPeriod;
        }

        public void setBatteryTestPeriod(IntValue batteryTestPeriod) {
            this.batteryTestPeriod = batteryTestPeriod;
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

        /**
         * Writes stopDischargeCellVoltage06C only. The 06C and 015C settings are independent
         * holders, and each needs its own call.
         */
        public void setStopDischargeCellVoltage06C(FloatValue stopDischargeCellVoltage06) {
            this.stopDischargeCellVoltage06C = stopDischargeCellVoltage06;
        }

        public FloatValue getStopDischargeCellVoltage015C() {
            return stopDischargeCellVoltage015C;
        }

        public void setStopDischargeCellVoltage015C(FloatValue stopDischargeCellVoltage15) {
            this.stopDischargeCellVoltage015C = stopDischargeCellVoltage15;
        }

        public IntValue getDischargeDurationLimit() {
            return dischargeDurationLimit;
        }

        /**
         * The argument is stored in dischargeDurationLimit and read back by
         * getDischargeDurationLimit.
         */
        public void setDischargeDurationLimit(IntValue dechargeDurationLimit) {
            this.dischargeDurationLimit = dechargeDurationLimit;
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

        public void setDetectingDuration(IntValue detecingDuration) {
            this.detectingDuration = detecingDuration;
        }

        /**
         * Unlike the other getters in Battery, this returns null on a new object, so check the
         * result before calling value() on it.
         */
        public ManualCharge getManualCharge() {
            return manualCharge;
        }

        public void setManualCharge(ManualCharge manaulCharge) {
            this.manualCharge = manaulCharge;
        }

        /**
         * Created eagerly like most Battery fields, so only its inner Boolean can be null here.
         */
        public BoolValue getUseCustomizeBatteryPack() {
            return useCustomizeBatteryPack;
        }

        public void setUseCustomizeBatteryPack(BoolValue useCustomizeBatteryPack) {
            this.useCustomizeBatteryPack = useCustomizeBatteryPack;
        }

    }

    /**
     * Bypass settings. Every holder is created when the object is built except qualification,
     * which stays null until it is set.
     */
    public static class Bypass {

        protected Qualification qualification;
        protected BoolValue mandatory = new BoolValue();
        protected BoolValue manual = new BoolValue();
        /**
         * Distinct from the same-named holders in PowerFailure, so setting
         * getBypass().getHighVolt() leaves getPowerFailure().getHighVolt() as it was.
         */
        protected IntValue highVolt = new IntValue();
        protected IntValue lowVolt = new IntValue();
        protected BoolValue overload = new BoolValue();
        protected BoolValue switchOff = new BoolValue();
        protected IntValue frequencyBoundary = new IntValue();
        protected IntValue bypassFrequencyTolerance = new IntValue();

        public IntValue getBypassFrequencyTolerance() {
            return bypassFrequencyTolerance;
        }

        public void setBypassFrequencyTolerance(IntValue bypassFrequencyTolerance) {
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

        /**
         * The argument is stored in switchOff and read back by getSwitchOff.
         */
        public void setSwitchOff(BoolValue lineVoltageOff) {
            this.switchOff = lineVoltageOff;
        }

        public IntValue getFrequencyBoundary() {
            return frequencyBoundary;
        }

        public void setFrequencyBoundary(IntValue frequencyBoundary) {
            this.frequencyBoundary = frequencyBoundary;
        }

        /**
         * Null on a new Bypass until setQualification is called.
         */
        public Qualification getQualification() {
            return qualification;
        }

        public void setQualification(Qualification qualification) {
            this.qualification = qualification;
        }

    }

    /**
     * Restore settings. All seven holders exist once construction ends: six come from field
     * initializers and restoreMode comes from the constructor body, which runs after those
     * initializers.
     */
    public static class PowerRestore {

        protected BoolValue autoRestart = new BoolValue();
        protected BoolValue mandatory = new BoolValue();
        protected IntValue restoredCapacity = new IntValue();
        protected IntValue restoredRuntime = new IntValue();
        protected IntValue startupDelay = new IntValue();
        protected IntValue stableUtilityDelay = new IntValue();
        protected IntValue restoreMode;

        /**
         * Creates restoreMode so that it is never null after construction, like its sibling
         * fields. Without this line, getRestoreMode() on a new object would return null.
         */
        public PowerRestore() {
            restoreMode = new IntValue();
        }

        public BoolValue getAutoRestart() {
            return autoRestart;
        }

        public void setAutoRestart(BoolValue autoRestart) {
            this.autoRestart = autoRestart;
        }

        /**
         * A separate holder from Bypass's mandatory, even though the names match.
         */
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
     * Failure limits. The four IntValue holders start empty, and sensitivity starts null.
     */
    public static class PowerFailure {

        protected IntValue highVolt = new IntValue();
        protected IntValue lowVolt = new IntValue();
        protected IntValue highFreq = new IntValue();
        protected IntValue lowFreq = new IntValue();
        /**
         * The only field in PowerFailure with no default object.
         */
        protected Sensitivity sensitivity;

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

        public void setSensitivity(Sensitivity sensitivity) {
            this.sensitivity = sensitivity;
        }

    }

    /**
     * Output settings. ecoModeAllow comes from its field initializer and eight other fields come
     * from the constructor, so frequencyMode is the only null field. For example, new
     * SuppliedPower().getOutputVolt().getValue() gives null, and getFrequencyMode() gives null.
     */
    public static class SuppliedPower {

        protected IntValue outputVolt;
        protected IntValue batteryOutputVolt;
        /**
         * Either FOLLOWUP or FIXED. Nothing here ties it to followupTolerance or fixedFrequency,
         * so both holders exist whichever mode is stored.
         */
        protected FrequencyMode frequencyMode;
        protected IntValue followupTolerance;
        protected IntValue fixedFrequency;
        protected EcoModeAllow ecoModeAllow = new EcoModeAllow();
        protected FloatValue threePhaseFollowUpTolerance;
        protected FloatValue threePhaseFollowUpSpeed;
        /**
         * Kept apart from ecoModeAllow, so setting one does not change the other.
         */
        protected IntValue ecoMode;
        protected IntValue configuredOutputVolt;

        public IntValue getConfiguredOutputVolt() {
            return configuredOutputVolt;
        }

        public void setConfiguredOutputVolt(IntValue configuredOutputVolt) {
            this.configuredOutputVolt = configuredOutputVolt;
        }

        public FloatValue getThreePhaseFollowUpTolerance() {
            return threePhaseFollowUpTolerance;
        }

        public void setThreePhaseFollowUpTolerance(FloatValue threePhaseFollowupTolerance) {
            this.threePhaseFollowUpTolerance = threePhaseFollowupTolerance;
        }

        public FloatValue getThreePhaseFollowUpSpeed() {
            return threePhaseFollowUpSpeed;
        }

        public void setThreePhaseFollowUpSpeed(FloatValue threePhaseFollowupSpeed) {
            this.threePhaseFollowUpSpeed = threePhaseFollowupSpeed;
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

        /**
         * The argument is stored in fixedFrequency and read back by getFixedFrequency.
         */
        public void setFixedFrequency(IntValue fixedFrequencyId) {
            this.fixedFrequency = fixedFrequencyId;
        }

        /**
         * Runs after the field initializers, so ecoModeAllow is already set when this body starts.
         * A new holder field must be created here or at its declaration, or its getter will return
         * null on a new object.
         */
        public SuppliedPower(){
            outputVolt = new IntValue();
            batteryOutputVolt = new IntValue();
            followupTolerance = new IntValue();
            fixedFrequency = new IntValue();
            threePhaseFollowUpTolerance = new FloatValue();
            threePhaseFollowUpSpeed = new FloatValue();
            ecoMode = new IntValue();
            configuredOutputVolt = new IntValue();
        }

        public FrequencyMode getFrequencyMode() {
            return frequencyMode;
        }

        public void setFrequencyMode(FrequencyMode frequencyMode) {
            this.frequencyMode = frequencyMode;
        }

        public EcoModeAllow getEcoModeAllow() {
            return ecoModeAllow;
        }

        public void setEcoModeAllow(EcoModeAllow ecoModeAllow) {
            this.ecoModeAllow = ecoModeAllow;
        }

        /**
         * Unlike the other groups, all three fields start null, including the plain Integer
         * threshold. A new SuppliedPower therefore holds an EcoModeAllow with nothing inside it.
         */
        public static class EcoModeAllow{
            protected Integer ecoModeThreshold;
            /**
             * Null on a new EcoModeAllow, so set an ExclusiveDays or ExclusiveTime instance before
             * reading its flags or times through the getters.
             */
            protected ExclusiveDays exclusiveDays;
            protected ExclusiveTime exclusiveTime;

            /**
             * Returns the raw Integer, so assigning a never-set threshold to an int throws
             * NullPointerException.
             */
            public Integer getEcoModeThreshold() {
                return ecoModeThreshold;
            }

            public void setEcoModeThreshold(Integer ecoModeThreshold) {
                this.ecoModeThreshold = ecoModeThreshold;
            }

            public ExclusiveDays getExclusiveDays() {
                return exclusiveDays;
            }

            public void setExclusiveDays(ExclusiveDays exclusiveDays) {
                this.exclusiveDays = exclusiveDays;
            }

            public ExclusiveTime getExclusiveTime() {
                return exclusiveTime;
            }

            public void setExclusiveTime(ExclusiveTime exclusiveTime) {
                this.exclusiveTime = exclusiveTime;
            }

            /**
             * Uses primitive ints, so an unset pause or resume time reads as 0 rather than null
             * and cannot be told apart from an explicit 0.
             */
            public static class ExclusiveTime{
                protected int pauseTime;
                protected int resumeTime;

                public int getPauseTime() {
                    return pauseTime;
                }

                public void setPauseTime(int pauseTime) {
                    this.pauseTime = pauseTime;
                }

                public int getResumeTime() {
                    return resumeTime;
                }

                public void setResumeTime(int resumeTime) {
                    this.resumeTime = resumeTime;
                }
            }

            /**
             * Holds one primitive flag per weekday, starting with Sunday. Each flag reads false
             * until it is set, and unlike the holder fields none can be null.
             */
            public static class ExclusiveDays{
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

                public void setSundayExclusive(boolean sundayExclusive) {
                    this.sundayExclusive = sundayExclusive;
                }

                public boolean isMondayExclusive() {
                    return mondayExclusive;
                }

                public void setMondayExclusive(boolean mondayExclusive) {
                    this.mondayExclusive = mondayExclusive;
                }

                public boolean isTuesdayExclusive() {
                    return tuesdayExclusive;
                }

                public void setTuesdayExclusive(boolean tuesdayExclusive) {
                    this.tuesdayExclusive = tuesdayExclusive;
                }

                public boolean isWednesdayExclusive() {
                    return wednesdayExclusive;
                }

                public void setWednesdayExclusive(boolean wednesdayExclusive) {
                    this.wednesdayExclusive = wednesdayExclusive;
                }

                public boolean isThursdayExclusive() {
                    return thursdayExclusive;
                }

                public void setThursdayExclusive(boolean thursdayExclusive) {
                    this.thursdayExclusive = thursdayExclusive;
                }

                public boolean isFridayExclusive() {
                    return fridayExclusive;
                }

                public void setFridayExclusive(boolean fridayExclusive) {
                    this.fridayExclusive = fridayExclusive;
                }

                public boolean isSaturdayExclusive() {
                    return saturdayExclusive;
                }

                public void setSaturdayExclusive(boolean saturdayExclusive) {
                    this.saturdayExclusive = saturdayExclusive;
                }
            }
        }
    }

    /**
     * Shares its simple name with java.lang.System. A file that imports BackupConfig.System
     * shadows the standard class and must write java.lang.System in full. All holders are created
     * eagerly except dryRelayFunction.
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
        /**
         * An enum reference that is null until set. DryRelayFunction lists the names it accepts.
         */
        protected DryRelayFunction dryRelayFunction;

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

        public DryRelayFunction getDryRelayFunction() {
            return dryRelayFunction;
        }

        public void setDryRelayFunction(DryRelayFunction dryRelayFunction) {
            this.dryRelayFunction = dryRelayFunction;
        }

    }

    /**
     * A mutable box around a nullable Integer. value has package access, so code in this package
     * can read or write it directly without the accessors.
     */
    public static class IntValue {

        /**
         * Null means the setting was never given. getValue returns it unchanged, so callers must
         * check for null before unboxing.
         */
        Integer value;

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

    }

    /**
     * Same shape as IntValue but for Float settings. value starts null, and getValue returns it
     * unchanged.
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
     * A Boolean holder. It is the only one of the three value types that also has a constructor
     * taking a primitive.
     */
    public static class BoolValue {

        Boolean value;

        /**
         * Leaves value null. Every BoolValue field initializer in this file uses this form.
         */
        public BoolValue() {
        }

        /**
         * Autoboxes the primitive, so new BoolValue(false) holds Boolean.FALSE, and getValue stays
         * non-null unless setValue(null) is called later.
         */
        public BoolValue(boolean value) {
            this.value = value;
        }

        public Boolean getValue() {
            return value;
        }

        /**
         * Accepts null, which puts the holder back into the unset state.
         */
        public void setValue(Boolean value) {
            this.value = value;
        }

    }
}
