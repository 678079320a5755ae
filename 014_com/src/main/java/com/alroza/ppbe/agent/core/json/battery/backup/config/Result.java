/*
 * Groups several results under one object: a BackupConfig kept as restoreConfig, a list of text
 * messages, and two nested holders, MarkFields and SpecialItems, which keep one MarkItem or
 * SpecialItem per named setting. Result starts with all four references null, and only the message
 * list is created on demand, by getMessage. The nested holders work the other way: each of their
 * item fields is created with the holder, so a new holder hands out no null until a setter stores
 * one. No code here checks values or links a mark to the special item of a similar name.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no constructor, so the default one leaves restoreConfig, message, markFields and
 * specialItems all null. Only message gets a fallback value, and only through its getter. A caller
 * that reads getRestoreConfig, getMarkFields or getSpecialItems before the matching setter must
 * expect null.
 */
public class Result
{
    /**
     * Holds whatever BackupConfig the caller passed to setRestoreConfig, by reference. Later
     * changes made through that object show up here, because no copy is taken.
     */
    protected BackupConfig restoreConfig;
    /**
     * Stays null until getMessage runs for the first time. Code that reads the field directly must
     * handle null itself, since protected access lets subclasses and classes in this package skip
     * the getter.
     */
    protected List<String> message;
    /**
     * Unlike the item fields inside MarkFields, this reference starts null. A new Result has no
     * MarkFields until setMarkFields is called.
     */
    protected MarkFields markFields;
    /**
     * Starts null in the same way as markFields. The default SpecialItem instances exist only once
     * a SpecialItems object has been built and stored here.
     */
    protected SpecialItems specialItems;

    /**
     * Returns the stored reference as is and creates nothing when it is null. Callers must
     * null-check before calling getters such as getOutputVoltSpecial on the result.
     */
    public SpecialItems getSpecialItems()
    {
        return specialItems;
    }

    /**
     * Replaces any earlier SpecialItems reference. Null is accepted and makes getSpecialItems
     * return null again, and references callers already hold to the old object keep pointing at
     * it.
     */
    public void setSpecialItems(SpecialItems specialItems)
    {
        this.specialItems = specialItems;
    }

    /**
     * Returns null until setRestoreConfig has been called, because nothing in this class fills
     * restoreConfig on its own.
     */
    public BackupConfig getRestoreConfig()
    {
        return restoreConfig;
    }

    /**
     * Stores the reference without copying or validating it, so the same BackupConfig can be
     * shared with, and changed by, the caller that passed it in.
     */
    public void setRestoreConfig(BackupConfig restoreConfig)
    {
        this.restoreConfig = restoreConfig;
    }

    /**
     * The only route for adding messages, because the class has no setter for message. Callers
     * append to the returned list, for example getMessage().add(text), and the entry stays in this
     * Result.
     */
    public List<String> getMessage()
    {
        // Without this check, the first caller on a new Result would get null, since the field has
        // no initializer.
        if (message == null)
        {
            // Runs at most once per Result while the field stays non-null. If one caller adds "a"
            // and a later caller adds "b", both use this same list, which then holds ["a", "b"] in
            // that order.
            message = new ArrayList<>();
        }
        // Returns the live list, not a copy, so removals or clears made by a caller change what
        // every later getMessage call sees.
        return this.message;
    }

    /**
     * Returns null on a new Result. A MarkFields must be created and passed to setMarkFields
     * before any of its marks can be reached from here.
     */
    public MarkFields getMarkFields() {
        return this.markFields;
    }

    /**
     * Replaces the whole MarkFields at once, so marks that callers changed on the old object are
     * no longer reachable through this Result.
     */
    public void setMarkFields(MarkFields markFields) {
        this.markFields = markFields;
    }

    /**
     * Static, so it can be created on its own as new Result.MarkFields() without an enclosing
     * Result. Every field below gets a fresh MarkItem at construction, and two MarkFields objects
     * never share a default instance.
     */
    public static class MarkFields
    {
        /**
         * This first group and every field after it is set by its initializer at construction, so
         * a getter returns null only after its setter has been given null.
         */
        protected MarkItem outputVoltMark = new MarkItem();
        protected MarkItem configuredOutputVoltMark = new MarkItem();

        /**
         * Declared apart from outputVoltMark and configuredOutputVoltMark. Each of the three has
         * its own accessor pair, and none of them is derived from another.
         */
        protected MarkItem batteryOutputVoltMark = new MarkItem();

        /**
         * Starts the follow-up and frequency group. Like every mark here it is an independent
         * MarkItem, and setting one does not change the others.
         */
        protected MarkItem followupAllowMark = new MarkItem();
        protected MarkItem autoFrequencyMark = new MarkItem();
        protected MarkItem fixedFrequencyMark = new MarkItem();

        /**
         * Starts the utility-side group: the voltage and frequency marks, the sensitivity mark,
         * the restart and reboot flags, the restored runtime and capacity marks, and the turn-on
         * delay.
         */
        protected MarkItem highVoltMark = new MarkItem();
        protected MarkItem lowVoltMark = new MarkItem();
        protected MarkItem detectUtilityHighFreqMark = new MarkItem();
        protected MarkItem detectUtilityLowFreqMark = new MarkItem();
        /**
         * The missing space before = has no effect. This field is initialized exactly like its
         * neighbours.
         */
        protected MarkItem voltSensitivityMark= new MarkItem();
        protected MarkItem autoRestartEnableMark = new MarkItem();
        protected MarkItem forceRebootEnableMark = new MarkItem();
        protected MarkItem restoredRuntimeMark = new MarkItem();
        protected MarkItem restoredCapacityMark = new MarkItem();
        protected MarkItem turnOnDelayMark = new MarkItem();

        /**
         * Starts the bypass group. Each enable mark is kept separate from the voltage marks, so
         * callers set them one by one.
         */
        protected MarkItem bypassHighVoltMark = new MarkItem();
        protected MarkItem bypassLowVoltMark = new MarkItem();
        protected MarkItem forceBypassEnableMark = new MarkItem();
        protected MarkItem overloadBypassEnableMark = new MarkItem();
        protected MarkItem bypassWhenOffEnableMark = new MarkItem();
        protected MarkItem avoidOverrunEnableMark = new MarkItem();
        protected MarkItem energySavingEnableMark = new MarkItem();

        /**
         * Starts the battery group. SpecialItems has batteryLowThresholdSpecial and
         * externalCabinetCountSpecial with different stems, and no code here maps one set of names
         * onto the other.
         */
        protected MarkItem batteryLowThresholdMark = new MarkItem();
        protected MarkItem batteryTestTypeMark = new MarkItem();
        protected MarkItem externalBatteryCabinetNumberMark = new MarkItem();
        protected MarkItem coldStartEnableMark = new MarkItem();

        /**
         * Groups three marks with no shared stem. They are declared together but are unrelated in
         * this class.
         */
        protected MarkItem useCustomizeBatteryPacketMark = new MarkItem();
        protected MarkItem shortedRestoreEnableMark = new MarkItem();
        protected MarkItem alarmAllowMark = new MarkItem();

        /**
         * Starts the outlet schedule group. Declaration order differs between the 1 and 2 sets
         * (offTime1 comes before outlet1CapacityEnableMark, while offTime2Mark comes after
         * offCapacity2Mark), and nothing in this class depends on field order.
         */
        protected MarkItem outputLoadThresholdMark = new MarkItem();
        protected MarkItem offTime1Mark = new MarkItem();
        protected MarkItem outlet1CapacityEnableMark = new MarkItem();
        protected MarkItem offCapacity1Mark = new MarkItem();
        protected MarkItem onTime1Mark = new MarkItem();
        protected MarkItem outlet2CapacityEnableMark = new MarkItem();
        protected MarkItem offCapacity2Mark = new MarkItem();
        protected MarkItem offTime2Mark = new MarkItem();
        protected MarkItem onTime2Mark = new MarkItem();

        /**
         * Starts a group of mode and enable marks. Each keeps its own default MarkItem until
         * replaced.
         */
        protected MarkItem wiringFaultDetectionEnableMark = new MarkItem();
        protected MarkItem economyModeThresholdMark = new MarkItem();
        protected MarkItem manualBypassEnableMark = new MarkItem();
        protected MarkItem generatorModeEnableMark = new MarkItem();

        /**
         * Starts the display, relay, bypass-qualify and utility-delay group. The matching special
         * items are named screenSaverDelaySpecial, dryRelayFunctionSpecial and
         * bypassQualificationSpecial, so the stems do not line up exactly.
         */
        protected MarkItem screenSaverDelayMark = new MarkItem();
        protected MarkItem dryRelayFunctionMark = new MarkItem();
        protected MarkItem qualifyBypassMark = new MarkItem();
        protected MarkItem stableUtilityDelayMark = new MarkItem();

