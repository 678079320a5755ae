package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.utility.Logger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The DeviceProperties class has configuration data of the device.
 */
public class DeviceProperties
{ 
    static final String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";
    
    final IntSetting apparentPower = new IntSetting(true, false);
    final IntSetting inputVoltageHigh = new IntSetting(true, false);
    final IntSetting activePower = new IntSetting(true, false);
    final IntSetting outputFrequency = new IntSetting(true, false);
    final IntSetting ackFlag = new IntSetting(true, false);
    final IntSetting batteryVoltage = new IntSetting(true, false);
    final IntSetting batteryCharge = new IntSetting(true, false);
    final IntSetting batteryRuntime = new IntSetting(true, false);
    final IntSetting abortFlag = new IntSetting(true, false);
    final IntSetting idleFlag = new IntSetting(true, false);
    final ConditionalIntSetting batteryPackAmount = new ConditionalIntSetting(true, false, 2);
    final IntSetting alarmStatus = new IntSetting(true, false);
    final IntSetting batteryVoltage2 = new IntSetting(true, false);
    final IntSetting batteryLevel2 = new IntSetting(true, false);
    final IntSetting runtimeMinutes = new IntSetting(true, false);
    final IntSetting maxShutdownDelay = new IntSetting(true, false);
    final IntSetting firmwareVersion = new IntSetting(true, false);
    final IntSetting commitFlag = new IntSetting(true, false);
    final IntSetting externalCabinetCount = new IntSetting(true, false);
    final IntSetting currentFlag = new IntSetting(true, false);
    final IntSetting outputFrequency2 = new IntSetting(true, false);
    final IntSetting batteryType = new IntSetting(true, false);
    final StringSetting eventLog = new StringSetting(true, false);
    final StringSetting cycleCounter = new StringSetting(true, false);
    final StringSetting selfTestLog = new StringSetting(true, false);
    final StringSetting manufactureDate = new StringSetting(true, false);
    final ChoiceSetting inputRate = new ChoiceSetting(true, false);
    final ChoiceSetting listOutputFreq = new ChoiceSetting(true, false);
    final ChoiceSetting listInputVolt = new ChoiceSetting(true, false);
    final ChoiceSetting batteryLevel = new ChoiceSetting(true, false);
    final ChoiceSetting listBatteryVolt = new ChoiceSetting(true, false);
    final ChoiceSetting highBatteryAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting listRuntime = new ChoiceSetting(true, false);
    final ChoiceSetting listEight = new ChoiceSetting(true, false);
    final ChoiceSetting fixedModelFlagK = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagL = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagM = new ChoiceSetting(false, false);
    final ChoiceSetting faultAlarm = new ChoiceSetting(false, false);
    final ChoiceSetting bypassAlarm = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagP = new ChoiceSetting(false, false);
    final ChoiceSetting chargerAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting outletAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting autoRestart = new ChoiceSetting(true, false);
    final BooleanSetting autoRestartEnabled = new BooleanSetting(true, false);
    final BooleanSetting boolTwo = new BooleanSetting(true, false);
    final BooleanSetting alarmEnabled = new BooleanSetting(true, false);
    final IntSetting controlFlag = new IntSetting(true, false);
    final BooleanSetting boolFour = new BooleanSetting(false, false);
    final IntSetting batteryTestPeriod = new IntSetting(true, true);
    final ValueMatcher flagEighteen = new ValueMatcher(true, true, 3);
    final ConditionalIntSetting configuredOutputVolt = new ConditionalIntSetting(true, true, 2);
    final IntSetting ambientTemp = new IntSetting(true, true);
    final ConditionalIntSetting counterThree = new ConditionalIntSetting(true, true, 3);
    final IntSetting batteryOutputVolt = new IntSetting(true, true);
    final IntSetting bypassActive = new IntSetting(true, true);
    final IntSetting coolingFlag = new IntSetting(true, true);
    final IntSetting batteryCriticalThreshold = new IntSetting(true, true);
    final IntSetting alarmActive = new IntSetting(true, true);
    final IntSetting batteryRestoreRuntime = new IntSetting(true, true);
    final IntSetting buzzerFlag = new IntSetting(true, true);
    final IntSetting hvacFlag = new IntSetting(true, true);
    final IntSetting alarmFlag2 = new IntSetting(true, true);
    final BooleanSetting autoTest = new BooleanSetting(true, true);
    final BooleanSetting buzzerAllow = new BooleanSetting(true, true);
    final BooleanSetting ecoEnabled = new BooleanSetting(true, true);
    final BooleanSetting autoRestore = new BooleanSetting(true, true);
    final BooleanSetting autorestartAllow = new BooleanSetting(true, true);
    final BooleanSetting avoidOverrunAllow = new BooleanSetting(true, true);
    final BooleanSetting enableFlagG = new BooleanSetting(true, true);
    final BooleanSetting enableFlagH = new BooleanSetting(true, true);
    final BooleanSetting enableFlagI = new BooleanSetting(true, true);
    final BooleanSetting overloadBypassAllow = new BooleanSetting(true, true);
    final BooleanSetting forceBypassAllow = new BooleanSetting(true, true);
    final BooleanSetting detectWiringFaultAllow = new BooleanSetting(true, true);
    final IntSetting delayA = new IntSetting(true, true);
    final BooleanSetting enableFlagM = new BooleanSetting(true, true);
    final BooleanSetting emergencyPower = new BooleanSetting(true, true);
    final IntSetting delayB = new IntSetting(true, true);
    final IntSetting delayC = new IntSetting(true, true);
    final IntSetting bypassQualification = new IntSetting(true, true);
    final IntSetting battery2LineDelay = new IntSetting(true, true);
    final IntSetting detectedLowFreq = new IntSetting(true, true);
    final IntSetting detectedHighFreq = new IntSetting(true, true);
    final IntSetting bypassLowVolt = new IntSetting(true, true);
    final IntSetting bypassHighVolt = new IntSetting(true, true);
    final BooleanSetting bypassWhenOff = new BooleanSetting(true, true);
    final ConditionalIntSetting batteryTestLevel = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitG = new ConditionalIntSetting(true, true, 2);
    final StringListSetting cacheKey = new StringListSetting(true, true);
    final IntSetting bypassFlag = new IntSetting(false, false);
    final BooleanSetting boostCommand = new BooleanSetting(false, false);
    final BooleanSetting buzzerSupport = new BooleanSetting(true, true);
    final BooleanSetting enableFlagQ = new BooleanSetting(true, true);
    final BooleanSetting calibrateCommand = new BooleanSetting(true, true);
    final BooleanSetting enableFlagS = new BooleanSetting(true, true);
    final StringSetting ipAddress = new StringSetting( false, false );
    final StringSetting limitTwo = new StringSetting(false, false );
    final IntSetting bypassFrequencyTolerance = new IntSetting(true, true);
    final ChoiceSetting batteryStatus = new ChoiceSetting( true, false );
    final AwarerFlag awarerFlag = new AwarerFlag(true, true);
    final BooleanSetting alarmFlag = new BooleanSetting(true, true);
    final ChoiceSetting eventList = new ChoiceSetting(true, false);
    final OutletList outlets = new OutletList();
    final PageStore pageStore = new PageStore();
    final ConditionalIntSetting bypassDelay = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitI = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayE = new IntSetting(true, true);
    final ConditionalIntSetting frequencyBoundary = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting batteryAHAmount = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting floatChargeCellVoltage = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeCellVoltage = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeTimeLimit = new ConditionalIntSetting(true, true, 2);
    final IntSetting boostChargePeriod = new IntSetting(true, true);
    final ConditionalIntSetting chargeCurrentLimit = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting compensateCharging = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitP = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitQ = new ConditionalIntSetting(true, true, 2);
    final IntSetting commandPending = new IntSetting(true, true);
    final ConditionalIntSetting detectingPeriod = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting detectingDuration = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayG = new IntSetting(true, true);
    final IntSetting delayH = new IntSetting(true, true);
    final IntSetting cabinetId = new IntSetting(true, true);
    final IntSetting autoSave = new IntSetting(true, true);
    /**
     * Maps an opcode to the object that handles it. Keys are stored as Integer, and
     * sendAndDispatch looks them up with Integer.valueOf, so a key of any other numeric type would
     * never match.
     */
    final Map<Object, Object> opcodeHandlers = new HashMap<>();
    /**
     * Starts true, so isReady reports true before any update has run.
     */
    private boolean lastUpdateOk = true;

