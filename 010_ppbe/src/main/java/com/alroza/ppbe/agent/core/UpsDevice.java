package com.alroza.ppbe.agent.core;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.AppConfig;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.net.LocalNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The UPS as the SNMP agent's groups see it (PowerMibGroup, UpsMibGroup, Snmpv2MibGroup,
 * TrapReceiverMib): readings from the statuses and properties that the poller stores for device 1
 * (values in thousandths, as the UPS gives them), names from the system preference, commands through
 * the command sender and the agent's control actions. A reading the UPS does not give is 0 (or
 * empty); a setting it does not have is refused (false).
 */
public class UpsDevice {

    public enum BatteryStatus { STATUS_NONE, STATUS_UNKNOWN, STATUS_BATTERY_NORMAL, STATUS_BATTERY_LOW }

    public enum AlarmConfig { CONFIG_ALARM_NONE, CONFIG_ALARM_TIMED, CONFIG_ALARM_ENABLE, CONFIG_ALARM_DISABLE, CONFIG_ALARM_MUTE }

    public enum InputStatus { INPUT_STATUS_NONE, INPUT_STATUS_NORMAL, INPUT_STATUS_OVER_VOLTAGE, INPUT_STATUS_UNDER_VOLTAGE,
        INPUT_STATUS_FREQUENCY_FAILURE, INPUT_STATUS_BLACKOUT }

    public enum OutputLineState { OUTPUT_STATUS_NONE, OUTPUT_STATUS_UNKNOWN, OUTPUT_STATUS_ON_LINE, OUTPUT_STATUS_ON_BATTERY,
        OUTPUT_STATUS_ON_BOOST, OUTPUT_STATUS_ON_SLEEP, OUTPUT_STATUS_OFF, OUTPUT_STATUS_REBOOTING, OUTPUT_STATUS_ON_BUCK,
        OUTPUT_STATUS_ON_BYPASS }

    public enum BankId { BANK_ID_NONE, BANK_CL_ID, BANK_NCL1_ID, BANK_NCL2_ID }

    public enum OutletState { BANK_OUTLET_STATE_NONE, BANK_OUTLET_STATE_NCL_ON, BANK_OUTLET_STATE_NCL_OFF,
        BANK_OUTLET_STATE_NOT_EXIST, BANK_OUTLET_STATE_CL }

    private DbDeviceStatusService statusService;
    private DbDevicePropertyService propertyService;
    private DbSystemPreferenceService preferenceService;
    private DbSnmpTrapReceiverService trapReceiverService;
    private boolean initialized = false;
    /** sysUpTime base: the clock the agent last set, in ms, and the time it was set. */
    private long clock = System.currentTimeMillis();
    private final long started = System.currentTimeMillis();
    private long onBatterySince = 0;
    private boolean rebootWithDuration = false;
    private int turnOffDelay = -1;
    private int turnOnDelay = -1;
    private long quickTestTime = 0;
    private long deepTestTime = 0;

    public boolean init() {
        if (initialized)
            return true;
        try {
            statusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
            propertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
            preferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
            trapReceiverService = SpringUtilAgent.getBean(DbSnmpTrapReceiverService.class);
        } catch (RuntimeException e) {
            return false;
        }
        initialized = statusService != null && propertyService != null && preferenceService != null;
        return initialized;
    }

    public boolean isInit() { return initialized; }

    // ---- stored values of device 1 ----

    /** The stored status, read once; null when the UPS does not give it. */
    private DbDeviceStatus status(int id) {
        DbDeviceStatus s = statusService.getDbDeviceStatus(1L, id);
        return s != null && s.isAvailable() ? s : null;
    }

    /** The stored property, read once; null when the UPS does not have it. */
    private DbDeviceProperty property(int id) {
        DbDeviceProperty p = propertyService.getDbDeviceProperty(1L, id);
        return p != null && p.isAvailable() ? p : null;
    }

    private boolean hasStatus(int id) { return status(id) != null; }