        /**
         * Starts the three-phase and mode group. These marks have getters and setters written in
         * the brace-on-new-line style, which makes no difference to behaviour.
         */
        protected MarkItem threePhaseFollowUpToleranceMark = new MarkItem();
        protected MarkItem threePhaseFollowUpSpeedMark = new MarkItem();
        protected MarkItem ecoModeMark = new MarkItem();
        protected MarkItem restoreModeMark = new MarkItem();
        protected MarkItem frequencyBoundaryMark = new MarkItem();

        /**
         * Starts the battery-pack and charging group. It is the longest run of marks here, and
         * each has a same-stem counterpart in SpecialItems except the parallelCabinetMark below.
         */
        protected MarkItem batteryPackAmountMark = new MarkItem();
        protected MarkItem batteryAHAmountMark = new MarkItem();
        protected MarkItem floatChargeCellVoltageMark = new MarkItem();
        protected MarkItem boostChargeCellVoltageMark = new MarkItem();
        protected MarkItem boostChargeTimeLimitMark = new MarkItem();
        protected MarkItem boostChargePeriodMark = new MarkItem();
        protected MarkItem chargeCurrentLimitMark = new MarkItem();
        protected MarkItem compensateChargingMark = new MarkItem();
        /**
         * The names ending in 06C and 015C are kept as declared. The two marks are separate
         * fields, and the getter and setter of each touch only its own field.
         */
        protected MarkItem stopDischargeCellVoltage06CMark = new MarkItem();
        protected MarkItem stopDischargeCellVoltage015CMark = new MarkItem();
        protected MarkItem dischargeDurationLimitMark = new MarkItem();
        protected MarkItem detectingPeriodMark = new MarkItem();
        protected MarkItem detectingDurationMark = new MarkItem();
        protected MarkItem lcdBackLightSavingMark = new MarkItem();
        protected MarkItem redundantQuantityMark = new MarkItem();
        /**
         * Has no same-stem special item in SpecialItems, so a caller that pairs marks with special
         * items by name finds nothing for it.
         */
        protected MarkItem parallelCabinetMark = new MarkItem();
        protected MarkItem cabinetIdMark = new MarkItem();
        protected MarkItem manualChargeMark = new MarkItem();

        /**
         * Declared last and on its own, with its accessors first in the method list below. Like
         * the rest, it is created at construction.
         */
        protected MarkItem bypassFrequencyToleranceMark = new MarkItem();

        /**
         * Returns the live MarkItem, so a caller can change it in place without calling the
         * setter. The change is seen by anyone else holding this MarkFields.
         */
        public MarkItem getBypassFrequencyToleranceMark() {
            return bypassFrequencyToleranceMark;
        }

        /**
         * Storing null here makes the getter return null, which breaks the rule that a new
         * MarkFields hands out no null.
         */
        public void setBypassFrequencyToleranceMark(MarkItem bypassFrequencyToleranceMark) {
            this.bypassFrequencyToleranceMark = bypassFrequencyToleranceMark;
        }

        /**
         * Returns the default MarkItem made at construction unless setManualChargeMark has
         * replaced it.
         */
        public MarkItem getManualChargeMark()
        {
            return manualChargeMark;
        }

        /**
         * Kept apart from getOutputVoltMark: the two read different fields, even though both start
         * as fresh, separate MarkItem objects.
         */
        public MarkItem getConfiguredOutputVoltMark() {
            return this.configuredOutputVoltMark;
        }

        /**
         * Replaces only configuredOutputVoltMark. outputVoltMark and batteryOutputVoltMark keep
         * their own instances.
         */
        public void setConfiguredOutputVoltMark(MarkItem configuredOutputVoltMark) {
            this.configuredOutputVoltMark = configuredOutputVoltMark;
        }

        /**
         * Declared after the configured-output accessors, away from its getter. Position in the
         * class has no effect on behaviour.
         */
        public void setManualChargeMark(MarkItem manualChargeMark)
        {
            this.manualChargeMark = manualChargeMark;
        }

        /**
         * Returns the reference held in threePhaseFollowUpToleranceMark with no copy, so changes
         * made on the result stay in this MarkFields.
         */
        public MarkItem getThreePhaseFollowUpToleranceMark()
        {
            return threePhaseFollowUpToleranceMark;
        }

        /**
         * Stores the given MarkItem by reference. If the same instance is also passed to another
         * setter, both fields share one object and a change through either is seen through both.
         */
        public void setThreePhaseFollowUpToleranceMark(MarkItem threePhaseFollowUpToleranceMark)
        {
            this.threePhaseFollowUpToleranceMark = threePhaseFollowUpToleranceMark;
        }

        /**
         * Independent of the tolerance mark above. Reading or setting one never touches the other.
         */
        public MarkItem getThreePhaseFollowUpSpeedMark()
        {
            return threePhaseFollowUpSpeedMark;
        }

        /**
         * Replaces the speed mark. References callers took earlier from
         * getThreePhaseFollowUpSpeedMark still point at the previous object.
         */
        public void setThreePhaseFollowUpSpeedMark(MarkItem threePhaseFollowUpSpeedMark)
        {
            this.threePhaseFollowUpSpeedMark = threePhaseFollowUpSpeedMark;
        }

        /**
         * Not to be confused with economyModeThresholdMark: each name has its own field and
         * accessor pair.
         */
        public MarkItem getEcoModeMark()
        {
            return ecoModeMark;
        }

        /**
         * Accepts null with no check. The next getEcoModeMark then returns null, so callers
         * reading marks from a MarkFields of unknown origin should null-check.
         */
        public void setEcoModeMark(MarkItem ecoModeMark)
        {
            this.ecoModeMark = ecoModeMark;
        }

        /**
         * Returns restoreModeMark, a separate field from the restored runtime and capacity marks
         * in the utility group.
         */
        public MarkItem getRestoreModeMark()
        {
            return restoreModeMark;
        }

        /**
         * Only assigns the field. No other mark is reset or changed when the restore mode mark is
         * replaced.
         */
        public void setRestoreModeMark(MarkItem restoreModeMark)
        {
            this.restoreModeMark = restoreModeMark;
        }

        /**
         * Returns the frequency boundary mark, which has a same-stem partner,
         * frequencyBoundarySpecial, in SpecialItems. The two are not linked in code.
         */
        public MarkItem getFrequencyBoundaryMark()
        {
            return frequencyBoundaryMark;
        }

        /**
         * Replaces the frequency boundary mark with no range check, because the class holds items
         * and does not check their contents.
         */
        public void setFrequencyBoundaryMark(MarkItem frequencyBoundaryMark)
        {
            this.frequencyBoundaryMark = frequencyBoundaryMark;
        }

        /**
         * First of the battery-pack accessors. It returns the field as is, with the default
         * instance unless replaced.
         */
        public MarkItem getBatteryPackAmountMark()
        {
            return batteryPackAmountMark;
        }

        /**
         * Assignment only, so the previous MarkItem is simply dropped from this holder.
         */
        public void setBatteryPackAmountMark(MarkItem batteryPackAmountMark)
        {
            this.batteryPackAmountMark = batteryPackAmountMark;
        }

        /**
         * The getter name keeps the AH capitals exactly as the field does, and get/set pairs match
         * on that spelling.
         */
        public MarkItem getBatteryAHAmountMark()
        {
            return batteryAHAmountMark;
        }

        /**
         * Stores batteryAHAmountMark. Passing the same instance used for batteryPackAmountMark
         * makes the two fields share one object.
         */
        public void setBatteryAHAmountMark(MarkItem batteryAHAmountMark)
        {
            this.batteryAHAmountMark = batteryAHAmountMark;
        }

        /**
         * Returns the float charge mark, independent of the boost charge marks declared after it.
         */
        public MarkItem getFloatChargeCellVoltageMark()
        {
            return floatChargeCellVoltageMark;
        }

        /**
         * Replacement only. No value is checked against the boost charge voltage mark.
         */
        public void setFloatChargeCellVoltageMark(MarkItem floatChargeCellVoltageMark)
        {
            this.floatChargeCellVoltageMark = floatChargeCellVoltageMark;
        }

        /**
         * Returns boostChargeCellVoltageMark, a separate instance from the float charge mark.
         */
        public MarkItem getBoostChargeCellVoltageMark()
        {
            return boostChargeCellVoltageMark;
        }

        /**
         * Only this field changes. Time limit and period marks keep their instances.
         */
        public void setBoostChargeCellVoltageMark(MarkItem boostChargeCellVoltageMark)
        {
            this.boostChargeCellVoltageMark = boostChargeCellVoltageMark;
        }