    /**
     * An integer setting that is only available while supported and, in mode 1,
     * defers its availability to a linked source.
     */
    class DependentIntSetting extends IntSetting
    {
        /**
         * Checked only when mode is 1. If it is null, availability falls back to the inherited
         * rule.
         */
        ValueSource source;
        /**
         * Defaults to 0, so a fresh instance only adds the supported check on top of IntSetting.
         */
        int mode;

        DependentIntSetting(boolean z, boolean z1)
        {
            super(z, z1);
        }

        /**
         * An unsupported setting is never settable, whatever the inherited rule says.
         */
        @Override
        public synchronized boolean isSettable()
        {
            if (!supported)
            {
                return false;
            }
            return super.isSettable();
        }

        /**
         * The order matters: supported is checked before the source. An unsupported setting stays
         * unavailable even when its source is available.
         */
        @Override
        public synchronized boolean isAvailable()
        {
            if (!supported)
            {
                return false;
            }
            // In mode 1 with a source set, the source decides alone and the inherited availability
            // is not consulted.
            if (mode == 1 && source != null)
            {
                return source.isAvailable();
            }
            return super.isAvailable();
        }
    }

    /**
     * Creates a DeviceProperties object and registers every setting under its opcode.
     */
    DeviceProperties()
    {
        // HashMap.put replaces any earlier value, so reusing an opcode here drops the first
        // handler without any error. A field that is never registered, such as alarmFlag, cannot
        // be marked through sendAndDispatch.
        opcodeHandlers.put(new Integer(39), activePower);
        opcodeHandlers.put(new Integer(38), apparentPower);
        opcodeHandlers.put(new Integer(317), inputVoltageHigh);
        opcodeHandlers.put(new Integer(79), autorestartAllow);
        opcodeHandlers.put(new Integer(80), avoidOverrunAllow);
        opcodeHandlers.put(new Integer(70), batteryCriticalThreshold);
        opcodeHandlers.put(new Integer(49), batteryVoltage2);
        opcodeHandlers.put(new Integer(159), batteryOutputVolt);
        opcodeHandlers.put(new Integer(48), alarmStatus);
        opcodeHandlers.put(new Integer(47), batteryPackAmount);
        opcodeHandlers.put(new Integer(181), cacheKey);
        opcodeHandlers.put(new Integer(323), bypassFlag);
        opcodeHandlers.put(new Integer(28), boostCommand);
        opcodeHandlers.put(new Integer(65), batteryTestPeriod);
        opcodeHandlers.put(new Integer(46), idleFlag);
        opcodeHandlers.put(new Integer(61), autoRestartEnabled);
        opcodeHandlers.put(new Integer(62), boolTwo);
        opcodeHandlers.put(new Integer(76), buzzerAllow);
        opcodeHandlers.put(new Integer(185), buzzerSupport);
        opcodeHandlers.put(new Integer(143), bypassHighVolt);
        opcodeHandlers.put(new Integer(142), bypassLowVolt);
        opcodeHandlers.put(new Integer(148), bypassWhenOff);
        opcodeHandlers.put(new Integer(78), autoRestore);
        opcodeHandlers.put(new Integer(55), manufactureDate);
        opcodeHandlers.put(new Integer(141), detectedHighFreq);
        opcodeHandlers.put(new Integer(140), detectedLowFreq);
        opcodeHandlers.put(new Integer(81), enableFlagG);
        opcodeHandlers.put(new Integer(170), batteryType);
        opcodeHandlers.put(new Integer(169), outputFrequency2);
        opcodeHandlers.put(new Integer(168), currentFlag);
        opcodeHandlers.put(new Integer(167), externalCabinetCount);
        opcodeHandlers.put(new Integer(85), forceBypassAllow);
        opcodeHandlers.put(new Integer(77), ecoEnabled);
        opcodeHandlers.put(new Integer(82), enableFlagH);
        opcodeHandlers.put(new Integer(73), hvacFlag);
        opcodeHandlers.put(new Integer(53), cycleCounter);
        opcodeHandlers.put(new Integer(186), enableFlagQ);
        opcodeHandlers.put(new Integer(224), calibrateCommand);
        opcodeHandlers.put(new Integer(59), batteryLevel);
        opcodeHandlers.put(new Integer(161), fixedModelFlagK);
        opcodeHandlers.put(new Integer(165), listEight);
        opcodeHandlers.put(new Integer(164), listRuntime);
        opcodeHandlers.put(new Integer(163), highBatteryAlarm);
        opcodeHandlers.put(new Integer(162), listBatteryVolt);
        opcodeHandlers.put(new Integer(56), inputRate);
        opcodeHandlers.put(new Integer(57), listOutputFreq);
        opcodeHandlers.put(new Integer(58), listInputVolt);
        opcodeHandlers.put(new Integer(209), fixedModelFlagL);
        opcodeHandlers.put(new Integer(206), fixedModelFlagM);
        opcodeHandlers.put(new Integer(211), faultAlarm);
        opcodeHandlers.put(new Integer(199), bypassAlarm);
        opcodeHandlers.put(new Integer(200), fixedModelFlagP);
        opcodeHandlers.put(new Integer(213), chargerAlarm);
        opcodeHandlers.put(new Integer(214), outletAlarm);
        opcodeHandlers.put(new Integer(202), autoRestart);
        opcodeHandlers.put(new Integer(197), batteryTestLevel);
        opcodeHandlers.put(new Integer(198), limitG);
        opcodeHandlers.put(new Integer(212), battery2LineDelay);
        opcodeHandlers.put(new Integer(52), eventLog);
        opcodeHandlers.put(new Integer(63), alarmEnabled);
        opcodeHandlers.put(new Integer(172), outlets);
        // The PageStore parts are registered one by one, so each of its five opcodes marks and
        // cleans only its own part.
        opcodeHandlers.put(new Integer(93), pageStore.onTime);
        opcodeHandlers.put(new Integer(92), pageStore.offTime);
        opcodeHandlers.put(new Integer(330), pageStore.onTimeMax);
        opcodeHandlers.put(new Integer(329), pageStore.offTimeMax);
        opcodeHandlers.put(new Integer(94), pageStore.offLevel);
        // outlets is also registered under 172. Either opcode reaches the same OutletList, so it
        // can be marked and cleaned twice in one pass.
        opcodeHandlers.put(new Integer(91), outlets);
        opcodeHandlers.put(new Integer(67), counterThree);
        opcodeHandlers.put(new Integer(66), flagEighteen);
        opcodeHandlers.put(new Integer(318), configuredOutputVolt);
        opcodeHandlers.put(new Integer(84), overloadBypassAllow);
        opcodeHandlers.put(new Integer(74), alarmFlag2);
        opcodeHandlers.put(new Integer(51), runtimeMinutes);
        opcodeHandlers.put(new Integer(41), ackFlag);
        opcodeHandlers.put(new Integer(43), batteryCharge);
        opcodeHandlers.put(new Integer(42), batteryVoltage);
        opcodeHandlers.put(new Integer(45), abortFlag);
        opcodeHandlers.put(new Integer(44), batteryRuntime);
        opcodeHandlers.put(new Integer(50), batteryLevel2);
        opcodeHandlers.put(new Integer(40), outputFrequency);
        opcodeHandlers.put(new Integer(188), maxShutdownDelay);
        opcodeHandlers.put(new Integer(189), firmwareVersion);
        opcodeHandlers.put(new Integer(191), commitFlag);
        opcodeHandlers.put(new Integer(72), batteryRestoreRuntime);
        opcodeHandlers.put(new Integer(71), alarmActive);
        opcodeHandlers.put(new Integer(54), selfTestLog);
        opcodeHandlers.put(new Integer(83), enableFlagI);
        opcodeHandlers.put(new Integer(75), autoTest);
        opcodeHandlers.put(new Integer(68), bypassActive);
        opcodeHandlers.put(new Integer(69), coolingFlag);
        opcodeHandlers.put(new Integer(178), buzzerFlag);
        opcodeHandlers.put(new Integer(174), controlFlag);
        opcodeHandlers.put(new Integer(175), ambientTemp);
        opcodeHandlers.put(new Integer(204), detectWiringFaultAllow);
        opcodeHandlers.put(new Integer(201), delayA);
        opcodeHandlers.put(new Integer(203), enableFlagM);
        opcodeHandlers.put(new Integer(207), emergencyPower);
        opcodeHandlers.put(new Integer(208), delayB);
        opcodeHandlers.put(new Integer(205), delayC);
        opcodeHandlers.put(new Integer(210), bypassQualification);
        opcodeHandlers.put(new Integer(226), enableFlagS);
        opcodeHandlers.put(new Integer(227), ipAddress);
        opcodeHandlers.put(new Integer(228), limitTwo);
        opcodeHandlers.put(new Integer(229), boolFour);
        opcodeHandlers.put(new Integer(265), bypassDelay);
        opcodeHandlers.put(new Integer(266), limitI);
        opcodeHandlers.put(new Integer(267), delayE);
        opcodeHandlers.put(new Integer(268), frequencyBoundary);
        opcodeHandlers.put(new Integer(269), batteryAHAmount);
        opcodeHandlers.put(new Integer(270), floatChargeCellVoltage);
        opcodeHandlers.put(new Integer(271), boostChargeCellVoltage);
        opcodeHandlers.put(new Integer(272), boostChargeTimeLimit);
        opcodeHandlers.put(new Integer(273), boostChargePeriod);
        opcodeHandlers.put(new Integer(274), chargeCurrentLimit);
        opcodeHandlers.put(new Integer(275), compensateCharging);
        opcodeHandlers.put(new Integer(276), limitP);
        opcodeHandlers.put(new Integer(277), limitQ);
        opcodeHandlers.put(new Integer(278), commandPending);
        opcodeHandlers.put(new Integer(279), detectingPeriod);
        opcodeHandlers.put(new Integer(280), detectingDuration);
        opcodeHandlers.put(new Integer(281), delayG);
        opcodeHandlers.put(new Integer(282), delayH);
        opcodeHandlers.put(new Integer(283), cabinetId);
        opcodeHandlers.put(new Integer(284), autoSave);
        opcodeHandlers.put(new Integer(320), bypassFrequencyTolerance);
        opcodeHandlers.put(new Integer(322), batteryStatus);
        opcodeHandlers.put(new Integer(324), awarerFlag);
        opcodeHandlers.put(new Integer(327), eventList);
    }