    private boolean hasProperty(int id) { return property(id) != null; }

    private boolean flag(int id) { DbDeviceStatus s = status(id); return s != null && s.getBooleanValue(); }

    private boolean propertyFlag(int id) { DbDeviceProperty p = property(id); return p != null && p.getBooleanValue(); }

    /** The first value of a status, in thousandths, divided by the given scale; 0 when not given. */
    private int reading(int id, int scale) {
        DbDeviceStatus s = status(id);
        if (s == null)
            return 0;
        List<Integer> values = s.getIntListValue();
        int v = values != null && !values.isEmpty() ? values.get(0) : s.getIntValue();
        return v / scale;
    }

    private ArrayList<Integer> readings(int id, int scale) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        DbDeviceStatus s = status(id);
        if (s != null && s.getIntListValue() != null)
            for (Integer v : s.getIntListValue())
                list.add(v / scale);
        return list;
    }

    private int intProperty(int id) { DbDeviceProperty p = property(id); return p != null ? p.getIntValue() : 0; }

    private String textProperty(int id) { DbDeviceProperty p = property(id); return p != null ? p.getStringValue() : ""; }

    private boolean configurable(int id) { DbDeviceProperty p = property(id); return p != null && p.isConfigurable(); }

    /** Sends one setting or command through the UPS's command sender. */
    private boolean send(Consumer<BatteryTestHelper> pending) {
        BatteryTestHelper sender = SystemState.getInstance().createBatteryTask();
        pending.accept(sender);
        sender.sendPendingChanges();
        return !sender.isCommError();
    }

    private boolean setProperty(int id, Consumer<BatteryTestHelper> pending) {
        return configurable(id) && send(pending);
    }

    private void control(ControlAction action, int bankId) {
        CoreService.getInstance().getNotifier().executeControlAction(action, bankId, true);
    }

    // ---- identity ----

    public boolean isThreePhase() { return propertyFlag(229); }
    public String getModelName() { return textProperty(52); }
    public String getFirmwareName() { return textProperty(53); }
    public String getHardwareVersion() { return textProperty(53); }
    public boolean hasSerialNumber() { return hasProperty(54); }
    public String getSerialNumber() { return textProperty(54); }
    public String getModuleVersion() { return AppConfig.getProductVersion(); }
    public boolean hasLcdVersion() { return hasProperty(227); }
    public String getLcdVersion() { return textProperty(227); }

    private DbSystemPreference preference() { return preferenceService.getDbSystemPreference(); }
    public String getUpsName() { return preference().getName(); }
    public String getSystemName() { return getUpsName(); }
    public String getContact() { return preference().getContact(); }
    public String getLocation() { return preference().getLocation(); }
    public boolean setUpsName(String name) { DbSystemPreference p = preference(); p.setName(name); preferenceService.save(p); return true; }
    public void setSystemName(String name) { setUpsName(name); }
    public void setContact(String contact) { DbSystemPreference p = preference(); p.setContact(contact); preferenceService.save(p); }
    public boolean setLocation(String location) { DbSystemPreference p = preference(); p.setLocation(location); preferenceService.save(p); return true; }

    // ---- input, output and bypass (whole volts, tenths of Hz and A) ----

    public boolean hasInputVoltage() { return hasStatus(0); }
    public int getInputVoltage() { return reading(0, 1000); }
    public ArrayList<Integer> getInputVoltages() { return readings(0, 1000); }
    public int getInputFrequency() { return reading(6, 100); }
    public ArrayList<Integer> getInputFrequencies() { return readings(6, 100); }
    public int getInputCurrent() { return 0; }
    public ArrayList<Integer> getInputCurrents() { return new ArrayList<Integer>(); }
    public boolean hasInputLineCount() { return hasStatus(0); }
    /** The vendor MIB's input and output readings in tenths (volts), as its 009 twin serves them. */
    public int getInputVoltageTenths() { return reading(0, 100); }
    public int getOutputVoltageTenths() { return reading(1, 100); }
    public int getTemperature() { return reading(5, 1000); }
    public int getMaxInputVoltage() { return inputVoltageHistory(true); }
    public int getMinInputVoltage() { return inputVoltageHistory(false); }

    /** The highest or lowest of the status poller's recent single-phase input voltages, in tenths; 0 when none. */
    private int inputVoltageHistory(boolean max) {
        DeviceStatusPoller.StateSet history = SystemState.getInstance().getDeviceStatus().getInputVoltages();
        if (isThreePhase() || !history.isAvailable() || history.getStates().isEmpty())
            return 0;
        int value = history.getStates().get(0).value();
        for (DeviceStatusPoller.ObservedInt v : history.getStates())
            value = max ? Math.max(value, v.value()) : Math.min(value, v.value());
        return value / 100;
    }
    public int getInputLineCount() { return hasStatus(0) ? Math.max(1, readings(0, 1).size()) : 0; }

    public InputStatus getInputStatus() {
        if (!hasStatus(0))
            return InputStatus.INPUT_STATUS_NONE;
        if (flag(23))
            return InputStatus.INPUT_STATUS_BLACKOUT;
        int v = getInputVoltage();
        if (hasProperty(42) && v * 1000 > intProperty(42) * 4)
            return InputStatus.INPUT_STATUS_OVER_VOLTAGE;
        return flag(11) ? InputStatus.INPUT_STATUS_UNDER_VOLTAGE : InputStatus.INPUT_STATUS_NORMAL;
    }

    public boolean hasOutputVoltage() { return hasStatus(1); }
    public int getOutputVoltage() { return reading(1, 1000); }
    public ArrayList<Integer> getOutputVoltages() { return readings(1, 1000); }
    public boolean hasOutputFrequency() { return hasStatus(7); }
    public int getOutputFrequency() { return reading(7, 100); }
    public int getOutputCurrent() { return reading(10, 100); }
    public ArrayList<Integer> getOutputCurrents() { return readings(10, 100); }
    /** Rounded as the agent's status page and the 009 twin show it, so the vendor MIB answers the load the page shows. */
    public int getOutputLoad() { return Integer.valueOf(JspTool.getFloatPoint(reading(2, 1), 0, null)); }
    public ArrayList<Integer> getOutputLoads() { return readings(2, 1000); }
    /** The vendor MIB's rated power (at the OID the 009 twin serves it): nominal volts times rated amps. */
    public boolean hasLoadPercent() { return hasProperty(46) && hasProperty(47); }
    public int getLoadPercent() { return intProperty(46) / 1000 * intProperty(47); }
    public boolean hasLoadPower() { return hasStatus(376); }
    public int getLoadPower() { return reading(376, 1000); }
    public int getOutputPower() { return reading(377, 1000); }
    public int getOutputLineCount() { return hasStatus(1) ? Math.max(1, readings(1, 1).size()) : 0; }
    public int getBypassLineCount() { return 0; }
    public int getBypassVoltage() { return 0; }
    public ArrayList<Integer> getBypassVoltages() { return new ArrayList<Integer>(); }
    public int getBypassFrequency() { return 0; }
    public int getBypassCurrent() { return 0; }
    public ArrayList<Integer> getBypassCurrents() { return new ArrayList<Integer>(); }
    public boolean isBypassActive() { return getOutputStatus() == OutputLineState.OUTPUT_STATUS_ON_BYPASS; }

    public OutputLineState getOutputStatus() {
        if (!hasStatus(158) && !hasStatus(27))
            return OutputLineState.OUTPUT_STATUS_UNKNOWN;
        if (flag(158))
            return OutputLineState.OUTPUT_STATUS_OFF;
        if (flag(27))
            return OutputLineState.OUTPUT_STATUS_ON_BATTERY;
        return OutputLineState.OUTPUT_STATUS_ON_LINE;
    }

    /** The vendor MIB's input fail causes, in the order its 009 twin serves them. */
    public enum InputFailCause { INPUT_FAIL_CAUSE_NONE, INPUT_FAIL_CAUSE_NO_TRANSFER, INPUT_FAIL_CAUSE_HIGH_LINE_VOLTAGE,
        INPUT_FAIL_CAUSE_BROWNOUT, INPUT_FAIL_CAUSE_SELF_TEST }

    /** The input's fail cause (the vendor MIB's cell at this OID): no transfer while the input is good, high line above its range, brownout below it or without mains. */
    public InputFailCause getOutputSource() {
        switch (getInputStatus()) {
        case INPUT_STATUS_NONE: return InputFailCause.INPUT_FAIL_CAUSE_NONE;
        case INPUT_STATUS_OVER_VOLTAGE: return InputFailCause.INPUT_FAIL_CAUSE_HIGH_LINE_VOLTAGE;
        case INPUT_STATUS_UNDER_VOLTAGE: case INPUT_STATUS_BLACKOUT: return InputFailCause.INPUT_FAIL_CAUSE_BROWNOUT;
        default: return InputFailCause.INPUT_FAIL_CAUSE_NO_TRANSFER;
        }
    }

    /** Per-line state lists of the output and bypass tables (the first to fourth column). */
    private ArrayList<Integer> lineStates(int column, boolean bypass) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (bypass)
            return list;
        ArrayList<Integer> volts = getOutputVoltages();
        for (int i = 0; i < volts.size(); i++) {
            switch (column) {
            case 1: list.add(volts.get(i)); break;
            case 2: list.add(i < getOutputCurrents().size() ? getOutputCurrents().get(i) : 0); break;
            case 3: list.add(i < getOutputLoads().size() ? getOutputLoads().get(i) : 0); break;
            default: list.add(getOutputPower()); break;
            }
        }
        return list;
    }
    public ArrayList<Integer> getFirstOutputLineStates() { return lineStates(1, false); }
    public ArrayList<Integer> getSecondOutputLineStates() { return lineStates(2, false); }
    public ArrayList<Integer> getThirdOutputLineStates() { return lineStates(3, false); }
    public ArrayList<Integer> getFourthOutputLineStates() { return lineStates(4, false); }
    public ArrayList<Integer> getFirstBypassLineStates() { return lineStates(1, true); }
    public ArrayList<Integer> getSecondBypassLineStates() { return lineStates(2, true); }
    public ArrayList<Integer> getThirdBypassLineStates() { return lineStates(3, true); }
    public ArrayList<Integer> getFourthBypassLineStates() { return lineStates(4, true); }

    // ---- battery ----

    /** The vendor MIB's identity ratings (at the OIDs the 009 twin serves them): VA, W and amps in tenths. */
    public boolean hasBatteryLevel() { return hasProperty(41); }
    public int getBatteryLevel() { return intProperty(41) / 100; }
    public boolean hasEstimatedChargeRemaining() { return hasStatus(3); }
    public int getEstimatedChargeRemaining() { return reading(3, 1000); }
    public boolean hasEstimatedMinutesRemaining() { return hasStatus(8); }
    public int getEstimatedMinutesRemaining() { return reading(8, 60); }
    public boolean hasBatteryVoltage() { return hasStatus(4); }
    public int getBatteryVoltage() { return reading(4, 100); }
    public int getBatteryCurrent() { return 0; }
    public boolean hasBatteryTemperature() { return hasStatus(245); }
    public int getBatteryTemperature() { return reading(245, 1000); }
    public int getBatteryPackCount() { return intProperty(39); }

    public BatteryStatus getBatteryStatus() {
        if (!hasStatus(12) && !hasStatus(192))
            return BatteryStatus.STATUS_UNKNOWN;
        return flag(12) || flag(192) ? BatteryStatus.STATUS_BATTERY_LOW : BatteryStatus.STATUS_BATTERY_NORMAL;
    }

    /** Time on battery in hundredths of a second (TimeTicks); 0 while on mains. */
    public long getTimeOnBattery() {
        if (!flag(27)) {
            onBatterySince = 0;
            return 0;
        }
        if (onBatterySince == 0)
            onBatterySince = System.currentTimeMillis();
        return (System.currentTimeMillis() - onBatterySince) / 10;
    }

    public void setBatteryStartTime(long time) { onBatterySince = time; }

    public boolean hasLowBatteryThreshold() { return hasProperty(70); }
    public int getLowBatteryThreshold() { return intProperty(70); }
    public boolean setLowBatteryThreshold(int v) { return setProperty(70, s -> s.setPendingValue70(v)); }

    // ---- tests (commands 123 battery test, 124 runtime calibration, 126 cancel) ----

    private DeviceInformation2.SelfTestInfo selfTest() { return AgentController.getInstance().getDeviceContext().getSelfTest(); }

    public boolean startBatteryTest() { quickTestTime = System.currentTimeMillis(); return send(BatteryTestHelper::startBatteryTest); }
    public boolean startSelfTest() { return startBatteryTest(); }
    public void startQuickTest() { startBatteryTest(); }
    public boolean startCalibration() { deepTestTime = System.currentTimeMillis(); return send(BatteryTestHelper::markPendingRuntimeEstimation124); }
    public void startDeepTest() { startCalibration(); }
    public boolean cancelCalibration() { return send(BatteryTestHelper::markPendingValue126); }
    public void stopRuntimeCalibration() { cancelCalibration(); }
    public boolean isBatteryTestRunning() { return selfTest().batteryTest.getState() == 1 || flag(15); }
    public boolean isSelfTestRunning() { return flag(15); }
    public boolean isRuntimeCalibrationRunning() { return selfTest().runtimeCalibration.getState() == 1; }
    public int getBatteryTestResult() { return reading(190, 1); }
    public int getSelfTestResult() { return getBatteryTestResult(); }
    public int getQuickTestResult() { return getBatteryTestResult(); }
    public int getDeepTestResult() { return selfTest().getCalibrateResult().getResult(); }
    public long getQuickTestTime() { return quickTestTime; }
    public long getDeepTestTime() { return deepTestTime; }
    public String getBatteryTestLog() { return testLog(selfTest().getTestResult().getDate(), getBatteryTestResult()); }
    public String getSelfTestLog() { return getBatteryTestLog(); }

    private String testLog(long date, int result) {
        return date <= 0 ? "" : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(date)) + " " + result;
    }

    public boolean hasSelfTestInterval() { return hasProperty(65); }
    public boolean isSelfTestIntervalConfigurable() { return configurable(65); }
    public int getSelfTestInterval() { return intProperty(65); }
    public boolean setSelfTestInterval(int v) { return setProperty(65, s -> s.setPendingValue65(v)); }

    // ---- settings ----

    public boolean hasTransferSensitivity() { return hasProperty(175); }
    public AlarmConfig getTransferSensitivity() {
        int v = intProperty(175);
        return v >= 0 && v < AlarmConfig.values().length ? AlarmConfig.values()[v] : AlarmConfig.CONFIG_ALARM_NONE;
    }
    public boolean setTransferSensitivity(AlarmConfig v) { return setProperty(175, s -> s.setPendingValue175(v.ordinal())); }
    public int getOverloadLimit() { return intProperty(68); }
    public boolean setOverloadLimit(int v) { return setProperty(68, s -> s.setPendingValue68(v)); }
    public int getOutputOffDelay() { return intProperty(72); }
    public boolean setOutputOffDelay(int v) { return setProperty(72, s -> s.setPendingValue72(v)); }
    public boolean hasAutoRestartDelay() { return hasProperty(178); }
    public int getAutoRestartDelay() { return intProperty(178); }
    public boolean setAutoRestartDelay(int v) { return setProperty(178, s -> s.setPendingValue178(v)); }
    public long getSleepDelay() { return intProperty(72) * 100L; }
    public boolean setSleepDelay(int ticks) { return setOutputOffDelay(ticks / 100); }
    public long getWakeDelay() { return intProperty(178) * 100L; }
    public boolean setWakeDelay(int ticks) { return setAutoRestartDelay(ticks / 100); }
    public boolean hasEcoMode() { return hasProperty(201); }
    public boolean isEcoModeConfigurable() { return configurable(201); }
    public boolean isEcoMode() { return intProperty(201) != 0; }
    /** The command sender has no setter for the eco setting (201), so it is refused. */
    public boolean setEcoMode(boolean on) { return false; }
    public boolean isAutoRebootSupported() { return hasProperty(79); }
    public boolean isAutoReboot() { return propertyFlag(79); }
    public boolean setAutoReboot(boolean on) { return setProperty(79, s -> s.setPendingValue79(on)); }

    public boolean isAudibleAlarmSupported() { return hasProperty(76); }
    public AlarmConfig getAlarmConfig() {
        DbDeviceProperty alarm = property(76);
        if (alarm == null)
            return AlarmConfig.CONFIG_ALARM_NONE;
        return alarm.getBooleanValue() ? AlarmConfig.CONFIG_ALARM_ENABLE : AlarmConfig.CONFIG_ALARM_DISABLE;
    }
    public boolean setAlarmConfig(AlarmConfig config) {
        switch (config) {
        case CONFIG_ALARM_ENABLE: return setProperty(76, s -> s.setPendingValue76(true));
        case CONFIG_ALARM_DISABLE: return setProperty(76, s -> s.setPendingValue76(false));
        case CONFIG_ALARM_MUTE: control(ControlAction.MUTE, 0); return true;
        default: return false;
        }
    }

    // ---- outlets and banks ----

    public int getBankCount() { return SystemState.getInstance().getDeviceProperties().getOutletCache().getOutletArray().length; }
    public int getUnitCount() { return intProperty(38); }

    /** Outlets by bank id (BankId's ordinals, 1-based as the control actions count banks): bank id n is entry n - 1 of the outlet cache, the first the CL bank. */
    public Map<Integer, OutletState> getOutletStates() {
        Map<Integer, OutletState> states = new LinkedHashMap<Integer, OutletState>();
        for (int id = BankId.BANK_CL_ID.ordinal(); id <= getBankCount(); id++)
            states.put(id, getOutletState(id));
        return states;
    }

    public OutletState getOutletState(int id) {
        if (id < BankId.BANK_CL_ID.ordinal() || id > getBankCount())
            return OutletState.BANK_OUTLET_STATE_NOT_EXIST;
        if (id == BankId.BANK_CL_ID.ordinal())
            return OutletState.BANK_OUTLET_STATE_CL;
        Boolean on = switchedOn(id);
        return on == null ? OutletState.BANK_OUTLET_STATE_NOT_EXIST
                : on ? OutletState.BANK_OUTLET_STATE_NCL_ON : OutletState.BANK_OUTLET_STATE_NCL_OFF;
    }

    /** A bank's switch state as the UPS reports it (status 90, the status poller's module group, one entry a bank from 0, so bank id n is entry n - 1); null if unknown. */
    private Boolean switchedOn(int index) {
        DeviceStatusPoller.ModuleGroup modules = SystemState.getInstance().getDeviceStatus().getModuleGroup();
        DeviceStatusPoller.ModuleState module = modules.isAvailable() ? modules.getModule(index - 1) : null;
        return module == null ? null : module.isSwitchedOn();
    }

    /** Switches an NCL bank, by its bank id as above. */
    public void setOutletState(int id, OutletState state) {
        if (state == OutletState.BANK_OUTLET_STATE_NCL_ON)
            control(ControlAction.FORCED_POWER_ON, id);
        else if (state == OutletState.BANK_OUTLET_STATE_NCL_OFF)
            control(ControlAction.FORCED_POWER_OFF, id);
    }

    /** Bank table columns: the banks' on state (1 on, 2 off), delay, on delay and off delay. */
    private ArrayList<Integer> bankStates(int column) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        DeviceConfigSync.OutletEntry[] outlets = SystemState.getInstance().getDeviceProperties().getOutletCache().getOutletArray();
        for (int i = 0; i < outlets.length; i++) {
            DeviceConfigSync.OutletEntry e = outlets[i];
            if (e == null)
                list.add(-1);
            else if (column == 1)
                list.add(switchedOn(i + 1) == null ? -1 : switchedOn(i + 1) ? 1 : 2);
            else if (column == 2)
                list.add(e.delayState.value);
            else if (column == 3)
                list.add(e.getCountState().value);
            else
                list.add(e.getDelayState().value);
        }
        return list;
    }
    public ArrayList<Integer> getFirstBankStates() { return bankStates(1); }
    public ArrayList<Integer> getSecondBankStates() { return bankStates(2); }
    public ArrayList<Integer> getThirdBankStates() { return bankStates(3); }
    public ArrayList<Integer> getFourthBankStates() { return bankStates(4); }

    // ---- control ----

    public boolean isCommandSupported() { return true; }
    public boolean isPowerCycleSupported() { return true; }
    public boolean isRebootSupported() { return true; }
    public boolean isStartupDelaySupported() { return hasProperty(178); }
    public boolean isTurnOffDelaySupported() { return hasProperty(72); }
    public boolean isTurnOnDelaySupported() { return hasProperty(178); }
    public boolean isLowBatteryTimeSupported() { return hasProperty(70); }
    public boolean isRebootWithDuration() { return rebootWithDuration; }
    public void setRebootWithDuration(boolean on) { rebootWithDuration = on; }
    public int getTurnOffDelay() { return turnOffDelay >= 0 ? turnOffDelay : intProperty(72); }
    public boolean setTurnOffDelay(int v) { turnOffDelay = v; return true; }
    public int getTurnOnDelay() { return turnOnDelay >= 0 ? turnOnDelay : intProperty(178); }
    public boolean setTurnOnDelay(int v) { turnOnDelay = v; return true; }
    public int getShutdownDelay() { return getTurnOffDelay(); }

    public void performControlAction(ControlAction action) { control(action, 0); }
    public void reboot() { control(ControlAction.POWER_CYCLE, 0); }

    /** Shuts the output off after the given seconds (restarting after the on delay when asked to reboot). */
    public void scheduleShutdown(int seconds) {
        setOutputOffDelay(seconds);
        control(rebootWithDuration ? ControlAction.POWER_CYCLE : ControlAction.POWER_OFF, 0);
    }
    public void scheduleStartup(int seconds) {
        setAutoRestartDelay(seconds);
        control(ControlAction.POWER_ON, 0);
    }
    public void cancelShutdown() {
        rebootWithDuration = false;
        control(ControlAction.POWER_ON, 0);
    }

    // ---- time ----

    /** The vendor MIB's runtime remaining (at the OID the 009 twin serves it) in hundredths of a second; single phase only. */
    public boolean hasUptime() { return hasStatus(8); }
    public long getUptime() { return isThreePhase() ? 0 : reading(8, 1) * 100L; }
    public void setClock(long ms) { clock = ms; }
    public long getRawTime() { return clock / 1000; }
    public long getElapsedTicks() { return (System.currentTimeMillis() - started) / 10; }

    // ---- SNMP trap receivers and the agent's address ----

    public List<DbSnmpTrapReceiver> getSnmpTrapReceivers() { return trapReceiverService.getDbSnmpTrapReceivers(); }
    public int getSnmpTrapReceiverCount() { return getSnmpTrapReceivers().size(); }
    public String getHostAddress() {
        return LocalNetworkInfo.getInstance().getLocalhostIp() == null ? "127.0.0.1"
                : LocalNetworkInfo.getInstance().getLocalhostIp().getHostAddress();
    }
    public static String getCurrentDateText() { return new SimpleDateFormat("MM/dd/yyyy").format(new Date()); }
    public static String getCurrentTimeText() { return new SimpleDateFormat("HH:mm:ss").format(new Date()); }
}