        /**
         * Returns the live boost time limit mark, the default one if no setter has run.
         */
        public MarkItem getBoostChargeTimeLimitMark()
        {
            return boostChargeTimeLimitMark;
        }

        /**
         * Stores the reference without copying it, so later changes the caller makes to that
         * MarkItem show up here.
         */
        public void setBoostChargeTimeLimitMark(MarkItem boostChargeTimeLimitMark)
        {
            this.boostChargeTimeLimitMark = boostChargeTimeLimitMark;
        }

        /**
         * Returns boostChargePeriodMark. The period and time limit marks are separate fields
         * despite their similar stems.
         */
        public MarkItem getBoostChargePeriodMark()
        {
            return boostChargePeriodMark;
        }

        /**
         * Assignment only. Null is stored as given.
         */
        public void setBoostChargePeriodMark(MarkItem boostChargePeriodMark)
        {
            this.boostChargePeriodMark = boostChargePeriodMark;
        }

        /**
         * Returns the charge current limit mark by reference.
         */
        public MarkItem getChargeCurrentLimitMark()
        {
            return chargeCurrentLimitMark;
        }

        /**
         * Replaces the charge current limit mark with no check on its contents.
         */
        public void setChargeCurrentLimitMark(MarkItem chargeCurrentLimitMark)
        {
            this.chargeCurrentLimitMark = chargeCurrentLimitMark;
        }

        /**
         * Returns compensateChargingMark. Its same-stem partner in SpecialItems is
         * compensateChargingSpecial.
         */
        public MarkItem getCompensateChargingMark()
        {
            return compensateChargingMark;
        }

        /**
         * Stores the given mark, replacing the one made at construction.
         */
        public void setCompensateChargingMark(MarkItem compensateChargingMark)
        {
            this.compensateChargingMark = compensateChargingMark;
        }

        /**
         * Getter for the 06C-suffixed mark. It is distinct from the 015C one, so code must pick
         * the matching accessor by its exact name.
         */
        public MarkItem getStopDischargeCellVoltage06CMark()
        {
            return stopDischargeCellVoltage06CMark;
        }

        /**
         * Changes only stopDischargeCellVoltage06CMark. The 015C field is left alone.
         */
        public void setStopDischargeCellVoltage06CMark(MarkItem stopDischargeCellVoltage06CMark)
        {
            this.stopDischargeCellVoltage06CMark = stopDischargeCellVoltage06CMark;
        }

        /**
         * Getter for the 015C-suffixed mark. It reads its own field only.
         */
        public MarkItem getStopDischargeCellVoltage015CMark()
        {
            return stopDischargeCellVoltage015CMark;
        }

        /**
         * Replacement for the 015C mark. The 06C mark is not affected.
         */
        public void setStopDischargeCellVoltage015CMark(MarkItem stopDischargeCellVoltage015CMark)
        {
            this.stopDischargeCellVoltage015CMark = stopDischargeCellVoltage015CMark;
        }

        /**
         * Returns the discharge duration limit mark as stored.
         */
        public MarkItem getDischargeDurationLimitMark()
        {
            return dischargeDurationLimitMark;
        }

        /**
         * Assigns the discharge duration limit mark with no validation.
         */
        public void setDischargeDurationLimitMark(MarkItem dischargeDurationLimitMark)
        {
            this.dischargeDurationLimitMark = dischargeDurationLimitMark;
        }

        /**
         * Returns detectingPeriodMark, separate from detectingDurationMark.
         */
        public MarkItem getDetectingPeriodMark()
        {
            return detectingPeriodMark;
        }

        /**
         * Only the period field changes, and the duration mark is untouched.
         */
        public void setDetectingPeriodMark(MarkItem detectingPeriodMark)
        {
            this.detectingPeriodMark = detectingPeriodMark;
        }

        /**
         * Returns detectingDurationMark by reference.
         */
        public MarkItem getDetectingDurationMark()
        {
            return detectingDurationMark;
        }

        /**
         * Stores the duration mark and drops the previous instance from this holder.
         */
        public void setDetectingDurationMark(MarkItem detectingDurationMark)
        {
            this.detectingDurationMark = detectingDurationMark;
        }

        /**
         * Returns the LCD backlight saving mark, the default instance unless replaced.
         */
        public MarkItem getLcdBackLightSavingMark()
        {
            return lcdBackLightSavingMark;
        }

        /**
         * Assignment only. Null is accepted.
         */
        public void setLcdBackLightSavingMark(MarkItem lcdBackLightSavingMark)
        {
            this.lcdBackLightSavingMark = lcdBackLightSavingMark;
        }

        /**
         * Returns the redundant quantity mark. Its same-stem special item is
         * redundantQuantitySpecial.
         */
        public MarkItem getRedundantQuantityMark()
        {
            return redundantQuantityMark;
        }

        /**
         * Stores the redundant quantity mark without checks.
         */
        public void setRedundantQuantityMark(MarkItem redundantQuantityMark)
        {
            this.redundantQuantityMark = redundantQuantityMark;
        }

        /**
         * Returns parallelCabinetMark, which has no same-stem special item in SpecialItems.
         */
        public MarkItem getParallelCabinetMark()
        {
            return parallelCabinetMark;
        }

        /**
         * Replaces the parallel cabinet mark. cabinetIdMark is a separate field and is not
         * changed.
         */
        public void setParallelCabinetMark(MarkItem parallelCabinetMark)
        {
            this.parallelCabinetMark = parallelCabinetMark;
        }

        /**
         * Returns cabinetIdMark. Its partner by stem in SpecialItems is cabinetIdSpecial.
         */
        public MarkItem getCabinetIdMark()
        {
            return cabinetIdMark;
        }

        /**
         * Stores the cabinet id mark by reference.
         */
        public void setCabinetIdMark(MarkItem cabinetIdMark)
        {
            this.cabinetIdMark = cabinetIdMark;
        }

        /**
         * Returns outputVoltMark, the first field declared. It is a different object from
         * configuredOutputVoltMark and batteryOutputVoltMark.
         */
        public MarkItem getOutputVoltMark() {
            return this.outputVoltMark;
        }

        /**
         * Replaces only outputVoltMark.
         */
        public void setOutputVoltMark(MarkItem outputVoltMark) {
            this.outputVoltMark = outputVoltMark;
        }

        /**
         * Returns the battery output voltage mark, declared on its own between the output and
         * follow-up groups.
         */
        public MarkItem getBatteryOutputVoltMark() {
            return this.batteryOutputVoltMark;
        }

        /**
         * Assignment only. Null makes the getter return null.
         */
        public void setBatteryOutputVoltMark(MarkItem batteryOutputVoltMark) {
            this.batteryOutputVoltMark = batteryOutputVoltMark;
        }

        /**
         * Returns followupAllowMark. The closest stem in SpecialItems is freqFollowupSpecial, and
         * nothing here ties the two together.
         */
        public MarkItem getFollowupAllowMark() {
            return this.followupAllowMark;
        }

        /**
         * Stores the follow-up allow mark.
         */
        public void setFollowupAllowMark(MarkItem followupAllowMark) {
            this.followupAllowMark = followupAllowMark;
        }

        /**
         * Returns autoFrequencyMark, which is independent of fixedFrequencyMark; setting one does
         * not clear the other.
         */
        public MarkItem getAutoFrequencyMark() {
            return this.autoFrequencyMark;
        }

        /**
         * Replaces only the auto frequency mark.
         */
        public void setAutoFrequencyMark(MarkItem autoFrequencyMark) {
            this.autoFrequencyMark = autoFrequencyMark;
        }

        /**
         * Returns fixedFrequencyMark by reference.
         */
        public MarkItem getFixedFrequencyMark() {
            return this.fixedFrequencyMark;
        }

        /**
         * Stores the fixed frequency mark. No check is made against the auto frequency mark.
         */
        public void setFixedFrequencyMark(MarkItem fixedFrequencyMark) {
            this.fixedFrequencyMark = fixedFrequencyMark;
        }

        /**
         * Returns highVoltMark. In SpecialItems the corresponding stem is highTransferVoltSpecial,
         * which differs in name.
         */
        public MarkItem getHighVoltMark() {
            return this.highVoltMark;
        }

        /**
         * Assigns the high voltage mark.
         */
        public void setHighVoltMark(MarkItem highVoltMark) {
            this.highVoltMark = highVoltMark;
        }

        /**
         * Returns lowVoltMark, independent of highVoltMark.
         */
        public MarkItem getLowVoltMark() {
            return this.lowVoltMark;
        }

        /**
         * Stores the low voltage mark. No ordering against the high mark is enforced.
         */
        public void setLowVoltMark(MarkItem lowVoltMark) {
            this.lowVoltMark = lowVoltMark;
        }

