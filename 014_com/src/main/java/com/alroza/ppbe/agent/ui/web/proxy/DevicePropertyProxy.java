package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.StatusChecker;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.ui.web.forms.BackupConfigForm;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsOperator;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.ups.UpsType2;
import com.alroza.ppbe.jaxb.outlets.Outlets;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Gives the agent's Struts screens the UPS's stored properties, read through the running core's
 * UpsDevice (each value is read from the database when asked).
 */
public class DevicePropertyProxy {

	private final UpsDevice device = new UpsDevice();

	/**
	 * The flag asked for values read afresh; the stored properties are read on every call, so
	 * both kinds of proxy read the same.
	 */
	public DevicePropertyProxy(boolean refresh) {
		device.init();
	}

	/** Whether the UPS keeps a turn-off delay, after which it turns itself off. */
	public boolean hasShutdownDelay() {
		return device.isTurnOffDelaySupported();
	}

	/** The UPS's turn-off delay in seconds, as text. */
	public String getRatingShutdownDelay() {
		return String.valueOf(device.getTurnOffDelay());
	}

	/** Whether the UPS keeps a restart delay, after which it turns itself on again. */
	public boolean hasSchedule() {
		return device.isStartupDelaySupported();
	}

	/** The UPS's restart delay in whole minutes, as text. */
	public String getScheduleMinutes() {
		return String.valueOf(device.getTurnOnDelay() / 60);
	}

	/** Whether the UPS can be turned off by the agent (it keeps a turn-off delay). */
	public boolean isUpsShutdownVisible() {
		return device.isTurnOffDelaySupported();
	}

