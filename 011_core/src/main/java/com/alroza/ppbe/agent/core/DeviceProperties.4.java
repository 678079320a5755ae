package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import java.util.Iterator;
import java.util.Vector;

// Holds the device's setting fields and the routine that requests the dirty ones in an exchange
// and applies the returned entries to those settings.
public class DeviceProperties {

    /**
     * Every setting field is final, so the setting objects themselves are never replaced.
     * applyResponse changes their contents, each under a lock on that setting object.
     */
    final IntSetting apparentPower  = new IntSetting(true, false);
    final IntSetting inputVoltageHigh  = new IntSetting(true, false);
    final IntSetting activePower  = new IntSetting(true, false);
    final IntSetting outputFrequency  = new IntSetting(true, false);
    final IntSetting ackFlag  = new IntSetting(true, false);
    final IntSetting batteryVoltage  = new IntSetting(true, false);
    final IntSetting batteryCharge  = new IntSetting(true, false);
    final IntSetting batteryRuntime  = new IntSetting(true, false);
    final IntSetting abortFlag  = new IntSetting(true, false);
    final IntSetting idleFlag  = new IntSetting(true, false);
    final ConditionalIntSetting batteryPackAmount  = new ConditionalIntSetting(true, false, 2);
    final IntSetting alarmStatus  = new IntSetting(true, false);
    final IntSetting batteryVoltage2  = new IntSetting(true, false);
    final IntSetting batteryLevel2  = new IntSetting(true, false);
    final IntSetting runtimeMinutes  = new IntSetting(true, false);
    final IntSetting maxShutdownDelay  = new IntSetting(true, false);
    final IntSetting firmwareVersion  = new IntSetting(true, false);
    final IntSetting commitFlag  = new IntSetting(true, false);
    final IntSetting externalCabinetCount  = new IntSetting(true, false);
    final IntSetting currentFlag  = new IntSetting(true, false);
    final IntSetting outputFrequency2  = new IntSetting(true, false);
    final IntSetting batteryType  = new IntSetting(true, false);
    final StringSetting eventLog  = new StringSetting(true, false);
    final StringSetting cycleCounter  = new StringSetting(true, false);
    final StringSetting selfTestLog  = new StringSetting(true, false);
    final StringSetting manufactureDate  = new StringSetting(true, false);
    final ChoiceSetting inputRate  = new ChoiceSetting(true, false);
    final ChoiceSetting listOutputFreq  = new ChoiceSetting(true, false);
    final ChoiceSetting listInputVolt  = new ChoiceSetting(true, false);
    final ChoiceSetting batteryLevel  = new ChoiceSetting(true, false);
    final ChoiceSetting listBatteryVolt  = new ChoiceSetting(true, false);
    final ChoiceSetting highBatteryAlarm  = new ChoiceSetting(true, false);
    final ChoiceSetting listRuntime  = new ChoiceSetting(true, false);
    final ChoiceSetting listEight  = new ChoiceSetting(true, false);
    final ChoiceSetting fixedModelFlagL  = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagM  = new ChoiceSetting(false, false);
    final ChoiceSetting faultAlarm  = new ChoiceSetting(false, false);
    final ChoiceSetting bypassAlarm  = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagP  = new ChoiceSetting(false, false);
    final ChoiceSetting chargerAlarm  = new ChoiceSetting(true, false);
    final ChoiceSetting resettableChoice  = new ChoiceSetting(true, false);
    final ChoiceSetting autoRestart  = new ChoiceSetting(true, false);
    final BooleanSetting autoRestartEnabled  = new BooleanSetting(true, false);
    final BooleanSetting boolTwo  = new BooleanSetting(true, false);
    final BooleanSetting alarmEnabled  = new BooleanSetting(true, false);
    final IntSetting controlFlag  = new IntSetting(true, false);
    final BooleanSetting boolFour  = new BooleanSetting(false, false);
    final IntSetting batteryTestPeriod  = new IntSetting(true, true);
    final ValueMatcher flagEighteen  = new ValueMatcher(true, true, 3);
    final ConditionalIntSetting configuredOutputVolt  = new ConditionalIntSetting(true, true, 2);
    final IntSetting ambientTemp  = new IntSetting(true, true);
    final ConditionalIntSetting counterThree  = new ConditionalIntSetting(true, true, 3);
    final IntSetting batteryOutputVolt  = new IntSetting(true, true);
    final IntSetting bypassActive  = new IntSetting(true, true);
    final IntSetting coolingFlag  = new IntSetting(true, true);
    final IntSetting batteryCriticalThreshold  = new IntSetting(true, true);
    final IntSetting alarmActive  = new IntSetting(true, true);
    final IntSetting batteryRestoreRuntime  = new IntSetting(true, true);
    final IntSetting buzzerFlag  = new IntSetting(true, true);
    final IntSetting hvacFlag  = new IntSetting(true, true);
    final IntSetting alarmFlag2  = new IntSetting(true, true);
    final BooleanSetting autoTest  = new BooleanSetting(true, true);
    final BooleanSetting buzzerAllow  = new BooleanSetting(true, true);
    final BooleanSetting ecoEnabled  = new BooleanSetting(true, true);
    final BooleanSetting autoRestore  = new BooleanSetting(true, true);
    final BooleanSetting autorestartAllow  = new BooleanSetting(true, true);
    final BooleanSetting avoidOverrunAllow  = new BooleanSetting(true, true);
    final BooleanSetting enableFlagG  = new BooleanSetting(true, true);
    final BooleanSetting enableFlagH  = new BooleanSetting(true, true);
    final BooleanSetting enableFlagI  = new BooleanSetting(true, true);
    final BooleanSetting overloadBypassAllow  = new BooleanSetting(true, true);
    final BooleanSetting forceBypassAllow  = new BooleanSetting(true, true);
    final BooleanSetting detectWiringFaultAllow  = new BooleanSetting(true, true);
    final IntSetting delayA  = new IntSetting(true, true);
    final BooleanSetting enableFlagM  = new BooleanSetting(true, true);
    final BooleanSetting emergencyPower  = new BooleanSetting(true, true);
    final IntSetting delayB  = new IntSetting(true, true);
    final IntSetting delayC  = new IntSetting(true, true);
    final IntSetting bypassQualification  = new IntSetting(true, true);
    final IntSetting battery2LineDelay  = new IntSetting(true, true);
    final IntSetting detectedLowFreq  = new IntSetting(true, true);
    final IntSetting detectedHighFreq  = new IntSetting(true, true);
    final IntSetting bypassLowVolt  = new IntSetting(true, true);
    final IntSetting bypassHighVolt  = new IntSetting(true, true);
    final BooleanSetting bypassWhenOff  = new BooleanSetting(true, true);
    final ConditionalIntSetting batteryTestLevel  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitG  = new ConditionalIntSetting(true, true, 2);
    final DateField cacheKey  = new DateField(true, true);
    final BooleanSetting buzzerSupport  = new BooleanSetting(true, true);
    final BooleanSetting enableFlagQ  = new BooleanSetting(true, true);
    final BooleanSetting calibrateCommand  = new BooleanSetting(true, true);
    final BooleanSetting enableFlagS  = new BooleanSetting(true, true);
    final StringSetting ipAddress  = new StringSetting(false, false);
    final StringSetting limitTwo  = new StringSetting(false, false);
    final IntSetting bypassFrequencyTolerance  = new IntSetting(true, true);
    final ChoiceSetting batteryStatus  = new ChoiceSetting(true, false);
    final AwarerFlag awarerFlag  = new AwarerFlag(true, true);
    /**
     * Outlets are kept in the map reached through outlets.outlets, keyed by outlet id. The outlet
     * apply blocks lock this object while they rebuild or update it.
     */
    final OutletList outlets = new OutletList();
    /**
     * Only the dirty flags of pageStore's timing fields are read here. They decide whether the
     * per-outlet timing lists are requested.
     */
    final ConfigRegistry pageStore = new ConfigRegistry();
    final ConditionalIntSetting bypassDelay  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitI  = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayE  = new IntSetting(true, true);
    final ConditionalIntSetting frequencyBoundary  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting batteryAHAmount  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting floatChargeCellVoltage  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeCellVoltage  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeTimeLimit  = new ConditionalIntSetting(true, true, 2);
    final IntSetting boostChargePeriod  = new IntSetting(true, true);
    final ConditionalIntSetting chargeCurrentLimit  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting compensateCharging  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitP  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitQ  = new ConditionalIntSetting(true, true, 2);
    final IntSetting commandPending  = new IntSetting(true, true);
    final ConditionalIntSetting detectingPeriod  = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting detectingDuration  = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayG  = new IntSetting(true, true);
    final IntSetting delayH  = new IntSetting(true, true);
    final IntSetting cabinetId  = new IntSetting(true, true);
    final IntSetting autoSave  = new IntSetting(true, true);

    /**
     * Setting that is only active while enabled; in mode 1 with a source set,
     * the source decides whether it can be configured.
     */
    class GatedFlag extends IntSetting {
        /**
         * May be null. It is consulted only in mode 1.
         */
        Availability source;
        /**
         * Only the value 1 changes behaviour in isConfigurable; every other value uses the
         * superclass rule.
         */
        int mode;