        /**
         * Returns the utility high-frequency detection mark.
         */
        public MarkItem getDetectUtilityHighFreqMark() {
            return this.detectUtilityHighFreqMark;
        }

        /**
         * Replaces that mark only.
         */
        public void setDetectUtilityHighFreqMark(MarkItem detectUtilityHighFreqMark) {
            this.detectUtilityHighFreqMark = detectUtilityHighFreqMark;
        }

        /**
         * Returns the utility low-frequency detection mark. Its SpecialItems counterpart by stem
         * is spelled utilitylowFreqSpecial.
         */
        public MarkItem getDetectUtilityLowFreqMark() {
            return this.detectUtilityLowFreqMark;
        }

        /**
         * Stores the low-frequency detection mark.
         */
        public void setDetectUtilityLowFreqMark(MarkItem detectUtilityLowFreqMark) {
            this.detectUtilityLowFreqMark = detectUtilityLowFreqMark;
        }

        /**
         * Returns voltSensitivityMark by reference.
         */
        public MarkItem getVoltSensitivityMark() {
            return this.voltSensitivityMark;
        }

        /**
         * Replaces the sensitivity mark with no check.
         */
        public void setVoltSensitivityMark(MarkItem voltSensitivityMark) {
            this.voltSensitivityMark = voltSensitivityMark;
        }

        /**
         * Returns autoRestartEnableMark.
         */
        public MarkItem getAutoRestartEnableMark() {
            return this.autoRestartEnableMark;
        }

        /**
         * Stores the auto restart mark.
         */
        public void setAutoRestartEnableMark(MarkItem autoRestartEnableMark) {
            this.autoRestartEnableMark = autoRestartEnableMark;
        }

        /**
         * Returns forceRebootEnableMark. It is separate from autoRestartEnableMark.
         */
        public MarkItem getForceRebootEnableMark() {
            return this.forceRebootEnableMark;
        }

        /**
         * Replaces the force reboot mark only.
         */
        public void setForceRebootEnableMark(MarkItem forceRebootEnableMark) {
            this.forceRebootEnableMark = forceRebootEnableMark;
        }

        /**
         * Returns restoredRuntimeMark. The stem in SpecialItems is batteryRestoreRuntimeSpecial.
         */
        public MarkItem getRestoredRuntimeMark() {
            return this.restoredRuntimeMark;
        }

        /**
         * Stores the restored runtime mark.
         */
        public void setRestoredRuntimeMark(MarkItem restoredRuntimeMark) {
            this.restoredRuntimeMark = restoredRuntimeMark;
        }

        /**
         * Returns restoredCapacityMark, separate from the runtime mark.
         */
        public MarkItem getRestoredCapacityMark() {
            return this.restoredCapacityMark;
        }

        /**
         * Replaces the restored capacity mark.
         */
        public void setRestoredCapacityMark(MarkItem restoredCapacityMark) {
            this.restoredCapacityMark = restoredCapacityMark;
        }

        /**
         * Returns turnOnDelayMark, the last of the utility group.
         */
        public MarkItem getTurnOnDelayMark() {
            return this.turnOnDelayMark;
        }

        /**
         * Stores the turn-on delay mark.
         */
        public void setTurnOnDelayMark(MarkItem turnOnDelayMark) {
            this.turnOnDelayMark = turnOnDelayMark;
        }

        /**
         * Returns bypassHighVoltMark, a different field from highVoltMark.
         */
        public MarkItem getBypassHighVoltMark() {
            return this.bypassHighVoltMark;
        }

        /**
         * Replaces the bypass high voltage mark only.
         */
        public void setBypassHighVoltMark(MarkItem bypassHighVoltMark) {
            this.bypassHighVoltMark = bypassHighVoltMark;
        }

        /**
         * Returns bypassLowVoltMark.
         */
        public MarkItem getBypassLowVoltMark() {
            return this.bypassLowVoltMark;
        }

        /**
         * Stores the bypass low voltage mark. No ordering against the high mark is enforced.
         */
        public void setBypassLowVoltMark(MarkItem bypassLowVoltMark) {
            this.bypassLowVoltMark = bypassLowVoltMark;
        }

        /**
         * Returns the force bypass enable mark.
         */
        public MarkItem getForceBypassEnableMark() {
            return this.forceBypassEnableMark;
        }

        /**
         * Assigns the force bypass enable mark.
         */
        public void setForceBypassEnableMark(MarkItem forceBypassEnableMark) {
            this.forceBypassEnableMark = forceBypassEnableMark;
        }

        /**
         * Returns the overload bypass enable mark.
         */
        public MarkItem getOverloadBypassEnableMark() {
            return this.overloadBypassEnableMark;
        }

        /**
         * Stores the overload bypass enable mark.
         */
        public void setOverloadBypassEnableMark(MarkItem overloadBypassEnableMark) {
            this.overloadBypassEnableMark = overloadBypassEnableMark;
        }

        /**
         * Returns bypassWhenOffEnableMark.
         */
        public MarkItem getBypassWhenOffEnableMark() {
            return this.bypassWhenOffEnableMark;
        }

        /**
         * Replaces the bypass-when-off mark.
         */
        public void setBypassWhenOffEnableMark(MarkItem bypassWhenOffEnableMark) {
            this.bypassWhenOffEnableMark = bypassWhenOffEnableMark;
        }

        /**
         * Returns avoidOverrunEnableMark.
         */
        public MarkItem getAvoidOverrunEnableMark() {
            return this.avoidOverrunEnableMark;
        }

        /**
         * Stores the avoid-overrun mark.
         */
        public void setAvoidOverrunEnableMark(MarkItem avoidOverrunEnableMark) {
            this.avoidOverrunEnableMark = avoidOverrunEnableMark;
        }

        /**
         * Returns energySavingEnableMark, the last of the bypass group.
         */
        public MarkItem getEnergySavingEnableMark() {
            return this.energySavingEnableMark;
        }

        /**
         * Replaces the energy saving mark.
         */
        public void setEnergySavingEnableMark(MarkItem energySavingEnableMark) {
            this.energySavingEnableMark = energySavingEnableMark;
        }

        /**
         * Returns batteryLowThresholdMark by reference.
         */
        public MarkItem getBatteryLowThresholdMark() {
            return this.batteryLowThresholdMark;
        }

        /**
         * Stores the battery low threshold mark.
         */
        public void setBatteryLowThresholdMark(MarkItem batteryLowThresholdMark) {
            this.batteryLowThresholdMark = batteryLowThresholdMark;
        }

        /**
         * Returns batteryTestTypeMark. SpecialItems has batteryTestPeriodSpecial instead, so the
         * stems differ.
         */
        public MarkItem getBatteryTestTypeMark() {
            return this.batteryTestTypeMark;
        }

        /**
         * Replaces the battery test type mark.
         */
        public void setBatteryTestTypeMark(MarkItem batteryTestTypeMark) {
            this.batteryTestTypeMark = batteryTestTypeMark;
        }

        /**
         * Returns the external battery cabinet number mark. The SpecialItems stem is
         * externalCabinetCountSpecial.
         */
        public MarkItem getExternalBatteryCabinetNumberMark() {
            return this.externalBatteryCabinetNumberMark;
        }

        /**
         * Stores that mark.
         */
        public void setExternalBatteryCabinetNumberMark(MarkItem externalBatteryCabinetNumberMark) {
            this.externalBatteryCabinetNumberMark = externalBatteryCabinetNumberMark;
        }

        /**
         * Returns coldStartEnableMark.
         */
        public MarkItem getColdStartEnableMark() {
            return this.coldStartEnableMark;
        }

        /**
         * Replaces the cold start mark.
         */
        public void setColdStartEnableMark(MarkItem coldStartEnableMark) {
            this.coldStartEnableMark = coldStartEnableMark;
        }

        /**
         * Returns useCustomizeBatteryPacketMark, spelled as declared.
         */
        public MarkItem getUseCustomizeBatteryPacketMark() {
            return this.useCustomizeBatteryPacketMark;
        }

        /**
         * Stores that mark.
         */
        public void setUseCustomizeBatteryPacketMark(MarkItem useCustomizeBatteryPacketMark) {
            this.useCustomizeBatteryPacketMark = useCustomizeBatteryPacketMark;
        }

        /**
         * Returns shortedRestoreEnableMark.
         */
        public MarkItem getShortedRestoreEnableMark() {
            return this.shortedRestoreEnableMark;
        }

        /**
         * Replaces the shorted restore mark.
         */
        public void setShortedRestoreEnableMark(MarkItem shortedRestoreEnableMark) {
            this.shortedRestoreEnableMark = shortedRestoreEnableMark;
        }

        /**
         * Returns alarmAllowMark.
         */
        public MarkItem getAlarmAllowMark() {
            return this.alarmAllowMark;
        }