    //Mapping methods
    public ConditionalIntSetting getTimerTwo()
    {
        // Getter names do not follow the field names, so read the body to see which setting comes
        // back. getTimerOne returns bypassDelay, getTimerTwo returns limitI, getConnectFlag
        // returns apparentPower, and so on.
        return limitI;
    }
    public ConditionalIntSetting getTimerOne()
    {
        return bypassDelay;
    }
    public IntSetting getTimerThree()
    {
        return delayE;
    }
    public ConditionalIntSetting getTimerFour()
    {
        return frequencyBoundary;
    }
    public ConditionalIntSetting getTimerFive()
    {
        return batteryAHAmount;
    }
    public ConditionalIntSetting getTimerSix()
    {
        return floatChargeCellVoltage;
    }
    public ConditionalIntSetting getTimerSeven()
    {
        return boostChargeCellVoltage;
    }
    public ConditionalIntSetting getTimerEight()
    {
        return boostChargeTimeLimit;
    }
    public IntSetting getTimerNine()
    {
        return boostChargePeriod;
    }
    public ConditionalIntSetting getTimerTen()
    {
        return chargeCurrentLimit;
    }
    public ConditionalIntSetting getTimerEleven()
    {
        return compensateCharging;
    }
    public ConditionalIntSetting getTimerTwelve()
    {
        return limitP;
    }
    public ConditionalIntSetting getTimerThirteen()
    {
        return limitQ;
    }
    public IntSetting getTimerFourteen()
    {
        return commandPending;
    }
    public ConditionalIntSetting getTimerFifteen()
    {
        return detectingPeriod;
    }
    public ConditionalIntSetting getTimerSixteen()
    {
        return detectingDuration;
    }
    public IntSetting getTimerSeventeen()
    {
        return delayG;
    }
    public IntSetting getTimerEighteen()
    {
        return delayH;
    }
    public IntSetting getTimerNineteen()
    {
        return cabinetId;
    }
    public IntSetting getTimerTwenty()
    {
        return autoSave;
    }
    