	/** The UPS's stored property of this id; null when the UPS does not have it. */
	private static DbDeviceProperty property(int id) {
		DbDeviceProperty p = SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, id);
		return p != null && p.isAvailable() ? p : null;
	}

	/** Whether the UPS's buzzer can be tested (its stored property 185, as the diagnostics page reads it). */
	public boolean isBuzzerAvailable() {
		DbDeviceProperty p = property(185);
		return p != null && p.getBooleanValue();
	}

	/** Whether the UPS's indicators can be tested (its stored property 186, as the diagnostics page reads it). */
	public boolean isIndicatorAvailable() {
		DbDeviceProperty p = property(186);
		return p != null && p.getBooleanValue();
	}

	/** Starts a battery test now, as the agent's diagnostics page does. */
	public void initiateBatteryTest() {
		new DiagnosticsOperator().testBattery();
	}

	/** Starts a runtime calibration now, as the agent's diagnostics page does. */
	public void startCalibration() {
		new DiagnosticsOperator().startCalibration();
	}

	/** Stops a running runtime calibration; the stored calibration record is marked aborted. */
	public void abortCalibration() {
		new DiagnosticsOperator().stopCalibration();
	}

	/** Each command above is sent to the UPS when it is asked, so nothing is left to send. */
	public void finish() {
	}

	// ---- which ratings the UPS gives: its stored properties, as the agent's specification page reads them ----

	public boolean isUpsModelAvailable() {
		return property(52) != null;
	}

	public boolean isSerialNoAvailable() {
		return property(54) != null;
	}

	/** The rating in watts. */
	public boolean isRatingPowerAvailable() {
		return property(39) != null;
	}

	/** The rating in VA. */
	public boolean isVaAvailable() {
		return property(38) != null;
	}

	public boolean isModuleRatingPowerAvailable() {
		return property(317) != null;
	}

	public boolean isHardwareVersionAvailable() {
		return property(53) != null;
	}

	public boolean isUpsTypeAvailable() {
		return property(174) != null;
	}

	public boolean isMaxCurrentAvailable() {
		return property(41) != null;
	}

	public boolean isRatingVoltAvailable() {
		return property(56) != null || property(40) != null;
	}

	/** Whether the UPS has switched (NCL) outlet banks beside its critical-load one. */
	public boolean isAloneOutletNumberAvailable() {
		return device.getBankCount() > 1;
	}

	public boolean isRatingFreqAvailable() {
		return property(42) != null || property(43) != null || property(44) != null || property(45) != null;
	}

	public boolean isExternalBatteryCabinetNumberAvailable() {
		return property(167) != null || property(337) != null;
	}

	/** Whether the watt rating is told in kW (from 10000 up, as the specification page does). */
	public boolean isKw() {
		DbDeviceProperty p = property(39);
		return p != null && p.getIntValue() >= 10000;
	}

	/** Whether the VA rating is told in kVA (from 10000 up, as the specification page does). */
	public boolean isKva() {
		DbDeviceProperty p = property(38);
		return p != null && p.getIntValue() >= 10000;
	}

	/** Setting the UPS's clock from the agent: the core keeps no such setting (unknown). */
	public boolean isSyncUpsClockAvailable() {
		return false;
	}

	public boolean isLcdVersionAvailable() {
		return property(227) != null;
	}

	public boolean isUsbVersionAvailable() {
		return property(228) != null;
	}

	/** Whether the UPS keeps a restart delay (its rating). */
	public boolean hasRatingRestoreDelay() {
		return device.isStartupDelaySupported();
	}

	/** The UPS's restart delay in seconds, as text. */
	public String getRatingRestoreDelay() {
		return String.valueOf(device.getAutoRestartDelay());
	}

	/** Whether the UPS keeps a turn-off delay (its rating). */
	public boolean hasRatingShutdownDelay() {
		return device.isTurnOffDelaySupported();
	}

	/** The number of the UPS's switched (NCL) outlet banks, as text; null when it has none. */
	public String getOutletCount() {
		int banks = device.getBankCount() - 1;
		return banks > 0 ? String.valueOf(banks) : null;
	}

	/** The UPS's outlets by index, 0 the whole output (master power), then its switched banks. */
	public HashMap<Integer, UpsDevice.OutletState> getOutletMap() {
		HashMap<Integer, UpsDevice.OutletState> outlets = new HashMap<Integer, UpsDevice.OutletState>();
		for (int i = 0; i < device.getBankCount(); i++)
			outlets.put(i, device.getOutletState(i + 1));
		return outlets;
	}

	/** The outlets' layout (surge-only outlets): the core keeps none (unknown). */
	public Outlets.Layout getLayout() {
		return null;
	}

	/** The delay in seconds after which the UPS returns its output (its restart delay), as text. */
	public String getSnmpHost() {
		return device.isStartupDelaySupported() ? String.valueOf(device.getAutoRestartDelay()) : null;
	}

	/** The UPS's turn-off delay in seconds, as text. */
	public String getShutdownDelay() {
		return getRatingShutdownDelay();
	}

	/** Whether the UPS keeps a restart delay, after which its output returns. */
	public boolean hasRemainingDuration() {
		return hasRatingRestoreDelay();
	}

	/** The UPS's restart delay in seconds, as text. */
	public String getRemainingDuration() {
		return getRatingRestoreDelay();
	}

	// ---- the quick-configuration information screen ----

	/** The UPS's stored property as a number; 0 when the UPS does not have it (unknown). */
	private static int intProperty(int id) {
		DbDeviceProperty p = property(id);
		return p != null ? p.getIntValue() : 0;
	}

	/** The UPS's stored property as text; null when the UPS does not have it. */
	private static String textProperty(int id) {
		DbDeviceProperty p = property(id);
		return p != null ? p.getStringValue() : null;
	}

	public String getModelName() {
		return device.getModelName();
	}

	public String getSerialNumber() {
		return device.getSerialNumber();
	}

	public String getHardwareVersion() {
		return device.getHardwareVersion();
	}

	/** The UPS's maximum current, as text. */
	public String getMaxCurrent() {
		return String.valueOf(intProperty(41));
	}

	public String getRatingVolt() {
		return new UpsConfigProxy(false).getRatingVolt();
	}

	/** The number of switched (NCL) outlet banks, as text; null when the UPS has none. */
	public String getAloneOutletNumber() {
		return getOutletCount();
	}

	public String getExternalBatteryCabinetNumber() {
		return property(167) != null ? String.valueOf(intProperty(167)) : null;
	}

	public String getLcdVersion() {
		return textProperty(227);
	}

	public String getUsbVersion() {
		return textProperty(228);
	}

	/** Range A is the input frequency range (stored properties 43 and 42). */
	public boolean hasFreqRangeA() {
		return property(42) != null && property(43) != null;
	}

	public int getFreqUpperLimitA() {
		return intProperty(42);
	}

	public int getFreqLowerLimitA() {
		return intProperty(43);
	}

	/** Range B is the output frequency range (stored properties 45 and 44). */
	public boolean hasFreqRangeB() {
		return property(44) != null && property(45) != null;
	}

	public int getFreqUpperLimitB() {
		return intProperty(44);
	}

	public int getFreqLowerLimitB() {
		return intProperty(45);
	}

	/** The UPS's topology by its stored type (property 174); off-line when it is not told. */
	public UpsType2 getType() {
		int type = intProperty(174);
		return type >= 0 && type < UpsType2.values().length ? UpsType2.values()[type] : UpsType2.OFF_LINE;
	}

	public boolean isThreePhase() {
		return device.isThreePhase();
	}

	/** Whether the UPS keeps the months after which its battery is due (its expiry reminder). */
	public boolean hasBatteryLifeMonths() {
		return property(387) != null;
	}

	public int getBatteryLifeMonths() {
		return intProperty(387);
	}

	public boolean hasModulePowerRating() {
		return property(317) != null;
	}

	/** Whether the module rating is told in kVA (from 10000 up, as the specification page does). */
	public boolean isModuleKva() {
		return intProperty(317) >= 10000;
	}

	public String getModulePowerValue() {
		return String.valueOf(intProperty(317));
	}

	public boolean hasPowerRating() {
		return isVaAvailable();
	}

	public boolean isPowerKva() {
		return isKva();
	}

	public String getPowerValue() {
		return String.valueOf(intProperty(38));
	}

	public boolean hasWattRating() {
		return isRatingPowerAvailable();
	}

	public boolean isWattKw() {
		return isKw();
	}

	public String getWattValue() {
		return String.valueOf(intProperty(39));
	}

	/** Whether the UPS keeps its battery's replaced date (stored property 181). */
	public boolean isBatteryReplaceable() {
		return property(181) != null;
	}

	/** Whether the agent may set the UPS's battery replaced date. */
	public boolean canSetBatteryDate() {
		DbDeviceProperty p = property(181);
		return p != null && p.isConfigurable();
	}

	private UpsConfigProxy pending;

	/** Puts the battery replaced date (yyMMdd) to the UPS; it is sent by save(). */
	public void setBatteryReplacedDate(String date) {
		pending = new UpsConfigProxy(true);
		pending.setReplacedDate(date);
	}

	/** Sends what was set to the UPS. */
	public void save() {
		if (pending != null && pending.isBatteryReady())
			pending = null;
	}

	/** Whether something set is not sent to the UPS yet. */
	public boolean isModified() {
		return pending != null;
	}

	// ---- the battery backup configuration form: the UPS's settings and the values it takes ----

	/** The running core's view of the UPS's stored settings, read when asked. */
	private static UpsConfigProxy config() {
		return new UpsConfigProxy(false);
	}

	private static String text(Integer value) {
		return value != null ? String.valueOf(value) : null;
	}

	private static String[] texts(List<Integer> values) {
		String[] texts = new String[values == null ? 0 : values.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(values.get(i));
		return texts;
	}

	public String getOutputVolt() {
		return text(config().getOutputVolt());
	}

	public String[] getOutputVoltOptions() {
		return texts(config().getVoltageOptions());
	}

	/** The output voltage on battery: the UPS's one output voltage setting. */
	public String[] getBatteryOutputVoltOptions() {
		return getOutputVoltOptions();
	}

	/** The frequency mode (auto or fixed) as the UPS keeps it. */
	public String getAutoFrequency() {
		return text(config().getFrequencyModeValue());
	}

	public String getFixedFrequency() {
		return text(config().getFixedFrequency());
	}

	/** The high transfer voltage. */
	public String getHighVolt() {
		return text(config().getHighTransferVolt());
	}

	public String[] getHighVoltOptions() {
		return texts(config().getHighTransferVoltOptions());
	}

	/** The low transfer voltage. */
	public String getLowVolt() {
		return text(config().getLowTransferVolt());
	}

	public String[] getLowVoltOptions() {
		return texts(config().getLowTransferVoltOptions());
	}

	public String getDetectUtilityHighFreq() {
		return text(config().getFrequencyLimitHigh());
	}

	public String[] getDetectUtilityHighFreqOptions() {
		return texts(config().getFrequencyLimitHighOptions());
	}

	public String getDetectUtilityLowFreq() {
		return text(config().getFrequencyLimitLow());
	}

	public String[] getDetectUtilityLowFreqOptions() {
		return texts(config().getFrequencyLimitLowOptions());
	}

	/** The UPS's restart delay in seconds, as text; null when it keeps none. */
	public String getTurnOnDelay() {
		return device.isTurnOnDelaySupported() ? String.valueOf(device.getTurnOnDelay()) : null;
	}

	/** The runtime the battery must give again before the OS is restored (Preference's shutdown settings). */
	public String getRestoredRuntime() {
		return String.valueOf(AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getRestoreRuntime().value());
	}

	/** The capacity the battery must reach again before the OS is restored (Preference's shutdown settings). */
	public String getRestoredCapacity() {
		return String.valueOf(AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getRestoreCapacity().value());
	}

	/** The bypass voltage limit. */
	public String getBypassHighVolt() {
		return text(config().getBypassVoltLimit());
	}

	public String[] getBypassHighVoltOptions() {
		return texts(config().getBypassVoltOptions());
	}

	/** A lower bypass voltage limit: the core keeps none (unknown). */
	public String getBypassLowVolt() {
		return null;
	}

	public String[] getBypassLowVoltOptions() {
		return new String[0];
	}

	/** The low battery threshold: the runtime left at which the battery counts as low. */
	public String getBatteryLowThreshold() {
		return text(config().getBatteryRuntimeThreshold());
	}

	public String[] getBatteryLowThresholdOptions() {
		return texts(config().getBatteryRuntimeOptions());
	}

	public String getBatteryTestPeriod() {
		return text(config().getBatteryTestPeriod());
	}

	/** The output load (overload) limit in percent. */
	public String getOutputLoadThreshold() {
		return String.valueOf(device.getOverloadLimit());
	}

	/** The battery capacity at which the bank is turned off. */
	public String getOutletOffCapacity(int bank) {
		return text(config().getBankLimitValue(bank));
	}

	public String getOutletOffTime(int bank) {
		return text(config().getBankOffValue(bank));
	}

	public String getOutletOnTime(int bank) {
		return text(config().getBankOnValue(bank));
	}

	/** The bypass window above the rated voltage, in percent: the core keeps none (unknown). */
	public String getBypassUpperPercent() {
		return null;
	}

	/** The bypass window below the rated voltage, in percent: the core keeps none (unknown). */
	public String getBypassLowerPercent() {
		return null;
	}

	/** The UPS's model text (its stored property 52, whose words tell its series), null when the UPS does not have it. */
	public String getStatus() {
		DbDeviceProperty model = property(52);
		return model == null ? null : model.getStringValue();
	}

	// ---- the UPS backup configuration page (BackupConfigBean): the UPS's settings as the running core reads them from
	// ---- the UPS (UpsInfo), each offered as the XML configuration handler (ConfigHandler) reports it: a threshold is there
	// ---- when the UPS reports it and may be set when it is readable, with its accept list; a flag or single value is there
	// ---- and may be set when it is ready (StatusChecker)

	private static final StatusChecker checker = new StatusChecker();

	private static UpsInfo ups() { return AgentContext.getInstance().getSender(); }

	/** A setting's value as text; null when the UPS does not report it. */
	private static String value(UpsInfo.IntSetting setting) { return setting.isActive() ? String.valueOf(setting.getValue()) : null; }

	/** A setting's accept list as text; none when the UPS gives no list (then its value is the only choice). */
	private static String[] accepts(UpsInfo.IntListSetting list) { return list.isActive() ? texts(list.getValues()) : new String[0]; }

	/** The UPS's outlet of this id (ConfigHandler's outlet index); null when the UPS has none. */
	private static UpsInfo.Outlet2 outlet(int index) {
		UpsInfo.OutletMap outlets = ups().getOutlets();
		return outlets.isActive() && outlets.getOutlets().length >= index + 1 ? outlets.getOutlet(index) : null;
	}

	/** The high transfer voltage. */
	public boolean isHighVoltSupported() { return ups().getOutletOnTime().isActive(); }
	public boolean isHighVoltWritable() { return checker.isReadyAndActive(ups().getOutletOnTime()); }
	public String getHighTransferVoltage() { return value(ups().getOutletOnTime()); }
	public String[] getHighTransferVoltageOptions() { return accepts(ups().getAlarmList()); }

	/** The low transfer voltage. */
	public boolean isLowVoltSupported() { return ups().getOutletOffTime().isActive(); }
	public boolean isLowVoltWritable() { return checker.isReadyAndActive(ups().getOutletOffTime()); }
	public String getLowTransferVoltage() { return value(ups().getOutletOffTime()); }
	public String[] getLowTransferVoltageOptions() { return accepts(ups().getEventList()); }

	/** The high transfer frequency. */
	public boolean isDetectUtilityHighFreqSupported() { return ups().getBankTwoLimit().isActive(); }
	public boolean isDetectUtilityHighFreqWritable() { return checker.isReadyAndActive(ups().getBankTwoLimit()); }
	public String getHighDetectedFrequency() { return value(ups().getBankTwoLimit()); }
	public String[] getHighDetectedFrequencyOptions() { return accepts(ups().getStatusList()); }

	/** The low transfer frequency. */
	public boolean isDetectUtilityLowFreqSupported() { return ups().getBankOneLimit().isActive(); }
	public boolean isDetectUtilityLowFreqWritable() { return checker.isReadyAndActive(ups().getBankOneLimit()); }
	public String getLowDetectedFrequency() { return value(ups().getBankOneLimit()); }
	public String[] getLowDetectedFrequencyOptions() { return accepts(ups().getFaultList()); }

	/** The high bypass voltage. */
	public boolean isBypassHighVoltSupported() { return ups().getBankFourLimit().isActive(); }
	public boolean isBypassHighVoltWritable() { return checker.isReadyAndActive(ups().getBankFourLimit()); }
	public String getHighBypassVoltage() { return value(ups().getBankFourLimit()); }
	public String[] getHighBypassVoltageOptions() { return accepts(ups().getLogList()); }

	/** The low bypass voltage. */
	public boolean isBypassLowVoltSupported() { return ups().getBankThreeLimit().isActive(); }
	public boolean isBypassLowVoltWritable() { return checker.isReadyAndActive(ups().getBankThreeLimit()); }
	public String getLowBypassVoltage() { return value(ups().getBankThreeLimit()); }
	public String[] getLowBypassVoltageOptions() { return accepts(ups().getHistoryList()); }

	/** The output voltage. */
	public boolean isOutputVoltSupported() { return ups().getOutletDelay().isActive(); }
	public boolean isOutputVoltWritable() { return checker.isReadyAndActive(ups().getOutletDelay()); }
	public String getOutputVoltage() { return value(ups().getOutletDelay()); }
	public String[] getOutputVoltageOptions() { return accepts(ups().getLineFaultList()); }

	/** The output voltage on battery (offline voltage). */
	public boolean isBatteryOutputVoltSupported() { return ups().getOutletTimeout().isActive(); }
	public boolean isBatteryOutputVoltWritable() { return checker.isReadyAndActive(ups().getOutletTimeout()); }

	/** The critical (low battery) capacity. */
	public boolean isBatteryLowThresholdSupported() { return ups().getOutletStartup().isActive(); }
	public boolean isBatteryLowThresholdWritable() { return checker.isReadyAndActive(ups().getOutletStartup()); }

	/** The output voltages on battery: the UPS's accept list, else its value. */
	public Vector<Integer> getBatteryOutputVoltages() {
		Vector<Integer> volts = new Vector<Integer>();
		if (ups().getUnusedFlag().isActive())
			volts.addAll(ups().getUnusedFlag().getValues());
		else if (ups().getOutletTimeout().isActive())
			volts.add(ups().getOutletTimeout().getValue());
		return volts;
	}

	/** The cold start. */
	public boolean isColdStartEnableSupported() { return checker.isReadyAndActive(ups().getOutletInverted()); }
	public boolean isColdStartEnableWritable() { return checker.isReadyAndActive(ups().getOutletInverted()); }

	/** The auto restart. */
	public boolean isAutoRestartEnableSupported() { return checker.isReadyAndActive(ups().getOutletAutoOff()); }
	public boolean isAutoRestartEnableWritable() { return checker.isReadyAndActive(ups().getOutletAutoOff()); }

	/** The restore after a short circuit. */
	public boolean isShortedRestoreEnableSupported() { return checker.isReadyAndActive(ups().getOutletMonitored()); }
	public boolean isShortedRestoreEnableWritable() { return checker.isReadyAndActive(ups().getOutletMonitored()); }

	/** The bypass on overload. */
	public boolean isOverloadBypassEnableSupported() { return checker.isReadyAndActive(ups().getOutletSensed()); }
	public boolean isOverloadBypassEnableWritable() { return checker.isReadyAndActive(ups().getOutletSensed()); }

	/** The forced bypass. */
	public boolean isForceBypassEnableSupported() { return checker.isReadyAndActive(ups().getOutletReserved()); }
	public boolean isForceBypassEnableWritable() { return checker.isReadyAndActive(ups().getOutletReserved()); }

	/** The forced reboot. */
	public boolean isForceRebootEnableSupported() { return checker.isReadyAndActive(ups().getOutletPolarity()); }
	public boolean isForceRebootEnableWritable() { return checker.isReadyAndActive(ups().getOutletPolarity()); }

	/** The bypass while shut. */
	public boolean isBypassWhenOffEnableSupported() { return checker.isReadyAndActive(ups().getOutletBypass()); }
	public boolean isBypassWhenOffEnableWritable() { return checker.isReadyAndActive(ups().getOutletBypass()); }

	/** The follow-up frequency mode. */
	public boolean isFollowupAllowSupported() { return checker.isReadyAndActive(ups().getOutletPulsed()); }
	public boolean isFollowupAllowWritable() { return checker.isReadyAndActive(ups().getOutletPulsed()); }

	/** The frequency tolerance. */
	public boolean isAutoFrequencySupported() { return checker.isReadyAndActive(ups().getOutletGroup()); }
	public boolean isAutoFrequencyWritable() { return checker.isReadyAndActive(ups().getOutletGroup()); }

	/** The working frequency. */
	public boolean isFixedFrequencySupported() { return checker.isReadyAndActive(ups().getOutletLevel()); }
	public boolean isFixedFrequencyWritable() { return checker.isReadyAndActive(ups().getOutletLevel()); }

	/** The over-discharge prevention. */
	public boolean isAvoidOverrunEnableSupported() { return checker.isReadyAndActive(ups().getOutletAutoOn()); }
	public boolean isAvoidOverrunEnableWritable() { return checker.isReadyAndActive(ups().getOutletAutoOn()); }

	/** The energy saving. */
	public boolean isEnergySavingEnableSupported() { return checker.isReadyAndActive(ups().getOutletLatched()); }
	public boolean isEnergySavingEnableWritable() { return checker.isReadyAndActive(ups().getOutletLatched()); }

	/** The battery test period. */
	public boolean isBatteryTestTypeSupported() { return checker.isReadyAndActive(ups().getOutletCount()); }
	public boolean isBatteryTestTypeWritable() { return checker.isReadyAndActive(ups().getOutletCount()); }

	/** The restore recharge capacity. */
	public boolean isRestoredCapacitySupported() { return checker.isReadyAndActive(ups().getOutletReboot()); }
	public boolean isRestoredCapacityWritable() { return checker.isReadyAndActive(ups().getOutletReboot()); }

	/** The restore recharge time. */
	public boolean isRestoredRuntimeSupported() { return checker.isReadyAndActive(ups().getOutletPriority()); }
	public boolean isRestoredRuntimeWritable() { return checker.isReadyAndActive(ups().getOutletPriority()); }

	/** The external battery cabinets. */
	public boolean isExternalBatteryCabinetNumberSupported() { return checker.isReadyAndActive(ups().getAudibleAlarm()); }
	public boolean isExternalBatteryCabinetNumberWritable() { return checker.isReadyAndActive(ups().getAudibleAlarm()); }

	/** The alarm. */
	public boolean isAlarmAllowSupported() { return checker.isReadyAndActive(ups().getOutletSwitch()); }
	public boolean isAlarmAllowWritable() { return checker.isReadyAndActive(ups().getOutletSwitch()); }

	/** The overload threshold. */
	public boolean isOutputLoadThresholdSupported() { return checker.isReadyAndActive(ups().getOutletSchedule()); }
	public boolean isOutputLoadThresholdWritable() { return checker.isReadyAndActive(ups().getOutletSchedule()); }

	/** The eco mode. */
	public boolean isEcoModeSupported() { return checker.isReadyAndActive(ups().getEcoMode()); }
	public boolean isEcoModeWritable() { return checker.isReadyAndActive(ups().getEcoMode()); }
	public String getEcoMode() { return checker.isReadyAndActive(ups().getEcoMode()) ? String.valueOf(ups().getEcoMode().getValue()) : null; }

	/** The page's own choices of external battery cabinets (its form's). */
	public String[] getExternalBatteryCabinetNumberOptions() { return BackupConfigForm.EXTERNAL_BATTERY_CABINET_NUMBER; }

	/** The restart delay, which UpsInfo does not read: the UPS's stored property 178 (as getTurnOnDelay reads it). */
	public boolean isTurnOnDelaySupported() { return device.isTurnOnDelaySupported(); }
	public boolean isTurnOnDelayWritable() {
		DbDeviceProperty p = property(178);
		return p != null && p.isConfigurable();
	}

	/** An outlet that the agent may switch (ConfigHandler's enabled outlet). */
	public boolean isOutletSwitchable(int index) {
		UpsInfo.Outlet2 outlet = outlet(index);
		return outlet != null && outlet.isOutletFlagH();
	}

	/** The battery capacity at which the outlet is turned off. */
	public boolean isOffCapacitySupported(int index) {
		UpsInfo.Outlet2 outlet = outlet(index);
		return outlet != null && checker.isReadyAndActive(outlet.getOffLevel());
	}

	public boolean isOffCapacityWritable(int index) { return isOffCapacitySupported(index) && isOutletSwitchable(index); }
	public String getOffCapacity(int index) { return isOffCapacitySupported(index) ? String.valueOf(outlet(index).getOffLevel().getValue()) : null; }

	public boolean isOffTimeSupported(int index) {
		UpsInfo.Outlet2 outlet = outlet(index);
		return outlet != null && checker.isReadyAndActive(outlet.getOffTime());
	}

	public boolean isOffTimeWritable(int index) { return isOffTimeSupported(index) && isOutletSwitchable(index); }
	public String getOffTime(int index) { return isOffTimeSupported(index) ? String.valueOf(outlet(index).getOffTime().getValue()) : null; }

	public boolean isOnTimeSupported(int index) {
		UpsInfo.Outlet2 outlet = outlet(index);
		return outlet != null && checker.isReadyAndActive(outlet.getOnTime());
	}

	public boolean isOnTimeWritable(int index) { return isOnTimeSupported(index) && isOutletSwitchable(index); }
	public String getOnTime(int index) { return isOnTimeSupported(index) ? String.valueOf(outlet(index).getOnTime().getValue()) : null; }

	/** A limit to an outlet's off or on time: the core keeps none (unknown), so every time is offered. */
	public String getOffTimeLimit(int index) { return null; }
	public String getOnTimeLimit(int index) { return null; }

	/** Whether the outlet carries the critical load: the core keeps no such mark (unknown). */
	public boolean isOutletCriticalLoad(int index) { return false; }

	/** Whether the UPS transfers on its output voltage rather than the utility's: the core keeps none (unknown). */
	public boolean usesOutputVoltForTransfer() { return false; }

	/** Whether the UPS allows its output settings now: the core keeps no such restriction, so they are allowed. */
	public boolean isOutputSettingAllowed() { return true; }

	/** Whether the UPS takes the extended option lists: the core keeps none (unknown). */
	public boolean usesExtendedOptions() { return false; }

	/** Whether a new output voltage takes effect at once: the core keeps none (unknown). */
	public boolean isOutputVoltInstant() { return false; }

	// ---- the page's settings that the core keeps none of (unknown): never offered

	public boolean isVoltSensitivitySupported() { return false; }
	public boolean isVoltSensitivityWritable() { return false; }
	public boolean isHighBypassVoltWindowSupported() { return false; }
	public boolean isHighBypassVoltWindowWritable() { return false; }
	public boolean isLowBypassVoltWindowSupported() { return false; }
	public boolean isLowBypassVoltWindowWritable() { return false; }
	public boolean isManualBypassEnableSupported() { return false; }
	public boolean isManualBypassEnableWritable() { return false; }
	public boolean isQualifyBypassSupported() { return false; }
	public boolean isQualifyBypassWritable() { return false; }
	public boolean isBypassFrequencyToleranceSupported() { return false; }
	public boolean isBypassFrequencyToleranceWritable() { return false; }
	public boolean isConfiguredOutputVoltSupported() { return false; }
	public boolean isConfiguredOutputVoltWritable() { return false; }
	public boolean isThreePhaseFollowUpToleranceSupported() { return false; }
	public boolean isThreePhaseFollowUpToleranceWritable() { return false; }
	public boolean isThreePhaseFollowUpSpeedSupported() { return false; }
	public boolean isThreePhaseFollowUpSpeedWritable() { return false; }
	public boolean isRestoreModeSupported() { return false; }
	public boolean isRestoreModeWritable() { return false; }
	public boolean isFrequencyBoundarySupported() { return false; }
	public boolean isFrequencyBoundaryWritable() { return false; }
	public boolean isBatteryPackAmountSupported() { return false; }
	public boolean isBatteryPackAmountWritable() { return false; }
	public boolean isBatteryAHAmountSupported() { return false; }
	public boolean isBatteryAHAmountWritable() { return false; }
	public boolean isFloatChargeCellVoltageSupported() { return false; }
	public boolean isFloatChargeCellVoltageWritable() { return false; }
	public boolean isBoostChargeCellVoltageSupported() { return false; }
	public boolean isBoostChargeCellVoltageWritable() { return false; }
	public boolean isBoostChargeTimeLimitSupported() { return false; }
	public boolean isBoostChargeTimeLimitWritable() { return false; }
	public boolean isBoostChargePeriodSupported() { return false; }
	public boolean isBoostChargePeriodWritable() { return false; }
	public boolean isChargeCurrentLimitSupported() { return false; }
	public boolean isChargeCurrentLimitWritable() { return false; }
	public boolean isCompensateChargingSupported() { return false; }
	public boolean isCompensateChargingWritable() { return false; }
	public boolean isStopDischargeCellVoltage06CSupported() { return false; }
	public boolean isStopDischargeCellVoltage06CWritable() { return false; }
	public boolean isStopDischargeCellVoltage015CSupported() { return false; }
	public boolean isStopDischargeCellVoltage015CWritable() { return false; }
	public boolean isDischargeDurationLimitSupported() { return false; }
	public boolean isDischargeDurationLimitWritable() { return false; }
	public boolean isDetectingPeriodSupported() { return false; }
	public boolean isDetectingPeriodWritable() { return false; }
	public boolean isDetectingDurationSupported() { return false; }
	public boolean isDetectingDurationWritable() { return false; }
	public boolean isLcdBackLightSavingSupported() { return false; }
	public boolean isLcdBackLightSavingWritable() { return false; }
	public boolean isRedundantQuantitySupported() { return false; }
	public boolean isRedundantQuantityWritable() { return false; }
	public boolean isParallelCabinetSupported() { return false; }
	public boolean isParallelCabinetWritable() { return false; }
	public boolean isCabinetIdSupported() { return false; }
	public boolean isCabinetIdWritable() { return false; }
	public boolean isUseCustomizeBatteryPackSupported() { return false; }
	public boolean isUseCustomizeBatteryPackWritable() { return false; }
	public boolean isWiringFaultDetectionEnableSupported() { return false; }
	public boolean isWiringFaultDetectionEnableWritable() { return false; }
	public boolean isEconomyModeThresholdSupported() { return false; }
	public boolean isEconomyModeThresholdWritable() { return false; }
	public boolean isGeneratorModeEnableSupported() { return false; }
	public boolean isGeneratorModeEnableWritable() { return false; }
	public boolean isScreenSaverDelaySupported() { return false; }
	public boolean isScreenSaverDelayWritable() { return false; }
	public boolean isDryRelayFunctionSupported() { return false; }
	public boolean isDryRelayFunctionWritable() { return false; }
	public boolean isStableUtilityDelaySupported() { return false; }
	public boolean isStableUtilityDelayWritable() { return false; }
	public String getThreePhaseFollowUpTolerance() { return null; }
	public String getThreePhaseFollowUpSpeed() { return null; }
	public String getStopDischargeCellVoltage06C() { return null; }
	public String getStopDischargeCellVoltage015C() { return null; }
	public String getStableUtilityDelay() { return null; }
	public String getScreenSaverDelay() { return null; }
	public String getRestoreMode() { return null; }
	public String getRedundantQuantity() { return null; }
	public String getLcdBackLightSaving() { return null; }
	public String getFrequencyBoundary() { return null; }
	public String getFloatChargeCellVoltage() { return null; }
	public String getEconomyModeThreshold() { return null; }
	public String getDischargeDurationLimit() { return null; }
	public String getDetectingPeriod() { return null; }
	public String getDetectingDuration() { return null; }
	public String getConfiguredOutputVolt() { return null; }
	public String getCompensateCharging() { return null; }
	public String getChargeCurrentLimit() { return null; }
	public String getCabinetId() { return null; }
	public String getBypassFrequencyTolerance() { return null; }
	public String getBoostChargeTimeLimit() { return null; }
	public String getBoostChargePeriod() { return null; }
	public String getBoostChargeCellVoltage() { return null; }
	public String getBatteryPackAmount() { return null; }
	public String getBatteryAHAmount() { return null; }
	/** Of these two the page's first choice is the disabled one (its label replaced by "disabled"): their only choice. */
	public String[] getScreenSaverDelayOptions() { return new String[] { "0" }; }
	public String[] getEconomyModeThresholdOptions() { return new String[] { "0" }; }
	public String[] getConfiguredOutputVoltOptions() { return new String[0]; }
	public String[] getBypassFrequencyToleranceOptions() { return new String[0]; }
	public Vector<Integer> getDryRelayFunctions() { return new Vector<Integer>(); }
	public Vector<Integer> getQualifyBypassValues() { return new Vector<Integer>(); }
}