        /**
         * Stores the alarm allow mark.
         */
        public void setAlarmAllowMark(MarkItem alarmAllowMark) {
            this.alarmAllowMark = alarmAllowMark;
        }

        /**
         * Returns outputLoadThresholdMark. The SpecialItems stem is overloadThresholdSpecial.
         */
        public MarkItem getOutputLoadThresholdMark() {
            return this.outputLoadThresholdMark;
        }

        /**
         * Replaces the output load threshold mark.
         */
        public void setOutputLoadThresholdMark(MarkItem outputLoadThresholdMark) {
            this.outputLoadThresholdMark = outputLoadThresholdMark;
        }

        /**
         * Returns offTime1Mark. The 1 and 2 outlet marks are separate fields, and changing one set
         * leaves the other alone.
         */
        public MarkItem getOffTime1Mark() {
            return this.offTime1Mark;
        }

        /**
         * Stores offTime1Mark only.
         */
        public void setOffTime1Mark(MarkItem offTime1Mark) {
            this.offTime1Mark = offTime1Mark;
        }

        /**
         * Returns the outlet 1 capacity enable mark.
         */
        public MarkItem getOutlet1CapacityEnableMark() {
            return this.outlet1CapacityEnableMark;
        }

        /**
         * Replaces the outlet 1 capacity enable mark.
         */
        public void setOutlet1CapacityEnableMark(MarkItem outlet1CapacityEnableMark) {
            this.outlet1CapacityEnableMark = outlet1CapacityEnableMark;
        }

        /**
         * Returns offCapacity1Mark.
         */
        public MarkItem getOffCapacity1Mark() {
            return this.offCapacity1Mark;
        }

        /**
         * Stores offCapacity1Mark.
         */
        public void setOffCapacity1Mark(MarkItem offCapacity1Mark) {
            this.offCapacity1Mark = offCapacity1Mark;
        }

        /**
         * Returns onTime1Mark.
         */
        public MarkItem getOnTime1Mark() {
            return this.onTime1Mark;
        }

        /**
         * Replaces onTime1Mark.
         */
        public void setOnTime1Mark(MarkItem onTime1Mark) {
            this.onTime1Mark = onTime1Mark;
        }

        /**
         * Returns the outlet 2 capacity enable mark, independent of the outlet 1 one.
         */
        public MarkItem getOutlet2CapacityEnableMark() {
            return this.outlet2CapacityEnableMark;
        }

        /**
         * Stores the outlet 2 capacity enable mark.
         */
        public void setOutlet2CapacityEnableMark(MarkItem outlet2CapacityEnableMark) {
            this.outlet2CapacityEnableMark = outlet2CapacityEnableMark;
        }

        /**
         * Returns offCapacity2Mark.
         */
        public MarkItem getOffCapacity2Mark() {
            return this.offCapacity2Mark;
        }

        /**
         * Replaces offCapacity2Mark.
         */
        public void setOffCapacity2Mark(MarkItem offCapacity2Mark) {
            this.offCapacity2Mark = offCapacity2Mark;
        }

        /**
         * Returns offTime2Mark.
         */
        public MarkItem getOffTime2Mark() {
            return this.offTime2Mark;
        }

        /**
         * Stores offTime2Mark.
         */
        public void setOffTime2Mark(MarkItem offTime2Mark) {
            this.offTime2Mark = offTime2Mark;
        }

        /**
         * Returns onTime2Mark.
         */
        public MarkItem getOnTime2Mark() {
            return this.onTime2Mark;
        }

        /**
         * Replaces onTime2Mark.
         */
        public void setOnTime2Mark(MarkItem onTime2Mark) {
            this.onTime2Mark = onTime2Mark;
        }

        /**
         * Returns the wiring fault detection enable mark.
         */
        public MarkItem getWiringFaultDetectionEnableMark() {
            return this.wiringFaultDetectionEnableMark;
        }

        /**
         * Stores the wiring fault detection mark.
         */
        public void setWiringFaultDetectionEnableMark(MarkItem wiringFaultDetectionEnableMark) {
            this.wiringFaultDetectionEnableMark = wiringFaultDetectionEnableMark;
        }

        /**
         * Returns economyModeThresholdMark. The SpecialItems stem for it is spelled
         * eCOModeThresholdSpecial.
         */
        public MarkItem getEconomyModeThresholdMark() {
            return this.economyModeThresholdMark;
        }

        /**
         * Replaces the economy mode threshold mark.
         */
        public void setEconomyModeThresholdMark(MarkItem economyModeThresholdMark) {
            this.economyModeThresholdMark = economyModeThresholdMark;
        }

        /**
         * Returns manualBypassEnableMark.
         */
        public MarkItem getManualBypassEnableMark() {
            return this.manualBypassEnableMark;
        }

        /**
         * Stores the manual bypass mark.
         */
        public void setManualBypassEnableMark(MarkItem manualBypassEnableMark) {
            this.manualBypassEnableMark = manualBypassEnableMark;
        }

        /**
         * Returns generatorModeEnableMark.
         */
        public MarkItem getGeneratorModeEnableMark() {
            return this.generatorModeEnableMark;
        }

        /**
         * Replaces the generator mode mark.
         */
        public void setGeneratorModeEnableMark(MarkItem generatorModeEnableMark) {
            this.generatorModeEnableMark = generatorModeEnableMark;
        }

        /**
         * Returns screenSaverDelayMark.
         */
        public MarkItem getScreenSaverDelayMark() {
            return this.screenSaverDelayMark;
        }

        /**
         * Stores the screen saver delay mark.
         */
        public void setScreenSaverDelayMark(MarkItem screenSaverDelayMark) {
            this.screenSaverDelayMark = screenSaverDelayMark;
        }

        /**
         * Returns dryRelayFunctionMark.
         */
        public MarkItem getDryRelayFunctionMark() {
            return this.dryRelayFunctionMark;
        }

        /**
         * Replaces the dry relay function mark.
         */
        public void setDryRelayFunctionMark(MarkItem dryRelayFunctionMark) {
            this.dryRelayFunctionMark = dryRelayFunctionMark;
        }

        /**
         * Returns qualifyBypassMark. The SpecialItems stem is bypassQualificationSpecial.
         */
        public MarkItem getQualifyBypassMark() {
            return this.qualifyBypassMark;
        }

        /**
         * Stores the qualify bypass mark.
         */
        public void setQualifyBypassMark(MarkItem qualifyBypassMark) {
            this.qualifyBypassMark = qualifyBypassMark;
        }

        /**
         * Returns stableUtilityDelayMark, which has no same-stem special item. This is the last
         * accessor of MarkFields.
         */
        public MarkItem getStableUtilityDelayMark() {
            return this.stableUtilityDelayMark;
        }

        /**
         * Replaces the stable utility delay mark.
         */
        public void setStableUtilityDelayMark(MarkItem stableUtilityDelayMark) {
            this.stableUtilityDelayMark = stableUtilityDelayMark;
        }
    }