    public IntSetting getConnectFlag()
    {
        return apparentPower;
    }
    
    public IntSetting getPollFlag()
    {
        return inputVoltageHigh;
    }
    
    public IntSetting getPingFlag()
    {
        return activePower;
    }
    
    public IntSetting getResetFlag()
    {
        return outputFrequency;
    }
    
    public IntSetting getAckFlag()
    {
        return ackFlag;
    }
    
    public IntSetting getNakFlag()
    {
        return batteryVoltage;
    }
    
    public IntSetting getTimeoutFlag()
    {
        return batteryCharge;
    }
    
    public IntSetting getRetryFlag()
    {
        return batteryRuntime;
    }
    
    public IntSetting getAbortFlag()
    {
        return abortFlag;
    }
    
    public IntSetting getIdleFlag()
    {
        return idleFlag;
    }
    
    public ConditionalIntSetting getCounter()
    {
        return batteryPackAmount;
    }
    
    public IntSetting getSendFlag()
    {
        return alarmStatus;
    }
    
    public IntSetting getRecvFlag()
    {
        return batteryVoltage2;
    }
    
    public IntSetting getLockFlag()
    {
        return batteryLevel2;
    }
    
    public IntSetting getSyncFlag()
    {
        return runtimeMinutes;
    }
    