        GatedFlag(boolean supported, boolean persistent) {
            super(supported, persistent);
        }

        /**
         * A disabled flag is never active, whatever the superclass would report. Only an enabled
         * flag defers to the superclass.
         */
        @Override
        public synchronized boolean isActive() {
            if (!enabled) {
                return false;
            }
            return super.isActive();
        }

        /**
         * enabled is checked first, so a disabled flag is never configurable, even in mode 1 with
         * a source set.
         */
        @Override
        public synchronized boolean isConfigurable() {
            if (!enabled) {
                return false;
            }
            // In mode 1 with a non-null source, the source alone decides, and the superclass check
            // is skipped. Any other mode, or a null source, falls back to the superclass.
            if ((mode == 1) && (source != null)) {
                return source.isAvailable();
            }
            return super.isConfigurable();
        }
    }

    /**
     * Sends the dirty settings in up to three messages (status, choice, config), all tagged with
     * the same transaction id. It then writes each returned value back into its setting under that
     * setting's own monitor. A setting that is not dirty is never requested, so it keeps its
     * current value.
     */
    private void applyResponse(TransactionHelper helper, int transId) {
        ConverseMessage statusRequest = new ConverseMessage();
        // All three messages carry transId, so their replies belong to one transaction.
        statusRequest.setTransaction(transId);
        // Every entry is created before any message is built, so the apply phase further down can
        // read each one whether or not it was sent. Each entry code is tied to exactly one
        // setting, or to one outlet list. Changing a code here without changing the matching apply
        // block would write values into the wrong setting.
        ExchangeEntry apparentPowerEntry = new ExchangeEntry(38);
        ExchangeEntry inputVoltageHighEntry = new ExchangeEntry(317);
        ExchangeEntry activePowerEntry = new ExchangeEntry(39);
        ExchangeEntry outputFrequencyEntry = new ExchangeEntry(40);
        ExchangeEntry ackFlagEntry = new ExchangeEntry(41);
        ExchangeEntry batteryVoltageEntry = new ExchangeEntry(42);
        ExchangeEntry batteryChargeEntry = new ExchangeEntry(43);
        ExchangeEntry batteryRuntimeEntry = new ExchangeEntry(44);
        ExchangeEntry abortFlagEntry = new ExchangeEntry(45);
        ExchangeEntry idleFlagEntry = new ExchangeEntry(46);
        ExchangeEntry batteryPackAmountEntry = new ExchangeEntry(47);
        ExchangeEntry alarmStatusEntry = new ExchangeEntry(48);
        ExchangeEntry batteryVoltage2Entry = new ExchangeEntry(49);
        ExchangeEntry batteryLevel2Entry = new ExchangeEntry(50);
        ExchangeEntry runtimeMinutesEntry = new ExchangeEntry(51);
        ExchangeEntry maxShutdownDelayEntry = new ExchangeEntry(188);
        ExchangeEntry firmwareVersionEntry = new ExchangeEntry(189);
        ExchangeEntry commitFlagEntry = new ExchangeEntry(191);
        ExchangeEntry externalCabinetCountEntry = new ExchangeEntry(167);
        ExchangeEntry currentFlagEntry = new ExchangeEntry(168);
        ExchangeEntry outputFrequency2Entry = new ExchangeEntry(169);
        ExchangeEntry batteryTypeEntry = new ExchangeEntry(170);
        ExchangeEntry eventLogEntry = new ExchangeEntry(52);
        ExchangeEntry cycleCounterEntry = new ExchangeEntry(53);
        ExchangeEntry selfTestLogEntry = new ExchangeEntry(54);
        ExchangeEntry manufactureDateEntry = new ExchangeEntry(55);
        ExchangeEntry inputRateEntry = new ExchangeEntry(56);
        ExchangeEntry listOutputFreqEntry = new ExchangeEntry(57);
        ExchangeEntry listInputVoltEntry = new ExchangeEntry(58);
        ExchangeEntry batteryLevelEntry = new ExchangeEntry(59);
        ExchangeEntry listBatteryVoltEntry = new ExchangeEntry(162);
        ExchangeEntry highBatteryAlarmEntry = new ExchangeEntry(163);
        ExchangeEntry listRuntimeEntry = new ExchangeEntry(164);
        ExchangeEntry listEightEntry = new ExchangeEntry(165);
        ExchangeEntry fixedModelFlagLEntry = new ExchangeEntry(209);
        ExchangeEntry fixedModelFlagMEntry = new ExchangeEntry(206);
        ExchangeEntry faultAlarmEntry = new ExchangeEntry(211);
        ExchangeEntry bypassAlarmEntry = new ExchangeEntry(199);
        ExchangeEntry fixedModelFlagPEntry = new ExchangeEntry(200);
        ExchangeEntry chargerAlarmEntry = new ExchangeEntry(213);
        ExchangeEntry resettableChoiceEntry = new ExchangeEntry(214);
        ExchangeEntry autoRestartEntry = new ExchangeEntry(202);
        ExchangeEntry autoRestartEnabledEntry = new ExchangeEntry(61);
        ExchangeEntry boolTwoEntry = new ExchangeEntry(62);
        ExchangeEntry alarmEnabledEntry = new ExchangeEntry(63);
        ExchangeEntry controlFlagEntry = new ExchangeEntry(174);
        ExchangeEntry batteryTestPeriodEntry = new ExchangeEntry(65);
        ExchangeEntry flagEighteenEntry = new ExchangeEntry(66);
        ExchangeEntry configuredOutputVoltEntry = new ExchangeEntry(318);
        ExchangeEntry ambientTempEntry = new ExchangeEntry(175);
        ExchangeEntry counterThreeEntry = new ExchangeEntry(67);
        ExchangeEntry batteryOutputVoltEntry = new ExchangeEntry(159);
        ExchangeEntry bypassActiveEntry = new ExchangeEntry(68);
        ExchangeEntry coolingFlagEntry = new ExchangeEntry(69);
        ExchangeEntry batteryCriticalThresholdEntry = new ExchangeEntry(70);
        ExchangeEntry alarmActiveEntry = new ExchangeEntry(71);
        ExchangeEntry batteryRestoreRuntimeEntry = new ExchangeEntry(72);
        ExchangeEntry buzzerFlagEntry = new ExchangeEntry(178);
        ExchangeEntry hvacFlagEntry = new ExchangeEntry(73);
        ExchangeEntry alarmFlag2Entry = new ExchangeEntry(74);
        ExchangeEntry autoTestEntry = new ExchangeEntry(75);
        ExchangeEntry buzzerAllowEntry = new ExchangeEntry(76);
        ExchangeEntry ecoEnabledEntry = new ExchangeEntry(77);
        ExchangeEntry autoRestoreEntry = new ExchangeEntry(78);
        ExchangeEntry autorestartAllowEntry = new ExchangeEntry(79);
        ExchangeEntry avoidOverrunAllowEntry = new ExchangeEntry(80);
        ExchangeEntry enableFlagGEntry = new ExchangeEntry(81);
        ExchangeEntry enableFlagHEntry = new ExchangeEntry(82);
        ExchangeEntry enableFlagIEntry = new ExchangeEntry(83);
        ExchangeEntry overloadBypassAllowEntry = new ExchangeEntry(84);
        ExchangeEntry forceBypassAllowEntry = new ExchangeEntry(85);
        ExchangeEntry outletSwitchEntry = new ExchangeEntry(91);
        ExchangeEntry offTimeEntry = new ExchangeEntry(92);
        ExchangeEntry offTimeMaxEntry = new ExchangeEntry(329);
        ExchangeEntry offLevelEntry = new ExchangeEntry(94);
        ExchangeEntry onTimeEntry = new ExchangeEntry(93);
        ExchangeEntry onTimeMaxEntry = new ExchangeEntry(330);
        ExchangeEntry outletCriticalEntry = new ExchangeEntry(172);
        ExchangeEntry detectedLowFreqEntry = new ExchangeEntry(140);
        ExchangeEntry detectedHighFreqEntry = new ExchangeEntry(141);
        ExchangeEntry bypassLowVoltEntry = new ExchangeEntry(142);
        ExchangeEntry bypassHighVoltEntry = new ExchangeEntry(143);
        ExchangeEntry bypassWhenOffEntry = new ExchangeEntry(148);
        ExchangeEntry batteryTestLevelEntry = new ExchangeEntry(197);
        ExchangeEntry limitGEntry = new ExchangeEntry(198);
        ExchangeEntry battery2LineDelayEntry = new ExchangeEntry(212);
        ExchangeEntry cacheKeyEntry = new ExchangeEntry(181);
        ExchangeEntry buzzerSupportEntry = new ExchangeEntry(185);
        ExchangeEntry enableFlagQEntry = new ExchangeEntry(186);
        ExchangeEntry calibrateCommandEntry = new ExchangeEntry(224);
        ExchangeEntry detectWiringFaultAllowEntry = new ExchangeEntry(204);
        ExchangeEntry delayAEntry = new ExchangeEntry(201);
        ExchangeEntry enableFlagMEntry = new ExchangeEntry(203);
        ExchangeEntry emergencyPowerEntry = new ExchangeEntry(207);
        ExchangeEntry delayBEntry = new ExchangeEntry(208);
        ExchangeEntry delayCEntry = new ExchangeEntry(205);
        ExchangeEntry bypassQualificationEntry = new ExchangeEntry(210);
        ExchangeEntry enableFlagSEntry = new ExchangeEntry(226);
        ExchangeEntry ipAddressEntry = new ExchangeEntry(227);
        ExchangeEntry limitTwoEntry = new ExchangeEntry(228);
        ExchangeEntry boolFourEntry = new ExchangeEntry(229);
        ExchangeEntry bypassDelayEntry = new ExchangeEntry(265);
        ExchangeEntry limitIEntry = new ExchangeEntry(266);
        ExchangeEntry delayEEntry = new ExchangeEntry(267);
        ExchangeEntry frequencyBoundaryEntry = new ExchangeEntry(268);
        ExchangeEntry batteryAHAmountEntry = new ExchangeEntry(269);
        ExchangeEntry floatChargeCellVoltageEntry = new ExchangeEntry(270);
        ExchangeEntry boostChargeCellVoltageEntry = new ExchangeEntry(271);
        ExchangeEntry boostChargeTimeLimitEntry = new ExchangeEntry(272);
        ExchangeEntry boostChargePeriodEntry = new ExchangeEntry(273);
        ExchangeEntry chargeCurrentLimitEntry = new ExchangeEntry(274);
        ExchangeEntry compensateChargingEntry = new ExchangeEntry(275);
        ExchangeEntry limitPEntry = new ExchangeEntry(276);
        ExchangeEntry limitQEntry = new ExchangeEntry(277);
        ExchangeEntry commandPendingEntry = new ExchangeEntry(278);
        ExchangeEntry detectingPeriodEntry = new ExchangeEntry(279);
        ExchangeEntry detectingDurationEntry = new ExchangeEntry(280);
        ExchangeEntry delayGEntry = new ExchangeEntry(281);
        ExchangeEntry delayHEntry = new ExchangeEntry(282);
        ExchangeEntry cabinetIdEntry = new ExchangeEntry(283);
        ExchangeEntry autoSaveEntry = new ExchangeEntry(284);
        ExchangeEntry bypassFrequencyToleranceEntry = new ExchangeEntry(320);
        ExchangeEntry batteryStatusEntry = new ExchangeEntry(322);
        ExchangeEntry awarerFlagEntry = new ExchangeEntry(324);

        // A setting is requested only when it is dirty. Its entry is added to at most one of the
        // three messages.
        if (apparentPower.isDirty()) {
            statusRequest.add(apparentPowerEntry);
        }
        if (inputVoltageHigh.isDirty()) {
            statusRequest.add(inputVoltageHighEntry);
        }
        if (activePower.isDirty()) {
            statusRequest.add(activePowerEntry);
        }
        if (outputFrequency.isDirty()) {
            statusRequest.add(outputFrequencyEntry);
        }
        if (ackFlag.isDirty()) {
            statusRequest.add(ackFlagEntry);
        }
        if (batteryVoltage.isDirty()) {
            statusRequest.add(batteryVoltageEntry);
        }
        if (batteryCharge.isDirty()) {
            statusRequest.add(batteryChargeEntry);
        }
        if (batteryRuntime.isDirty()) {
            statusRequest.add(batteryRuntimeEntry);
        }
        if (abortFlag.isDirty()) {
            statusRequest.add(abortFlagEntry);
        }
        if (idleFlag.isDirty()) {
            statusRequest.add(idleFlagEntry);
        }
        if (batteryPackAmount.isDirty()) {
            statusRequest.add(batteryPackAmountEntry);
        }
        if (alarmStatus.isDirty()) {
            statusRequest.add(alarmStatusEntry);
        }
        if (batteryVoltage2.isDirty()) {
            statusRequest.add(batteryVoltage2Entry);
        }
        if (batteryLevel2.isDirty()) {
            statusRequest.add(batteryLevel2Entry);
        }
        if (runtimeMinutes.isDirty()) {
            statusRequest.add(runtimeMinutesEntry);
        }
        if (maxShutdownDelay.isDirty()) {
            statusRequest.add(maxShutdownDelayEntry);
        }
        if (firmwareVersion.isDirty()) {
            statusRequest.add(firmwareVersionEntry);
        }
        if (commitFlag.isDirty()) {
            statusRequest.add(commitFlagEntry);
        }
        if (externalCabinetCount.isDirty()) {
            statusRequest.add(externalCabinetCountEntry);
        }
        if (currentFlag.isDirty()) {
            statusRequest.add(currentFlagEntry);
        }
        if (outputFrequency2.isDirty()) {
            statusRequest.add(outputFrequency2Entry);
        }
        if (batteryType.isDirty()) {
            statusRequest.add(batteryTypeEntry);
        }
        if (eventLog.isDirty()) {
            statusRequest.add(eventLogEntry);
        }
        if (cycleCounter.isDirty()) {
            statusRequest.add(cycleCounterEntry);
        }
        if (selfTestLog.isDirty()) {
            statusRequest.add(selfTestLogEntry);
        }
        if (manufactureDate.isDirty()) {
            statusRequest.add(manufactureDateEntry);
        }
        // An empty message is never sent, so a call with nothing dirty in a group makes no refresh
        // call for that group.
        if (!statusRequest.getEntries().isEmpty()) {
            helper.refresh(statusRequest);
        }
        // Membership in this message does not follow the field types. It mixes choice lists with
        // boolean, int, string and conditional settings such as autoRestartEnabled, controlFlag,
        // ipAddress and the charging limits. Moving a setting to another message changes which
        // refresh call carries it, but not how its reply is applied.
        ConverseMessage choiceRequest = new ConverseMessage();
        choiceRequest.setTransaction(transId);
        if (inputRate.isDirty()) {
            choiceRequest.add(inputRateEntry);
        }
        if (listOutputFreq.isDirty()) {
            choiceRequest.add(listOutputFreqEntry);
        }
        if (listInputVolt.isDirty()) {
            choiceRequest.add(listInputVoltEntry);
        }
        if (batteryLevel.isDirty()) {
            choiceRequest.add(batteryLevelEntry);
        }
        if (listBatteryVolt.isDirty()) {
            choiceRequest.add(listBatteryVoltEntry);
        }
        if (highBatteryAlarm.isDirty()) {
            choiceRequest.add(highBatteryAlarmEntry);
        }
        if (listRuntime.isDirty()) {
            choiceRequest.add(listRuntimeEntry);
        }
        if (listEight.isDirty()) {
            choiceRequest.add(listEightEntry);
        }
        if (fixedModelFlagL.isDirty()) {
            choiceRequest.add(fixedModelFlagLEntry);
        }
        if (fixedModelFlagM.isDirty()) {
            choiceRequest.add(fixedModelFlagMEntry);
        }
        if (faultAlarm.isDirty()) {
            choiceRequest.add(faultAlarmEntry);
        }
        if (bypassAlarm.isDirty()) {
            choiceRequest.add(bypassAlarmEntry);
        }
        if (fixedModelFlagP.isDirty()) {
            choiceRequest.add(fixedModelFlagPEntry);
        }
        if (chargerAlarm.isDirty()) {
            choiceRequest.add(chargerAlarmEntry);
        }
        if (resettableChoice.isDirty()) {
            choiceRequest.add(resettableChoiceEntry);
        }
        if (autoRestart.isDirty()) {
            choiceRequest.add(autoRestartEntry);
        }
        if (autoRestartEnabled.isDirty()) {
            choiceRequest.add(autoRestartEnabledEntry);
        }
        if (boolTwo.isDirty()) {
            choiceRequest.add(boolTwoEntry);
        }
        if (alarmEnabled.isDirty()) {
            choiceRequest.add(alarmEnabledEntry);
        }
        if (controlFlag.isDirty()) {
            choiceRequest.add(controlFlagEntry);
        }
        if (ipAddress.isDirty()) {
            choiceRequest.add(ipAddressEntry);
        }
        if (limitTwo.isDirty()) {
            choiceRequest.add(limitTwoEntry);
        }
        if (boolFour.isDirty()) {
            choiceRequest.add(boolFourEntry);
        }
        if (bypassDelay.isDirty()) {
            choiceRequest.add(bypassDelayEntry);
        }
        if (limitI.isDirty()) {
            choiceRequest.add(limitIEntry);
        }
        if (delayE.isDirty()) {
            choiceRequest.add(delayEEntry);
        }
        if (frequencyBoundary.isDirty()) {
            choiceRequest.add(frequencyBoundaryEntry);
        }
        if (batteryAHAmount.isDirty()) {
            choiceRequest.add(batteryAHAmountEntry);
        }
        if (floatChargeCellVoltage.isDirty()) {
            choiceRequest.add(floatChargeCellVoltageEntry);
        }
        if (boostChargeCellVoltage.isDirty()) {
            choiceRequest.add(boostChargeCellVoltageEntry);
        }
        if (boostChargeTimeLimit.isDirty()) {
            choiceRequest.add(boostChargeTimeLimitEntry);
        }
        if (boostChargePeriod.isDirty()) {
            choiceRequest.add(boostChargePeriodEntry);
        }
        if (chargeCurrentLimit.isDirty()) {
            choiceRequest.add(chargeCurrentLimitEntry);
        }
        if (compensateCharging.isDirty()) {
            choiceRequest.add(compensateChargingEntry);
        }
        if (limitP.isDirty()) {
            choiceRequest.add(limitPEntry);
        }
        if (limitQ.isDirty()) {
            choiceRequest.add(limitQEntry);
        }
        if (commandPending.isDirty()) {
            choiceRequest.add(commandPendingEntry);
        }
        if (detectingPeriod.isDirty()) {
            choiceRequest.add(detectingPeriodEntry);
        }
        if (detectingDuration.isDirty()) {
            choiceRequest.add(detectingDurationEntry);
        }
        if (delayG.isDirty()) {
            choiceRequest.add(delayGEntry);
        }
        if (delayH.isDirty()) {
            choiceRequest.add(delayHEntry);
        }
        if (cabinetId.isDirty()) {
            choiceRequest.add(cabinetIdEntry);
        }
        if (autoSave.isDirty()) {
            choiceRequest.add(autoSaveEntry);
        }
        if (bypassFrequencyTolerance.isDirty()) {
            choiceRequest.add(bypassFrequencyToleranceEntry);
        }
        if (batteryStatus.isDirty()) {
            choiceRequest.add(batteryStatusEntry);
        }
        if (awarerFlag.isDirty()) {
            choiceRequest.add(awarerFlagEntry);
        }
        // Sent after the status message and before the config message. The three refresh calls
        // always run in that order.
        if (!choiceRequest.getEntries().isEmpty()) {
            helper.refresh(choiceRequest);
        }
        // The config message also carries the outlet lists. Their results are applied to the
        // outlet map further down.
        ConverseMessage configRequest = new ConverseMessage();
        configRequest.setTransaction(transId);
        if (batteryTestPeriod.isDirty()) {
            configRequest.add(batteryTestPeriodEntry);
        }
        if (flagEighteen.isDirty()) {
            configRequest.add(flagEighteenEntry);
        }
        if (configuredOutputVolt.isDirty()) {
            configRequest.add(configuredOutputVoltEntry);
        }
        if (ambientTemp.isDirty()) {
            configRequest.add(ambientTempEntry);
        }
        if (counterThree.isDirty()) {
            configRequest.add(counterThreeEntry);
        }
        if (batteryOutputVolt.isDirty()) {
            configRequest.add(batteryOutputVoltEntry);
        }
        if (bypassActive.isDirty()) {
            configRequest.add(bypassActiveEntry);
        }
        if (coolingFlag.isDirty()) {
            configRequest.add(coolingFlagEntry);
        }
        if (batteryCriticalThreshold.isDirty()) {
            configRequest.add(batteryCriticalThresholdEntry);
        }
        if (alarmActive.isDirty()) {
            configRequest.add(alarmActiveEntry);
        }
        if (batteryRestoreRuntime.isDirty()) {
            configRequest.add(batteryRestoreRuntimeEntry);
        }
        if (buzzerFlag.isDirty()) {
            configRequest.add(buzzerFlagEntry);
        }
        if (hvacFlag.isDirty()) {
            configRequest.add(hvacFlagEntry);
        }
        if (alarmFlag2.isDirty()) {
            configRequest.add(alarmFlag2Entry);
        }
        if (autoTest.isDirty()) {
            configRequest.add(autoTestEntry);
        }
        if (buzzerAllow.isDirty()) {
            configRequest.add(buzzerAllowEntry);
        }
        if (ecoEnabled.isDirty()) {
            configRequest.add(ecoEnabledEntry);
        }
        if (autoRestore.isDirty()) {
            configRequest.add(autoRestoreEntry);
        }
        if (autorestartAllow.isDirty()) {
            configRequest.add(autorestartAllowEntry);
        }
        if (avoidOverrunAllow.isDirty()) {
            configRequest.add(avoidOverrunAllowEntry);
        }
        if (enableFlagG.isDirty()) {
            configRequest.add(enableFlagGEntry);
        }
        if (enableFlagH.isDirty()) {
            configRequest.add(enableFlagHEntry);
        }
        if (enableFlagI.isDirty()) {
            configRequest.add(enableFlagIEntry);
        }
        if (overloadBypassAllow.isDirty()) {
            configRequest.add(overloadBypassAllowEntry);
        }
        if (forceBypassAllow.isDirty()) {
            configRequest.add(forceBypassAllowEntry);
        }
        // A dirty off-time in pageStore requests the per-outlet off-time list. The reply is
        // applied to every known outlet in the outlet map, not to pageStore.
        if (pageStore.offTime.isDirty()) {
            configRequest.add(offTimeEntry);
        }
        if (pageStore.offTimeMax.isDirty()) {
            configRequest.add(offTimeMaxEntry);
        }
        if (pageStore.offLevel.isDirty()) {
            configRequest.add(offLevelEntry);
        }
        if (pageStore.onTime.isDirty()) {
            configRequest.add(onTimeEntry);
        }
        if (pageStore.onTimeMax.isDirty()) {
            configRequest.add(onTimeMaxEntry);
        }
        // A dirty outlet list requests both the switch list and the critical-load list together.
        // The switch list decides which outlet ids exist when the critical list is applied.
        if (outlets.isDirty()) {
            configRequest.add(outletSwitchEntry);
            configRequest.add(outletCriticalEntry);
        }
        if (detectedLowFreq.isDirty()) {
            configRequest.add(detectedLowFreqEntry);
        }
        if (detectedHighFreq.isDirty()) {
            configRequest.add(detectedHighFreqEntry);
        }
        if (bypassLowVolt.isDirty()) {
            configRequest.add(bypassLowVoltEntry);
        }
        if (bypassHighVolt.isDirty()) {
            configRequest.add(bypassHighVoltEntry);
        }
        if (bypassWhenOff.isDirty()) {
            configRequest.add(bypassWhenOffEntry);
        }
        if (batteryTestLevel.isDirty()) {
            configRequest.add(batteryTestLevelEntry);
        }
        if (limitG.isDirty()) {
            configRequest.add(limitGEntry);
        }
        if (battery2LineDelay.isDirty()) {
            configRequest.add(battery2LineDelayEntry);
        }
        if (cacheKey.isDirty()) {
            configRequest.add(cacheKeyEntry);
        }
        if (buzzerSupport.isDirty()) {
            configRequest.add(buzzerSupportEntry);
        }
        if (enableFlagQ.isDirty()) {
            configRequest.add(enableFlagQEntry);
        }
        if (calibrateCommand.isDirty()) {
            configRequest.add(calibrateCommandEntry);
        }
        if (detectWiringFaultAllow.isDirty()) {
            configRequest.add(detectWiringFaultAllowEntry);
        }
        if (delayA.isDirty()) {
            configRequest.add(delayAEntry);
        }
        if (enableFlagM.isDirty()) {
            configRequest.add(enableFlagMEntry);
        }
        if (emergencyPower.isDirty()) {
            configRequest.add(emergencyPowerEntry);
        }
        if (delayB.isDirty()) {
            configRequest.add(delayBEntry);
        }
        if (delayC.isDirty()) {
            configRequest.add(delayCEntry);
        }
        if (bypassQualification.isDirty()) {
            configRequest.add(bypassQualificationEntry);
        }
        if (enableFlagS.isDirty()) {
            configRequest.add(enableFlagSEntry);
        }
        // Last of the three refresh calls; all reply values are applied only after this point.
        if (!configRequest.getEntries().isEmpty()) {
            helper.refresh(configRequest);
        }
        // The apply phase runs only after all three refresh calls have returned, and it does not
        // look at the dirty flags again. A value is applied only when its entry reports position 0
        // and has extras. Those two checks are what leave entries that were not part of any sent
        // message untouched.
        if (apparentPowerEntry.getPosition() == 0) {
            if (apparentPowerEntry.hasExtras()) {
                synchronized (apparentPower) {
                    // Only the first returned value is used; any further values are ignored.
                    // firstElement() is reached only after hasExtras(). A value that is not a
                    // number makes Integer.valueOf throw NumberFormatException, which ends the
                    // whole method. Settings applied earlier in this method keep their new values,
                    // and the later ones are not applied at all.
                    apparentPower.setIntValue(Integer.valueOf((String) apparentPowerEntry.getExtras().firstElement()));
                }
            }
        }
        if (inputVoltageHighEntry.getPosition() == 0) {
            if (inputVoltageHighEntry.hasExtras()) {
                synchronized (inputVoltageHigh) {
                    inputVoltageHigh.setIntValue(Integer.valueOf((String) inputVoltageHighEntry.getExtras().firstElement()));
                }
            }
        }
        if (activePowerEntry.getPosition() == 0) {
            if (activePowerEntry.hasExtras()) {
                synchronized (activePower) {
                    activePower.setIntValue(Integer.valueOf((String) activePowerEntry.getExtras().firstElement()));
                }
            }
        }
        if (outputFrequencyEntry.getPosition() == 0) {
            if (outputFrequencyEntry.hasExtras()) {
                synchronized (outputFrequency) {
                    outputFrequency.setIntValue(Integer.valueOf((String) outputFrequencyEntry.getExtras().firstElement()));
                }
            }
        }
        if (ackFlagEntry.getPosition() == 0) {
            if (ackFlagEntry.hasExtras()) {
                synchronized (ackFlag) {
                    ackFlag.setIntValue(Integer.valueOf((String) ackFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryVoltageEntry.getPosition() == 0) {
            if (batteryVoltageEntry.hasExtras()) {
                synchronized (batteryVoltage) {
                    batteryVoltage.setIntValue(Integer.valueOf((String) batteryVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryChargeEntry.getPosition() == 0) {
            if (batteryChargeEntry.hasExtras()) {
                synchronized (batteryCharge) {
                    batteryCharge.setIntValue(Integer.valueOf((String) batteryChargeEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryRuntimeEntry.getPosition() == 0) {
            if (batteryRuntimeEntry.hasExtras()) {
                synchronized (batteryRuntime) {
                    batteryRuntime.setIntValue(Integer.valueOf((String) batteryRuntimeEntry.getExtras().firstElement()));
                }
            }
        }
        if (abortFlagEntry.getPosition() == 0) {
            if (abortFlagEntry.hasExtras()) {
                synchronized (abortFlag) {
                    abortFlag.setIntValue(Integer.valueOf((String) abortFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (idleFlagEntry.getPosition() == 0) {
            if (idleFlagEntry.hasExtras()) {
                synchronized (idleFlag) {
                    idleFlag.setIntValue(Integer.valueOf((String) idleFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryPackAmountEntry.getPosition() == 0) {
            if (batteryPackAmountEntry.hasExtras()) {
                synchronized (batteryPackAmount) {
                    // Applied through setIntValue with no scaling, like the other conditional int
                    // settings in this method. Only the boost charge time values are scaled.
                    batteryPackAmount.setIntValue(Integer.valueOf((String) batteryPackAmountEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmStatusEntry.getPosition() == 0) {
            if (alarmStatusEntry.hasExtras()) {
                synchronized (alarmStatus) {
                    alarmStatus.setIntValue(Integer.valueOf((String) alarmStatusEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryVoltage2Entry.getPosition() == 0) {
            if (batteryVoltage2Entry.hasExtras()) {
                synchronized (batteryVoltage2) {
                    batteryVoltage2.setIntValue(Integer.valueOf((String) batteryVoltage2Entry.getExtras().firstElement()));
                }
            }
        }
        if (batteryLevel2Entry.getPosition() == 0) {
            if (batteryLevel2Entry.hasExtras()) {
                synchronized (batteryLevel2) {
                    batteryLevel2.setIntValue(Integer.valueOf((String) batteryLevel2Entry.getExtras().firstElement()));
                }
            }
        }
        if (runtimeMinutesEntry.getPosition() == 0) {
            if (runtimeMinutesEntry.hasExtras()) {
                synchronized (runtimeMinutes) {
                    runtimeMinutes.setIntValue(Integer.valueOf((String) runtimeMinutesEntry.getExtras().firstElement()));
                }
            }
        }
        if (maxShutdownDelayEntry.getPosition() == 0) {
            if (maxShutdownDelayEntry.hasExtras()) {
                synchronized (maxShutdownDelay) {
                    maxShutdownDelay.setIntValue(Integer.valueOf((String) maxShutdownDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (firmwareVersionEntry.getPosition() == 0) {
            if (firmwareVersionEntry.hasExtras()) {
                synchronized (firmwareVersion) {
                    firmwareVersion.setIntValue(Integer.valueOf((String) firmwareVersionEntry.getExtras().firstElement()));
                }
            }
        }
        if (commitFlagEntry.getPosition() == 0) {
            if (commitFlagEntry.hasExtras()) {
                synchronized (commitFlag) {
                    commitFlag.setIntValue(Integer.valueOf((String) commitFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (externalCabinetCountEntry.getPosition() == 0) {
            if (externalCabinetCountEntry.hasExtras()) {
                synchronized (externalCabinetCountEntry) {
                    externalCabinetCount.setIntValue(Integer.valueOf((String) externalCabinetCountEntry.getExtras().firstElement()));
                }
            }
        }
        if (currentFlagEntry.getPosition() == 0) {
            if (currentFlagEntry.hasExtras()) {
                synchronized (currentFlagEntry) {
                    currentFlag.setIntValue(Integer.valueOf((String) currentFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (outputFrequency2Entry.getPosition() == 0) {
            if (outputFrequency2Entry.hasExtras()) {
                synchronized (outputFrequency2Entry) {
                    outputFrequency2.setIntValue(Integer.valueOf((String) outputFrequency2Entry.getExtras().firstElement()));
                }
            }
        }
        if (batteryTypeEntry.getPosition() == 0) {
            if (batteryTypeEntry.hasExtras()) {
                synchronized (batteryTypeEntry) {
                    batteryType.setIntValue(Integer.valueOf((String) batteryTypeEntry.getExtras().firstElement()));
                }
            }
        }
        if (eventLogEntry.getPosition() == 0) {
            if (eventLogEntry.hasExtras()) {
                synchronized (eventLog) {
                    // Only the first returned value is kept, as raw text; any further values are
                    // dropped, unlike the manufacture date, which joins them all.
                    eventLog.setValue((String) eventLogEntry.getExtras().firstElement());
                }
            }
        }
        if (cycleCounterEntry.getPosition() == 0) {
            if (cycleCounterEntry.hasExtras()) {
                synchronized (cycleCounter) {
                    cycleCounter.setValue((String) cycleCounterEntry.getExtras().firstElement());
                }
            }
        }
        if (selfTestLogEntry.getPosition() == 0) {
            if (selfTestLogEntry.hasExtras()) {
                synchronized (selfTestLog) {
                    selfTestLog.setValue((String) selfTestLogEntry.getExtras().firstElement());
                }
            }
        }
        if (manufactureDateEntry.getPosition() == 0) {
            if (manufactureDateEntry.hasExtras()) {
                synchronized (manufactureDate) {
                    // joins all returned words with single spaces
                    String joined = null;
                    // If the iterator yields no elements, joined stays null and null is what gets
                    // stored. With returned values "A", "B", "C" the stored text is "A B C". Only
                    // single spaces separate the values, and none are added at the ends.
                    Iterator iterator = manufactureDateEntry.getExtras().iterator();
                    while (iterator.hasNext()) {
                        if (joined == null) {
                            joined = (String) iterator.next();
                        } else {
                            joined += " " + ((String) iterator.next());
                        }
                    }
                    manufactureDate.setValue(joined);
                }
            }
        }
        if (inputRateEntry.getPosition() == 0) {
            if (inputRateEntry.hasExtras()) {
                synchronized (inputRate) {
                    // Only inputRate, resettableChoice and batteryStatus are activated when their
                    // list arrives. The other choice settings have their lists replaced without
                    // activation.
                    inputRate.activate();
                    Vector<Integer> list = inputRate.getValues();
                    // The Vector returned by getValues() is cleared and refilled in place, so code
                    // holding the same reference sees the new contents. Other threads see the
                    // update as a single change only if they also synchronize on the setting. If a
                    // value fails to parse, the list is left cleared or partly filled, and the
                    // method stops.
                    list.clear();
                    // The extras are cast unchecked to Vector<String>. An element of another type
                    // only fails with ClassCastException when the loop reaches it.
                    for (String string : (Vector<String>) inputRateEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listOutputFreqEntry.getPosition() == 0) {
            if (listOutputFreqEntry.hasExtras()) {
                synchronized (listOutputFreq) {
                    Vector<Integer> list = listOutputFreq.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listOutputFreqEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listInputVoltEntry.getPosition() == 0) {
            if (listInputVoltEntry.hasExtras()) {
                synchronized (listInputVolt) {
                    Vector<Integer> list = listInputVolt.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listInputVoltEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (batteryLevelEntry.getPosition() == 0) {
            if (batteryLevelEntry.hasExtras()) {
                synchronized (batteryLevel) {
                    Vector<Integer> list = batteryLevel.getValues();
                    list.clear();
                    for (String string : (Vector<String>) batteryLevelEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listBatteryVoltEntry.getPosition() == 0) {
            if (listBatteryVoltEntry.hasExtras()) {
                synchronized (listBatteryVolt) {
                    Vector<Integer> list = listBatteryVolt.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listBatteryVoltEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (highBatteryAlarmEntry.getPosition() == 0) {
            if (highBatteryAlarmEntry.hasExtras()) {
                synchronized (highBatteryAlarm) {
                    Vector<Integer> list = highBatteryAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) highBatteryAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listRuntimeEntry.getPosition() == 0) {
            if (listRuntimeEntry.hasExtras()) {
                synchronized (listRuntime) {
                    Vector<Integer> list = listRuntime.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listRuntimeEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listEightEntry.getPosition() == 0) {
            if (listEightEntry.hasExtras()) {
                synchronized (listEight) {
                    Vector<Integer> list = listEight.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listEightEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagLEntry.getPosition() == 0) {
            if (fixedModelFlagLEntry.hasExtras()) {
                synchronized (fixedModelFlagL) {
                    Vector<Integer> list = fixedModelFlagL.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagLEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagMEntry.getPosition() == 0) {
            if (fixedModelFlagMEntry.hasExtras()) {
                synchronized (fixedModelFlagM) {
                    Vector<Integer> list = fixedModelFlagM.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagMEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (faultAlarmEntry.getPosition() == 0) {
            if (faultAlarmEntry.hasExtras()) {
                synchronized (faultAlarm) {
                    Vector<Integer> list = faultAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) faultAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (bypassAlarmEntry.getPosition() == 0) {
            if (bypassAlarmEntry.hasExtras()) {
                synchronized (bypassAlarm) {
                    Vector<Integer> list = bypassAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) bypassAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagPEntry.getPosition() == 0) {
            if (fixedModelFlagPEntry.hasExtras()) {
                synchronized (fixedModelFlagP) {
                    Vector<Integer> list = fixedModelFlagP.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagPEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (chargerAlarmEntry.getPosition() == 0) {
            if (chargerAlarmEntry.hasExtras()) {
                synchronized (chargerAlarm) {
                    Vector<Integer> list = chargerAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) chargerAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (resettableChoiceEntry.getPosition() == 0) {
            if (resettableChoiceEntry.hasExtras()) {
                synchronized (resettableChoice) {
                    // This choice setting is activated before its list is refilled, like inputRate
                    // and batteryStatus.
                    resettableChoice.activate();
                    Vector<Integer> list = resettableChoice.getValues();
                    list.clear();
                    for (String string : (Vector<String>) resettableChoiceEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (autoRestartEntry.getPosition() == 0) {
            if (autoRestartEntry.hasExtras()) {
                synchronized (autoRestart) {
                    Vector<Integer> list = autoRestart.getValues();
                    list.clear();
                    for (String string : (Vector<String>) autoRestartEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (autoRestartEnabledEntry.getPosition() == 0) {
            if (autoRestartEnabledEntry.hasExtras()) {
                synchronized (autoRestartEnabled) {
                    // A returned number becomes a boolean by comparing with zero. "0" gives false,
                    // and any other integer, for example "1", "2" or "-1", gives true. Text that
                    // is not a number throws, as with the int settings.
                    autoRestartEnabled.setFlag(Integer.valueOf((String) autoRestartEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (boolTwoEntry.getPosition() == 0) {
            if (boolTwoEntry.hasExtras()) {
                synchronized (boolTwo) {
                    boolTwo.setFlag(Integer.valueOf((String) boolTwoEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (alarmEnabledEntry.getPosition() == 0) {
            if (alarmEnabledEntry.hasExtras()) {
                synchronized (alarmEnabled) {
                    alarmEnabled.setFlag(Integer.valueOf((String) alarmEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (controlFlagEntry.getPosition() == 0) {
            if (controlFlagEntry.hasExtras()) {
                synchronized (controlFlag) {
                    // Applied as a plain int, although this field's request goes out in the choice
                    // message.
                    controlFlag.setIntValue(Integer.valueOf((String) controlFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryTestPeriodEntry.getPosition() == 0) {
            if (batteryTestPeriodEntry.hasExtras()) {
                synchronized (batteryTestPeriod) {
                    batteryTestPeriod.setIntValue(Integer.valueOf((String) batteryTestPeriodEntry.getExtras().firstElement()));
                }
            }
        }
        if (flagEighteenEntry.getPosition() == 0) {
            if (flagEighteenEntry.hasExtras()) {
                synchronized (flagEighteen) {
                    // Applied through setIntValue like the plain int settings. The extra
                    // constructor argument on this field does not change how the reply is parsed
                    // here.
                    flagEighteen.setIntValue(Integer.valueOf((String) flagEighteenEntry.getExtras().firstElement()));
                }
            }
        }
        if (configuredOutputVoltEntry.getPosition() == 0) {
            if (configuredOutputVoltEntry.hasExtras()) {
                synchronized (configuredOutputVolt) {
                    configuredOutputVolt.setIntValue(Integer.valueOf((String) configuredOutputVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (ambientTempEntry.getPosition() == 0) {
            if (ambientTempEntry.hasExtras()) {
                synchronized (ambientTemp) {
                    ambientTemp.setIntValue(Integer.valueOf((String) ambientTempEntry.getExtras().firstElement()));
                }
            }
        }
        if (counterThreeEntry.getPosition() == 0) {
            if (counterThreeEntry.hasExtras()) {
                synchronized (counterThree) {
                    counterThree.setIntValue(Integer.valueOf((String) counterThreeEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryOutputVoltEntry.getPosition() == 0) {
            if (batteryOutputVoltEntry.hasExtras()) {
                synchronized (batteryOutputVolt) {
                    batteryOutputVolt.setIntValue(Integer.valueOf((String) batteryOutputVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassActiveEntry.getPosition() == 0) {
            if (bypassActiveEntry.hasExtras()) {
                synchronized (bypassActive) {
                    bypassActive.setIntValue(Integer.valueOf((String) bypassActiveEntry.getExtras().firstElement()));
                }
            }
        }
        if (coolingFlagEntry.getPosition() == 0) {
            if (coolingFlagEntry.hasExtras()) {
                synchronized (coolingFlag) {
                    coolingFlag.setIntValue(Integer.valueOf((String) coolingFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryCriticalThresholdEntry.getPosition() == 0) {
            if (batteryCriticalThresholdEntry.hasExtras()) {
                synchronized (batteryCriticalThreshold) {
                    batteryCriticalThreshold.setIntValue(Integer.valueOf((String) batteryCriticalThresholdEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmActiveEntry.getPosition() == 0) {
            if (alarmActiveEntry.hasExtras()) {
                synchronized (alarmActive) {
                    alarmActive.setIntValue(Integer.valueOf((String) alarmActiveEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryRestoreRuntimeEntry.getPosition() == 0) {
            if (batteryRestoreRuntimeEntry.hasExtras()) {
                synchronized (batteryRestoreRuntime) {
                    // The setting is activated whenever a value arrives, before the value is
                    // stored, whether or not rounding applies.
                    batteryRestoreRuntime.activate();
                    int val = Integer.valueOf((String) batteryRestoreRuntimeEntry.getExtras().firstElement());
                    // values below a minute are rounded down to whole tens
                    if ((val > 0) && (val < 60)) {
                        // For example, 45 becomes 40 and 9 becomes 0. The condition excludes 0,
                        // negative values and anything of 60 or more, so those are stored as
                        // returned.
                        val = val / 10 * 10;
                    }
                    batteryRestoreRuntime.setIntValue(val);
                }
            }
        }
        if (buzzerFlagEntry.getPosition() == 0) {
            if (buzzerFlagEntry.hasExtras()) {
                synchronized (buzzerFlag) {
                    int val = Integer.valueOf((String) buzzerFlagEntry.getExtras().firstElement());
                    // The stored value is clamped to the range 0 to 600. For example, -5 is stored
                    // as 0, 900 as 600 and 300 unchanged.
                    if (val < 0) {
                        val = 0;
                    } else if (val > 600) {
                        val = 600;
                    }
                    buzzerFlag.setIntValue(val);
                }
            }
        }
        if (hvacFlagEntry.getPosition() == 0) {
            if (hvacFlagEntry.hasExtras()) {
                synchronized (hvacFlag) {
                    hvacFlag.setIntValue(Integer.valueOf((String) hvacFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmFlag2Entry.getPosition() == 0) {
            if (alarmFlag2Entry.hasExtras()) {
                synchronized (alarmFlag2) {
                    alarmFlag2.setIntValue(Integer.valueOf((String) alarmFlag2Entry.getExtras().firstElement()));
                }
            }
        }
        if (autoTestEntry.getPosition() == 0) {
            if (autoTestEntry.hasExtras()) {
                synchronized (autoTest) {
                    autoTest.setFlag(Integer.valueOf((String) autoTestEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (buzzerAllowEntry.getPosition() == 0) {
            if (buzzerAllowEntry.hasExtras()) {
                synchronized (buzzerAllow) {
                    buzzerAllow.setFlag(Integer.valueOf((String) buzzerAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (ecoEnabledEntry.getPosition() == 0) {
            if (ecoEnabledEntry.hasExtras()) {
                synchronized (ecoEnabled) {
                    ecoEnabled.setFlag(Integer.valueOf((String) ecoEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (autoRestoreEntry.getPosition() == 0) {
            if (autoRestoreEntry.hasExtras()) {
                synchronized (autoRestore) {
                    autoRestore.setFlag(Integer.valueOf((String) autoRestoreEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (autorestartAllowEntry.getPosition() == 0) {
            if (autorestartAllowEntry.hasExtras()) {
                synchronized (autorestartAllow) {
                    autorestartAllow.setFlag(Integer.valueOf((String) autorestartAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (avoidOverrunAllowEntry.getPosition() == 0) {
            if (avoidOverrunAllowEntry.hasExtras()) {
                synchronized (avoidOverrunAllow) {
                    avoidOverrunAllow.setFlag(Integer.valueOf((String) avoidOverrunAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagGEntry.getPosition() == 0) {
            if (enableFlagGEntry.hasExtras()) {
                synchronized (enableFlagG) {
                    enableFlagG.setFlag(Integer.valueOf((String) enableFlagGEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagHEntry.getPosition() == 0) {
            if (enableFlagHEntry.hasExtras()) {
                synchronized (enableFlagH) {
                    enableFlagH.setFlag(Integer.valueOf((String) enableFlagHEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagIEntry.getPosition() == 0) {
            if (enableFlagIEntry.hasExtras()) {
                synchronized (enableFlagI) {
                    enableFlagI.setFlag(Integer.valueOf((String) enableFlagIEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (overloadBypassAllowEntry.getPosition() == 0) {
            if (overloadBypassAllowEntry.hasExtras()) {
                synchronized (overloadBypassAllow) {
                    overloadBypassAllow.setFlag(Integer.valueOf((String) overloadBypassAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (forceBypassAllowEntry.getPosition() == 0) {
            if (forceBypassAllowEntry.hasExtras()) {
                synchronized (forceBypassAllow) {
                    forceBypassAllow.setFlag(Integer.valueOf((String) forceBypassAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        // The switch list is applied before the off-time, off-level, on-time and critical lists.
        // It is the step that creates outlet entries, and the off-time, off-level and on-time
        // steps only update outlets that already exist. If this block moved later, outlets first
        // reported in this response would get no timing values until the next exchange.
        if (outletSwitchEntry.getPosition() == 0) {
            if (outletSwitchEntry.hasExtras()) {
                synchronized (outlets) {
                    // New and reused outlet entries are collected here, and the map is cleared
                    // only after every value has parsed. If a value is not a number,
                    // Integer.valueOf throws before the clear, so the map keeps its old
                    // membership. Entries already visited in this loop still have their new
                    // switchable state.
                    Vector<ConfigRegistry> cfg = new Vector<ConfigRegistry>();
                    int id = 0;
                    // The position of a value in the returned list is the outlet id: the first
                    // value is outlet 0, the second is outlet 1, and so on.
                    for (String string : (Vector<String>) outletSwitchEntry.getExtras()) {
                        // Any nonzero number marks the outlet switchable. "1", "2" and "-1" all
                        // give true; only "0" gives false.
                        boolean switchable = Integer.valueOf(string) != 0;
                        ConfigRegistry entry = outlets.getOutlet(id);
                        // An id with no existing entry gets a fresh ConfigRegistry with its id
                        // set. Entries that already exist are reused, so their other fields
                        // survive the rebuild.
                        if (entry == null) {
                            entry = new ConfigRegistry();
                            entry.id = id;
                        }
                        entry.setSwitchable(switchable);
                        cfg.add(entry);
                        id++;
                    }
                    // After this the map holds exactly ids 0 to n-1, where n is the number of
                    // returned switch values. For example, with six known outlets and four
                    // returned values, ids 4 and 5 are dropped and ids 0 to 3 keep their existing
                    // objects.
                    outlets.outlets.clear();
                    for (ConfigRegistry ns : cfg) {
                        outlets.outlets.put(ns.id, ns);
                    }
                }
            }
        }
        if (offTimeEntry.getPosition() == 0) {
            if (offTimeEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) offTimeEntry.getExtras()) {
                        // Post-increment pairs the value at index i with outlet id i. Values for
                        // ids with no entry in the map are skipped rather than creating outlets,
                        // so extra values beyond the known outlets have no effect.
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            int val = Integer.valueOf(string);
                            // The timing sub-setting is marked active before the value is set, so
                            // every outlet that received a value in this response is active
                            // afterwards.
                            entry.offTime.active = true;
                            entry.setOffTime(val);
                        }
                    }
                }
            }
        }
        if (offLevelEntry.getPosition() == 0) {
            if (offLevelEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) offLevelEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            // As with off-time, only outlets already in the map are touched, and
                            // each is marked active before its level is set.
                            entry.offLevel.active = true;
                            entry.setOffLevel(Integer.valueOf(string));
                        }
                    }
                }
            }
        }
        if (onTimeEntry.getPosition() == 0) {
            if (onTimeEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) onTimeEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            int val = Integer.valueOf(string);
                            // The same rounding as for the restore runtime: values from 1 to 59
                            // drop to a multiple of ten, so 45 becomes 40 and 7 becomes 0. Zero,
                            // negatives and values of 60 or more pass through unchanged.
                            if ((val > 0) && (val < 60)) {
                                val = val / 10 * 10;
                            }
                            entry.onTime.active = true;
                            entry.setOnTime(val);
                        }
                    }
                }
            }
        }
        if (outletCriticalEntry.getPosition() == 0) {
            if (outletCriticalEntry.hasExtras()) {
                synchronized (outlets) {
                    // known outlets are updated in place; only outlets beyond the known count are added
                    Vector<ConfigRegistry> cfg = new Vector<ConfigRegistry>();
                    int id = 0;
                    for (String string : (Vector<String>) outletCriticalEntry.getExtras()) {
                        boolean val = Integer.valueOf(string) != 0;
                        ConfigRegistry entry = outlets.getOutlet(id);
                        // This test is id < size. Ids inside the current map size only update
                        // criticalLoad on the existing entry. Ids at or past the size go to cfg
                        // and are added below.
                        if ((id + 1) <= outlets.outlets.size()) {
                            if (entry != null) {
                                entry.criticalLoad = val;
                            }
                        } else {
                            if (entry == null) {
                                entry = new ConfigRegistry();
                                entry.id = id;
                                entry.criticalLoad = val;
                            }
                            cfg.add(entry);
                        }
                        id++;
                    }
                    // Collected entries are added only when the response has more values than the
                    // map has outlets. For example, with a map of size 4 and six values, ids 0 to
                    // 3 are updated in place, and ids 4 and 5 are created and put into the map.
                    // With four or fewer values nothing is added and no outlet is removed.
                    if (outletCriticalEntry.getExtras().size() > outlets.outlets.size()) {
                        for (ConfigRegistry ns : cfg) {
                            outlets.outlets.put(ns.id, ns);
                        }
                    }
                }
            }
        }
        if (detectedLowFreqEntry.getPosition() == 0) {
            if (detectedLowFreqEntry.hasExtras()) {
                synchronized (detectedLowFreq) {
                    detectedLowFreq.setIntValue(Integer.valueOf((String) detectedLowFreqEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectedHighFreqEntry.getPosition() == 0) {
            if (detectedHighFreqEntry.hasExtras()) {
                synchronized (detectedHighFreq) {
                    detectedHighFreq.setIntValue(Integer.valueOf((String) detectedHighFreqEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassLowVoltEntry.getPosition() == 0) {
            if (bypassLowVoltEntry.hasExtras()) {
                synchronized (bypassLowVolt) {
                    bypassLowVolt.setIntValue(Integer.valueOf((String) bypassLowVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassHighVoltEntry.getPosition() == 0) {
            if (bypassHighVoltEntry.hasExtras()) {
                synchronized (bypassHighVolt) {
                    bypassHighVolt.setIntValue(Integer.valueOf((String) bypassHighVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryTestLevelEntry.getPosition() == 0) {
            if (batteryTestLevelEntry.hasExtras()) {
                synchronized (batteryTestLevel) {
                    batteryTestLevel.setIntValue(Integer.valueOf((String) batteryTestLevelEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitGEntry.getPosition() == 0) {
            if (limitGEntry.hasExtras()) {
                synchronized (limitG) {
                    limitG.setIntValue(Integer.valueOf((String) limitGEntry.getExtras().firstElement()));
                }
            }
        }
        if (battery2LineDelayEntry.getPosition() == 0) {
            if (battery2LineDelayEntry.hasExtras()) {
                synchronized (battery2LineDelay) {
                    battery2LineDelay.setIntValue(Integer.valueOf((String) battery2LineDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassWhenOffEntry.getPosition() == 0) {
            if (bypassWhenOffEntry.hasExtras()) {
                synchronized (bypassWhenOff) {
                    bypassWhenOff.setFlag(Integer.valueOf((String) bypassWhenOffEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (cacheKeyEntry.getPosition() == 0) {
            if (cacheKeyEntry.hasExtras()) {
                // The value is stored first, then AgentContext.instance.reload() runs on every
                // applied response, even when the value has not changed. The reload runs while
                // this thread still holds the cacheKey monitor, so anything it does that waits on
                // that monitor from another thread would block until it returns.
                synchronized (cacheKey) {
                    // Stored as the returned text, with no parsing, before the reload below runs.
                    cacheKey.setValue((String) cacheKeyEntry.getExtras().firstElement());
                    AgentContext.instance.reload();
                }
            }
        }
        if (buzzerSupportEntry.getPosition() == 0) {
            if (buzzerSupportEntry.hasExtras()) {
                synchronized (buzzerSupport) {
                    buzzerSupport.setFlag(Integer.valueOf((String) buzzerSupportEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagQEntry.getPosition() == 0) {
            if (enableFlagQEntry.hasExtras()) {
                synchronized (enableFlagQ) {
                    enableFlagQ.setFlag(Integer.valueOf((String) enableFlagQEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (calibrateCommandEntry.getPosition() == 0) {
            if (calibrateCommandEntry.hasExtras()) {
                synchronized (calibrateCommand) {
                    calibrateCommand.setFlag(Integer.valueOf((String) calibrateCommandEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (detectWiringFaultAllowEntry.getPosition() == 0) {
            if (detectWiringFaultAllowEntry.hasExtras()) {
                synchronized (detectWiringFaultAllow) {
                    detectWiringFaultAllow.setFlag(Integer.valueOf((String) detectWiringFaultAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (delayAEntry.getPosition() == 0) {
            if (delayAEntry.hasExtras()) {
                synchronized (delayA) {
                    delayA.setIntValue(Integer.valueOf((String) delayAEntry.getExtras().firstElement()));
                }
            }
        }
        if (enableFlagMEntry.getPosition() == 0) {
            if (enableFlagMEntry.hasExtras()) {
                synchronized (enableFlagM) {
                    enableFlagM.setFlag(Integer.valueOf((String) enableFlagMEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (emergencyPowerEntry.getPosition() == 0) {
            if (emergencyPowerEntry.hasExtras()) {
                synchronized (emergencyPower) {
                    emergencyPower.setFlag(Integer.valueOf((String) emergencyPowerEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (delayBEntry.getPosition() == 0) {
            if (delayBEntry.hasExtras()) {
                synchronized (delayB) {
                    int val = Integer.valueOf((String) delayBEntry.getExtras().firstElement());
                    delayB.setIntValue(val);
                }
            }
        }
        if (delayCEntry.getPosition() == 0) {
            if (delayCEntry.hasExtras()) {
                synchronized (delayC) {
                    int val = Integer.valueOf((String) delayCEntry.getExtras().firstElement());
                    delayC.setIntValue(val);
                }
            }
        }
        if (bypassQualificationEntry.getPosition() == 0) {
            if (bypassQualificationEntry.hasExtras()) {
                synchronized (bypassQualification) {
                    int val = Integer.valueOf((String) bypassQualificationEntry.getExtras().firstElement());
                    bypassQualification.setIntValue(val);
                }
            }
        }
        if (enableFlagSEntry.getPosition() == 0) {
            if (enableFlagSEntry.hasExtras()) {
                synchronized (enableFlagS) {
                    enableFlagS.setFlag(Integer.valueOf((String) enableFlagSEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (ipAddressEntry.getPosition() == 0) {
            if (ipAddressEntry.hasExtras()) {
                synchronized (ipAddress) {
                    // The first returned value is stored as given, without parsing or trimming;
                    // any further values are ignored.
                    ipAddress.setValue((String) ipAddressEntry.getExtras().firstElement());
                }
            }
        }
        if (limitTwoEntry.getPosition() == 0) {
            if (limitTwoEntry.hasExtras()) {
                synchronized (limitTwo) {
                    // Stored as the returned text, with no conversion, like ipAddress.
                    limitTwo.setValue((String) limitTwoEntry.getExtras().firstElement());
                }
            }
        }
        if (boolFourEntry.getPosition() == 0) {
            if (boolFourEntry.hasExtras()) {
                synchronized (boolFour) {
                    boolFour.setFlag(Integer.valueOf((String) boolFourEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (bypassDelayEntry.getPosition() == 0) {
            if (bypassDelayEntry.hasExtras()) {
                synchronized (bypassDelay) {
                    bypassDelay.setIntValue(Integer.valueOf((String) bypassDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitIEntry.getPosition() == 0) {
            if (limitIEntry.hasExtras()) {
                synchronized (limitI) {
                    limitI.setIntValue(Integer.valueOf((String) limitIEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayEEntry.getPosition() == 0) {
            if (delayEEntry.hasExtras()) {
                synchronized (delayE) {
                    delayE.setIntValue(Integer.valueOf((String) delayEEntry.getExtras().firstElement()));
                }
            }
        }
        if (frequencyBoundaryEntry.getPosition() == 0) {
            if (frequencyBoundaryEntry.hasExtras()) {
                synchronized (frequencyBoundary) {
                    frequencyBoundary.setIntValue(Integer.valueOf((String) frequencyBoundaryEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryAHAmountEntry.getPosition() == 0) {
            if (batteryAHAmountEntry.hasExtras()) {
                synchronized (batteryAHAmount) {
                    batteryAHAmount.setIntValue(Integer.valueOf((String) batteryAHAmountEntry.getExtras().firstElement()));
                }
            }
        }
        if (floatChargeCellVoltageEntry.getPosition() == 0) {
            if (floatChargeCellVoltageEntry.hasExtras()) {
                synchronized (floatChargeCellVoltage) {
                    floatChargeCellVoltage.setIntValue(Integer.valueOf((String) floatChargeCellVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (boostChargeCellVoltageEntry.getPosition() == 0) {
            if (boostChargeCellVoltageEntry.hasExtras()) {
                synchronized (boostChargeCellVoltage) {
                    boostChargeCellVoltage.setIntValue(Integer.valueOf((String) boostChargeCellVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (boostChargeTimeLimitEntry.getPosition() == 0) {
            if (boostChargeTimeLimitEntry.hasExtras()) {
                // The multiplication is plain int arithmetic. For example, 8 is stored as 28800. A
                // returned value above 596523 overflows and wraps to a negative or wrong number
                // instead of failing.
                synchronized (boostChargeTimeLimit) {
                    // hours to seconds
                    boostChargeTimeLimit.setIntValue(Integer.valueOf((String) boostChargeTimeLimitEntry.getExtras().firstElement()) * 3600);
                }
            }
        }
        if (boostChargePeriodEntry.getPosition() == 0) {
            if (boostChargePeriodEntry.hasExtras()) {
                synchronized (boostChargePeriod) {
                    // The returned value is multiplied by 3600, the same hours-to-seconds scaling
                    // as the boost charge time limit. For example, 24 is stored as 86400, with the
                    // same int overflow above 596523.
                    boostChargePeriod.setIntValue(Integer.valueOf((String) boostChargePeriodEntry.getExtras().firstElement()) * 3600);
                }
            }
        }
        if (chargeCurrentLimitEntry.getPosition() == 0) {
            if (chargeCurrentLimitEntry.hasExtras()) {
                synchronized (chargeCurrentLimit) {
                    chargeCurrentLimit.setIntValue(Integer.valueOf((String) chargeCurrentLimitEntry.getExtras().firstElement()));
                }
            }
        }
        if (compensateChargingEntry.getPosition() == 0) {
            if (compensateChargingEntry.hasExtras()) {
                synchronized (compensateCharging) {
                    compensateCharging.setIntValue(Integer.valueOf((String) compensateChargingEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitPEntry.getPosition() == 0) {
            if (limitPEntry.hasExtras()) {
                synchronized (limitP) {
                    limitP.setIntValue(Integer.valueOf((String) limitPEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitQEntry.getPosition() == 0) {
            if (limitQEntry.hasExtras()) {
                synchronized (limitQ) {
                    limitQ.setIntValue(Integer.valueOf((String) limitQEntry.getExtras().firstElement()));
                }
            }
        }
        if (commandPendingEntry.getPosition() == 0) {
            if (commandPendingEntry.hasExtras()) {
                synchronized (commandPending) {
                    commandPending.setIntValue(Integer.valueOf((String) commandPendingEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectingPeriodEntry.getPosition() == 0) {
            if (detectingPeriodEntry.hasExtras()) {
                synchronized (detectingPeriod) {
                    detectingPeriod.setIntValue(Integer.valueOf((String) detectingPeriodEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectingDurationEntry.getPosition() == 0) {
            if (detectingDurationEntry.hasExtras()) {
                synchronized (detectingDuration) {
                    detectingDuration.setIntValue(Integer.valueOf((String) detectingDurationEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayGEntry.getPosition() == 0) {
            if (delayGEntry.hasExtras()) {
                synchronized (delayG) {
                    delayG.setIntValue(Integer.valueOf((String) delayGEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayHEntry.getPosition() == 0) {
            if (delayHEntry.hasExtras()) {
                synchronized (delayH) {
                    delayH.setIntValue(Integer.valueOf((String) delayHEntry.getExtras().firstElement()));
                }
            }
        }
        if (cabinetIdEntry.getPosition() == 0) {
            if (cabinetIdEntry.hasExtras()) {
                synchronized (cabinetId) {
                    cabinetId.setIntValue(Integer.valueOf((String) cabinetIdEntry.getExtras().firstElement()));
                }
            }
        }
        if (autoSaveEntry.getPosition() == 0) {
            if (autoSaveEntry.hasExtras()) {
                synchronized (autoSave) {
                    autoSave.setIntValue(Integer.valueOf((String) autoSaveEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassFrequencyToleranceEntry.getPosition() == 0) {
            if (bypassFrequencyToleranceEntry.hasExtras()) {
                synchronized (bypassFrequencyTolerance) {
                    bypassFrequencyTolerance.setIntValue(Integer.valueOf((String) bypassFrequencyToleranceEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryStatusEntry.getPosition() == 0) {
            if (batteryStatusEntry.hasExtras()) {
                synchronized (batteryStatus) {
                    // This choice setting is activated before its list is refilled, like inputRate
                    // and resettableChoice.
                    batteryStatus.activate();
                    Vector<Integer> list = batteryStatus.getValues();
                    list.clear();
                    for (String string : (Vector<String>) batteryStatusEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (awarerFlagEntry.getPosition() == 0) {
            if (awarerFlagEntry.hasExtras()) {
                synchronized (awarerFlag) {
                    awarerFlag.setFlag(Integer.valueOf((String) awarerFlagEntry.getExtras().firstElement()) != 0);
                }
            }
        }
    }
}