    /**
     * Static and built the same way as MarkFields: each field gets its own new SpecialItem at
     * construction, so a fresh holder returns no null until a setter stores one. Accessors return
     * and store references without copying.
     */
    public static class SpecialItems
    {
        /**
         * Every SpecialItem field below gets its initializer at construction. Two SpecialItems
         * objects never share a default item.
         */
        protected SpecialItem outputVoltSpecial = new SpecialItem();
        protected SpecialItem configuredOutputVoltSpecial = new SpecialItem();
        protected SpecialItem freqFollowupSpecial = new SpecialItem();
        protected SpecialItem freqToleranceSpecial = new SpecialItem();
        protected SpecialItem outputFreqSpecial = new SpecialItem();
        /**
         * The lower-case e followed by CO is carried into the accessor names
         * geteCOModeThresholdSpecial and seteCOModeThresholdSpecial, so callers must use that
         * exact spelling.
         */
        protected SpecialItem eCOModeThresholdSpecial = new SpecialItem();
        protected SpecialItem threePhaseFollowUpToleranceSpecial = new SpecialItem();
        protected SpecialItem threePhaseFollowUpSpeedSpecial = new SpecialItem();
        protected SpecialItem highTransferVoltSpecial = new SpecialItem();
        protected SpecialItem lowTransferVoltSpecial = new SpecialItem();
        protected SpecialItem utilityHighFreqSpecial = new SpecialItem();
        /**
         * The lower-case l in utilitylowFreq is part of the field and accessor names and must be
         * matched exactly.
         */
        protected SpecialItem utilitylowFreqSpecial = new SpecialItem();
        protected SpecialItem voltSensitivitySpecial = new SpecialItem();
        protected SpecialItem batteryRestoreRuntimeSpecial = new SpecialItem();
        protected SpecialItem batteryRestoreCapacitySpecial = new SpecialItem();
        protected SpecialItem restoreModeSpecial = new SpecialItem();
        protected SpecialItem turnOnDelaySpecial = new SpecialItem();
        /**
         * Has no same-stem mark in MarkFields. It exists only on the special-item side.
         */
        protected SpecialItem battery2LineDelaySpecial = new SpecialItem();
        protected SpecialItem bypassHighVoltSpecial = new SpecialItem();
        protected SpecialItem bypassLowVoltSpecial = new SpecialItem();
        protected SpecialItem bypassQualificationSpecial = new SpecialItem();
        protected SpecialItem frequencyBoundarySpecial = new SpecialItem();
        protected SpecialItem batteryLowThresholdSpecial = new SpecialItem();
        protected SpecialItem externalCabinetCountSpecial = new SpecialItem();
        protected SpecialItem batteryTestPeriodSpecial = new SpecialItem();
        protected SpecialItem batteryPackAmountSpecial = new SpecialItem();
        protected SpecialItem batteryAHAmountSpecial = new SpecialItem();
        protected SpecialItem floatChargeCellVoltageSpecial = new SpecialItem();
        protected SpecialItem boostChargeCellVoltageSpecial = new SpecialItem();
        protected SpecialItem boostChargeTimeLimitSpecial = new SpecialItem();
        protected SpecialItem boostChargePeriodSpecial = new SpecialItem();
        protected SpecialItem chargeCurrentLimitSpecial = new SpecialItem();
        protected SpecialItem compensateChargingSpecial = new SpecialItem();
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
         * Starts the ncl1 and ncl2 outlet items, kept under those names. Each has its own field,
         * and the 1 and 2 sets do not share instances.
         */
        protected SpecialItem ncl1OutletLevelTimeSpecial = new SpecialItem();
        protected SpecialItem ncl1OutletOffTimeSpecial = new SpecialItem();
        protected SpecialItem ncl1OutletOnTimeSpecial = new SpecialItem();
        protected SpecialItem ncl2OutletLevelTimeSpecial = new SpecialItem();
        protected SpecialItem ncl2OutletOffTimeSpecial = new SpecialItem();
        protected SpecialItem ncl2OutletOnTimeSpecial = new SpecialItem();
        protected SpecialItem ecoModeSpecial = new SpecialItem();

        /**
         * Declared last and on its own, with its accessors listed first below. It is created at
         * construction like the others.
         */
        protected SpecialItem bypassFrequencyToleranceSpecial = new SpecialItem();

        /**
         * Returns the live SpecialItem, so changes made on it are seen by every holder of this
         * SpecialItems.
         */
        public SpecialItem getBypassFrequencyToleranceSpecial() {
            return bypassFrequencyToleranceSpecial;
        }

        /**
         * Accepts null, after which the getter returns null instead of the default instance.
         */
        public void setBypassFrequencyToleranceSpecial(SpecialItem bypassFrequencyToleranceSpecial) {
            this.bypassFrequencyToleranceSpecial = bypassFrequencyToleranceSpecial;
        }

        /**
         * Returns ecoModeSpecial, which is separate from eCOModeThresholdSpecial.
         */
        public SpecialItem getEcoModeSpecial()
        {
            return ecoModeSpecial;
        }

        /**
         * Replaces ecoModeSpecial only.
         */
        public void setEcoModeSpecial(SpecialItem ecoModeSpecial)
        {
            this.ecoModeSpecial = ecoModeSpecial;
        }

        /**
         * Returns the configured output voltage item, a different object from outputVoltSpecial.
         */
        public SpecialItem getConfiguredOutputVoltSpecial() {
            return this.configuredOutputVoltSpecial;
        }

        /**
         * Stores the configured output voltage item.
         */
        public void setConfiguredOutputVoltSpecial(SpecialItem configuredOutputVoltSpecial) {
            this.configuredOutputVoltSpecial = configuredOutputVoltSpecial;
        }

        /**
         * Returns outputVoltSpecial by reference.
         */
        public SpecialItem getOutputVoltSpecial() {
            return this.outputVoltSpecial;
        }

        /**
         * Replaces outputVoltSpecial.
         */
        public void setOutputVoltSpecial(SpecialItem outputVoltSpecial) {
            this.outputVoltSpecial = outputVoltSpecial;
        }

        /**
         * Returns freqFollowupSpecial.
         */
        public SpecialItem getFreqFollowupSpecial() {
            return this.freqFollowupSpecial;
        }

        /**
         * Stores freqFollowupSpecial.
         */
        public void setFreqFollowupSpecial(SpecialItem freqFollowupSpecial) {
            this.freqFollowupSpecial = freqFollowupSpecial;
        }

        /**
         * Returns freqToleranceSpecial, separate from bypassFrequencyToleranceSpecial.
         */
        public SpecialItem getFreqToleranceSpecial() {
            return this.freqToleranceSpecial;
        }

        /**
         * Replaces freqToleranceSpecial.
         */
        public void setFreqToleranceSpecial(SpecialItem freqToleranceSpecial) {
            this.freqToleranceSpecial = freqToleranceSpecial;
        }

        /**
         * Returns outputFreqSpecial.
         */
        public SpecialItem getOutputFreqSpecial() {
            return this.outputFreqSpecial;
        }

        /**
         * Stores outputFreqSpecial.
         */
        public void setOutputFreqSpecial(SpecialItem outputFreqSpecial) {
            this.outputFreqSpecial = outputFreqSpecial;
        }

        /**
         * The name keeps the field's lower-case e. A lookup that capitalises the first letter of
         * the field name would look for a method that does not exist here.
         */
        public SpecialItem geteCOModeThresholdSpecial() {
            return this.eCOModeThresholdSpecial;
        }

        /**
         * Stores eCOModeThresholdSpecial under the same unusual spelling.
         */
        public void seteCOModeThresholdSpecial(SpecialItem eCOModeThresholdSpecial) {
            this.eCOModeThresholdSpecial = eCOModeThresholdSpecial;
        }

        /**
         * Returns the three-phase follow-up tolerance item.
         */
        public SpecialItem getThreePhaseFollowUpToleranceSpecial()
        {
            return threePhaseFollowUpToleranceSpecial;
        }

        /**
         * Replaces that item.
         */
        public void setThreePhaseFollowUpToleranceSpecial(SpecialItem threePhaseFollowUpToleranceSpecial)
        {
            this.threePhaseFollowUpToleranceSpecial = threePhaseFollowUpToleranceSpecial;
        }

        /**
         * Returns the three-phase follow-up speed item.
         */
        public SpecialItem getThreePhaseFollowUpSpeedSpecial()
        {
            return threePhaseFollowUpSpeedSpecial;
        }

        /**
         * Stores that item.
         */
        public void setThreePhaseFollowUpSpeedSpecial(SpecialItem threePhaseFollowUpSpeedSpecial)
        {
            this.threePhaseFollowUpSpeedSpecial = threePhaseFollowUpSpeedSpecial;
        }

        /**
         * Returns highTransferVoltSpecial.
         */
        public SpecialItem getHighTransferVoltSpecial() {
            return this.highTransferVoltSpecial;
        }

        /**
         * Replaces highTransferVoltSpecial.
         */
        public void setHighTransferVoltSpecial(SpecialItem highTransferVoltSpecial) {
            this.highTransferVoltSpecial = highTransferVoltSpecial;
        }

        /**
         * Returns lowTransferVoltSpecial.
         */
        public SpecialItem getLowTransferVoltSpecial() {
            return this.lowTransferVoltSpecial;
        }

        /**
         * Stores lowTransferVoltSpecial.
         */
        public void setLowTransferVoltSpecial(SpecialItem lowTransferVoltSpecial) {
            this.lowTransferVoltSpecial = lowTransferVoltSpecial;
        }

        /**
         * Returns utilityHighFreqSpecial.
         */
        public SpecialItem getUtilityHighFreqSpecial() {
            return this.utilityHighFreqSpecial;
        }

        /**
         * Replaces utilityHighFreqSpecial.
         */
        public void setUtilityHighFreqSpecial(SpecialItem utilityHighFreqSpecial) {
            this.utilityHighFreqSpecial = utilityHighFreqSpecial;
        }

        /**
         * The lower-case l matches the field, so getUtilityLowFreqSpecial does not exist here.
         */
        public SpecialItem getUtilitylowFreqSpecial() {
            return this.utilitylowFreqSpecial;
        }

        /**
         * Stores utilitylowFreqSpecial.
         */
        public void setUtilitylowFreqSpecial(SpecialItem utilitylowFreqSpecial) {
            this.utilitylowFreqSpecial = utilitylowFreqSpecial;
        }