    public IntSetting getReadTagFlag()
    {
        return maxShutdownDelay;
    }
    
    public IntSetting getWriteTagFlag()
    {
        return firmwareVersion;
    }
    
    public IntSetting getCommitFlag()
    {
        return commitFlag;
    }
    
    public IntSetting getVoltageFlag()
    {
        return externalCabinetCount;
    }
    
    public ChoiceSetting getLoadStatus()
    {
        return eventList;
    }
    
    public IntSetting getCurrentFlag()
    {
        return currentFlag;
    }
    
    public IntSetting getPowerFlag()
    {
        return outputFrequency2;
    }
    
    public IntSetting getFrequencyFlag()
    {
        return batteryType;
    }
    
    /**
     * This returns eventLog. getEventLog further down returns cacheKey instead, so the two names
     * are easy to mix up.
     */
    public StringSetting getEventLogValue()
    {
        return eventLog;
    }
    
    public StringSetting getCycleCounter()
    {
        return cycleCounter;
    }
    
    public StringSetting getTickCounter()
    {
        return selfTestLog;
    }
    
    public StringSetting getRunCounter()
    {
        return manufactureDate;
    }
    
    public ChoiceSetting getInputRate()
    {
        return inputRate;
    }
    
    public ChoiceSetting getOutputRate()
    {
        return listOutputFreq;
    }
    
    public ChoiceSetting getPeakRate()
    {
        return listInputVolt;
    }
    
    public ChoiceSetting getBatteryLevel()
    {
        return batteryLevel;
    }
    
    public ChoiceSetting getLowBatteryAlarm()
    {
        return listBatteryVolt;
    }
    
    public ChoiceSetting getHighBatteryAlarm()
    {
        return highBatteryAlarm;
    }
    
    public ChoiceSetting getOverloadAlarm()
    {
        return listRuntime;
    }
    
    public ChoiceSetting getOvertempAlarm()
    {
        return listEight;
    }
    
    public ChoiceSetting getSensorAlarm()
    {
        return fixedModelFlagK;
    }
    
    public ChoiceSetting getModeAlarm()
    {
        return fixedModelFlagL;
    }
    
    public ChoiceSetting getRelayAlarm()
    {
        return fixedModelFlagM;
    }
    
    public ChoiceSetting getFaultAlarm()
    {
        return faultAlarm;
    }
    
    public ChoiceSetting getBypassAlarm()
    {
        return bypassAlarm;
    }
    
    public ChoiceSetting getInverterAlarm()
    {
        return fixedModelFlagP;
    }
    
    public ChoiceSetting getChargerAlarm()
    {
        return chargerAlarm;
    }
    