        /**
         * Returns voltSensitivitySpecial.
         */
        public SpecialItem getVoltSensitivitySpecial() {
            return this.voltSensitivitySpecial;
        }

        /**
         * Replaces voltSensitivitySpecial.
         */
        public void setVoltSensitivitySpecial(SpecialItem voltSensitivitySpecial) {
            this.voltSensitivitySpecial = voltSensitivitySpecial;
        }

        /**
         * Returns batteryRestoreRuntimeSpecial.
         */
        public SpecialItem getBatteryRestoreRuntimeSpecial() {
            return this.batteryRestoreRuntimeSpecial;
        }

        /**
         * Stores batteryRestoreRuntimeSpecial.
         */
        public void setBatteryRestoreRuntimeSpecial(SpecialItem batteryRestoreRuntimeSpecial) {
            this.batteryRestoreRuntimeSpecial = batteryRestoreRuntimeSpecial;
        }

        /**
         * Returns batteryRestoreCapacitySpecial.
         */
        public SpecialItem getBatteryRestoreCapacitySpecial() {
            return this.batteryRestoreCapacitySpecial;
        }

        /**
         * Replaces batteryRestoreCapacitySpecial.
         */
        public void setBatteryRestoreCapacitySpecial(SpecialItem batteryRestoreCapacitySpecial) {
            this.batteryRestoreCapacitySpecial = batteryRestoreCapacitySpecial;
        }

        /**
         * Returns restoreModeSpecial.
         */
        public SpecialItem getRestoreModeSpecial()
        {
            return restoreModeSpecial;
        }

        /**
         * Stores restoreModeSpecial.
         */
        public void setRestoreModeSpecial(SpecialItem restoreModeSpecial)
        {
            this.restoreModeSpecial = restoreModeSpecial;
        }

        /**
         * Returns turnOnDelaySpecial.
         */
        public SpecialItem getTurnOnDelaySpecial() {
            return this.turnOnDelaySpecial;
        }

        /**
         * Replaces turnOnDelaySpecial.
         */
        public void setTurnOnDelaySpecial(SpecialItem turnOnDelaySpecial) {
            this.turnOnDelaySpecial = turnOnDelaySpecial;
        }

        /**
         * Returns battery2LineDelaySpecial.
         */
        public SpecialItem getBattery2LineDelaySpecial() {
            return this.battery2LineDelaySpecial;
        }

        /**
         * Stores battery2LineDelaySpecial.
         */
        public void setBattery2LineDelaySpecial(SpecialItem battery2LineDelaySpecial) {
            this.battery2LineDelaySpecial = battery2LineDelaySpecial;
        }

        /**
         * Returns bypassHighVoltSpecial.
         */
        public SpecialItem getBypassHighVoltSpecial() {
            return this.bypassHighVoltSpecial;
        }

        /**
         * Replaces bypassHighVoltSpecial.
         */
        public void setBypassHighVoltSpecial(SpecialItem bypassHighVoltSpecial) {
            this.bypassHighVoltSpecial = bypassHighVoltSpecial;
        }

        /**
         * Returns bypassLowVoltSpecial.
         */
        public SpecialItem getBypassLowVoltSpecial() {
            return this.bypassLowVoltSpecial;
        }

        /**
         * Stores bypassLowVoltSpecial.
         */
        public void setBypassLowVoltSpecial(SpecialItem bypassLowVoltSpecial) {
            this.bypassLowVoltSpecial = bypassLowVoltSpecial;
        }

        /**
         * Returns bypassQualificationSpecial.
         */
        public SpecialItem getBypassQualificationSpecial() {
            return this.bypassQualificationSpecial;
        }

        /**
         * Replaces bypassQualificationSpecial.
         */
        public void setBypassQualificationSpecial(SpecialItem bypassQualificationSpecial) {
            this.bypassQualificationSpecial = bypassQualificationSpecial;
        }

        /**
         * Returns frequencyBoundarySpecial.
         */
        public SpecialItem getFrequencyBoundarySpecial()
        {
            return frequencyBoundarySpecial;
        }

        /**
         * Stores frequencyBoundarySpecial.
         */
        public void setFrequencyBoundarySpecial(SpecialItem frequencyBoundarySpecial)
        {
            this.frequencyBoundarySpecial = frequencyBoundarySpecial;
        }

        /**
         * Returns batteryLowThresholdSpecial.
         */
        public SpecialItem getBatteryLowThresholdSpecial() {
            return this.batteryLowThresholdSpecial;
        }

        /**
         * Replaces batteryLowThresholdSpecial.
         */
        public void setBatteryLowThresholdSpecial(SpecialItem batteryLowThresholdSpecial) {
            this.batteryLowThresholdSpecial = batteryLowThresholdSpecial;
        }

        /**
         * Returns externalCabinetCountSpecial.
         */
        public SpecialItem getExternalCabinetCountSpecial() {
            return this.externalCabinetCountSpecial;
        }

        /**
         * Stores externalCabinetCountSpecial.
         */
        public void setExternalCabinetCountSpecial(SpecialItem externalCabinetCountSpecial) {
            this.externalCabinetCountSpecial = externalCabinetCountSpecial;
        }

        /**
         * Returns batteryTestPeriodSpecial.
         */
        public SpecialItem getBatteryTestPeriodSpecial() {
            return this.batteryTestPeriodSpecial;
        }

        /**
         * Replaces batteryTestPeriodSpecial.
         */
        public void setBatteryTestPeriodSpecial(SpecialItem batteryTestPeriodSpecial) {
            this.batteryTestPeriodSpecial = batteryTestPeriodSpecial;
        }

        /**
         * Returns batteryPackAmountSpecial.
         */
        public SpecialItem getBatteryPackAmountSpecial()
        {
            return batteryPackAmountSpecial;
        }

        /**
         * Stores batteryPackAmountSpecial.
         */
        public void setBatteryPackAmountSpecial(SpecialItem batteryPackAmountSpecial)
        {
            this.batteryPackAmountSpecial = batteryPackAmountSpecial;
        }

        /**
         * Returns batteryAHAmountSpecial.
         */
        public SpecialItem getBatteryAHAmountSpecial()
        {
            return batteryAHAmountSpecial;
        }

        /**
         * Replaces batteryAHAmountSpecial.
         */
        public void setBatteryAHAmountSpecial(SpecialItem batteryAHAmountSpecial)
        {
            this.batteryAHAmountSpecial = batteryAHAmountSpecial;
        }

        /**
         * Returns floatChargeCellVoltageSpecial.
         */
        public SpecialItem getFloatChargeCellVoltageSpecial()
        {
            return floatChargeCellVoltageSpecial;
        }

        /**
         * Stores floatChargeCellVoltageSpecial.
         */
        public void setFloatChargeCellVoltageSpecial(SpecialItem floatChargeCellVoltageSpecial)
        {
            this.floatChargeCellVoltageSpecial = floatChargeCellVoltageSpecial;
        }

        /**
         * Returns boostChargeCellVoltageSpecial.
         */
        public SpecialItem getBoostChargeCellVoltageSpecial()
        {
            return boostChargeCellVoltageSpecial;
        }

        /**
         * Replaces boostChargeCellVoltageSpecial.
         */
        public void setBoostChargeCellVoltageSpecial(SpecialItem boostChargeCellVoltageSpecial)
        {
            this.boostChargeCellVoltageSpecial = boostChargeCellVoltageSpecial;
        }

        /**
         * Returns boostChargeTimeLimitSpecial.
         */
        public SpecialItem getBoostChargeTimeLimitSpecial()
        {
            return boostChargeTimeLimitSpecial;
        }

        /**
         * Stores boostChargeTimeLimitSpecial.
         */
        public void setBoostChargeTimeLimitSpecial(SpecialItem boostChargeTimeLimitSpecial)
        {
            this.boostChargeTimeLimitSpecial = boostChargeTimeLimitSpecial;
        }

        /**
         * Returns boostChargePeriodSpecial.
         */
        public SpecialItem getBoostChargePeriodSpecial()
        {
            return boostChargePeriodSpecial;
        }

        /**
         * Replaces boostChargePeriodSpecial.
         */
        public void setBoostChargePeriodSpecial(SpecialItem boostChargePeriodSpecial)
        {
            this.boostChargePeriodSpecial = boostChargePeriodSpecial;
        }

        /**
         * Returns chargeCurrentLimitSpecial.
         */
        public SpecialItem getChargeCurrentLimitSpecial()
        {
            return chargeCurrentLimitSpecial;
        }

        /**
         * Stores chargeCurrentLimitSpecial.
         */
        public void setChargeCurrentLimitSpecial(SpecialItem chargeCurrentLimitSpecial)
        {
            this.chargeCurrentLimitSpecial = chargeCurrentLimitSpecial;
        }