    public ChoiceSetting getOutletAlarm()
    {
        return outletAlarm;
    }
    
    public ChoiceSetting getTestAlarm()
    {
        return autoRestart;
    }
    
    public BooleanSetting getStartTest()
    {
        return autoRestartEnabled;
    }
    
    public BooleanSetting getStopTest()
    {
        return boolTwo;
    }

    public BooleanSetting getResetTest()
    {
        return alarmEnabled;
    }
    
    public IntSetting getControlFlag()
    {
        return controlFlag;
    }
    
    public IntSetting getLoginFlag()
    {
        return batteryTestPeriod;
    }
    
    public ValueMatcher getSetupTask()
    {
        return flagEighteen;
    }
    
    public ConditionalIntSetting getReportCounter()
    {
        return configuredOutputVolt;
    }
    
    public IntSetting getStopFlag()
    {
        return ambientTemp;
    }
    
    public ConditionalIntSetting getStartCounter()
    {
        return counterThree;
    }
    
    public IntSetting getFanFlag()
    {
        return batteryOutputVolt;
    }
    
    public IntSetting getHeaterFlag()
    {
        return bypassActive;
    }
    
    public IntSetting getCoolingFlag()
    {
        return coolingFlag;
    }
    
    public IntSetting getMotorFlag()
    {
        return batteryCriticalThreshold;
    }
    
    public IntSetting getDoorFlag()
    {
        return alarmActive;
    }
    
    public IntSetting getLampFlag()
    {
        return batteryRestoreRuntime;
    }
    
    public IntSetting getBuzzerFlag()
    {
        return buzzerFlag;
    }
    
    public IntSetting getHvacFlag()
    {
        return hvacFlag;
    }
    
    public IntSetting getAlarmFlag()
    {
        return alarmFlag2;
    }
    
    public BooleanSetting getMenuCommand()
    {
        return autoTest;
    }
    
    public BooleanSetting getMenuReply()
    {
        return buzzerAllow;
    }
    
    public BooleanSetting getMenuPage()
    {
        return ecoEnabled;
    }
    
    public BooleanSetting getMenuBack()
    {
        return autoRestore;
    }
    
    public BooleanSetting getMenuHome()
    {
        return autorestartAllow;
    }
    
    public BooleanSetting getMenuExit()
    {
        return avoidOverrunAllow;
    }
    
    public BooleanSetting getMenuNext()
    {
        return enableFlagG;
    }
    
    public BooleanSetting getMenuPrev()
    {
        return enableFlagH;
    }
    
    public BooleanSetting getMenuSelect()
    {
        return enableFlagI;
    }
    
    public BooleanSetting getMenuRefresh()
    {
        return overloadBypassAllow;
    }
    
    public BooleanSetting getMenuOpen()
    {
        return forceBypassAllow;
    }
    
    public BooleanSetting getMenuClose()
    {
        return detectWiringFaultAllow;
    }
    
    public IntSetting getMenuFlag()
    {
        return delayA;
    }
    
    public BooleanSetting getMenuOption()
    {
        return enableFlagM;
    }
    
    public BooleanSetting getMenuDetail()
    {
        return emergencyPower;
    }
    
    public IntSetting getSensorFlag()
    {
        return delayB;
    }
    
    public IntSetting getSensorReset()
    {
        return delayC;
    }
    
    public IntSetting getSensorTest()
    {
        return bypassQualification;
    }
    
    public BooleanSetting getResetCommand()
    {
        return enableFlagS;
    }
    
    public IntSetting getSensorRead()
    {
        return detectedLowFreq;
    }
    
    public IntSetting getSensorWrite()
    {
        return detectedHighFreq;
    }
    
    public IntSetting getSensorSync()
    {
        return bypassLowVolt;
    }
    
    public IntSetting getSensorCheck()
    {
        return bypassHighVolt;
    }
    public BooleanSetting getPortFlag()
    {
        return bypassWhenOff;
    }
    
    public ConditionalIntSetting getPortCounterOne()
    {
        return batteryTestLevel;
    }
    
    public ConditionalIntSetting getPortCounterTwo()
    {
        return limitG;
    }
    