        /**
         * Returns compensateChargingSpecial.
         */
        public SpecialItem getCompensateChargingSpecial()
        {
            return compensateChargingSpecial;
        }

        /**
         * Replaces compensateChargingSpecial.
         */
        public void setCompensateChargingSpecial(SpecialItem compensateChargingSpecial)
        {
            this.compensateChargingSpecial = compensateChargingSpecial;
        }

        /**
         * Returns the 06C-suffixed item, distinct from the 015C one.
         */
        public SpecialItem getStopDischargeCellVoltage06CSpecial()
        {
            return stopDischargeCellVoltage06CSpecial;
        }

        /**
         * Stores the 06C item only.
         */
        public void setStopDischargeCellVoltage06CSpecial(SpecialItem stopDischargeCellVoltage06CSpecial)
        {
            this.stopDischargeCellVoltage06CSpecial = stopDischargeCellVoltage06CSpecial;
        }

        /**
         * Returns the 015C-suffixed item.
         */
        public SpecialItem getStopDischargeCellVoltage015CSpecial()
        {
            return stopDischargeCellVoltage015CSpecial;
        }

        /**
         * Stores the 015C item only.
         */
        public void setStopDischargeCellVoltage015CSpecial(SpecialItem stopDischargeCellVoltage015CSpecial)
        {
            this.stopDischargeCellVoltage015CSpecial = stopDischargeCellVoltage015CSpecial;
        }

        /**
         * Returns dischargeDurationLimitSpecial.
         */
        public SpecialItem getDischargeDurationLimitSpecial()
        {
            return dischargeDurationLimitSpecial;
        }

        /**
         * Replaces dischargeDurationLimitSpecial.
         */
        public void setDischargeDurationLimitSpecial(SpecialItem dischargeDurationLimitSpecial)
        {
            this.dischargeDurationLimitSpecial = dischargeDurationLimitSpecial;
        }

        /**
         * Returns detectingPeriodSpecial.
         */
        public SpecialItem getDetectingPeriodSpecial()
        {
            return detectingPeriodSpecial;
        }

        /**
         * Stores detectingPeriodSpecial.
         */
        public void setDetectingPeriodSpecial(SpecialItem detectingPeriodSpecial)
        {
            this.detectingPeriodSpecial = detectingPeriodSpecial;
        }

        /**
         * Returns detectingDurationSpecial.
         */
        public SpecialItem getDetectingDurationSpecial()
        {
            return detectingDurationSpecial;
        }

        /**
         * Replaces detectingDurationSpecial.
         */
        public void setDetectingDurationSpecial(SpecialItem detectingDurationSpecial)
        {
            this.detectingDurationSpecial = detectingDurationSpecial;
        }

        /**
         * Returns manualChargeSpecial.
         */
        public SpecialItem getManualChargeSpecial()
        {
            return manualChargeSpecial;
        }

        /**
         * Stores manualChargeSpecial.
         */
        public void setManualChargeSpecial(SpecialItem manualChargeSpecial)
        {
            this.manualChargeSpecial = manualChargeSpecial;
        }

        /**
         * Returns overloadThresholdSpecial.
         */
        public SpecialItem getOverloadThresholdSpecial()
        {
            return overloadThresholdSpecial;
        }

        /**
         * Replaces overloadThresholdSpecial.
         */
        public void setOverloadThresholdSpecial(SpecialItem overloadThresholdSpecial)
        {
            this.overloadThresholdSpecial = overloadThresholdSpecial;
        }

        /**
         * Returns screenSaverDelaySpecial.
         */
        public SpecialItem getScreenSaverDelaySpecial() {
            return this.screenSaverDelaySpecial;
        }

        /**
         * Stores screenSaverDelaySpecial.
         */
        public void setScreenSaverDelaySpecial(SpecialItem screenSaverDelaySpecial) {
            this.screenSaverDelaySpecial = screenSaverDelaySpecial;
        }

        /**
         * Returns dryRelayFunctionSpecial.
         */
        public SpecialItem getDryRelayFunctionSpecial() {
            return this.dryRelayFunctionSpecial;
        }

        /**
         * Replaces dryRelayFunctionSpecial.
         */
        public void setDryRelayFunctionSpecial(SpecialItem dryRelayFunctionSpecial) {
            this.dryRelayFunctionSpecial = dryRelayFunctionSpecial;
        }

        /**
         * Returns lcdBackLightSavingSpecial.
         */
        public SpecialItem getLcdBackLightSavingSpecial()
        {
            return lcdBackLightSavingSpecial;
        }

        /**
         * Stores lcdBackLightSavingSpecial.
         */
        public void setLcdBackLightSavingSpecial(SpecialItem lcdBackLightSavingSpecial)
        {
            this.lcdBackLightSavingSpecial = lcdBackLightSavingSpecial;
        }

        /**
         * Returns redundantQuantitySpecial.
         */
        public SpecialItem getRedundantQuantitySpecial()
        {
            return redundantQuantitySpecial;
        }

        /**
         * Replaces redundantQuantitySpecial.
         */
        public void setRedundantQuantitySpecial(SpecialItem redundantQuantitySpecial)
        {
            this.redundantQuantitySpecial = redundantQuantitySpecial;
        }

        /**
         * Returns cabinetIdSpecial.
         */
        public SpecialItem getCabinetIdSpecial()
        {
            return cabinetIdSpecial;
        }

        /**
         * Stores cabinetIdSpecial.
         */
        public void setCabinetIdSpecial(SpecialItem cabinetIdSpecial)
        {
            this.cabinetIdSpecial = cabinetIdSpecial;
        }

        /**
         * Returns ncl1OutletLevelTimeSpecial.
         */
        public SpecialItem getNcl1OutletLevelTimeSpecial()
        {
            return ncl1OutletLevelTimeSpecial;
        }

        /**
         * Replaces ncl1OutletLevelTimeSpecial.
         */
        public void setNcl1OutletLevelTimeSpecial(SpecialItem ncl1OutletLevelTimeSpecial)
        {
            this.ncl1OutletLevelTimeSpecial = ncl1OutletLevelTimeSpecial;
        }

        /**
         * Returns ncl1OutletOffTimeSpecial.
         */
        public SpecialItem getNcl1OutletOffTimeSpecial()
        {
            return ncl1OutletOffTimeSpecial;
        }

        /**
         * Stores ncl1OutletOffTimeSpecial.
         */
        public void setNcl1OutletOffTimeSpecial(SpecialItem ncl1OutletOffTimeSpecial)
        {
            this.ncl1OutletOffTimeSpecial = ncl1OutletOffTimeSpecial;
        }

        /**
         * Returns ncl1OutletOnTimeSpecial.
         */
        public SpecialItem getNcl1OutletOnTimeSpecial()
        {
            return ncl1OutletOnTimeSpecial;
        }

        /**
         * Replaces ncl1OutletOnTimeSpecial.
         */
        public void setNcl1OutletOnTimeSpecial(SpecialItem ncl1OutletOnTimeSpecial)
        {
            this.ncl1OutletOnTimeSpecial = ncl1OutletOnTimeSpecial;
        }

        /**
         * Returns ncl2OutletLevelTimeSpecial, separate from the ncl1 item.
         */
        public SpecialItem getNcl2OutletLevelTimeSpecial()
        {
            return ncl2OutletLevelTimeSpecial;
        }

        /**
         * Stores ncl2OutletLevelTimeSpecial.
         */
        public void setNcl2OutletLevelTimeSpecial(SpecialItem ncl2OutletLevelTimeSpecial)
        {
            this.ncl2OutletLevelTimeSpecial = ncl2OutletLevelTimeSpecial;
        }

        /**
         * Returns ncl2OutletOffTimeSpecial.
         */
        public SpecialItem getNcl2OutletOffTimeSpecial()
        {
            return ncl2OutletOffTimeSpecial;
        }

        /**
         * Replaces ncl2OutletOffTimeSpecial.
         */
        public void setNcl2OutletOffTimeSpecial(SpecialItem ncl2OutletOffTimeSpecial)
        {
            this.ncl2OutletOffTimeSpecial = ncl2OutletOffTimeSpecial;
        }

        /**
         * Returns ncl2OutletOnTimeSpecial, the last accessor in SpecialItems.
         */
        public SpecialItem getNcl2OutletOnTimeSpecial()
        {
            return ncl2OutletOnTimeSpecial;
        }

        /**
         * Stores ncl2OutletOnTimeSpecial. As with every setter here, null is kept as given.
         */
        public void setNcl2OutletOnTimeSpecial(SpecialItem ncl2OutletOnTimeSpecial)
        {
            this.ncl2OutletOnTimeSpecial = ncl2OutletOnTimeSpecial;
        }
    }
}