    public IntSetting getSensorEnable()
    {
        return battery2LineDelay;
    }
    
    /**
     * Returns the same OutletList that opcodes 91 and 172 dispatch to.
     */
    public OutletList getHistoryLog()
    {
        return outlets;
    }
    
    /**
     * Returns cacheKey, the StringListSetting registered under opcode 181, not the eventLog field.
     */
    public StringSetting getEventLog()
    {
        return cacheKey;
    }
    
    public IntSetting getBypassFlag()
    {
        return bypassFlag;
    }
    
    public BooleanSetting getBoostCommand()
    {
        return boostCommand;
    }
    
    public BooleanSetting getShutdownCommand()
    {
        return buzzerSupport;
    }
    
    public BooleanSetting getRebootCommand()
    {
        return enableFlagQ;
    }

    public BooleanSetting getCalibrateCommand()
    {
        return calibrateCommand;
    }
    
    public StringSetting getLimitOne()
    {
        return ipAddress;
    }
    
    public StringSetting getLimitTwo()
    {
        return limitTwo;
    }
    
    public BooleanSetting getLastCommand()
    {
        return boolFour;
    }

    public IntSetting getExitFlag()
    {
        return bypassFrequencyTolerance;
    }

    public ChoiceSetting getBatteryStatus()
    {
        return batteryStatus;
    }

    public BooleanSetting getDiagnosticsTask()
    {
        return awarerFlag;
    }

    public BooleanSetting getDiagnosticsReport()
    {
        return alarmFlag;
    }

    /**
     * Reflects only lastUpdateOk. Nothing in this method checks individual settings.
     */
    public boolean isReady()
    {
        return lastUpdateOk;
    }
    
    /**
     * Asks the device which settings changed for the given opcode, then refreshes those settings.
     * Returns false when the reply lists nothing to refresh. Returns true once the refresh has
     * run, even if some listed keys were skipped.
     */
    boolean sendAndDispatch(TransactionHelper transaction, int messageId, int opcode)
    {
        ConverseMessage request = new ConverseMessage();
        request.setMessageId(messageId);
        
        // A single entry carries the requested opcode. The code reads this same entry object after
        // refresh, so the reply is expected to come back inside it.
        ExchangeEntry entry = new ExchangeEntry(184);
        entry.getValues().add(new Integer(opcode));

        request.addEntry(entry);
        transaction.refresh(request);

        /* only a zero position with extras lists the settings to refresh */
        if (entry.getPosition() != 0 || !entry.hasExtras() )
            return false;

        ConverseMessage response = new ConverseMessage();
        response.setMessageId(messageId);

        // The extras are read as opcode strings, for example "65" marks batteryTestPeriod. Every
        // key is handled on its own, so one bad key does not stop the rest.
        for( Iterator updater = entry.getExtras().iterator(); updater.hasNext(); )
        {
            try
            {
                Object key = updater.next();
                // A non-String key throws ClassCastException, a non-numeric string throws
                // NumberFormatException, and an opcode missing from the map gives null and then
                // NullPointerException on the call. Each of these is logged and the key is
                // skipped.
                Setting setting = (Setting)opcodeHandlers.get(Integer.valueOf((String)key));
                setting.markDirty();
            }
            catch( Exception e)
            {
                Logger.println( e );
            }
        }

        // Settings have to be marked dirty before this call and before the sync below, so both see
        // which settings changed.
        applyResponse(transaction,messageId);

        // A new syncer is built on every call, and it syncs everything, not only the keys marked
        // above.
        ConfigSyncer syncService = new ConfigSyncer(true);
        syncService.syncAll();

        // The dirty flags are cleared only after the sync. Clearing them earlier would hide the
        // changes from the sync. The same lookup failures are logged and skipped here as in the
        // first loop.
        for( Iterator prune = entry.getExtras().iterator(); prune.hasNext(); )
        {
            try
            {
                Object key = prune.next();
                Setting setting = (Setting)opcodeHandlers.get(Integer.valueOf((String)key));
                setting.clean();
            }
            catch( Exception e)
            {
                Logger.println( e );
            }
        }
        // Reached even when every key failed to resolve, so true does not mean any setting was
        // actually refreshed.
        return true;
    }
}
